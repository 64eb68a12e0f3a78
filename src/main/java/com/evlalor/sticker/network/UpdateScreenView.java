/*
 * Callback interface that hands a view either a response string or an error string.
 */
package com.evlalor.sticker.network;

public interface UpdateScreenView
{
    void onUpdateView(String response);
    void onError(String error);
}
