/*
 * Logs a set of accounts into several backend services with one POST request and tracks each
 * account's login state. loginAll merges the given accounts into a shared in-memory list,
 * serializes their credentials into a JSON array and queues the request. The response handler
 * matches each result back by username and service, then either maps the error type to a failure
 * state or stores tokens through TokenManager and asks UserInfoManager for member info. The
 * setState overloads, findAccount and loginCompleted read and update that same list and notify the
 * stored listener afterwards, while storeProgress and hasLoginBeingInterrupted keep an in-progress
 * flag in SharedPreferences.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.util.GameDayHelper;
import com.dranotix.presencesdk.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class provides access to Federated Login API.
 * Federated Login allows to login on multiple services at once.
 * After this login is done, each service can be used to update their subsidiary member information.
 * To start a Federated Login, we have to build a list with {@link OneLoginData},
 * this object takes an username, password and The BackendName to fetch Auth tokens.
 * Possible BackendName(s) are listed in the TMLoginApi class.
 *
 * Calling {@link FederatedLoginAPI#loginAll(List, LoginListener)}, will send one request
 * for all the Backends given in the data parameter, and each auth token will be stored.
 */
public class FederatedLoginAPI {
    public static final String TAG = "FederatedLoginAPI";

    /**
     * Name of the SharedPreferences file, used with the key below; storeProgress and
     * hasLoginBeingInterrupted must agree on both or the flag is never found.
     */
    private static final String FEDERATED_LOGIN_FLAGS_FILE = "FederatedFlags";

    private static final String FEDERATED_LOGIN_INPROGRESS = "fed_login_in_progress";

    public interface LoginListener {
        void onLoginCompleted();

        void onError(String error);
    }

    /**
     * Created lazily by getInstance; every caller shares this one instance, its account list and
     * its listener.
     */
    private static FederatedLoginAPI sFederatedLoginAPI;

    private final Context context;

    /**
     * loginAll adds or replaces entries here by backend type, the response handler and setState
     * locate entries in it, and clearLoginAccounts replaces it with an empty list.
     */
    private List<OneLoginData> loginAccountsInternal;

    /**
     * The listener passed to the latest loginAll; stays null until loginAll first runs.
     */
    private LoginListener federatedLoginListener;

    /**
     * Only the context of the first call is used; once the instance exists, later contexts are
     * ignored.
     */
    public static FederatedLoginAPI getInstance(Context context) {
        if (sFederatedLoginAPI == null) {
            sFederatedLoginAPI = new FederatedLoginAPI(context);
        }
        return sFederatedLoginAPI;
    }

    private FederatedLoginAPI(Context context) {
        // Keeps the application context so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        loginAccountsInternal = new ArrayList<>();
    }

    /**
     * Linear search that needs both the backend type and a case-sensitive username match; returns
     * the first index or -1.
     */
    private int findAccountIdx(String accUsername, TMLoginApi.BackendName accType) {
        int i = 0;
        while (i < loginAccountsInternal.size()) {
            OneLoginData one = loginAccountsInternal.get(i);
            if (one.type == accType && one.username.equals(accUsername)) {
                return i;
            }
            i++;
        }
        return -1;
    }


    /**
     * Looks up by backend type only, so it updates the entry for that backend whatever its
     * username. needAcceptTOU is copied only for ARCHTICS and only when userInfo is non-null;
     * other backends keep their value.
     */
    void setState(TMLoginApi.BackendName backendName, int state, UserInfoManager.MemberInfo userInfo){
        int idx = findAccountIdx(backendName);
        if(idx == -1){
            Log.e(TAG, "cannot Found Account to update status");
        }
        else{
           loginAccountsInternal.get(idx).state = state;
            if( userInfo != null && backendName == TMLoginApi.BackendName.ARCHTICS){
                loginAccountsInternal.get(idx).needAcceptTOU = userInfo.mIsTouAcceptanceRequired;
            }
        }
    }

