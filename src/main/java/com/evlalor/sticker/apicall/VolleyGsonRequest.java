/*
 * Builds a Volley request whose reply body Gson decodes as JSON into the class given at
 * construction. The result goes to one listener, which Volley also uses as its error listener.
 * doPost and doGet are the entry points: POST sends the given map as form fields through
 * getParams, while GET passes no map. Volley calls parseNetworkResponse off the main thread, then
 * calls deliverResponse on the main thread with the parsed object. Decoding failures become
 * ParseError and reach the same listener's error path.
 */
package com.evlalor.sticker.apicall;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class VolleyGsonRequest<T> extends Request<T> {
    private static final String TAG = VolleyGsonRequest.class.getSimpleName();
    private final String PROTOCOL_CHARSET = "utf-8";
    private UpdateGsonListener<T> listener;
    private Gson mGson;
    private Class classz;
    private HashMap<String, String> mRequestParams;

    public VolleyGsonRequest(int method, String url, UpdateGsonListener<T> listener, Class classz, HashMap<String, String> params) {
        super(method, url, listener);
        this.listener = listener;
        mGson = new Gson();
        this.classz = classz;
        this.mRequestParams = params;

    }

    public static <T> VolleyGsonRequest doPost(String url, UpdateGsonListener<T> updateListener, Class clasz, HashMap<String, String> params) {
        return new VolleyGsonRequest<>(Request.Method.POST, url, updateListener, clasz, params);
    }

    public static <T> VolleyGsonRequest doGet(String url, UpdateGsonListener<T> updateListener, Class clasz) {
        return new VolleyGsonRequest<>(Request.Method.GET, url, updateListener, clasz, null);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError // override
    {
        // With no map, the base class result applies, which in Volley is null, so no form body is
        // built.
        return mRequestParams == null ? super.getParams() : mRequestParams;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Response result = null;
        try {
            // The body is decoded with the charset named in the response's Content-Type header,
            // else UTF-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));

            // The reply's cache headers decide whether, and for how long, Volley caches this
            // result. The object is an instance of classz, so T is not checked at runtime.
            result = Response.success(mGson.fromJson(json, classz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(Object response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
