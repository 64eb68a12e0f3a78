package com.evlalor.sticker.apicall;

/**
 * Callback that hands a request's reply, or its error, to the screen, with whether it succeeded and
 * the request type it was made with.
 */
public interface onUpdateViewListener {
    void updateView(Object response, boolean isSuccess, int reqType);
}