    /**
     * Type-only search returning the first match or -1; since loginAll keeps one entry per backend
     * type, this finds the entry loginAll last stored for that backend.
     */
    private int findAccountIdx(TMLoginApi.BackendName accType) {
        int i = 0;
        while (i < loginAccountsInternal.size()) {
            OneLoginData one = loginAccountsInternal.get(i);
            if (one.type == accType) {
                return i;
            }
            i++;
        }
        return -1;
    }


    /**
     * Both email and backend must match an entry added by loginAll; with no match it only logs and
     * changes no state.
     */
    public void setState(String email, TMLoginApi.BackendName backendName, int state){
        int idx = findAccountIdx(email, backendName);
        if(idx == -1){
            Log.e(TAG, "cannot Found Account to update status. email:"+email+" Type:"+backendName);
        }
        else{
            loginAccountsInternal.get(idx).state = state;
        }
    }


    /**
     * Returns null when no entry has this backend type, e.g. after clearLoginAccounts.
     */
    public OneLoginData findAccount(TMLoginApi.BackendName accType) {
        int idx = findAccountIdx(accType);
        if (idx == -1) {
            return null;
        }
        return loginAccountsInternal.get(idx);
    }

    public void clearLoginAccounts(){
        loginAccountsInternal = new ArrayList<>();
    }


    /**
     * Credentials, backend and progress for one account. The response handler moves state from
     * STATE_NOT_LOGGED to a failure state or to STATE_GETTING_USERINFO; later values arrive
     * through setState.
     */
    public static class OneLoginData {
        public static final int STATE_NOT_LOGGED = 0;

        public static final int STATE_FAILED_USER = 1;

        public static final int STATE_FAILED_PASSWORD = 2;

        public static final int STATE_GETTING_USERINFO = 3;

        public static final int STATE_FAILED_USERINFO = 4;

        public static final int STATE_SUCCESS = 5;

        /**
         * Maps a state code to its constant name for logging; any other value, such as 7, yields
         * "Unknown state".
         */
        public static String loginStateName(int state){
            switch (state){
                case STATE_NOT_LOGGED:
                    return "STATE_NOT_LOGGED";
                case STATE_FAILED_USER:
                    return "STATE_FAILED_USER";
                case STATE_FAILED_PASSWORD:
                    return "STATE_FAILED_PASSWORD";
                case STATE_GETTING_USERINFO:
                    return "STATE_GETTING_USERINFO";
                case STATE_FAILED_USERINFO:
                    return "STATE_FAILED_USERINFO";
                case STATE_SUCCESS:
                    return "STATE_SUCCESS";
                default:
                    return "Unknown state";
            }
        }
        /**
         * Error type from the server's last failed response for this account; the success path
         * does not clear it.
         */
        public String error;
        /**
         * Only the outer setState changes this, and only for ARCHTICS, so other accounts keep
         * false.
         */
        public boolean needAcceptTOU = false;

        int state = STATE_NOT_LOGGED;

        String username;

        String password;

        TMLoginApi.BackendName type;

        public OneLoginData(String username,
                            String password,
                            TMLoginApi.BackendName type) {
            this.username = username;
            this.password = password;
            this.type = type;
        }

        public int getState() {
            return state;
        }

        public String getPassword(){
            return password;
        }

        public void setPassword(String newPass){
            password =newPass;
        }
        public void setState(int state) {
            this.state = state;
        }
    }

