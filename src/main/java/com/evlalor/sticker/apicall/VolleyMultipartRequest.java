/*
 * Builds the multipart entity once, in the constructor, and turns it into a content type and body
 * bytes when Volley asks for them. The same UpdateMultipartListener gets network errors through
 * the superclass and the decoded reply text through deliverResponse, so a screen sees both as
 * updateView calls with one request type.
 */
package com.evlalor.sticker.apicall;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Multipart/form-data POST: the file under fileParamName and one text part per param. The reply's
 * JSON text is handed to the listener as it is; clazz names the reply type but nothing is mapped
 * onto it.
 */
public class VolleyMultipartRequest extends Request<String> {
    private static final String TAG = VolleyMultipartRequest.class.getSimpleName();
    /**
     * Used both for the text parts and as the reply's charset when its headers name none.
     */
    private final String PROTOCOL_CHARSET = "utf-8";
    private UpdateMultipartListener listener;
    private HttpEntity mEntity;

    public VolleyMultipartRequest(String url, UpdateMultipartListener listener, Class<?> clazz, String fileParamName, File file, HashMap<String, String> params) {
        // The listener is passed as Volley's error listener, so failures reach onErrorResponse
        // with the same reqType.
        super(Method.POST, url, listener);
        this.listener = listener;
        // An upload is not a reply to keep: every rule shares this one URL.
        setShouldCache(false);

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addPart(fileParamName, new FileBody(file));
        ContentType textType = ContentType.create("text/plain", Charset.forName(PROTOCOL_CHARSET));
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addTextBody(param.getKey(), param.getValue(), textType);
        }
        mEntity = builder.build();
    }

    @Override
    public String getBodyContentType() {
        // The type comes from the same entity as the body, so its multipart boundary matches the
        // one written in getBody.
        return mEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // On an IOException the error is logged and whatever bytes were written before it are
            // sent.
            mEntity.writeTo(bos);
        } catch (IOException e) {
            Log.e(TAG, "Multipart body could not be written", e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // An unknown charset name throws UnsupportedEncodingException, which becomes a
            // ParseError for the error listener.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
