package com.evlalor.sticker.apicall;

/**
 * Callback that refreshes a view at the given list position, with a flag for whether a fresh value
 * must be fetched.
 */
public interface onUpdateViewListener {
    void updateView(Object o, boolean needToFetchFreshValue, int position);
}