    // Errros that can occur while logging in
    private static final String USERNAME_OR_PASSWORD_INVALID = "USERNAME_OR_PASSWORD_INVALID";
    /**
     * These names are tested with contains(), not equality, in the order of the chain in loginAll,
     * so the order decides which state an error type that contains several of them gets.
     */
    private static final String USERNAME_NOT_FOUND = "USERNAME_NOT_FOUND";
    public static final String PASSWORD_INVALID_5_ATTEMPTS_REMAINING = "PASSWORD_INVALID_5_ATTEMPTS_REMAINING";
    public static final String PASSWORD_INVALID_4_ATTEMPTS_REMAINING = "PASSWORD_INVALID_4_ATTEMPTS_REMAINING";
    private static final String PASSWORD_INVALID_3_ATTEMPTS_REMAINING = "PASSWORD_INVALID_3_ATTEMPTS_REMAINING";
    public static final String PASSWORD_INVALID_2_ATTEMPTS_REMAINING = "PASSWORD_INVALID_2_ATTEMPTS_REMAINING";
    public static final String PASSWORD_INVALID_1_ATTEMPTS_REMAINING = "PASSWORD_INVALID_1_ATTEMPTS_REMAINING";
    private static final String PASSWORD_INVALID = "PASSWORD_INVALID";
    public static final String ACCOUNT_LOCKED = "ACCOUNT_LOCKED";
    public static final String UNKNOWN_ERROR = "UNKNOWN_ERROR";
    private static final String CLIENT_CREDENTIALS_INVALID = "CLIENT_CREDENTIALS_INVALID";
    private static final String CLIENT_ID_INVALID = "CLIENT_ID_INVALID";
    public static final String SERVICE_NOT_RECOGNIZED = "SERVICE_NOT_RECOGNIZED";

