package com.evlalor.sticker.apicall;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Hands a VolleyGsonRequest's parsed reply, or its error, to the screen's onUpdateViewListener
 * with the request type.
 */
public class UpdateGsonListener<T> implements Response.Listener<Object>, Response.ErrorListener {
    private onUpdateViewListener listener;
    private int reqType;

    public UpdateGsonListener(Context context, onUpdateViewListener listener, int reqType) {
        this.listener = listener;
        this.reqType = reqType;
    }

    @Override
    public void onResponse(Object response) {
        listener.updateView(response, true, reqType);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.updateView(error, false, reqType);
    }
}
