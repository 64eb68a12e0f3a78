/*
 * Serializable holder for one boolean checkbox state, false until setCheckbox is called.
 */
package com.evlalor.sticker.model;

import java.io.Serializable;

public class CheckboxModel implements Serializable {
    boolean checkbox;

    public boolean getCheckbox() {
        return checkbox;
    }

    public void setCheckbox(boolean checkbox) {
        this.checkbox = checkbox;
    }
}