    /**
     * This method is called to start a new login, using all the given credentials.
     *
     * @param newAccounts   large list of {@link OneLoginData} that needs to be logged on, each OneLoginData object contains username password and The {@link TMLoginApi.BackendName}
     * @param loginListener this callback will be called after this request completes
     */
    public void loginAll(final List<OneLoginData> newAccounts, final LoginListener loginListener) {
        // Each account is reset to STATE_NOT_LOGGED and stored, replacing any earlier entry of the
        // same backend type even if its username differs. The caller's objects become the shared
        // entries, so state changes made later are visible through them.
        for (OneLoginData acc : newAccounts) {
            acc.state = OneLoginData.STATE_NOT_LOGGED;
            int idx = findAccountIdx(acc.type);
            if (idx == -1) {
                loginAccountsInternal.add(acc);
            } else {
                loginAccountsInternal.set(idx, acc);
            }
        }
        federatedLoginListener = loginListener;
        JSONArray requestsArray = new JSONArray();
        for (OneLoginData acc : newAccounts) {
            JSONObject accRequest = new JSONObject();
            try {
                accRequest.put("username", acc.username);
                accRequest.put("password", acc.password);
                // The enum object is put as is; the response names its service as text, which is
                // resolved back with BackendName.valueOf.
                accRequest.put("service", acc.type);
            } catch (JSONException e) {
                Log.e(TAG, "JSONException:" + e.getMessage());
                // By now the accounts are already merged and reset, but no request is sent.
                loginListener.onError("JSONException:" + e.getMessage());
                return;
            }
            requestsArray.put(accRequest);
        }
        // The request body holds passwords, so only its size is logged
        Log.d(TAG, "FEDERATED REQUEST: " + requestsArray.length() + " account(s)");

        // Fetched once and used inside the response callback for every successful service.
        final TokenManager tokenManager = TokenManager.getInstance(context);
        FederatedLoginRequest federatedLoginRequest = new FederatedLoginRequest(context,
                Request.Method.POST,
                getFederatedLoginUrl(),
                requestsArray.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONArray respBlobs;
                        try {
                            // The whole response must be a JSON array; otherwise onError is
                            // reported and every account stays in STATE_NOT_LOGGED.
                            respBlobs = new JSONArray(response);
                        } catch (JSONException e) {
                            Log.e(TAG, "FEDERATED JSON parsing fails:" + e.getMessage());
                            loginListener.onError("FEDERATED JSON parsing fails:" + e.getMessage());
                            return;
                        }
                        // Set once any account succeeds; completion is then not reported here but
                        // left to a later loginCompleted() call.
                        boolean userInfoStarted = false;
                        for (int i = 0; i < respBlobs.length(); i++) {
                            JSONObject respBlob;
                            try {
                                respBlob = respBlobs.getJSONObject(i);
                            } catch (JSONException e) {
                                // Elements that are not JSON objects are skipped silently.
                                continue;
                            }
                            // optString returns an empty string for a missing key, so a result
                            // without a username matches no account.
                            String username = respBlob.optString("username");
                            String strService = respBlob.optString("service");
                            TMLoginApi.BackendName service;
                            try {
                                // An unknown service name is logged and skipped, leaving that
                                // account's state unchanged.
                                service = TMLoginApi.BackendName.valueOf(strService);
                            } catch (IllegalArgumentException e) {
                                Log.e(TAG, "Federated login Response: unknown service:" + strService);
                                continue;
                            }
                            // A result without a "failed" key counts as a success.
                            boolean failed = !respBlob.has("failed") ? false : respBlob.optBoolean("failed");
                            String errorStr = respBlob.optString("response_body");
                            String errorType = respBlob.optString("error_type");
                            String accessToken = respBlob.optString("access_token");
                            String refreshToken = respBlob.optString("refresh_token");
                            long expireSeconds = respBlob.optLong("expires_in");
                            String userId = respBlob.optString("member_id");
                            if (userId != null) {
                            }
                            OneLoginData acc = null;
                            // On success an unmatched result still gets its tokens stored and user
                            // info requested; on failure it is skipped after the ARCHTICS check
                            // below.
                            int idx = findAccountIdx(username, service);
                            if (idx == -1) {
                                Log.e(TAG, "Federated login Response: cannot found account to change status");
                            } else {
                                acc = loginAccountsInternal.get(idx);
                            }
                            if (failed) {
                                Log.e(TAG, "Federated Failed:" + service + " ERROR:" + errorType);

                                // Runs before the null check on acc, so it happens even for an
                                // ARCHTICS result that matches no account.
                                if(service == TMLoginApi.BackendName.ARCHTICS) {
                                    if (GameDayHelper.shouldLaunchGameDay(errorType)) {
                                        GameDayHelper.launchGameDayIfEnabled(context);
                                    }
                                }

                                if (acc == null) {
                                    continue;
                                }

                                // The first contains() match wins. USERNAME_OR_PASSWORD_INVALID is
                                // tested before PASSWORD_INVALID, so that error type maps to
                                // STATE_FAILED_USER even though it also contains PASSWORD_INVALID.
                                // The numbered password errors, PASSWORD_INVALID and
                                // ACCOUNT_LOCKED give STATE_FAILED_PASSWORD, and every other type,
                                // including unrecognized ones, gives STATE_FAILED_USER.
                                if (errorType.contains(USERNAME_OR_PASSWORD_INVALID)) {
                                    acc.state = OneLoginData.STATE_FAILED_USER;
                                } else if (errorType.contains(USERNAME_NOT_FOUND)) {
                                    acc.state = OneLoginData.STATE_FAILED_USER;
                                } else if (errorType.contains(PASSWORD_INVALID_5_ATTEMPTS_REMAINING)) {
                                    acc.state = OneLoginData.STATE_FAILED_PASSWORD;
                                } else if (errorType.contains(PASSWORD_INVALID_4_ATTEMPTS_REMAINING)) {
                                    acc.state = OneLoginData.STATE_FAILED_PASSWORD;
                                } else if (errorType.contains(PASSWORD_INVALID_3_ATTEMPTS_REMAINING)) {
                                    acc.state = OneLoginData.STATE_FAILED_PASSWORD;
                                } else if (errorType.contains(PASSWORD_INVALID_2_ATTEMPTS_REMAINING)) {
                                    acc.state = OneLoginData.STATE_FAILED_PASSWORD;
                                } else if (errorType.contains(PASSWORD_INVALID_1_ATTEMPTS_REMAINING)) {
                                    acc.state = OneLoginData.STATE_FAILED_PASSWORD;
                                } else if (errorType.contains(PASSWORD_INVALID)) {
                                    acc.state = OneLoginData.STATE_FAILED_PASSWORD;
                                } else if (errorType.contains(ACCOUNT_LOCKED)) {
                                    acc.state = OneLoginData.STATE_FAILED_PASSWORD;
                                } else if (errorType.contains(UNKNOWN_ERROR)) {
                                    acc.state = OneLoginData.STATE_FAILED_USER;
                                } else if (errorType.contains(CLIENT_CREDENTIALS_INVALID)) {
                                    acc.state = OneLoginData.STATE_FAILED_USER;
                                } else if (errorType.contains(CLIENT_ID_INVALID)) {
                                    acc.state = OneLoginData.STATE_FAILED_USER;
                                } else if (errorType.contains(SERVICE_NOT_RECOGNIZED)) {
                                    acc.state = OneLoginData.STATE_FAILED_USER;
                                } else {
                                    Log.e(TAG, "Federated Failed. ErrorType unknown:" + errorType + " response_body:" + errorStr);
                                    acc.state = OneLoginData.STATE_FAILED_USER;
                                }
                                // Keeps the raw error type so callers can tell apart failures that
                                // share a state.
                                acc.error = errorType;
                                continue;
                            }

                            Log.d(TAG, "Federated Success:" + service);
                            if (acc != null) {
                                // A success only moves the account to STATE_GETTING_USERINFO; its
                                // later state is set through setState.
                                acc.state = OneLoginData.STATE_GETTING_USERINFO;
                            }

                            // The stored expiry is half the server lifetime: expires_in 3600 gives
                            // now + 3600 * 1000 / 2 = now + 1,800,000 ms, which is 30 minutes.
                            tokenManager.writeAuthorizationTokens(service,
                                    accessToken,
                                    refreshToken,
                                    System.currentTimeMillis() + expireSeconds * 1000 / 2,
                                    null);

                            // One user-info request is started for each successful service.
                            UserInfoManager.getInstance(context).requestUserInfo(service);
                            userInfoStarted = true;
                        }
                        // When nothing succeeded (all failed, all skipped or an empty array),
                        // completion is reported right away and each account's state shows the
                        // outcome.
                        if (!userInfoStarted) {
                            loginListener.onLoginCompleted();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure leaves every account in STATE_NOT_LOGGED.
                        Log.e(TAG, "FEDERATED Fails:" + error.getMessage());
                        loginListener.onError("FEDERATED login Fails:" + error.getMessage());
                    }
                });

