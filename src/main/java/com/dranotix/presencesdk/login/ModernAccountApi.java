/*
 * Builds and sends Volley POST requests to the account exchange, refresh and signout endpoints,
 * all with one header set whose client, placement and integrator IDs depend on the backend.
 * exchangeTokens builds its login request, wires it to ResponseListener and ErrorListener and
 * queues it. The logout and refresh factories only return requests, leaving the listeners and
 * queueing to the caller. The listeners switch on RequestType: a token response is stored in
 * TokenManager and flagged in SharedPreferences, refresh outcomes end the backend's refresh and
 * are broadcast through TmxLoginNotifier, and the optional consumer gets a boolean.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.JsonObject;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.common.NetworkExtKt;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.DeviceIdUtils;
import com.dranotix.presencesdk.util.LocaleHelper;
import com.dranotix.presencesdk.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ModernAccountApi {
    private static final String TAG = ModernAccountApi.class.getSimpleName();

    /**
     * Key in the MA_PREFERENCE file; ResponseListener sets it true after storing a token response
     * and false after a logout success.
     */
    public static final String TOKEN_IS_FROM_MA = "TOKEN_IS_FROM_MA";
    private static final String HEADER_ACCEPT_VALUE = "application/json";
    /**
     * Each path is appended to TMX_BASE_URL plus TMX_URL_CONFIG to form the full endpoint URL.
     */
    private static final String MODERN_LOGIN_URL_PATH = "/accounts/exchange";
    private static final String MODERN_ACCOUNT_URL_REFRESH = "/accounts/refresh";
    private static final String MODERN_ACCOUNT_URL_LOGOUT = "/accounts/signout";
    private static final String MODERN_LOGIN_BODY_PARAM_CODE = "authorizationCode";
    private static final String MODERN_LOGIN_BODY_PARAM_ACCESS_TOKEN = "accessToken";
    private static final String MODERN_ACCOUNT_BODY_PARAM_REFRESH_TOKEN = "refreshToken";
    private static final String MODERN_LOGIN_BODY_PARAM_REDIRECT_URI = "redirectUri";

    /**
     * Header names whose values come from the backend's login query parameters in ConfigManager.
     */
    private final static String TMX_CLIENT_ID = "x-tmx-client-id";
    private final static String TMX_PLACEMENT_ID = "x-tmx-placement-id";
    private final static String TMX_INTEGRATOR_ID = "x-tmx-integrator-id";
    private final static String TMX_SERVICE = "x-tmx-service";

    /**
     * Name of the private SharedPreferences file that holds only the TOKEN_IS_FROM_MA flag here.
     */
    public static final String MA_PREFERENCE = "MA_PREFERENCE";

    private ModernAccountApi() {}

    /**
     * Selects which branch ResponseListener and ErrorListener run, so one pair of listener classes
     * serves all three calls.
     */
    public enum RequestType {
        LOGIN,
        LOGOUT,
        REFRESH,
    }

    /**
     * Posts the authorization code and redirect URI, then returns at once; the consumer later gets
     * true once tokens are stored, or false on an empty or unparseable body or on any error. ctx
     * must not be null.
     */
    static void exchangeTokens(Context ctx, String code, Consumer<Boolean> consumer, TMLoginApi.BackendName backendName, String redirectUri) {
        Log.d(TAG, "exchangeTokens() called with: ctx = [" + ctx + "]");
        // The listeners and the request's header callback keep this context for as long as the
        // request lives, so the application context is stored instead of the caller's.
        Context context = ctx.getApplicationContext();
        String archticsLoginRequestUrl = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + MODERN_LOGIN_URL_PATH;
        JsonObject bodyObj = new JsonObject();
        bodyObj.addProperty(MODERN_LOGIN_BODY_PARAM_CODE, code);
        bodyObj.addProperty(MODERN_LOGIN_BODY_PARAM_REDIRECT_URI, redirectUri);
        Response.Listener<String> responseListener = new ResponseListener(
                context,
                consumer,
                RequestType.LOGIN,
                backendName);
        Response.ErrorListener errorListener = new ErrorListener(context, consumer, RequestType.LOGIN, backendName);

        // Sends the JSON text as the body and hands the raw response body to the listener as a
        // String; parsing happens in ResponseListener.
        JsonRequest<String> loginVolleyRequest = new JsonRequest<String>(Request.Method.POST, archticsLoginRequestUrl, bodyObj.toString(), responseListener, errorListener) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                if(response == null){
                    return Response.error(new VolleyError("Empty response"));
                }
                // Only 200 counts as success; another status reaching here, such as 204, becomes a
                // NetworkError and goes to ErrorListener.
                if (response.statusCode != 200) {
                    return Response.error(new NetworkError(response));
                }
                String jsonString = null;
                try {
                    // The charset comes from the Content-Type header, and Volley's parser falls
                    // back to ISO-8859-1 when none is given.
                    jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                // Headers are rebuilt each time Volley asks, so they reflect ConfigManager and
                // locale values at send time.
                return getHeadersMap(context, backendName);
            }
        };
        // The shared queue from TmxNetworkRequestQueue runs the request; results arrive only
        // through the two listeners.
        TmxNetworkRequestQueue.getInstance(context).addNewRequest(loginVolleyRequest);
    }


    /**
     * Returns an unqueued signout request whose body carries the access token; on status 200 the
     * success listener receives the fixed string "Okay" and the response body is not read.
     */
    public static JsonRequest<String> createLogoutRequest(Context context, String accessToken, TMLoginApi.BackendName backendName, Response.Listener<String> successListener, Response.ErrorListener failListener) {
        String fullUrl = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + MODERN_ACCOUNT_URL_LOGOUT;
        JsonObject bodyObj = new JsonObject();
        bodyObj.addProperty(MODERN_LOGIN_BODY_PARAM_ACCESS_TOKEN, accessToken);
        return new JsonRequest<String>(Request.Method.POST, fullUrl, bodyObj.toString(), successListener, failListener) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                if(response == null){
                    return Response.error(new VolleyError("Empty response"));
                }
                if (response.statusCode != 200) {
                    return Response.error(new NetworkError(response));
                }
                return Response.success("Okay", HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() {
                return getHeadersMap(context, backendName);
            }
        };
    }

    /**
     * Returns an unqueued refresh request carrying the refresh token; on status 200 the success
     * listener gets the raw body, which ResponseListener's REFRESH branch parses.
     */
    public static JsonRequest<String> createRefreshRequest(Context context, String refreshToken, TMLoginApi.BackendName backendName, Response.Listener<String> successListener, Response.ErrorListener failListener) {
        String fullUrl = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + MODERN_ACCOUNT_URL_REFRESH;
        JsonObject bodyObj = new JsonObject();
        bodyObj.addProperty(MODERN_ACCOUNT_BODY_PARAM_REFRESH_TOKEN, refreshToken);
        return new JsonRequest<String>(Request.Method.POST, fullUrl, bodyObj.toString(), successListener, failListener) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                if(response == null){
                    // A null response is logged here before it becomes an error, unlike the login
                    // and logout parsers.
                    Log.e(TAG,"ModernAccount refresh response is NULL");
                    return Response.error(new VolleyError("Empty Response"));
                }
                if (response.statusCode != 200) {
                    return Response.error(new NetworkError(response));
                }
                String jsonString = null;
                try {
                    jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG,"Modern Refresh response parsing Error");
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                return getHeadersMap(context, backendName);
            }
        };
    }


    /**
     * Backend IDs go in first, then the common headers; their keys differ, so the later puts do
     * not overwrite the earlier ones.
     */
    private static Map<String, String> getHeadersMap(Context context, TMLoginApi.BackendName backendName) {
        Map<String, String> headers = new HashMap<>();
        getHeadersForSpecificBackend(context, backendName, headers);

        headers.put("Accept", HEADER_ACCEPT_VALUE);
        headers.put("Accept-Language", LocaleHelper.getAcceptLanguageHeader());
        // The API key and device ID are read per request, so a changed config key takes effect on
        // the next send.
        headers.put("X-API-Key", ConfigManager.getInstance(context).getConsumerApiKey());
        headers.put("X-Tmx-Client-SDK", "Android v" + CommonUtils.getPsdkVersionString());
        headers.put("X-Tmx-Device-Id", DeviceIdUtils.getUniqueUserId(context));
        headers.put(TMX_SERVICE, backendName.toString());

        // The user agent is added last to the same map that is returned.
        NetworkExtKt.appendUserAgent(headers, context);
        return headers;
    }

    /**
     * Fills the three x-tmx ID headers from the chosen backend's query parameter map; a backend
     * other than ARCHTICS or HOST adds none of them, and each value is cast to String.
     */
    private static void getHeadersForSpecificBackend(Context context, TMLoginApi.BackendName backendName, Map<String, String> headers) {
        ConfigManager configManager = ConfigManager.getInstance(context);
        switch (backendName) {
            case ARCHTICS:
                headers.put(TMX_CLIENT_ID, (String) configManager.getArchticsLoginQueryParams().get("client_id"));
                headers.put(TMX_PLACEMENT_ID, (String) configManager.getArchticsLoginQueryParams().get("placementId"));
                headers.put(TMX_INTEGRATOR_ID, (String) configManager.getArchticsLoginQueryParams().get("integratorId"));
                break;
            case HOST:
                headers.put(TMX_CLIENT_ID, (String) configManager.getHostLoginQueryParams().get("client_id"));
                headers.put(TMX_PLACEMENT_ID, (String) configManager.getHostLoginQueryParams().get("placementId"));
                headers.put(TMX_INTEGRATOR_ID, (String) configManager.getHostLoginQueryParams().get("integratorId"));
                break;
        }
    }

    /**
     * Handles successful responses for all three request types; the consumer may be null, so every
     * call to it is guarded.
     */
    public static class ResponseListener implements Response.Listener<String> {
        Consumer<Boolean> mConsumer;
        Context mContext;
        RequestQueue mRequestQueue;
        RequestType mRequestType;
        TMLoginApi.BackendName mBackendName;

        /**
         * Instantiates a new response listener for Modern Account requests.
         *
         * @param context the context
         */
        public ResponseListener(Context context, Consumer<Boolean> consumer, RequestType requestType, TMLoginApi.BackendName backendName) {
            mContext = context;
            mRequestQueue = TmxNetworkUtil.initializeRequestQueue(context);
            mConsumer = consumer;
            mRequestType = requestType;
            mBackendName = backendName;
        }

        /**
         * Handles the network response according to the request type and stores received tokens.
         * @param response String response
         */
        @Override
        public void onResponse(String response) {
            // Each branch ends in exactly one consumer call, so a non-null consumer hears once per
            // response.
            switch (mRequestType) {
                case LOGIN:
                    // An empty login body reports false without touching stored tokens or the MA
                    // flag.
                    if (TextUtils.isEmpty(response)) {
                        if (mConsumer != null) {
                            mConsumer.accept(false);
                        }
                        return;
                    }

                    Log.d(TAG, "Login response received");
                    // fromJson yields null when the body cannot be read as a token response, which
                    // is reported as false.
                    ModernAccountResponse loginBody = ModernAccountResponse.fromJson(response);

                    if (loginBody == null) {
                        if (mConsumer != null) {
                            mConsumer.accept(false);
                        }
                        return;
                    }

                    // Tokens are stored before the consumer is told, so code run from the consumer
                    // finds them in TokenManager.
                    handleSuccessfulTokenResponse(loginBody);
                    if (mConsumer != null) {
                        mConsumer.accept(true);
                    }
                    break;
                case LOGOUT:
                    // Logout success reports true before the MA flag is cleared; stored tokens are
                    // not removed here.
                    if (mConsumer != null) {
                        mConsumer.accept(true);
                    }

                    clearTokenisFromMA();
                    break;
                case REFRESH:
                    // An empty or unparseable refresh body marks the refresh finished, broadcasts
                    // REFRESH_TOKEN_FAILED and reports false. TOKEN_REFRESHED is not reached on
                    // this path.
                    if (TextUtils.isEmpty(response)) {
                        notifyRefreshFailed();
                        if (mConsumer != null) {
                            mConsumer.accept(false);
                        }
                        return;
                    }

                    // This log is written before the body is parsed, so it also appears when
                    // parsing then fails.
                    Log.d(TAG, "ModernAccount Refresh SUCCESS");
                    ModernAccountResponse refreshBody = ModernAccountResponse.fromJson(response);

                    if (refreshBody == null) {
                        notifyRefreshFailed();
                        if (mConsumer != null) {
                            mConsumer.accept(false);
                        }
                        return;
                    }

                    // Storing comes before notifying, so a listener receiving TOKEN_REFRESHED
                    // finds the new tokens already in TokenManager.
                    handleSuccessfulTokenResponse(refreshBody);
                    notifyRefreshListeners(refreshBody);

                    if (mConsumer != null) {
                        mConsumer.accept(true);
                    }
                    break;
            }
        }

        /**
         * HOST responses go to the host slots; any other backend, including ARCHTICS, writes the
         * Archtics slots.
         */
        private void saveResponseData(TMLoginApi.BackendName backendName, ModernAccountResponse response) {
            if (backendName == TMLoginApi.BackendName.HOST) {
                TokenManager.getInstance(mContext).setHostHmacId(response.getHmacId());
                TokenManager.getInstance(mContext).setHostIdToken(response.getIdToken());
                TokenManager.getInstance(mContext).setHostDoNotSell(response.isDoNotSell());
            } else {
                TokenManager.getInstance(mContext).setArchticsHmacId(response.getHmacId());
                TokenManager.getInstance(mContext).setArchticsIdToken(response.getIdToken());
                TokenManager.getInstance(mContext).setArchticsDoNotSell(response.isDoNotSell());
            }
        }

        private void saveTokenIsFromMA() {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(MA_PREFERENCE, Context.MODE_PRIVATE);
            // apply() writes the flag asynchronously, but in-process reads of these preferences
            // see the new value at once.
            sharedPreferences.edit().putBoolean(TOKEN_IS_FROM_MA, true).apply();
        }

        private void clearTokenisFromMA() {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(MA_PREFERENCE, Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean(TOKEN_IS_FROM_MA, false).apply();
        }

        /**
         * expiresIn is multiplied by 1000L so the arithmetic runs in long; with expiresIn 3600,
         * 3600*1000/2 gives 1,800,000 ms, so the stored expiry is 30 minutes from now.
         */
        private void writeAuthTokens(TMLoginApi.BackendName backendName, ModernAccountResponse response) {
            TokenManager.getInstance(mContext).writeAuthorizationTokens(
                    backendName,
                    response.getAccessToken(),
                    response.getRefreshToken(),
                    System.currentTimeMillis() + (response.getExpiresIn() * 1000L / 2L), // tokens are treated as expired after half their lifetime
                    UserInfoManager.getInstance(mContext).getMemberId()
            );
        }

        /**
         * Order is flag, then ID token, HMAC ID and do-not-sell data, then access and refresh
         * tokens with their expiry.
         */
        private void handleSuccessfulTokenResponse(ModernAccountResponse response) {
            saveTokenIsFromMA();
            saveResponseData(mBackendName, response);
            writeAuthTokens(mBackendName, response);
        }

        private void notifyRefreshListeners(ModernAccountResponse response){
            // The refresh is marked finished in TokenManager before TOKEN_REFRESHED goes out with
            // the new access token.
            TokenManager.getInstance(mContext).tokensRefreshFinished(mBackendName);
            TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.TOKEN_REFRESHED, mBackendName, response.getAccessToken());
        }

        private void notifyRefreshFailed() {
            TokenManager.getInstance(mContext).tokensRefreshFinished(mBackendName);
            TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.REFRESH_TOKEN_FAILED, mBackendName);
        }
    }

    /**
     * Handles Volley errors, including the NetworkError and ParseError made by the parsers above;
     * every request type ends by reporting false.
     */
    public static class ErrorListener implements Response.ErrorListener {
        Context mContext;
        Consumer<Boolean> mConsumer;
        RequestType mRequestType;
        TMLoginApi.BackendName mBackendName;


        public ErrorListener(Context context, Consumer<Boolean> consumer, RequestType requestType, TMLoginApi.BackendName backendName) {
            mContext = context;
            mConsumer = consumer;
            mRequestType = requestType;
            mBackendName = backendName;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            switch (mRequestType) {
                case LOGIN:
                    // A failed login also ends any refresh state for this backend, then passes the
                    // raw network response to notifyLoginFailed; Volley leaves it null when no
                    // response arrived, as on a timeout.
                    TokenManager.getInstance(mContext).tokensRefreshFinished(mBackendName);
                    TmxLoginNotifier.getInstance().notifyLoginFailed(mContext, mBackendName, error.networkResponse);
                    break;
                case REFRESH:
                    // A failed refresh ends the refresh, broadcasts REFRESH_TOKEN_FAILED and then
                    // asks TMLoginApi whether to log in again, given the error.
                    TokenManager.getInstance(mContext).tokensRefreshFinished(mBackendName);
                    TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.REFRESH_TOKEN_FAILED, mBackendName);
                    TMLoginApi.getInstance(mContext).checkForRelogin(mBackendName, error, mContext);
                    break;
                // A failed logout touches no stored state, so the MA flag keeps its value.
                case LOGOUT:
                    break;
            }

            // Runs after every branch, so a non-null consumer always gets false on error.
            if (mConsumer != null) {
                mConsumer.accept(false);
            }
        }
    }
}
