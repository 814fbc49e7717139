/*
 * Sends resale posting requests to the network queue: initiateResale posts a new listing and
 * updateResale puts a change to an existing one. Both take every input from a RequestParameters
 * bundle. Both hand the outcome to the bundle's consumer as a Response. Auth and MFA headers are
 * added in a getHeaders override through buildHeaders, so the stored DVT and member id are read
 * when the request asks for headers, not when it is created.
 */
package com.dranotix.presencesdk.resale;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.android.volley.AuthFailureError;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.mfa.VerifiedLocalStorageApiIml;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.util.Log;

import java.util.HashMap;
import java.util.Map;

class TmxResalePostingsApiImpl implements TmxResalePostingsApi {

    /**
     * Passed into every TmxNetworkRequest built by this class.
     */
    private Context mContext;
    private static final String TAG = TmxResalePostingsApiImpl.class.getSimpleName();
    /**
     * Shared queue that receives both request types, tagged START_RESELL or UPDATE_RESELL_PRICE.
     */
    private TmxNetworkRequestQueue mRequestQueue;

    private VerifiedLocalStorageApiIml mVerifiedLocalStorageApiIml;
    private UserInfoManager mUserInfoManager;

    public TmxResalePostingsApiImpl(Context context, TmxNetworkRequestQueue requestQueue, VerifiedLocalStorageApiIml verifiedLocalStorageApiIml, UserInfoManager userInfoManager) {
        mContext = context;
        mRequestQueue = requestQueue;
        this.mVerifiedLocalStorageApiIml = verifiedLocalStorageApiIml;
        this.mUserInfoManager = userInfoManager;
    }

    @Override
    public void initiateResale(final RequestParameters requestParameters) {
        // Maps each outcome to a Response: success carries the body, a null error and code -1;
        // failure carries a null body, the error text and the status code.
        TmxNetworkRequestListener listener = new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse() called with: response = [" + response + "]");
                requestParameters.consumer.accept(new Response(response, null, -1));
            }

