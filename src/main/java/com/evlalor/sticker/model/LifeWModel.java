/*
 * Mutable holder of a position number, its display name and an int color code. Each has a getter
 * and setter, and no value is range-checked.
 */
package com.evlalor.sticker.model;

public class LifeWModel {
    int pos, colorCode;
    String posName;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }
}
