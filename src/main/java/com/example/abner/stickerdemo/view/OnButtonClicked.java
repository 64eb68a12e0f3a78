/*
 * Callback that reports a button press by its integer id.
 */
package com.example.abner.stickerdemo.view;

public interface OnButtonClicked {
    void onButtonClick(int buttonId);
}
