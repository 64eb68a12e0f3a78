package com.evlalor.sticker.apicall;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Hands a multipart request's reply, or its error, to the screen's onUpdateViewListener with the
 * request type.
 */
public class UpdateMultipartListener implements Response.Listener<Object>, Response.ErrorListener {
    private onUpdateViewListener listener;
    private int reqType;

    public UpdateMultipartListener(Context context, onUpdateViewListener listener, int reqType) {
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
