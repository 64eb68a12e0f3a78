package com.evlalor.sticker.model;

/**
 * The checked state of one closing-checklist row, under the accessor names the checklist screens use.
 */
public class ModelCheckList extends CheckboxModel {

    public boolean isChecked() {
        return getCheckbox();
    }

    public void setChecked(boolean checked) {
        setCheckbox(checked);
    }
}
