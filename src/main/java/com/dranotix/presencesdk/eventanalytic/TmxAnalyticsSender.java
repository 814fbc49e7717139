/*
 * Posts an analytics body to the SDK's analytics endpoint through the shared Volley request queue
 * and reports the outcome to a listener supplied by the caller. An API key must be set with
 * setApiKey before send is called. Without a key, send reports an error at once; with one, the key
 * is attached as a request header. A request is built only in the Production or Preprod
 * environment.
 */
package com.dranotix.presencesdk.eventanalytic;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.util.Log;

import java.util.HashMap;
import java.util.Map;

class TmxAnalyticsSender {

    private static final String TAG = TmxAnalyticsSender.class.getSimpleName();
    private static final String API_KEY_HEADER = "x-api-key";
    private final Context mContext;
    /**
     * This is the timeout for each attempt. With a backoff multiplier of 0, Volley's
     * DefaultRetryPolicy keeps every retry at 30000 ms instead of growing it.
     */
    private static final int ANALYTICS_TIMEOUT_VALUE = 30 * 1000;// in milliseconds
    private static final float ANALYTICS_BACKOFF_MULTIPLIER = 0;
    /**
     * These are retries after the first attempt, so one send can make up to four attempts.
     */
    private static final int ANALYTICS_RETRY_COUNT = 3;
    String mApiKey;

    TmxAnalyticsSender(Context context) {
        mContext = context;
    }

    public void setApiKey(String apiKey) {
        this.mApiKey = apiKey;
    }

    String getApiKey() {
        return mApiKey;
    }

    void send(final String body, final AnalyticsResultListener listener) {
        Log.d(TAG, "ANALYTICS:" + body);
        // A missing key fails fast through the listener without touching the network.
        if (mApiKey == null) {
            listener.onError();
            return;
        }
        boolean isProd = TmxGlobalConstants.getEnvironment().equals(PresenceSDK.SDKEnvironment.Production);
        boolean isPreprod = TmxGlobalConstants.getEnvironment().equals(PresenceSDK.SDKEnvironment.Preprod);
        // In any other environment nothing is queued and neither listener callback is invoked.
        if (isProd || isPreprod) {
            TmxNetworkRequest urlRequest = new TmxNetworkRequest(mContext, Request.Method.POST, getAnalyticsUrl(), body, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.d(TAG, "Sending Analytics success:" + s);
                    listener.onSuccess();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Errors without an HTTP response, such as timeouts, have no networkResponse,
                    // so the logged body stays empty.
                    String responseBody = "";
                    if (volleyError.networkResponse != null) {
                        responseBody = new String(volleyError.networkResponse.data);
                    }
                    Log.e(TAG, "Sending Analytics FAILED:" + responseBody);
                    listener.onError();
                }
            }, true) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Keeps any headers the base request supplies and adds the key on top,
                    // creating a map when the base returns none.
                    Map<String, String> h = super.getHeaders();
                    if (h == null) {
                        h = new HashMap<String, String>();
                    }
                    h.put(API_KEY_HEADER, mApiKey);
                    return h;
                }
            };
            urlRequest.setRetryPolicy(new DefaultRetryPolicy(
                    ANALYTICS_TIMEOUT_VALUE,
                    ANALYTICS_RETRY_COUNT,
                    ANALYTICS_BACKOFF_MULTIPLIER));
            TmxNetworkRequestQueue.getInstance(mContext).addNewRequest(urlRequest);
        }
    }

    private String getAnalyticsUrl() {
        String url = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/analytics";
        return url;
    }

    interface AnalyticsResultListener {
        void onSuccess();

        void onError();
    }
}