        //Customise retry policy
        federatedLoginRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                0.0f));

        // The request runs asynchronously; loginAll returns before either callback runs.
        TmxNetworkRequestQueue.getInstance(context).addNewRequest(
                federatedLoginRequest);
    }

    /**
     * Does nothing before the first loginAll; otherwise notifies the listener from the latest
     * loginAll.
     */
    void loginCompleted() {
        if (federatedLoginListener == null) {
            return;
        }
        federatedLoginListener.onLoginCompleted();
    }

    /**
     * This method is used to store key value to retrieve after user kill the application while login is in process
     *
     * @param context      User context for shared preference
     * @param isInProgress login in progress or not
     */
    public static void storeProgress(Context context, boolean isInProgress) {
        // A null context is ignored silently and nothing is stored.
        if (context == null) {
            return;
        }
        Log.d(TAG, "FederatedLogin is in progress:" + isInProgress);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                FEDERATED_LOGIN_FLAGS_FILE, Context.MODE_PRIVATE).edit();
        editor.putBoolean(FEDERATED_LOGIN_INPROGRESS, isInProgress);
        // commit() writes synchronously, so the flag is saved before this method returns.
        editor.commit();
    }

    /**
     * True only if the last stored value was true; false if the flag was never written. Unlike
     * storeProgress, this does not check context for null.
     */
    public static boolean hasLoginBeingInterrupted(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                FEDERATED_LOGIN_FLAGS_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(FEDERATED_LOGIN_INPROGRESS, false);
    }

    /**
     * Joins two shared constants with the fixed path /member/login.
     */
    private String getFederatedLoginUrl() {
        return TmxGlobalConstants.TMX_BASE_URL
                + TmxGlobalConstants.TMX_URL_CONFIG
                + "/member/login";
    }

}
