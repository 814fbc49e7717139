/*
 * Keeps login tokens for the HOST and ARCHTICS backends in SharedPreferences and decides when an
 * access token has to be refreshed. getInstance creates one process-wide instance, and its
 * constructor loads the stored hmac ids and do-not-sell flags into fields. Access tokens, refresh
 * tokens and their expiration times live in AUTH_TOKENS_SHARED_PREFERENCES_FILE and are read from
 * there on each call. getAccessToken compares the stored expiration with the clock and, once it
 * has passed, calls refreshAccessToken, which builds a request suited to the backend and stored
 * flags and adds it to the shared network queue. A per-backend pending set allows one refresh per
 * backend until tokensRefreshFinished clears it.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.dranotix.presencesdk.login.config.TMLoginConfiguration;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;

import java.util.HashSet;
import java.util.Set;

public final class TokenManager {
    public static final String TOKENS_TAG = "RefreshTokenTAG";
    /**
     * Safety margin of 15 * 60 * 1000 = 900000 ms (15 minutes) that getGuaranteeAccessToken
     * requires to remain before expiry.
     */
    private static final long EXPIRE_FORWARD_TIME = 15 * 60 * 1000;
    private final static String TAG = TokenManager.class.getSimpleName();
    private static final String HOST_REFRESH_TOKEN = "host_referesh_token";
    private static final String HOST_ACCESS_TOKEN = "host_access_token";
    private static final String ARCHTICS_REFRESH_TOKEN = "archtics_referesh_token";
    private static final String ARCHTICS_ACCESS_TOKEN = "archtics_access_token";
    //----- Host
    //    -- Access tokens expiration times
    private static final String HOST_ACCESS_TOKEN_EXPIRATION = "host_access_token_expiration";
    private static final String ID_ACCESS_TOKEN_FILE = "host_id_token_file.dat";
    /**
     * Holds the same file name as ID_ACCESS_TOKEN_FILE, so the host id token, the id access token
     * and the archtics id token share one preferences file under different keys.
     */
    private static final String ID_TOKEN_FILE = "host_id_token_file.dat";
    //    -- Do not sell
    private static final String LEGACY_CCPA_CONFIG_FILE = "host_ccpa_config_file.dat";
    private static final String CCPA_CONFIG_FILE = "psdk_ccpa_config_file.dat";
    private static final String HOST_DO_NOT_SELL_PREF = "host_do_not_sell_pref";
    private static final String ARCHTICS_DO_NOT_SELL_PREF = "archtics_do_not_sell_pref";
    private static final String ARCHTICS_HMAC_ID_PREF = "archtics_hmac_id_pref";
    private static final String HMAC_ID_PREF = "host_hmac_id_pref";
    private static final String ARCHTICS_ID_TOKEN_PREF = "archtics_id_token_pref";
    private static final String ID_ACCESS_TOKEN_PREF = "id_access_pref";
    private static final String ID_TOKEN_PREF = "host_id_token_pref";
    private static final String HMAC_ID_FILE = "host_hmac_id_file.dat";
    /**
     * Package-visible file that holds access tokens, refresh tokens, expiration times and the
     * archtics member id for both backends.
     */
    static final String AUTH_TOKENS_SHARED_PREFERENCES_FILE = "authorization_tokens_shared_preferences_file";
    /**
     * Built on the first getInstance call; the Context passed to any later call is ignored.
     */
    private static TokenManager mInstance;
    /**
     * Backends whose refresh request is in flight; read and written only inside synchronized
     * (this) blocks so two threads cannot both start a refresh for one backend.
     */
    private Set<TMLoginApi.BackendName> tokensRefreshPending;

    private Context mContext;
    private String hostHmacId = "";
    private String archticsHmacId = "";
    private boolean hostDoNotSell;
    private boolean archticsDoNotSell;
    //----- Instance variables
    private String hostIdToken = "";
    private String accessToken = "";
    private String archticsIdToken = "";
    private String mTeamDisplayName = "";

    /**
     * Stores the application context rather than the caller's, so the singleton does not keep an
     * Activity alive.
     */
    private TokenManager(Context context) {
        tokensRefreshPending = new HashSet<>();

        mContext = context.getApplicationContext();

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(HMAC_ID_FILE, Context.MODE_PRIVATE);
        // The stored host hmac id is loaded only when checkIfTmApp or checkIfLnApp is true; in any
        // other case the field stays empty whatever the file contains.
        hostHmacId = CommonUtils.checkIfTmApp(mContext) ? sharedPreferences.getString(HMAC_ID_PREF, "") : CommonUtils.checkIfLnApp(mContext) ? sharedPreferences.getString(HMAC_ID_PREF, "") : "";
        archticsHmacId = CommonUtils.checkIfTmApp(mContext) ? sharedPreferences.getString(ARCHTICS_HMAC_ID_PREF, "") : CommonUtils.checkIfLnApp(mContext) ? sharedPreferences.getString(ARCHTICS_HMAC_ID_PREF, "") : "";

        //delete old CCPA settings file (host_ccpa_config_file.dat -> psdk_ccpa_config_file.dat)
        PresenceSdkFileUtils.deleteSharedPreferencesFile(context, LEGACY_CCPA_CONFIG_FILE);

        SharedPreferences ccpaConfig = mContext.getSharedPreferences(CCPA_CONFIG_FILE, Context.MODE_PRIVATE);
        // Both flags default to false when nothing has been stored yet.
        hostDoNotSell = ccpaConfig.getBoolean(HOST_DO_NOT_SELL_PREF, false);
        archticsDoNotSell = ccpaConfig.getBoolean(ARCHTICS_DO_NOT_SELL_PREF, false);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized TokenManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TokenManager(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Returns the stored access token for the backend, first starting a refresh when the stored
     * expiration has passed. The refresh only adds a request to the queue, so this call returns
     * the token as it is stored at that moment, which can still be the expired one. When no
     * expiration is stored (-1), no refresh starts.
     */
    public String getAccessToken(TMLoginApi.BackendName backendName) {
        String accessToken = "";
        if (TMLoginApi.BackendName.HOST == backendName) {
            accessToken = HOST_ACCESS_TOKEN;
        } else if (TMLoginApi.BackendName.ARCHTICS == backendName) {
            accessToken = ARCHTICS_ACCESS_TOKEN;
        }

        long accessTokenExpiration = readAuthTokenExpiration(backendName);
        if (isAccessTokenExpired(accessTokenExpiration)) {
            refreshAccessToken(backendName);
        }

        return readAuthToken(accessToken);
    }

    /**
     * Returns an empty string unless the token is still valid for at least 15 more minutes.
     * Example: with an expiration 10 minutes ahead, now + 15 min is later than it, so the caller
     * gets an empty string instead of a short-lived token.
     */
    public String getGuaranteeAccessToken(TMLoginApi.BackendName backendName) {
        long accessTokenExpiration = readAuthTokenExpiration(backendName);
        if (isAccessTokenExpiredGuarantee(accessTokenExpiration)) {
            return "";
        }

        String accessTokenKey = "";
        if (TMLoginApi.BackendName.HOST == backendName) {
            accessTokenKey = HOST_ACCESS_TOKEN;
        } else if (TMLoginApi.BackendName.ARCHTICS == backendName) {
            accessTokenKey = ARCHTICS_ACCESS_TOKEN;
        }

        return readAuthToken(accessTokenKey);
    }

    /**
     * Treats 0 and -1 as "unknown", so they never start a refresh. Example: an expiration of 1000
     * read at time 2000 is expired. The value 1 written by resetAccessToken counts as a real time
     * long past, so the next getAccessToken refreshes.
     */
    boolean isAccessTokenExpired(long accessTokenExpirationTime) {
        boolean expired = false;
        long nowTimeMillis = System.currentTimeMillis();
        // 0 and -1 mean no known expiration time
        if (accessTokenExpirationTime != 0 && accessTokenExpirationTime != -1) {
            if (nowTimeMillis > accessTokenExpirationTime) {
                expired = true;
            }
        }

        Log.d(TAG, String.format("Access Token expired?: %s", expired ? "yes" : "no"));
        return expired;
    }

    /**
     * Unlike isAccessTokenExpired, only -1 is exempt here: an expiration of 0 gives now + 900000 >
     * 0 and counts as expired.
     */
    private boolean isAccessTokenExpiredGuarantee(long accessTokenExpirationTime) {
        boolean expired = false;
        long nowTimeMillis = System.currentTimeMillis();
        // -1 means no known expiration time; otherwise the token must stay valid for EXPIRE_FORWARD_TIME more
        if (accessTokenExpirationTime != -1 && nowTimeMillis + EXPIRE_FORWARD_TIME > accessTokenExpirationTime) {
            expired = true;
        }

        Log.d(TAG, String.format("Access Token expired?: %s", expired ? "yes" : "no"));
        return expired;
    }

    /**
     * The listener is registered before the refresh starts so that it also receives the
     * REFRESH_TOKEN_FAILED notice sent synchronously when a login configuration is missing.
     */
    public void refreshAccessToken(TMLoginApi.BackendName backendName, PresenceLoginListener presenceLoginListener) {
        if (presenceLoginListener != null) {
            TmxLoginNotifier tmxLoginNotifier = TmxLoginNotifier.getInstance();
            tmxLoginNotifier.registerLoginListener(presenceLoginListener);
        }
        refreshAccessToken(backendName);
    }

    /**
     * Follows these steps in order: restore missing configurations, pick the refresh token and
     * configuration, bail out on missing data, claim the pending slot, then build and queue the
     * request.
     */
    public void refreshAccessToken(TMLoginApi.BackendName backendName) {
        ConfigManager configManager = ConfigManager.getInstance(mContext);
        // When either backend's configuration is missing, cached apigee data may restore it; only
        // if that succeeds is a direct or injected login started.
        if ((configManager.getLoginConfiguration(TMLoginApi.BackendName.HOST) == null) || (configManager.getLoginConfiguration(TMLoginApi.BackendName.ARCHTICS) == null)) {
            final boolean setApigee = configManager.getCachedApigeeDataAndSet(mTeamDisplayName, configManager.getRequestedConsumerKey());
            if (setApigee){
                TMLoginApi.getInstance(mContext).doDirectOrInjectLogin();
            }
        }

        String refreshToken = "";
        TMLoginConfiguration loginConfiguration = null;

        if (TMLoginApi.BackendName.HOST == backendName) {
            refreshToken = readAuthToken(HOST_REFRESH_TOKEN);
            loginConfiguration = configManager.getLoginConfiguration(TMLoginApi.BackendName.HOST);
        } else if (TMLoginApi.BackendName.ARCHTICS == backendName) {
            refreshToken = readAuthToken(ARCHTICS_REFRESH_TOKEN);
            loginConfiguration = configManager.getLoginConfiguration(TMLoginApi.BackendName.ARCHTICS);
        }

        // Only this bail-out notifies listeners, with REFRESH_TOKEN_FAILED; a backend that is
        // neither HOST nor ARCHTICS also ends up here because loginConfiguration stays null.
        if (loginConfiguration == null) {
            Log.e(TAG, "LoginConfiguration object is null for backend " + backendName);
            Log.i(TAG, "Bailing out without making network call to refresh access token.");

            TmxLoginNotifier tmxLoginNotifier = TmxLoginNotifier.getInstance();
            tmxLoginNotifier.notifyLoginListeners(PresenceLoginListener.Method.REFRESH_TOKEN_FAILED, backendName);

            return;
        }

        // An empty refresh token returns without notifying any listener and without marking the
        // backend pending.
        if (refreshToken.isEmpty()) {
            Log.e(TAG, "RefreshToken is empty for backend " + backendName);
            Log.i(TAG, "Bailing out without making network call to refresh access token.");
            return;
        }

        // Checking and adding happen under one lock, so a second caller for the same backend
        // returns here. The entry stays until tokensRefreshFinished removes it.
        synchronized (this) {
            if (!tokensRefreshPending.contains(backendName)) {
                tokensRefreshPending.add(backendName);
            } else {
                Log.d(TAG, "Token Refresh(" + backendName + ") requested but it is already pending");
                return;
            }
        }

        Log.d(TOKENS_TAG, "requesting access token " + backendName);


        SharedPreferences maSharedPreferences = mContext.getSharedPreferences("MA_PREFERENCE", Context.MODE_PRIVATE);
        // Flag kept in a separate MA_PREFERENCE file; when true, both backends refresh through
        // ModernAccountApi.
        boolean isMATokens = maSharedPreferences.getBoolean("TOKEN_IS_FROM_MA", false);
        SportsXRRepository sportsXRRepository = new SportsXRRepository(mContext);
        SportsXRServiceSettings sportsXRServiceSettings = ConfigManager.getInstance(mContext).getSportsXRServiceSettings();
        SportsXRRequestResolver sportsXRRequestResolver = new SportsXRRequestResolver(
                sportsXRRepository,
                sportsXRServiceSettings
        );
        Request<String> newRequest = null;
        // For HOST the choice runs in this order: SportsXR-issued tokens first, then the MA flag,
        // then HostLoginVolleyRequest. The SportsXR branch hands the refresh to its resolver and
        // returns without using the queue below.
        if (backendName == TMLoginApi.BackendName.HOST) {
            if (sportsXRRepository.isTokenFromSportsXR()) {
                sportsXRRequestResolver.refreshToken(refreshToken);
                return;
            } else if (isMATokens) {
                newRequest = ModernAccountApi.createRefreshRequest(mContext, refreshToken, TMLoginApi.BackendName.HOST, new ModernAccountApi.ResponseListener(mContext, null, ModernAccountApi.RequestType.REFRESH, TMLoginApi.BackendName.HOST), new ModernAccountApi.ErrorListener(mContext, null, ModernAccountApi.RequestType.REFRESH, TMLoginApi.BackendName.HOST));
            } else {
                newRequest = HostLoginVolleyRequest.newInstance(refreshToken,
                        new HostLoginVolleyRequest.TmxLoginVolleyResponseListener(mContext, TMLoginApi.BackendName.HOST),
                        new HostLoginVolleyRequest.TmxLoginVolleyErrorListener(mContext, TMLoginApi.BackendName.HOST));
            }
        } else {
            // ARCHTICS uses ModernAccountApi when the MA flag is set, otherwise a refresh-token
            // grant built from its login configuration.
            if (isMATokens) {
                newRequest = refreshTokenModernAccountsArchitcs(refreshToken);
            } else {
                newRequest = TmxLoginVolleyRequest.newInstance(TmxLoginVolleyRequest.GrantType.REFRESH_TOKEN, refreshToken, loginConfiguration,
                        new TmxLoginVolleyRequest.TmxLoginVolleyResponseListener(mContext, TMLoginApi.BackendName.ARCHTICS),
                        new TmxLoginVolleyRequest.TmxLoginVolleyErrorListener(mContext, TMLoginApi.BackendName.ARCHTICS)
                );
            }
        }

        // Volley retry policy: 30000 ms timeout, one retry, backoff multiplier 0, so the retry
        // keeps the same timeout.
        newRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 0));
        TmxNetworkRequestQueue.getInstance(mContext).addNewRequest(newRequest);
        Log.d("FederatedLoginAPI", "Refresh token request sent");
    }

    /**
     * Builds the ModernAccountApi refresh request for ARCHTICS with REFRESH-type response and
     * error listeners, mirroring the HOST MA branch above.
     */
    private Request<String> refreshTokenModernAccountsArchitcs(String refreshToken) {
        return ModernAccountApi.createRefreshRequest(mContext, refreshToken, TMLoginApi.BackendName.ARCHTICS, new ModernAccountApi.ResponseListener(mContext, null, ModernAccountApi.RequestType.REFRESH, TMLoginApi.BackendName.ARCHTICS), new ModernAccountApi.ErrorListener(mContext, null, ModernAccountApi.RequestType.REFRESH, TMLoginApi.BackendName.ARCHTICS));
    }

    public String getHmacId() {
        // Applies the same app check as the constructor, so the value is empty outside the apps
        // that checkIfTmApp or checkIfLnApp recognize.
        return CommonUtils.checkIfTmApp(mContext) ? hostHmacId : CommonUtils.checkIfLnApp(mContext) ? hostHmacId : "";
    }

    public String getArchticsHmacId() {
        return CommonUtils.checkIfTmApp(mContext) ? archticsHmacId : CommonUtils.checkIfLnApp(mContext) ? archticsHmacId : "";
    }

    /**
     * Lazily cached: the file is read only while the field is null or empty, so after the first
     * non-empty read or a setHostIdToken call the value comes from memory.
     */
    public String getIdToken() {
        if (hostIdToken == null || hostIdToken.equals("")) {
            final SharedPreferences sharedPreferences = mContext.getSharedPreferences(ID_TOKEN_FILE, Context.MODE_PRIVATE);
            hostIdToken = sharedPreferences.getString(ID_TOKEN_PREF, "");
        }
        return hostIdToken;
    }

    /**
     * Reads ID_ACCESS_TOKEN_PREF from the same file that setAccessToken writes to, since both file
     * constants hold the same name. This is separate from the per-backend tokens in
     * AUTH_TOKENS_SHARED_PREFERENCES_FILE.
     */
    public String getAccessToken() {
        if (accessToken == null || accessToken.equals("")) {
            final SharedPreferences sharedPreferences = mContext.getSharedPreferences(ID_ACCESS_TOKEN_FILE, Context.MODE_PRIVATE);
            accessToken = sharedPreferences.getString(ID_ACCESS_TOKEN_PREF, "");
        }
        return accessToken;
    }

    /**
     * Same lazy caching as getIdToken, under the archtics key of the shared id-token file.
     */
    public String getArchticsIdToken() {
        if (archticsIdToken == null || archticsIdToken.equals("")) {
            final SharedPreferences sharedPreferences = mContext.getSharedPreferences(ID_TOKEN_FILE, Context.MODE_PRIVATE);
            archticsIdToken = sharedPreferences.getString(ARCHTICS_ID_TOKEN_PREF, "");
        }
        return archticsIdToken;
    }

    /**
     * Each setter below updates the field at once and writes to disk with apply(), which saves in
     * the background; later getters return the field without rereading the file.
     */
    void setHostHmacId(String hostHmacId) {
        this.hostHmacId = hostHmacId;

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(HMAC_ID_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(HMAC_ID_PREF, hostHmacId).apply();
    }

    void setArchticsHmacId(String archticsToken) {
        this.archticsHmacId = archticsToken;

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(HMAC_ID_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(ARCHTICS_HMAC_ID_PREF, archticsToken).apply();
    }

    void setHostIdToken(String hostIdToken) {
        this.hostIdToken = hostIdToken;

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(ID_TOKEN_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(ID_TOKEN_PREF, this.hostIdToken).apply();
    }

    void setAccessToken(String accessToken) {
        this.accessToken = accessToken;

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(ID_TOKEN_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(ID_ACCESS_TOKEN_PREF, this.accessToken).apply();
    }

    void setArchticsIdToken(String archticsIdToken) {
        this.archticsIdToken = archticsIdToken;

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(ID_TOKEN_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(ARCHTICS_ID_TOKEN_PREF, archticsIdToken).apply();
    }

    /**
     * Returns the value loaded at construction or last set; the file is not reread.
     */
    public boolean getArchticsDoNotSell() {
        return archticsDoNotSell;
    }

    void setArchticsDoNotSell(boolean doNotSell) {
        this.archticsDoNotSell = doNotSell;

        SharedPreferences ccpaConfig = mContext.getSharedPreferences(CCPA_CONFIG_FILE, Context.MODE_PRIVATE);
        ccpaConfig.edit().putBoolean(ARCHTICS_DO_NOT_SELL_PREF, archticsDoNotSell).apply();
    }

    public boolean getHostDoNotSell() {
        return hostDoNotSell;
    }

    void setHostDoNotSell(boolean doNotSell) {
        this.hostDoNotSell = doNotSell;

        SharedPreferences ccpaConfig = mContext.getSharedPreferences(CCPA_CONFIG_FILE, Context.MODE_PRIVATE);
        ccpaConfig.edit().putBoolean(HOST_DO_NOT_SELL_PREF, hostDoNotSell).apply();
    }

    /**
     * Overwrites the access token and expiration on every call but keeps the stored refresh token
     * when the new one is null or empty. Locks the instance, so it cannot interleave with
     * readAuthToken or readAuthTokenExpiration.
     */
    synchronized void writeAuthorizationTokens(TMLoginApi.BackendName backendName, String accessToken, String refreshToken, long accessTokenExpiration, String memberId) {
        if (mContext == null) {
            Log.e(TAG, "Context object is null");
            return;
        }

        Log.d(TAG, "writeAuthorizationTokens " + backendName);

        SharedPreferences.Editor sharedPreferenceEditor = mContext.getSharedPreferences(AUTH_TOKENS_SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE).edit();

        String authTokenKey = "";
        String authTokenLabel = "";
        String authTokenExpirationKey = "";
        if (TMLoginApi.BackendName.ARCHTICS == backendName) {
            authTokenKey = ARCHTICS_ACCESS_TOKEN;
            authTokenLabel = ARCHTICS_REFRESH_TOKEN;
            // The archtics expiration key is written as a literal here and in three other places;
            // all must stay identical to the one readAuthTokenExpiration reads.
            authTokenExpirationKey = "archtics_access_token_expiration";
            sharedPreferenceEditor.putString("archtics_member_id", memberId);
        } else if (TMLoginApi.BackendName.HOST == backendName) {
            authTokenKey = HOST_ACCESS_TOKEN;
            authTokenLabel = HOST_REFRESH_TOKEN;
            authTokenExpirationKey = HOST_ACCESS_TOKEN_EXPIRATION;
        }

        if (!TextUtils.isEmpty(refreshToken)) {
            sharedPreferenceEditor.putString(authTokenLabel, refreshToken);
        }
        sharedPreferenceEditor.putString(authTokenKey, accessToken);
        sharedPreferenceEditor.putLong(authTokenExpirationKey, accessTokenExpiration);
        sharedPreferenceEditor.apply();
    }

    /**
     * Clears the access token, the refresh token and (for ARCHTICS) the member id, and stores -1
     * as the expiration, so getAccessToken will not try to refresh until new tokens are written.
     * Being static synchronized, it locks the class object, not the instance.
     */
    static synchronized void resetAuthorizationValues(Context context, TMLoginApi.BackendName backendName) {

        Log.d(TAG, "voidAuthorization() called with: context = [" + context + "], backendName = [" + backendName + "]");

        SharedPreferences.Editor sharedPreferenceEditor = context.getSharedPreferences(AUTH_TOKENS_SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE).edit();

        String authTokenKey = "";
        String authTokenLabel = "";
        String authTokenExpirationKey = "";
        if (TMLoginApi.BackendName.ARCHTICS == backendName) {
            authTokenKey = ARCHTICS_ACCESS_TOKEN;
            authTokenLabel = ARCHTICS_REFRESH_TOKEN;
            authTokenExpirationKey = "archtics_access_token_expiration";
            sharedPreferenceEditor.putString("archtics_member_id", "");
        } else if (TMLoginApi.BackendName.HOST == backendName) {
            authTokenKey = HOST_ACCESS_TOKEN;
            authTokenLabel = HOST_REFRESH_TOKEN;
            authTokenExpirationKey = HOST_ACCESS_TOKEN_EXPIRATION;
        }

        sharedPreferenceEditor.putString(authTokenLabel, "");
        sharedPreferenceEditor.putString(authTokenKey, "");
        sharedPreferenceEditor.putLong(authTokenExpirationKey, -1);
        sharedPreferenceEditor.apply();

    }
    // This will reset the local tokens
    public static void resetAccessToken(Context context) {
        resetAccessToken(context, TMLoginApi.BackendName.HOST);
        resetAccessToken(context, TMLoginApi.BackendName.ARCHTICS);
    }

    /**
     * Stores -1 + 2 = 1 as the expiration. isAccessTokenExpired treats 1 as a past time (neither 0
     * nor -1), so the next getAccessToken queues a refresh with the kept refresh token;
     * getGuaranteeAccessToken returns an empty string for it.
     */
    private static void resetAccessToken(Context context, TMLoginApi.BackendName backendName) {

        Log.d(TAG, "voidAuthorization() called with: context = [" + context + "], backendName = [" + backendName + "]");

        SharedPreferences.Editor sharedPreferenceEditor = context.getSharedPreferences(AUTH_TOKENS_SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE).edit();

        String authTokenKey = "";
        String authTokenExpirationKey = "";
        if (TMLoginApi.BackendName.ARCHTICS == backendName) {
            authTokenKey = ARCHTICS_ACCESS_TOKEN;
            authTokenExpirationKey = "archtics_access_token_expiration";
            sharedPreferenceEditor.putString("archtics_member_id", "");
        } else if (TMLoginApi.BackendName.HOST == backendName) {
            authTokenKey = HOST_ACCESS_TOKEN;
            authTokenExpirationKey = HOST_ACCESS_TOKEN_EXPIRATION;
        }
        sharedPreferenceEditor.putString(authTokenKey, "");
        sharedPreferenceEditor.putLong(authTokenExpirationKey, -1 + 2);
        sharedPreferenceEditor.apply();
    }

    /**
     * Every branch reads the same file with the given key, so the key alone decides the result; a
     * missing key gives an empty string.
     */
    synchronized String readAuthToken(String authTokenKey) {
        if (mContext == null) {
            Log.e(TAG, "Context object is null");
            return "";
        }

        if (authTokenKey.equals(HOST_ACCESS_TOKEN)) {
            SharedPreferences preferences = mContext.getSharedPreferences(AUTH_TOKENS_SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
            return preferences.getString(authTokenKey, "");
        } else if (authTokenKey.equals(ARCHTICS_ACCESS_TOKEN)) {
            SharedPreferences preferences = mContext.getSharedPreferences(AUTH_TOKENS_SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
            return preferences.getString(authTokenKey, "");
        } else {
            SharedPreferences preferences = mContext.getSharedPreferences(AUTH_TOKENS_SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
            return preferences.getString(authTokenKey, "");
        }
    }

    /**
     * Returns -1 when the context is null, the backend is neither HOST nor ARCHTICS, or no
     * expiration was written; both expiry checks treat -1 as "no known expiration".
     */
    synchronized long readAuthTokenExpiration(TMLoginApi.BackendName backendName) {
        if (mContext == null) {
            Log.e(TAG, "Context object is null");
            return -1;
        }

        SharedPreferences preferences = mContext.getSharedPreferences(AUTH_TOKENS_SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);

        if (TMLoginApi.BackendName.HOST == backendName) {
            return preferences.getLong(HOST_ACCESS_TOKEN_EXPIRATION, -1);
        } else if (TMLoginApi.BackendName.ARCHTICS == backendName) {
            return preferences.getLong("archtics_access_token_expiration", -1);
        } else {
            return -1;
        }
    }

    /**
     * Frees the backend's pending slot so that the next refreshAccessToken can send a new request;
     * until this runs, refreshes for that backend are skipped.
     */
    void tokensRefreshFinished(TMLoginApi.BackendName backendName) {
        synchronized (this) {
            tokensRefreshPending.remove(backendName);
        }
    }
}
