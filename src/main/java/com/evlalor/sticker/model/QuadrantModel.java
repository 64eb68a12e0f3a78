/*
 * Serializable holder for one quadrant item: a drawable resource id, a text, a fromFragment string
 * and two separately stored time values, with plain accessors.
 */
package com.evlalor.sticker.model;

import java.io.Serializable;

public class QuadrantModel implements Serializable {
    /**
     * currentTs and timestamp are independent; setting one never updates the other, so callers
     * that need both must set both.
     */
    private String currentTs;
    private int drawableResource;
    private long timestamp;
    private String fromFragment;
    private String text;

    public String getCurrentTs() {
        return currentTs;
    }

    public void setCurrentTs(String currentTs) {
        this.currentTs = currentTs;
    }

    public int getDrawableResource() {
        return drawableResource;
    }

    public void setDrawableResource(int drawableResource) {
        this.drawableResource = drawableResource;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFromFragment() {
        return fromFragment;
    }

    public void setFromFragment(String fromFragment) {
        this.fromFragment = fromFragment;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