            @Override
            public void onError(int statusCode, String error) {
                Log.d(TAG, "onError() called with: statusCode = [" + statusCode + "], error = [" + error + "]");
                requestParameters.consumer.accept(new Response(null, error, statusCode));
            }
        };
        // The two booleans after the body are isHost and its negation, so exactly one of them is
        // true.
        TmxNetworkRequest initiateResaleRequest = new TmxNetworkRequest(mContext, TmxNetworkRequest.Method.POST,
                requestParameters.url, requestParameters.requestBody, requestParameters.isHost, !requestParameters.isHost,
                new TmxNetworkResponseListener(listener), new TmxNetworkResponseErrorListener(listener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return buildHeaders(super.getHeaders(), requestParameters.isHost, requestParameters.hostToken,
                        requestParameters.archticsToken, requestParameters.isMfaEnabled);
            }
        };
        // These flags follow only whether each token is non-empty, not isHost. With isHost true
        // and both tokens set, both flags are on, but buildHeaders adds only the host token.
        initiateResaleRequest.enableArchticsRequest(!TextUtils.isEmpty(requestParameters.archticsToken));
        initiateResaleRequest.enableHostRequest(!TextUtils.isEmpty(requestParameters.hostToken));
        initiateResaleRequest.setTag(RequestTag.START_RESELL);
        mRequestQueue.addNewRequest(initiateResaleRequest);
    }

    @Override
    public void updateResale(final RequestParameters requestParameters) {
        TmxNetworkRequestListener listener = new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse() called with: response = [" + response + "]");
                requestParameters.consumer.accept(new Response(response, null, -1));
            }

            @Override
            public void onError(int statusCode, String error) {
                Log.d(TAG, "onError() called with: statusCode = [" + statusCode + "], error = [" + error + "]");
                requestParameters.consumer.accept(new Response(null, error, statusCode));
            }
        };
        // Unlike initiateResale, this uses the constructor without the isHost booleans.
        TmxNetworkRequest updateResaleRequest = new TmxNetworkRequest(mContext, TmxNetworkRequest.Method.PUT,
                requestParameters.url, requestParameters.requestBody,
                new TmxNetworkResponseListener(listener), new TmxNetworkResponseErrorListener(listener)){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return buildHeaders(super.getHeaders(), requestParameters.isHost, requestParameters.hostToken,
                        requestParameters.archticsToken, requestParameters.isMfaEnabled);
            }
        };
        updateResaleRequest.enableHostRequest(!TextUtils.isEmpty(requestParameters.hostToken));
        updateResaleRequest.enableArchticsRequest(!TextUtils.isEmpty(requestParameters.archticsToken));
        updateResaleRequest.setTag(RequestTag.UPDATE_RESELL_PRICE);
        mRequestQueue.addNewRequest(updateResaleRequest);
    }

    /**
     * Adds one token header, chosen by isHost, then the MFA headers. For example, isHost false
     * with hostToken "h" and archticsToken "a" adds only Access-Token-Archtics "a". An empty
     * chosen token adds no token header, even if the other token is set.
     */
    final Map<String, String> buildHeaders(Map<String, String> headers, boolean isHost, String hostToken,
                                           String archticsToken, boolean isMfaEnabled) {
        // The parent headers may be null, so a fresh map is used, and the caller receives that
        // map.
        if (headers == null) headers = new HashMap<>();
        if (isHost) {
            if (!TextUtils.isEmpty(hostToken)) {
                headers.put("Access-Token-Host", hostToken);
            }
        } else {
            if (!TextUtils.isEmpty(archticsToken)) {
                headers.put("Access-Token-Archtics", archticsToken);
            }
        }
        applyCommonHeadersForMfa(isMfaEnabled, headers);
        return headers;
    }

    /**
     * Does nothing unless MFA is enabled for this request, so non-MFA calls never touch local
     * storage.
     */
    private void applyCommonHeadersForMfa(boolean isMfaEnabled, Map<String, String> params) {
        if (!isMfaEnabled) {
            return;
        }

        // An empty or null DVT leaves out the x-tmx-dvt header entirely.
        if (!TextUtils.isEmpty(getDvt())) {
            params.put("x-tmx-dvt", getDvt());
        }

        final String memberId = getMemberId();

        // Only null is skipped here, so an empty member id is still sent, unlike the DVT check.
        if (memberId != null) {
            params.put("x-host-member-id", memberId);
        }
    }

    private String getDvt() {
        return mVerifiedLocalStorageApiIml.readDvt();
    }

    /**
     * Reads the stored member info for the HOST backend and returns its local id, or null when
     * nothing is stored.
     */
    private String getMemberId() {
        final UserInfoManager.MemberInfo info = mUserInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.HOST);
        if (info != null) {
            return info.getLocalId();
        } else {
            return null;
        }
    }

    /**
     * Result passed to the caller's consumer. A success has a null error and errorCode -1. An
     * error has a null response and the status code given to onError.
     */
    static class Response {
        private final String response;
        private final String error;
        private final int errorCode;

        Response(String response, String error, int errorCode) {
            this.response = response;
            this.error = error;
            this.errorCode = errorCode;
        }

        String getResponse() {
            return response;
        }

        String getError() {
            return error;
        }

        int getErrorCode() {
            return errorCode;
        }
    }

    /**
     * Fixed inputs for one resale call. url and requestBody are private but read directly by the
     * enclosing class, which Java permits for nested classes. The consumer is called from the
     * request listeners with the Response.
     */
    static class RequestParameters {
        final String hostToken;
        final String archticsToken;
        private final String url;
        private final String requestBody;
        final boolean isHost;
        final boolean isMfaEnabled;
        private final Consumer<Response> consumer;

        public RequestParameters(String hostToken, String archticsToken, String url, String requestBody, boolean isHost, boolean isMfaEnabled, Consumer<Response> consumer) {
            this.hostToken = hostToken;
            this.archticsToken = archticsToken;
            this.url = url;
            this.requestBody = requestBody;
            this.isHost = isHost;
            this.isMfaEnabled = isMfaEnabled;
            this.consumer = consumer;
        }

        Consumer<Response> getConsumer() {
            return consumer;
        }
    }
}
