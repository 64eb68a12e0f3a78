package com.evlalor.sticker.utils;

/**
 * Click listener: the implementer receives the id of the clicked button.
 */
public interface OnButtonClicked
{
    /**
     Called when the given button is clicked.
     */
    public void onButtonClick(int buttonId);

}
