package com.dranotix.presencesdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the GET request that refreshes a HOST token and holds the listeners that handle its
 * outcome.
 */
class HostLoginVolleyRequest {

    private static final String TAG = HostLoginVolleyRequest.class.getSimpleName();

    /**
     * The URL piece represents the path of the endpoint used to refresh the user's token.
     */
    private static final String SOCIAL_LOGIN_REFRESH_TOKEN_URL_PATH = "v1/me/refresh";

    private static final String HEADER_SORTC = "SORTC";
    private static final String HEADER_ACCEPT_VALUE = "application/json";

    HostLoginVolleyRequest() {}



    /**
     * The refresh token travels only in the SORTC header, not in the URL. No separator is added
     * before the path, so the stripped identity base URL must already end with "/".
     */
    static StringRequest newInstance(final String refreshToken,
                                            Response.Listener<String> callback,
                                            Response.ErrorListener errorListener) {
        final String host = CommonUtils.getUrlWithoutParameters(TmxGlobalConstants.IDENTITY_LOGIN_URL);
        String url = host + SOCIAL_LOGIN_REFRESH_TOKEN_URL_PATH;

        return new StringRequest(Request.Method.GET, url, callback, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", HEADER_ACCEPT_VALUE);
                params.put(HEADER_SORTC, refreshToken);
                return params;
            }
        };
    }

    /**
     * This class keeps the Refresh Token Expiration data.
     */
    static class TmxRefreshTokenExpirationResponseBody {
        @SerializedName("statusCode")
        int statusCode;
        @SerializedName("type")
        String type;
        @SerializedName("message")
        String message;
        @SerializedName("errorId")
        String errorId;
        @SerializedName("serviceName")
        String serviceName;

        static final String REFRESH_EXPIRATION_ERROR_MESSAGE_SIMPLE = "invalid_grant";
        static final String UNAUTHORIZED_MESSAGE_SIMPLE = "Unauthorized";

        TmxRefreshTokenExpirationResponseBody() {
        }

        /**
         * Gson returns null for an empty string and throws JsonSyntaxException on malformed JSON.
         */
        static TmxRefreshTokenExpirationResponseBody fromJson(String json) {
            Gson gson = new GsonBuilder()
                    .create();
            return gson.fromJson(json, TmxRefreshTokenExpirationResponseBody.class);
        }
    }

    /**
     * The TmxLoginVolleyErrorListener handles the Volley known dependent error.
     */
    static class TmxLoginVolleyErrorListener implements Response.ErrorListener {
        private Context mContext;

        private TMLoginApi.BackendName mBackendName;


        TmxLoginVolleyErrorListener(final Context context, final TMLoginApi.BackendName backendName) {
            mContext = context;
            mBackendName = backendName;
        }

        /**
         * Callback method that an error has been occurred with the
         * provided error code and optional user-readable message.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            // First unlock the flag.
            TokenManager.getInstance(mContext).tokensRefreshFinished(mBackendName);
            // Notify (Tmx specific) LoginListeners
            TmxLoginNotifier.getInstance().notifyLoginListeners(
                                    PresenceLoginListener.Method.REFRESH_TOKEN_FAILED, mBackendName);
            // Reset all authorization values even if we will do the auto relogin.
            TokenManager.resetAuthorizationValues(mContext, mBackendName);
            // With no error object, only the cleanup above is done and no failure callback is
            // sent.
            if (error == null) {
                return;
            }
            // Find the reason of the error message:
            boolean isReLogin = TMLoginApi.getInstance(mContext).checkForRelogin(mBackendName, error, mContext);
            // When a relogin has started, the failure callback is suppressed.
            if (isReLogin) {
                // re-login initiated somewhere internal, don't notify user for the failure
                return;
            }
            // the re-login initialisation was failed, notify the user with the failure callback!
            TmxLoginNotifier.getInstance().notifyLoginFailed(mContext, mBackendName, error.networkResponse);
        }
    }

    /**
     * The TmxLoginVolleyResponseListener listens to the refresh response from the server,
     * stores the received tokens and requests user info afterwards.
     */
    static class TmxLoginVolleyResponseListener implements Response.Listener<String> {

        private static final String TAG = TmxLoginVolleyResponseListener.class.getSimpleName();
        private Context mContext;
        private TMLoginApi.BackendName mBackendName;

        TmxLoginVolleyResponseListener(final Context context, final TMLoginApi.BackendName backendName) {
            mContext = context;
            mBackendName = backendName;
        }

        @Override
        public void onResponse(final String response) {
            TokenManager tokenManager = TokenManager.getInstance(mContext);
            // First, unlock the flag.
            tokenManager.tokensRefreshFinished(mBackendName);
            // Unlike the error path, an empty body does not reset the stored authorization values.
            if (TextUtils.isEmpty(response)) {
                Log.e(TAG, "oAuth server response is empty");
                TmxLoginNotifier.getInstance().notifyLoginListeners(
                        PresenceLoginListener.Method.REFRESH_TOKEN_FAILED, mBackendName);
                return;
            }
            // Parse the JSON data into the IdentityLoginRefreshResponseBody and update tokens.
            IdentityLoginRefreshResponseBody cppData = IdentityLoginRefreshResponseBody.fromJson(response);
            // The parsed body may be null, for example when Gson gets blank input.
            if (cppData == null) {
                Log.d(TAG, "oAuth tokens response is null.");
                TmxLoginNotifier.getInstance().notifyLoginListeners(
                        PresenceLoginListener.Method.REFRESH_TOKEN_FAILED, mBackendName);
                return;
            }
            // 1000L keeps the multiplication in long. For expiresIn 3600, the expiry is now + 3600
            // * 1000 / 2 = now + 1,800,000 ms, which is 30 minutes.
            ConfigManager configManager = ConfigManager.getInstance(mContext);
            // save the tokens; they are treated as expiring after half of their lifetime
            tokenManager.writeAuthorizationTokens(mBackendName,
                    cppData.getAccessToken(), cppData.getRefreshToken(),
                    System.currentTimeMillis() + cppData.getExpiresIn() * 1000L / 2L,
                    configManager.getClientId(mBackendName));
            // NOTIFY listeners on successful token refresh.
            TmxLoginNotifier.getInstance().notifyLoginListeners(
                    PresenceLoginListener.Method.TOKEN_REFRESHED, mBackendName, cppData.getAccessToken());
            // Fetch user info after the refresh request completes.
            UserInfoManager.getInstance(mContext).requestUserInfo(mBackendName);
        }
    }
}
