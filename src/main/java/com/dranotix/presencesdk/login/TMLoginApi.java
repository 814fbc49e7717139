/*
 * Drives sign-in and sign-out for the HOST and ARCHTICS backends through one process-wide instance
 * that holds the application context. A login call either refreshes a stored token that is still
 * valid or starts one of several login activities, chosen from ConfigManager flags, and reports
 * progress to listeners through TmxLoginNotifier. Tokens injected by the client app wait in atomic
 * fields until the host login configuration exists. doDirectOrInjectLogin then replays either that
 * injected login or a host login deferred through a static flag. Logout follows a SportsXR,
 * modern-accounts or purely local path, and each successful path ends in clearLoginState, which
 * wipes that backend's tokens and stored data.
 */
package com.dranotix.presencesdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Range;

import androidx.core.util.Consumer;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.dranotix.presencesdk.MainView;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.SDKState;
import com.dranotix.presencesdk.customui.TmxWebURLHelper;
import com.dranotix.presencesdk.datastore.TmxObjectDataStorage;
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.login.config.TMLoginConfiguration;
import com.dranotix.presencesdk.mfa.VerifiedLocalStorageApiIml;
import com.dranotix.presencesdk.network.TmxDetailsRetryPolicy;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.GameDayHelper;
import com.dranotix.presencesdk.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This is a hidden class from app. It is used by SDK to manage the login process.
 */
public class TMLoginApi {
    private static final String TAG = TMLoginApi.class.getSimpleName();

    /**
     * Selects which token set, login configuration and login screen a call acts on; most branches
     * below test only HOST against anything else.
     */
    public enum BackendName {
        HOST,
        ARCHTICS
    }

    //Set when a host login was requested before its login configuration was ready
    private static AtomicBoolean mDirectLoginToHostCallDelayed = new AtomicBoolean(false);

    /**
     * static instance object of TMLoginApi
     */
    private static TMLoginApi mInstance;

    /**
     * An instance of the app's {@link Context}.
     */
    private Context mContext;

    //Store injected token data
    private AtomicReference<String> mInjectedAccessToken = new AtomicReference<String>();
    /**
     * These four fields together form one pending injected login. logIn fills them,
     * doDirectOrInjectLogin treats them as pending only when both tokens are non-empty, the expiry
     * is above zero and a callback is set, and the account-details callback resets them.
     */
    private AtomicReference<String> mInjectedRefreshToken = new AtomicReference<String>();
    private AtomicLong mInjectedExpiresIn = new AtomicLong(0);
    private AtomicReference<CompletionCallback> mInjectedCompletionCallback = new AtomicReference<CompletionCallback>();


    //Adding a String extra to the Intent that starts logging flow
    public static final String GOTO_FLOW = "goto_flow_param";
    /**
     * Intent extra under which the launchers here put the BackendName value that the login screen
     * should act on.
     */
    public static final String BACKEND_NAME_KEY = "Backend_Name_Key";

    /**
     * Defines the different flow for login process.
     */
    public static final int FLOW_CREATE_ACCOUNT = 10;
    public static final int FLOW_FORGOT_PASSWORD = 20;

    /**
     * Int intent extra that TmxLoginPresenter reads as a number of seconds; zero or less shows no
     * countdown.
     */
    public static final String COUNTDOWN_TIMER_NUM_OF_SEC_KEY = "CountDown_Timer_Num_Of_Sec_Key";

    /**
     * Sent to listeners with LOGIN_METHOD_USED: AUTOMATIC when a stored, unexpired token is
     * refreshed and CONVENTIONAL when a login screen is launched. This class never sends
     * FINGERPRINT.
     */
    public enum LoginMethod {
        CONVENTIONAL, AUTOMATIC, FINGERPRINT
    }

    public BackendName mReloginPreviousBackend; //Used for saving relogged previous Backend during relogin scenario
    public SDKState mReloginPreviousState;
    public String mReloginPreviousUser;

    /**
     * Prevents from instantiating this class except {@link #getInstance(Context context)}
     *
     * @param context
     */
    private TMLoginApi(Context context) {
        // mContext is thus an application context and never an Activity, which is why the launches
        // below add FLAG_ACTIVITY_NEW_TASK.
        mContext = context.getApplicationContext();
    }

