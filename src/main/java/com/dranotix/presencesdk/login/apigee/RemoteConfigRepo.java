/*
 * Fetches the SDK config over HTTP GET with Volley and hands the parsed TmxGetApigeeResponseBody
 * to a ConfigResponseCallback. The consumer key set by setConsumerKey becomes the apikey query
 * parameter, so it must be set before any fetch. getApigeeKeys, also used by refreshApigeeKeys,
 * builds its own JsonRequest with custom headers and one 60-second attempt; checkApigeeKeys sends
 * the same URL through TmxNetworkRequest. Both turn an empty body, a parse exception or a null
 * parse result into onError, and anything else into onSuccess.
 */
package com.dranotix.presencesdk.login.apigee;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.common.NetworkExtKt;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class RemoteConfigRepo implements ConfigRepo {

    private static final String TAG = RemoteConfigRepo.class.getSimpleName();

    // 60 seconds value to be used
    private static final int APIGEE_TIMEOUT_VALUE = 60 * 1000;
    /**
     * Zero retries means Volley makes a single attempt, which either completes or fails after the
     * 60,000 ms timeout.
     */
    private static final int APIGEE_RETRY_COUNT = 0;
    private static final String APIGEE_PATH = "/presence-sdk/keys";
    private static final String APIGEE_PATH_UK_PREPROD = "/presence-sdk-preprod/keys";
    private TmxNetworkRequestQueue requestQueue;
    private String consumerKey;
    private String appName;
    private String appVersion;
    String uniqueUserId;
    Context context;

    public RemoteConfigRepo(Context applicationContext, TmxNetworkRequestQueue requestQueue, String uniqueUserId, String appName, String appVersion) {
        this.context = applicationContext;
        this.requestQueue = requestQueue;
        this.uniqueUserId = uniqueUserId;
        this.appName = appName;
        this.appVersion = appVersion;
    }

    @Override
    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    @Override
    public void refreshApigeeKeys(ConfigResponseCallback callback) {
        getApigeeKeys(callback);
    }

    @Override
    public void getApigeeKeys(final ConfigResponseCallback callback) {
        Log.d(TAG, "getApigeeKeys() called with: callback = [" + callback + "]");
        // Runs only for bodies that parseNetworkResponse accepted, meaning a status-200 reply
        // decoded to text.
        Response.Listener<String> successListener = response -> {
                    if (TextUtils.isEmpty(response)) {
                        callback.onError();
                        return;
                    }
                    TmxGetApigeeResponseBody tmxGetApigeeResponseBody;
                    try {
                        tmxGetApigeeResponseBody = TmxGetApigeeResponseBody.fromJson(response);
                    } catch (RuntimeException e) {
                        callback.onError();
                        return;
                    }

                    if (tmxGetApigeeResponseBody != null) {
                        callback.onSuccess(tmxGetApigeeResponseBody);
                    } else {
                        callback.onError();
                    }
                };

        // Receives timeouts, non-200 codes and decode failures alike, so the caller cannot tell
        // them apart.
        Response.ErrorListener errorListener = error -> {
                    callback.onError();
                };

        // A GET with an empty body; the String type parameter lets the listener receive the raw
        // text, and the JSON parsing is done in the listener.
        JsonRequest<String> jsonRequest =
                new JsonRequest<String>(Request.Method.GET,
                        getApigeeUrl(consumerKey),
                        "",
                        successListener,
                        errorListener) {

                    // Only status 200 produces a success. Any other code becomes a NetworkError,
                    // and a null response becomes a plain VolleyError, so both reach
                    // errorListener.
                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        if (response == null) {
                            return Response.error(new VolleyError("Empty response"));
                        } else if (response.statusCode == 200) {
                            try {
                                // The charset comes from the Content-Type header (Volley falls
                                // back to ISO-8859-1 if none is given), and the cache entry
                                // follows the response's caching headers.
                                return Response.success(
                                        new String(response.data, HttpHeaderParser.parseCharset(response.headers)),
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return Response.error(new ParseError(e));
                            }
                        } else {
                            return Response.error(new NetworkError(response));
                        }

                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<>();
                        // The device id header is added only for a non-empty id.
                        if (!TextUtils.isEmpty(uniqueUserId)) {
                            params.put("X-Tmx-Device-Id", uniqueUserId);
                        }
                        NetworkExtKt.appendUserAgent(params, context);
                        return params;
                    }
                };

        // setting the retry policy with timeoutMs = APIGEE_TIMEOUT_VALUE to set the timeout duration
        RetryPolicy retryPolicy = new DefaultRetryPolicy(APIGEE_TIMEOUT_VALUE, APIGEE_RETRY_COUNT, 0.0f);
        jsonRequest.setRetryPolicy(retryPolicy);

        // The request runs asynchronously, so this method returns before either callback method is
        // called.
        requestQueue.addNewRequest(jsonRequest);
    }

    @Override
    public void storeApigeeData(TmxGetApigeeResponseBody apigeeResponse) {
    }

    @Override
    public void checkApigeeKeys(final ConfigResponseCallback callback) {
        Log.d(TAG, "checkApigeeKeys() called with: callback = [" + callback + "]");
        // Shares the response handling of getApigeeKeys but skips its custom timeout, headers and
        // status check; the two boolean arguments are passed to TmxNetworkRequest as given.
        TmxNetworkRequest tmxNetworkRequest = new TmxNetworkRequest(context,
                com.android.volley.Request.Method.GET,
                getApigeeUrl(consumerKey),
                "",
                false,
                false,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            callback.onError();
                            return;
                        }
                        TmxGetApigeeResponseBody tmxGetApigeeResponseBody;
                        try {
                            tmxGetApigeeResponseBody = TmxGetApigeeResponseBody.fromJson(response);
                        } catch (RuntimeException e) {
                            callback.onError();
                            return;
                        }

                        if (tmxGetApigeeResponseBody != null) {
                            callback.onSuccess(tmxGetApigeeResponseBody);
                        } else {
                            callback.onError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError();
            }
        });
        requestQueue.addNewRequest(tmxNetworkRequest);
    }

    private String getApigeeUrl(final String consumerKey) {
        // The preprod path is chosen only when the host environment is UK and the SDK environment
        // is Preprod; every other combination uses the default path.
        String apigeePath = APIGEE_PATH;
        if (ConfigManager.getInstance(context).getHostEnvironment() == PresenceSDK.HostEnvironment.UK
                && TmxGlobalConstants.getEnvironment().equals(PresenceSDK.SDKEnvironment.Preprod)) {
            apigeePath = APIGEE_PATH_UK_PREPROD;
        }
        String path = TmxGlobalConstants.TMX_BASE_URL + apigeePath;

        // With key "abc" and no UK preprod, this gives TMX_BASE_URL +
        // "/presence-sdk/keys?apikey=abc"; the key is inserted as given, without URL encoding.
        return String.format("%s?apikey=%s", path, consumerKey);
    }
}
