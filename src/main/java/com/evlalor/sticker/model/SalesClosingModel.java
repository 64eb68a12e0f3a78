/*
 * Holds three string values, completion, possession and checked, on top of what ModelLeadPage
 * carries, each read and written through a plain getter and setter.
 */
package com.evlalor.sticker.model;

public class SalesClosingModel extends ModelLeadPage {
    String completion, possession, checked;

    public String getCompletion() {
        return completion;
    }

    public void setCompletion(String completion) {
        this.completion = completion;
    }

    public String getPossession() {
        return possession;
    }

    public void setPossession(String possession) {
        this.possession = possession;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }
}