    /**
     * Constructs and returns an instance of {@link TMLoginApi}.
     *
     * @param context The context of any Activity or Service to make sure this
     *                instance lives while the context is alive to have no leaks
     * @return an instance of {@link TMLoginApi}.
     */
    public static TMLoginApi getInstance(Context context) {
        // Later calls reuse the first instance and replace mContext with the caller's
        // application context, so the singleton does not hold on to an Activity.
        if (mInstance == null) {
            mInstance = new TMLoginApi(context);
        }
        mInstance.mContext = context == null ? null : context.getApplicationContext();
        return mInstance;
    }

    /**
     * Check if the user is signed in.
     *
     * @param backendName The backendName for which a check is invoked
     * @return {@code true} if user is signed in, {@code false} otherwise.
     */
    public boolean isLoggedIn(BackendName backendName) {
        Log.d(TAG, "isLoggedIn() called with: backendName = [" + backendName + "]");
        // An empty or missing access token counts as logged out before any expiry is read.
        if (TextUtils.isEmpty(TokenManager.getInstance(mContext).getAccessToken(backendName))) {
            return false;
        }

        // Otherwise the stored expiration for the same backend decides, and TokenManager judges
        // whether that time has passed.
        long expiredTime = TokenManager.getInstance(mContext).readAuthTokenExpiration(backendName);
        return !TokenManager.getInstance(mContext).isAccessTokenExpired(expiredTime);
    }

    /**
     * Checks whether the user has signed in (previously logged in),
     * regardless of whether the access token has expired.
     *
     * @param backendName The backendName for which a check is invoked
     * @return {@code true} if user has, {@code false} otherwise.
     */
    public boolean hasUserSignedIn(BackendName backendName) {
        Log.d(TAG, "hasUserSignedIn() called with: backendName = [" + backendName + "]");
        // Unlike isLoggedIn, an expired token still counts here, so this tells whether a token was
        // stored and not yet cleared by a logout.
        return !TextUtils.isEmpty(TokenManager.getInstance(mContext).getAccessToken(backendName));
    }

    /**
     * Logs in to the host with access and refresh tokens supplied by the client app.
     *
     * @param pAccessToken  token provided by client app
     * @param pRefreshToken token provided by client app
     * @param expiresIn
     * @param completion    callback interface for client app to know the login status and potential error
     */
    public void logIn(final String pAccessToken,
                      final String pRefreshToken,
                      long expiresIn,
                      final CompletionCallback completion) {
        Log.d(TAG, "logIn() called with: expiresIn = [" + expiresIn + "], completion = [" + completion + "]");

        // Only TM or LN client apps, as CommonUtils detects them, may inject tokens; any other app
        // gets a failure through the callback.
        if (!CommonUtils.checkIfTmApp(mContext) && !CommonUtils.checkIfLnApp(mContext)) {
            completion.onCompletion(false, "This client is not eligible to call this API.");
            return;
        }

        // Both tokens are required. expiresIn is not checked here, but doDirectOrInjectLogin will
        // not replay an injection whose expiresIn is zero or below.
        if (TextUtils.isEmpty(pAccessToken) || TextUtils.isEmpty(pRefreshToken)) {
            completion.onCompletion(false, "Please make sure both access token and refresh tokens are not empty or null.");
            return;
        }

        if (mContext == null) {
            Log.e(TAG, "Context object is null");
            return;
        }
        // The injection is stored before the configuration check so that doDirectOrInjectLogin can
        // replay it once the host configuration exists.
        mInjectedAccessToken.set(pAccessToken);
        mInjectedRefreshToken.set(pRefreshToken);
        mInjectedExpiresIn.set(expiresIn);
        mInjectedCompletionCallback.set(completion);

        Log.d(TAG, "Token injected successful");
        // The account-details request is built from the host configuration, so the login runs now
        // only if that configuration exists; otherwise it waits in the fields above.
        TMLoginConfiguration hostConfig = ConfigManager.getInstance(mContext).getLoginConfiguration(TMLoginApi.BackendName.HOST);
        if (hostConfig != null)
            loginWithInjectedToken();

    }

