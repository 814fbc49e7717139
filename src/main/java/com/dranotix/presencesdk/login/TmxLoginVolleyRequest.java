/*
 * Builds the Volley POST that trades an authorization code or a refresh token for OAuth tokens,
 * and supplies the two listeners that handle its outcome. newInstance resolves the token URL from
 * the configuration, and fills the form body with client credentials plus the grant only when
 * Volley encodes the request. On success the response listener stores the tokens in TokenManager,
 * notifies login listeners and requests user info for the backend. On failure the error listener
 * reports a failed refresh and then either hands over to TMLoginApi's relogin check or reports a
 * login failure. Both listeners first tell TokenManager that the refresh for their backend has
 * finished, whatever the result.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dranotix.presencesdk.login.config.TMLoginConfiguration;
import com.dranotix.presencesdk.util.Log;

import java.util.HashMap;
import java.util.Map;

class TmxLoginVolleyRequest {

    private static final String TAG = TmxLoginVolleyRequest.class.getSimpleName();

    /**
     * Picks both the grant_type value and the body key that carries grantTypeCode.
     */
    enum GrantType {
        AUTHORIZATION_CODE,
        REFRESH_TOKEN;
    }

    static StringRequest newInstance(final GrantType grantType, final String grantTypeCode, final TMLoginConfiguration configuration,
                                     final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        // The URL is fixed once, when the request object is built, using the configuration's own
        // backend name.
        final StringRequest oAuthRequest = new StringRequest(Request.Method.POST,
                configuration.getCompleteOAuthTokenUrl(configuration.getBackendName()),
                responseListener,
                errorListener) {

            // Volley calls getParams when it encodes the body, so the consumer key and secret are
            // read from the configuration at send time, not at build time.
            @Override
            protected Map<String, String> getParams() {
                // creating parameters for the tokens request in the POST body
                // Explicitly, client_id, client_secret, grant_type and code or refresh_token.
                final Map<String, String> params = new HashMap<>();
                params.put("client_id", configuration.getConsumerKey());
                params.put("client_secret", configuration.getConsumerSecret());
                String grantTypeName = "";
                // AUTHORIZATION_CODE yields grant_type=authorization_code plus
                // code=<grantTypeCode>; REFRESH_TOKEN yields grant_type=refresh_token plus
                // refresh_token=<grantTypeCode>.
                if (GrantType.AUTHORIZATION_CODE == grantType) {
                    params.put("grant_type", "authorization_code");
                    grantTypeName = "code";
                } else if (GrantType.REFRESH_TOKEN == grantType) {
                    params.put("grant_type", "refresh_token");
                    grantTypeName = "refresh_token";
                }
                params.put(grantTypeName, grantTypeCode);
                Log.d(TAG, "Params : ");
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // values hold credentials and tokens, so only the keys are logged
                    Log.d(TAG,"key: " + entry.getKey());
                }
                return params;
            }
        };

        return oAuthRequest;
    }

    /**
     * Handles a successful HTTP response for one context and backend, turning the raw JSON body
     * into stored tokens or a REFRESH_TOKEN_FAILED notification.
     */
    static class TmxLoginVolleyResponseListener implements Response.Listener<String> {
        private static final String TAG = TmxLoginVolleyResponseListener.class.getSimpleName();
        private Context mContext;
        private TMLoginApi.BackendName mBackendName;

        TmxLoginVolleyResponseListener(Context context, TMLoginApi.BackendName backendName) {
            mContext = context;
            mBackendName = backendName;
        }

        @Override
        public void onResponse(String rawJson) {
            // Reported before any check, so every branch below, including the early returns, ends
            // the refresh for this backend.
            TokenManager.getInstance(mContext).tokensRefreshFinished(mBackendName);
            if (TextUtils.isEmpty(rawJson)) {
                Log.e(TAG, "oAuth server response is empty");
                TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.REFRESH_TOKEN_FAILED, mBackendName);
                return;
            }

            // A body without "access_token" is reported as a failed refresh.
            if (rawJson.contains("access_token")) {
                // fromJson can yield null, and that case is reported as a failed refresh rather
                // than being stored.
                final TmxLoginResponseBody tkenRespBody = TmxLoginResponseBody.fromJson(rawJson);

                if (null == tkenRespBody) {
                    Log.d(TAG, "oAuth tokens response is null.");
                    TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.REFRESH_TOKEN_FAILED, mBackendName);
                    return;
                }

                // The stored expiry is the current time plus half of expires_in in milliseconds:
                // expires_in of 3600 gives now + 1,800,000 ms. A null member id is written as an
                // empty string.
                final TokenManager tokenManager = TokenManager.getInstance(mContext);

                // 1 / 2 age rule applied - tokens are refreshed after half of the expires_in value.
                tokenManager.writeAuthorizationTokens(mBackendName,
                                tkenRespBody.getAccessToken(),
                                tkenRespBody.getRefershToken(),
                                System.currentTimeMillis() + tkenRespBody.getExpiresIn() * 1000L / 2L,
                                tkenRespBody.getMemberId()==null ? "" : tkenRespBody.getMemberId());
                // Listeners hear of the new access token only after it is written, and user info
                // for the same backend is requested last.
                TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.TOKEN_REFRESHED, mBackendName, tkenRespBody.getAccessToken());
                UserInfoManager.getInstance(mContext).requestUserInfo(mBackendName);
            } else {
                Log.e(TAG, "oAuth server response has no access token");
                TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.REFRESH_TOKEN_FAILED, mBackendName);
            }

        }
    }

    /**
     * Handles a Volley failure for one context and backend: it ends the refresh, reports
     * REFRESH_TOKEN_FAILED, and then decides between a relogin and a login-failed notification.
     */
    static class TmxLoginVolleyErrorListener implements Response.ErrorListener {
        private Context mContext;
        private TMLoginApi.BackendName mBackendName;

        TmxLoginVolleyErrorListener(Context context, TMLoginApi.BackendName backendName) {
            mContext = context;
            mBackendName = backendName;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // These two steps run before the null check, so even a null error ends the refresh and
            // notifies REFRESH_TOKEN_FAILED.
            TokenManager.getInstance(mContext).tokensRefreshFinished(mBackendName);
            TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.REFRESH_TOKEN_FAILED, mBackendName);
            if (volleyError == null) {
                return;
            }

            // There could be scenarios that will try to relogin again
            if (TMLoginApi.getInstance(mContext).checkForRelogin(mBackendName, volleyError, mContext)) {
                return;
            }

            TmxLoginNotifier.getInstance().notifyLoginFailed(mContext, mBackendName, volleyError.networkResponse);
        }
    }
}
