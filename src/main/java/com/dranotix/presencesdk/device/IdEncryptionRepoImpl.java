/*
 * Gets a device identifier for the SDK, either as an encrypted value from a server endpoint or as
 * the raw UUID given at construction. getDeviceId stores the callback in a field. When offline it
 * calls back at once; otherwise encryptDeviceId queues a Volley POST that carries the UUID in a
 * header. A 200 response whose JSON holds "encryptedId" ends in onUUIDRetrieved, and every other
 * path ends in onFallbackToDeviceId with the stored UUID. Because the callback lives in one field,
 * a later getDeviceId call replaces the callback that pending responses will notify.
 */
package com.dranotix.presencesdk.device;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.common.NetworkExtKt;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.LocaleHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class IdEncryptionRepoImpl implements IdEncryptionRepo {
    private static final String TAG = IdEncryptionRepoImpl.class.getSimpleName();
    private static final String DEVICE_ID_HEADER = "x-tmx-device-id";
    private static final String ENCRYPTION_URL = "/device/encryption/id";
    /**
     * The unencrypted id. It is sent in the request header and is also the value handed back on
     * every fallback.
     */
    private String mUUID;
    /**
     * Set again by each getDeviceId call and read only when a response or error arrives, so
     * results go to the most recent caller.
     */
    private Callback mCallback;
    Context mContext;
    private TmxNetworkRequestQueue mTmxNetworkRequestQueue;
    private Executor mExecutor;

    /**
     * Each path through getDeviceId ends in a call to one of these two methods.
     */
    public interface Callback {
        void onUUIDRetrieved(String uuid);

        void onFallbackToDeviceId(String uuid);
    }

    public IdEncryptionRepoImpl(final Context context, final String uuid, TmxNetworkRequestQueue tmxNetworkRequestQueue, Executor executor) {
        mContext = context;
        mUUID = uuid;
        mTmxNetworkRequestQueue = tmxNetworkRequestQueue;
        mExecutor = executor;
    }

    /**
     * The offline path calls back synchronously, before this method returns; the online path calls
     * back later from the Volley listeners.
     */
    @Override
    public void getDeviceId(boolean hasConnection, final Callback callback) {
        mCallback = callback;
        if (!hasConnection) {
            callback.onFallbackToDeviceId(mUUID);
            return;
        }
        encryptDeviceId(mUUID);
    }


    private void encryptDeviceId(final String deviceId) {
        // The encryption endpoint is not used for UK hosts or the es-MX locale
        if (ConfigManager.getInstance(mContext).getHostEnvironment() == PresenceSDK.HostEnvironment.UK
                || ConfigManager.getInstance(mContext).getLocale().equalsIgnoreCase("es-MX")) {
            // This fallback is also synchronous, so no request is queued for these configurations.
            mCallback.onFallbackToDeviceId(mUUID);
            return;
        }
        // The endpoint is built from the shared base URL and config prefix plus ENCRYPTION_URL.
        String encryptionUrl = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + ENCRYPTION_URL;
        // The body must be a JSON object with a string "encryptedId". For example,
        // {"encryptedId":"abc"} yields onUUIDRetrieved("abc"), while a missing key or non-JSON
        // text throws JSONException and falls back.
        Response.Listener<String> successListener = response -> {
            Log.d(TAG, "onResponse() called with: response = [" + response + "]");
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String encodedId = jsonObject.getString("encryptedId");
                    mCallback.onUUIDRetrieved(encodedId);
                } catch (JSONException e) {
                    mCallback.onFallbackToDeviceId(mUUID);
                }
            } else {
                mCallback.onFallbackToDeviceId(mUUID);
            }
        };
        // The status code is logged only when the server actually answered; timeouts and
        // connection failures carry no networkResponse. Every error still falls back.
        Response.ErrorListener errorListener = error -> {
            if (error != null && error.networkResponse != null) {
                Log.d(TAG, "onError() called with: statusCode = [" + error.networkResponse.statusCode + "], error = [" + error + "]");
            }
            mCallback.onFallbackToDeviceId(mUUID);
        };
        // The request body is empty. The response type is String, so the raw text reaches the
        // success listener, which does the JSON parsing.
        final JsonRequest<String> request = new JsonRequest<String>(
                com.android.volley.Request.Method.POST,
                encryptionUrl,
                "",
                successListener,
                errorListener) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                if (response == null) {
                    return Response.error(new VolleyError("Empty response"));
                }
                // Only 200 counts as success. For example, a 204 becomes a NetworkError, goes to
                // errorListener and falls back. The body is decoded with the charset from the
                // response headers.
                if (response.statusCode == 200) {
                    try {
                        return Response.success(
                                new String(response.data, HttpHeaderParser.parseCharset(response.headers)),
                                HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return Response.error(new ParseError(e));
                    }
                }
                return Response.error(new NetworkError(response));
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put(DEVICE_ID_HEADER, deviceId);
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/vnd.amgr.v1.2+json");
                params.put("Accept-Language", LocaleHelper.getAcceptLanguageHeader());
                params.put("X-Tmx-Client-SDK", "Android v" + CommonUtils.getPsdkVersionString());
                params.put("X-API-Key", ConfigManager.getInstance(mContext).getConsumerApiKey());
                NetworkExtKt.appendUserAgent(params, mContext);
                return params;
            }
        };
        mTmxNetworkRequestQueue.addNewRequest(request);
    }
}
