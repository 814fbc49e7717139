/*
 * Extends Volley's Request so that the response body is delivered as raw bytes.
 * parseNetworkResponse wraps response.data with the cache headers parsed from the response.
 * deliverResponse then passes that byte array to the listener given at construction. Caching is
 * switched off in the constructor.
 */
package com.dranotix.presencesdk.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/** Volley request that hands the raw response body on as bytes (downloads such as third-party ticket files). */
public class TmxInputStreamNetworkRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> mListener;
    private final Map<String, String> mParams;

    public TmxInputStreamNetworkRequest(int method, String url, Response.Listener<byte[]> listener,
                                        Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        // Without this, Volley could serve a stored response instead of fetching the file again.
        setShouldCache(false);
        mListener = listener;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes these params as the request body for POST or PUT; a null map becomes an
        // empty one.
        return mParams != null ? mParams : new HashMap<String, String>();
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The bytes are passed on untouched, with no charset decoding.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }
}
