package com.evlalor.sticker.apicall;

import android.content.Context;

/**
 * Hands a VolleyGsonRequest's parsed reply, or its error, to the screen's onUpdateViewListener
 * with the request type, just as UpdateMultipartListener does for multipart requests.
 */
public class UpdateGsonListener<T> extends UpdateMultipartListener {

    public UpdateGsonListener(Context context, onUpdateViewListener listener, int reqType) {
        super(context, listener, reqType);
    }
}
