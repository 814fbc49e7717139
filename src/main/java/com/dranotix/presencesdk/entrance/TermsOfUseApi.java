/*
 * Loads and accepts terms of use through the SDK request queue, reporting each outcome to a
 * Consumer as a Response of body text and error text. loadTermsOfUse sends a tagged GET to a URL
 * supplied by the caller. acceptTermsOfUse sends a POST to a URL built from the version, adding an
 * Archtics access-token header when one is stored. Each method wraps one TmxNetworkRequestListener
 * in both the response and the error listener. Success is reported with a null error, and failure
 * with an empty body plus a message.
 */
package com.dranotix.presencesdk.entrance;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.util.Log;

import java.util.HashMap;
import java.util.Map;

class TermsOfUseApi {
    static final String TAG = TermsOfUseApi.class.getSimpleName();

    /**
     * Also read inside the overridden getHeaders, through TermsOfUseApi.this.
     */
    Context mContext;
    private TmxNetworkRequestQueue mRequestQueue;

    TermsOfUseApi(Context context, TmxNetworkRequestQueue requestQueue) {
        super();
        mContext = context;
        mRequestQueue = requestQueue;
    }

    void loadTermsOfUse(String url, final Consumer<Response> consumer) {
        TmxNetworkRequestListener getTermsListener = new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String s) {
                consumer.accept(new Response(s, null));
            }

            @Override
            public void onError(int code, String message) {
                Log.e(TermsOfUseApi.TAG, message);
                // The message is passed on as given and may be null here, unlike the accept path,
                // which substitutes text.
                consumer.accept(new Response("", message));
            }
        };
        TmxNetworkRequest tmxNetworkRequest = new TmxNetworkRequest(mContext, Request.Method.GET,
                url, "", true, true, new TmxNetworkResponseListener(getTermsListener),
                new TmxNetworkResponseErrorListener(getTermsListener));
        tmxNetworkRequest.setTag(RequestTag.GET_TERMS_OF_USE);
        mRequestQueue.addNewRequest(tmxNetworkRequest);
    }

    void acceptTermsOfUse(String version, final Consumer<Response> consumer) {
        TmxNetworkRequestListener acceptTermsListener = new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String s) {
                // The response body is discarded, so callers can tell success only by a null
                // error.
                consumer.accept(new Response("",null));
            }

            @Override
            public void onError(int code, String message) {
                // Substituting text guarantees that a failure always reaches the consumer with a
                // non-null error.
                String messageValue = message!=null?message:"Unknown error";
                Log.e(TermsOfUseApi.TAG, messageValue);
                consumer.accept(new Response("", messageValue));
            }
        };
        TmxNetworkRequest tmxNetworkRequest = new TmxNetworkRequest(mContext,
                Request.Method.POST, getAcceptTermsUrl(version),
                "", true, true, new TmxNetworkResponseListener(acceptTermsListener),
                new TmxNetworkResponseErrorListener(acceptTermsListener)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Starts from the superclass headers, or an empty map when those are null, so the
                // token can be added either way.
                Map<String, String> delegateHeaders = super.getHeaders();
                Map<String, String> authHeaders =
                        delegateHeaders == null ? new HashMap<String, String>() : delegateHeaders;

                TMLoginApi tmLoginApi = TMLoginApi.getInstance(TermsOfUseApi.this.mContext);
                // When no TMLoginApi instance is available, null is returned in place of any
                // header map.
                if(tmLoginApi == null){
                    Log.d(TermsOfUseApi.TAG,"Failed to create login api instance.");
                    return null;
                }

                String archticsToken = TokenManager.getInstance(TermsOfUseApi.this.mContext)
                        .getAccessToken(TMLoginApi.BackendName.ARCHTICS);
                // The header is added only for a non-empty stored token; otherwise the request
                // goes out with the base headers alone.
                if (!TextUtils.isEmpty(archticsToken)) {
                    authHeaders.put("Access-Token-Archtics", archticsToken);
                }

                return authHeaders;
            }
        };
        tmxNetworkRequest.setTag(RequestTag.ACCEPT_TERMS_OF_USE);
        mRequestQueue.addNewRequest(tmxNetworkRequest);
    }


    private static final String ACCEPT_TERMS_PATH = "/member/account/termsOfUse/accept";
    private static final String ACCEPT_TERMS_VERSION_PARAM = "version";

    /**
     * Appends the version as a query parameter, encoded by Uri.Builder. For example, version "3"
     * gives the base URL, config prefix and accept path followed by "?version=3".
     */
    private String getAcceptTermsUrl(String version) {
        Uri.Builder uriBuilder = Uri.parse(TmxGlobalConstants.TMX_BASE_URL
                + TmxGlobalConstants.TMX_URL_CONFIG + ACCEPT_TERMS_PATH).buildUpon();
        uriBuilder.appendQueryParameter(ACCEPT_TERMS_VERSION_PARAM, version);
        return uriBuilder.build().toString();
    }

    /**
     * Immutable result pair passed to consumers, where a null error means the request succeeded.
     */
    static class Response {

        private final String response;
        private final String error;

        Response(String response, String error) {
            this.response = response;
            this.error = error;
        }

        public String getResponse() {
            return response;
        }

        public String getError() {
            return error;
        }
    }
}