    /**
     * Replays a login that arrived before the host configuration was ready and returns whether it
     * started one. A complete injected-token set takes priority over a deferred host login. The
     * deferred flag is cleared before logIn runs, so a second call does not replay it again, and
     * logIn sets it again if the configuration is still missing. The replayed host login passes no
     * listener, so only listeners already registered with TmxLoginNotifier hear about it.
     */
    public boolean doDirectOrInjectLogin() {
        Log.d(TAG, "doDirectOrInjectLogin() called");
        if (!TextUtils.isEmpty(mInjectedAccessToken.get())
                && !TextUtils.isEmpty(mInjectedRefreshToken.get())
                && mInjectedExpiresIn.get() > 0
                && mInjectedCompletionCallback.get() != null) {
            loginWithInjectedToken();
            return true;
        } else if (TMLoginApi.mDirectLoginToHostCallDelayed.get()) {
            TMLoginApi.mDirectLoginToHostCallDelayed.set(false);
            logIn(TMLoginApi.BackendName.HOST, null);
            return true;
        }
        return false;
    }

    /**
     * It logs in to the destination environment, either through TM/LN web portal.
     *
     * @param backendName   Destination environment to be logged in
     * @param loginListener Listening events
     */
    public void logIn(BackendName backendName, final PresenceLoginListener loginListener) {
        Log.d(TAG, "logIn() called with: backendName = [" + backendName + "], loginListener = [" + loginListener + "]");

        // Each attempt starts with a fresh login-request count.
        TmxLoginCounter.getInstance().resetLoginRequests();

        // A missing configuration aborts the attempt before the listener is registered. Only a
        // HOST attempt is remembered for replay; an ARCHTICS attempt is dropped.
        if (ConfigManager.getInstance(mContext).getLoginConfiguration(backendName) == null) {
            Log.e(TAG, String.format("%s login config object is not ready and still null.", backendName.toString()));
            if (BackendName.HOST == backendName)
                TMLoginApi.mDirectLoginToHostCallDelayed.set(true);
            return;
        }

        if (mContext == null) {
            Log.e(TAG, "Context object is null");
            return;
        }

        // Registration goes to the shared TmxLoginNotifier, which also delivers the
        // LOGIN_METHOD_USED notice sent just below.
        if (loginListener != null) {
            TmxLoginNotifier.getInstance().registerLoginListener(loginListener);
        }

        // A valid stored token means no screen is shown, and the token is refreshed in the
        // background instead.
        if (isLoggedIn(backendName)) {
            //Send a notification to listener that automatic login will be attempted
            TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGIN_METHOD_USED, backendName, LoginMethod.AUTOMATIC);
            TokenManager.getInstance(mContext).refreshAccessToken(backendName);
        } else {
            //Send a notification to listener that conventional login will be attempted
            TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGIN_METHOD_USED, backendName, LoginMethod.CONVENTIONAL);
            // HOST screen choice in priority order: modern accounts if enabled, then
            // IdentityLoginView for the UK host environment, otherwise the screen chosen by
            // getHostLoginIntent.
            if (backendName == BackendName.HOST) {
                if (ConfigManager.getInstance(mContext).mHostLoginModernAccountsEnabled) {
                    launchModernAccountsLogin(BackendName.HOST);
                }
                else if (ConfigManager.getInstance(mContext).getHostEnvironment() == PresenceSDK.HostEnvironment.UK) {
                    Intent launchSdkIntent = new Intent(mContext, IdentityLoginView.class);
                    launchSdkIntent.putExtra(TMLoginApi.BACKEND_NAME_KEY, BackendName.HOST);
                    launchIdentityIntent(launchSdkIntent);
                }
                else {
                        Intent launchSdkIntent = getHostLoginIntent();
                        launchIdentityIntent(launchSdkIntent);
                }
            } else {
                // ARCHTICS has no region case: modern accounts if enabled, otherwise the screen
                // chosen by getArchticsLoginIntent.
                if (ConfigManager.getInstance(mContext).mArchticsLoginModernAccountsEnabled) {
                    launchModernAccountsLogin(BackendName.ARCHTICS);
                }
                else {
                    Intent launchSdkIntent = getArchticsLoginIntent();
                    launchIdentityIntent(launchSdkIntent);
                }
            }
        }
    }

    /**
     * ModernAccountsLoginActivity receives the extras 'start_modern_accounts' and 'backend'. The
     * new-task flag is needed when starting from a context that is not an Activity, such as the
     * application context held in mContext.
     */
    private void launchModernAccountsLogin(BackendName backendName) {
        Intent launchIntent = new Intent(mContext, ModernAccountsLoginActivity.class);
        launchIntent.putExtra("start_modern_accounts", true);
        launchIntent.putExtra("backend", backendName);

        if (!(mContext instanceof Activity)) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        mContext.startActivity(launchIntent);
    }

    private Intent getHostLoginIntent() {
        Intent launchSdkIntent;
        // Host identity login uses the dual login screen in host mode, except for the es-MX
        // locale. Because the match ignores case, identity login on with locale 'es-mx' still
        // gives IdentityLoginView.
        if (ConfigManager.getInstance(mContext).mHostLoginIdentityEnabled &&
                !ConfigManager.getInstance(mContext).getLocale().equalsIgnoreCase("es-MX")) {
            launchSdkIntent = new Intent(mContext, DualLoginView.class);
            launchSdkIntent.putExtra("simple_webView_LOGIN_MODE", DualLoginView.LoginMode.hostLogin.name());
        } else {
            launchSdkIntent = new Intent(mContext, IdentityLoginView.class);
        }
        launchSdkIntent.putExtra(TMLoginApi.BACKEND_NAME_KEY, BackendName.HOST);
        return launchSdkIntent;
    }

    private Intent getArchticsLoginIntent() {
        Intent launchSdkIntent;
        // Same pattern as the host case but with no locale exception: the dual screen in archtics
        // mode when archtics identity login is on, otherwise TmxLoginView.
        if (ConfigManager.getInstance(mContext).mArchticsLoginIdentityEnabled) {
            launchSdkIntent = new Intent(mContext, DualLoginView.class);
            launchSdkIntent.putExtra("simple_webView_LOGIN_MODE", DualLoginView.LoginMode.archticsLogin.name());
        } else {
            launchSdkIntent = new Intent(mContext, TmxLoginView.class);
        }
        launchSdkIntent.putExtra(TMLoginApi.BACKEND_NAME_KEY, BackendName.ARCHTICS);
        return launchSdkIntent;
    }

    private void launchIdentityIntent(Intent launchSdkIntent) {
        // Starting an Activity from the application context needs the new-task flag.
        launchSdkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(launchSdkIntent);
    }

    /**
     * It logs out from the corresponding environment.
     *
     * @param backendName The environment that the logging out should be spawned
     */
    public void logOut(final BackendName backendName) {
        Log.d(TAG, "logOut() called with: backendName = [" + backendName + "]");
        // The object cache is cleared and CACHE_CLEARED is sent before the backend logout starts,
        // so listeners get that event ahead of any logout result.
        clearCache();
        logOutOperations(backendName);
    }

    private void logOutOperations(BackendName backendName) {
        // The analytics event is sent before any state is cleared, whichever logout path follows.
        reportLogoutAnalyticsEvent(backendName);
        SharedPreferences preferenceObj = mContext.getSharedPreferences("MA_PREFERENCE", Context.MODE_PRIVATE);
        // This flag marks a token obtained through modern accounts and reads as false if it was
        // never written.
        boolean isTokenFromMA = preferenceObj.getBoolean("TOKEN_IS_FROM_MA", false);

        SportsXRRepository repositoryService = new SportsXRRepository(mContext);
        SportsXRServiceSettings settings = ConfigManager.getInstance(mContext).getSportsXRServiceSettings();
        SportsXRRequestResolver requestResolver = new SportsXRRequestResolver(repositoryService, settings);

        // Path priority: a SportsXR token first, then a modern-accounts token, then a purely local
        // logout. Only the local path clears state and reports success at once; the other two wait
        // for a server reply.
        if (repositoryService.isTokenFromSportsXR()) {
            logoutSportsXR(requestResolver);
        }
        else if (isTokenFromMA) {
            boolean isOnline = TmxNetworkUtil.isDeviceConnected(mContext);
            logoutModernAccounts(isOnline, backendName);
        }
        else {
            clearLoginState(backendName);
            //Once log out has finished, notify login listener
            TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGOUT_SUCCESSFUL, backendName);
        }

    }

    /**
     * Always acts on HOST, whatever backend was passed to logout, and sends the stored id token.
     * On success, listeners are notified before clearLoginState runs; on failure nothing is
     * cleared, so the local sign-in stays in place.
     */
    private void logoutSportsXR(SportsXRRequestResolver requestResolver) {
        String idToken = TokenManager.getInstance(mContext).getIdToken();
        Consumer<Boolean> responseConsumer = (success) -> {
            if (success) {
                TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGOUT_SUCCESSFUL, BackendName.HOST);
                clearLoginState(BackendName.HOST);
            }
            else {
                TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGOUT_FAILED, BackendName.HOST, "An error occurred when attempting to logout.");
            }
        };
        requestResolver.logoutRequest(idToken, responseConsumer);
    }

    private void logoutModernAccounts(boolean isOnline, BackendName backendName) {
        // Offline, the modern-accounts logout fails at once with a message and local state is
        // kept.
        if (!isOnline) {
            TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGOUT_FAILED, backendName, "No network connection detected.");
            return;
        }

        String existingAccessToken = TokenManager.getInstance(mContext).getAccessToken(backendName);
        // With no stored access token, no request is made and no notification is sent.
        if(existingAccessToken != null) {
            Consumer<Boolean> responseConsumer = (success) -> {
                Log.e(TAG, "ModernAccount Logout SUCCESS:" + success);

                if (success) {
                    TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGOUT_SUCCESSFUL, backendName);
                    clearLoginState(backendName);
                }
                else {
                    TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGOUT_FAILED, backendName, "An error occurred when attempting to logout.");
                }
            };
            // The response and error listeners both report into the same Boolean consumer, tagged
            // with the LOGOUT request type and this backend.
            JsonRequest<String> logoutRequest = ModernAccountApi.createLogoutRequest(
                    mContext, existingAccessToken, backendName,
                    new ModernAccountApi.ResponseListener(mContext, responseConsumer, ModernAccountApi.RequestType.LOGOUT, backendName),
                    new ModernAccountApi.ErrorListener(mContext, responseConsumer, ModernAccountApi.RequestType.LOGOUT, backendName));
            TmxNetworkRequestQueue.getInstance(mContext).addNewRequest(logoutRequest);
        }
    }

    /**
     * Wipes one backend's local login data: backend-specific values first, then the shared token
     * reset and cached events, the per-backend member-info file and the MFA local data.
     */
    private void clearLoginState(BackendName backendName) {
        //Reset HMAC ID
        if (backendName == BackendName.HOST) {
            TokenManager.getInstance(mContext).setHostHmacId("");
            TokenManager.getInstance(mContext).setHostDoNotSell(false);
        } else {
            // Any backend other than HOST instead turns off game day, clears its URL and blanks
            // the member id.
            GameDayHelper.setGameDayEnabled(false, mContext);
            GameDayHelper.setGameDayUrlIfValidOrNull(null, mContext);

            UserInfoManager.getInstance(mContext).setMemberId("");
        }

        TokenManager.resetAuthorizationValues(mContext, backendName);
        CommonUtils.removeCacheEvents(mContext, backendName);
        // Saved web URL state is cleared no matter which backend logs out.
        TmxWebURLHelper.clearSavedState();

        String targetStorageFileName;
        // Member info is kept in one serialized file per backend, and only this backend's file is
        // removed.
        if (BackendName.HOST == backendName) {
            targetStorageFileName = "host_member_info.ser";
        } else {
            targetStorageFileName = "archtics_member_info.ser";
        }

        TmxLoginSdkDataStore<TmxAccountDetailsResponseBody.TmxHostMemberInfo> dataStore = new TmxLoginSdkDataStore<>(mContext);
        dataStore.removeDataAtFile(targetStorageFileName);

        //Remove MFA local data
        SharedPreferences preferenceStore = mContext.getSharedPreferences("mfa_shared_preferences", Context.MODE_PRIVATE);
        VerifiedLocalStorageApiIml mfaLocalStorage = new VerifiedLocalStorageApiIml(preferenceStore);
        mfaLocalStorage.deleteDvt();
    }

    /**
     * Runs the logout path for HOST and then for ARCHTICS, and clears the cache once at the end.
     * With a SportsXR token, both passes send a HOST logout request, because logoutSportsXR
     * ignores the backend. LOGOUT_ALL_SUCCESSFUL is sent before any asynchronous SportsXR or
     * modern-accounts reply arrives.
     */
    public void logOutAll() {
        Log.d(TAG, "logOutAll() called");

        logOutOperations(BackendName.HOST);
        logOutOperations(BackendName.ARCHTICS);

        clearCache();
        //Once log out has finished, notify login listener
        TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGOUT_ALL_SUCCESSFUL);
    }

    /**
     * It clears the in-house http cache.
     */
    public void clearCache() {
        Log.d(TAG, "clearCache() called");
        // Deletes every file kept by TmxObjectDataStorage, then tells listeners the cache was
        // cleared.
        TmxObjectDataStorage storage = new TmxObjectDataStorage<>(mContext);
        storage.deleteAllFiles();

        TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.CACHE_CLEARED);
    }

    /**
     * Stores the injected host tokens, then requests host account details with them. The request's
     * listeners run the callback built below, which reports the outcome to the client and clears
     * the pending injection.
     */
    private void loginWithInjectedToken() {
        Log.d(TAG, "loginWithInjectedToken() called");
        // Compares with the stored host token read by key; the write is skipped when the two match
        // ignoring case.
        String oldToken = TokenManager.getInstance(mContext).readAuthToken("host_access_token");

        //Store the injected tokens if they differ from the saved ones
        if (!oldToken.equalsIgnoreCase(mInjectedAccessToken.get())) {
            TokenManager.getInstance(mContext).writeAuthorizationTokens(BackendName.HOST, mInjectedAccessToken.get(),
                    mInjectedRefreshToken.get(), mInjectedExpiresIn.get(), "");
        }

        //Clears the injected data and reports the result to the client's callback
        UserInfoManager.UserInfoCompletionCallback completionCallback = new UserInfoManager.UserInfoCompletionCallback() {
            @Override
            public void onCompletion(boolean succeeded, String pErrorData, UserInfoManager.MemberInfo pMemberInfo) {
                // Emptying these fields means doDirectOrInjectLogin no longer sees a pending
                // injection. The callback reference is cleared only after it has run.
                CompletionCallback completionCallback = mInjectedCompletionCallback.get();
                if (completionCallback != null) {
                    mInjectedAccessToken.set("");
                    mInjectedRefreshToken.set("");
                    mInjectedExpiresIn.set(0);
                    completionCallback.onCompletion(succeeded, pErrorData);
                    mInjectedCompletionCallback.set(null);
                } else {
                    Log.e(TAG, "completion callback is NULL");
                }
            }
        };

        StringRequest request = TmxAccountDetailsRequest.newInstance(mContext,
                ConfigManager.getInstance(mContext).getLoginConfiguration(BackendName.HOST),
                new TmxAccountDetailsRequest.TmxMemberVolleyResponseListener(mContext, BackendName.HOST, completionCallback),
                new TmxAccountDetailsRequest.TmxMemberVolleyErrorListener(mContext, BackendName.HOST, completionCallback));
        // The request gets the dedicated details retry policy before it is queued.
        request.setRetryPolicy(new TmxDetailsRetryPolicy(mContext, request));
        TmxNetworkRequestQueue.getInstance(mContext).addNewRequest(request);

    }

    /*
     * It notifies the login listeners to proceed to the event list
     */
    public void proceedToEventList() {
        Log.d(TAG, "proceedToEventList() called");
        // The notification is sent with a null method, and that null is the only signal listeners
        // get for this case.
        TmxLoginNotifier.getInstance().notifyLoginListeners(null);
    }

    /**
     * It reports a logout analytics event.
     */
    private void reportLogoutAnalyticsEvent(BackendName backendName) {
        // An empty email is reported when no member info is stored for the backend.
        UserInfoManager.MemberInfo info = UserInfoManager.getInstance(mContext).getMemberInfoFromStorage(backendName);
        String email = info == null ? "" : info.getEmail();
        TmxProxyAnalyticsApi.getInstance(mContext).trackLogout(email, backendName);
    }

    /**
     * Set and cleared through setEntranceStart and setEntranceCompleted, and read back through
     * isEntrance.
     */
    public boolean mIsEntrance = false;

    public void setEntranceStart() {
        mIsEntrance = true;
    }

    public void setEntranceCompleted() {
        mIsEntrance = false;
    }

    boolean isEntrance() {
        return mIsEntrance;
    }

    /**
     * Examines a failed token refresh and returns true for any HTTP status from 400 to 499, after
     * asking the main view, if one exists, to show a relogin dialog for that backend. A missing
     * error or response leaves the code at 0 and gives false. For example, 401 returns true and
     * 500 returns false.
     */
    boolean checkForRelogin(BackendName backendName, VolleyError error, Context context) {
        Log.d(TAG, "checkForRelogin() called with: backendName = [" + backendName + "], error = [" + error + "], mContext = [" + context + "]");

        String errorMsg = "";
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            // The body is decoded with the platform default charset and attached as the error's
            // cause. This needs an error with no cause yet, because Throwable.initCause throws
            // IllegalStateException otherwise.
            errorMsg = new String(error.networkResponse.data);
            error.initCause(new VolleyError(errorMsg));

            Log.d(TAG, "oAuth server error: " + new String(error.networkResponse.data));
        }

        if (TextUtils.isEmpty(errorMsg)) {
            Log.e(TAG, "Received an empty error message");
        }

        int errorCode = 0;
        if (error != null && error.networkResponse != null) {
            errorCode = error.networkResponse.statusCode;
        }

        Log.e(TAG, "refresh token FAILED for " + backendName + " statusCode=" + errorCode + " ErrorMessage=" + errorMsg);

        // android.util.Range bounds are inclusive, so both 400 and 499 match.
        Range<Integer> range400_499 = new Range<>(400, 499);
        if (range400_499.contains(errorCode)) {
            MainView mMainView = PresenceSDK.getPresenceSDK(context).getMainView();
            if (mMainView != null) {
                mMainView.showReloginDialog(backendName);
            }
            return true;
        }

        return false;
    }

    /**
     * Determines if an error is a 400 Unauthorized error.
     *
     * @param statusCode HTTP status code
     * @param response body of the HTTP response
     *
     * @return true if the response should be interpreted as a 400 Unauthorized.
     */
    private boolean checkHostUnauthorizedError(int statusCode, String response) {

        // Parsing is optional: a body that is not the expected JSON leaves responseBody null, and
        // the result then rests only on the first test.
        HostLoginVolleyRequest.TmxRefreshTokenExpirationResponseBody responseBody = null;
        try {
            responseBody = HostLoginVolleyRequest.TmxRefreshTokenExpirationResponseBody.fromJson(response);
        } catch (Exception e) {
            Log.d(TAG, "This is not Error. Cannot parse host error body from login response:" + response);
        }

        // True for HTTP 400 with a body containing 'Unauthorized', or for a parsed body containing
        // 'invalid_grant' where either its own status or the HTTP status is 400. For example, HTTP
        // 401 with a body whose statusCode is 400 and that contains 'invalid_grant' gives true.
        // Both text matches are case-sensitive.
        return ((statusCode == 400 && response.contains("Unauthorized")) ||
                (responseBody != null && (400 == responseBody.statusCode || statusCode == 400) &&
                        response.contains("invalid_grant")));
    }
}
