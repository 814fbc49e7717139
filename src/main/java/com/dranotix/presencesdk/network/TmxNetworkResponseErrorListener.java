/*
 * Turns a Volley failure into an integer code and a message string for a
 * TmxNetworkRequestListener. The code is the HTTP status when a response exists, `-1` when none
 * does, and `-2` for any timeout. The message is the error's class name, unless a response body
 * can be decoded.
 */
package com.dranotix.presencesdk.network;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class TmxNetworkResponseErrorListener implements Response.ErrorListener {

    public static final int ERROR_EMPTY = -1;
    public static final int ERROR_TIMEOUT = -2;

    public static final String VOLLEY_NO_CONNECTION_ERROR = NoConnectionError.class.getSimpleName();

    /**
     * For example, a NoConnectionError with no response produces the message
     * "com.android.volley.NoConnectionError", which contains the simple name, so this returns
     * true. A decoded response body would replace that name.
     */
    public static final boolean isOfflineError(String pError) {
        if (pError == null) {
            return false;
        }

        return pError.contains(VOLLEY_NO_CONNECTION_ERROR);
    }

    TmxNetworkRequestListener mListener;

    public TmxNetworkResponseErrorListener(TmxNetworkRequestListener pListener) {
        mListener = pListener;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Stays `-1` when the error is null or carries no network response.
        int errorCode = ERROR_EMPTY;
        String errorMessage = null;
        if (volleyError != null) {
            errorMessage = volleyError.getClass().getName();
            if (volleyError.networkResponse != null) {
                errorCode = volleyError.networkResponse.statusCode;
                if (volleyError.networkResponse.data != null) {
                    try {
                        // The body is decoded with the charset from the response headers,
                        // replacing the class name.
                        errorMessage = new String(volleyError.networkResponse.data,
                                                  HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));
                    } catch (UnsupportedEncodingException e) {
                        // An unknown charset keeps the class name and appends the raw bytes as a
                        // number list.
                        errorMessage += " " + Arrays.toString(volleyError.networkResponse.data);
                    }
                }
            }
            // Checked last, so a timeout reports `-2` even when a status code was read above.
            if (volleyError instanceof TimeoutError) {
                errorCode = ERROR_TIMEOUT;
            }
        }
        // With no listener, the result is computed and then dropped.
        if (mListener == null) {
            return;
        }
        mListener.onError(errorCode, errorMessage);
    }
}
