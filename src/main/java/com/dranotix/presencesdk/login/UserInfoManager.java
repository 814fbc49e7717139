/*
 * Keeps the signed-in member's identity for the login layer as a single shared instance: the
 * selected member id, the related accounts that can be switched between, and a persisted "dirty"
 * flag. Member details come first from locally serialized host or team records and otherwise from
 * an account-details request placed on the shared network queue, with results delivered through
 * UserInfoCompletionCallback. Switching accounts stores the new id first, then refetches; going
 * offline, a failed fetch or a "session integrity" error marks the id dirty so
 * regetMemberInfoIfDirty can retry later. Fetched details can trigger a delayed terms-of-use
 * dialog, and MemberInfo is the flat value object handed to callers.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.android.volley.toolbox.StringRequest;
import com.dranotix.presencesdk.MainView;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.entrance.TermsOfUseDialogFragment;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxArchticsMemberInfo;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxHostMemberInfo;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxHostMemberInfo.Country;
import com.dranotix.presencesdk.login.config.TMLoginConfiguration;
import com.dranotix.presencesdk.network.TmxDetailsRetryPolicy;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructed once through getInstance; the constructor reloads the dirty flag and member id from
 * preferences, so both values survive a process restart.
 */
public final class UserInfoManager {
    // ==== Static ====
    private static final Class CLASS = UserInfoManager.class;
    private static final String TAG = CLASS.getSimpleName();
    private static final String CONTEXT_OBJECT_NULL_ERROR = "Context object is null";
    /**
     * Preference file and key holding the dirty flag; it is true while member details for the
     * selected member still need to be fetched again.
     */
    private static final String MEMBER_DIRTY_PREFERENCE_FILE = "member_id_is_dirty_file.dat";
    private static final String MEMBER_DIRTY_PREF = "member_id_is_dirty";

    // ==== non-static ====
    private Context mContext;
    /**
     * Volatile and also written under the instance lock; setMemberIdDirty keeps it in step with
     * the stored preference.
     */
    private volatile boolean memberIdIsDirty;
    /**
     * Currently selected member id, stored under ARCHTICS_MEMBER_ID in the tokens preference file;
     * "" when nothing was ever stored.
     */
    private String mMemberId;
    /**
     * Replaced only when getMemberInfoFromStorage reads a team record from its file; null until
     * that happens, and not cleared when that file is missing.
     */
    private List<TmxArchticsMemberInfo.MemberRelatedAccount> mRelatedAccounts;

    /**
     * Keeps checkTermsOfUse from scheduling a second dialog while one is pending; cleared when the
     * dialog is answered or skipped.
     */
    private volatile boolean termOfUseRequested;

    private static UserInfoManager mInstance;

    /**
     * Keeping the application context means the singleton never holds a reference to the caller's
     * Activity.
     */
    private UserInfoManager(Context context) {
        mContext = context.getApplicationContext();
        SharedPreferences memberIdIsDirtyStorage = mContext.getSharedPreferences(MEMBER_DIRTY_PREFERENCE_FILE, Context.MODE_PRIVATE);
        memberIdIsDirty = memberIdIsDirtyStorage.getBoolean(MEMBER_DIRTY_PREF, false);
        // Reads the same file and key that setMemberId writes.
        mMemberId = mContext.getSharedPreferences("authorization_tokens_shared_preferences_file", Context.MODE_PRIVATE)
                .getString(ARCHTICS_MEMBER_ID, "");
    }

    /**
     * Synchronized so concurrent first calls create one instance; the context argument is ignored
     * once the instance exists.
     */
    public static synchronized UserInfoManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserInfoManager(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Dropping the reference makes the next getInstance build a new instance that rereads both
     * preferences.
     */
    static void destroyInstance() {
        mInstance = null;
    }

    // ============  related accounts/member ID
    public List<TmxArchticsMemberInfo.MemberRelatedAccount> getRelatedAccounts() {
        // Returns null whenever account switching is disabled in the configuration, even if
        // accounts were loaded.
        return ConfigManager.getInstance(mContext).isAccountSwitchEnabled() ? mRelatedAccounts : null;
    }

    @Deprecated
    public boolean hasRelatedAccounts() {
        // A single related account counts as nothing to switch to, so this needs at least two.
        return mRelatedAccounts != null && mRelatedAccounts.size() > 1;
    }

    /**
     * Linear search that skips accounts with a null id; returns null when the list is null or
     * empty, or when no account matches.
     */
    public TmxArchticsMemberInfo.MemberRelatedAccount findRelatedAccount(String memberId) {
        if (mRelatedAccounts == null || mRelatedAccounts.size() == 0) return null;
        for (TmxArchticsMemberInfo.MemberRelatedAccount oneAcc : mRelatedAccounts) {
            if (oneAcc.mMemberId != null && oneAcc.mMemberId.equals(memberId))
                return oneAcc;
        }
        return null;
    }

    /**
     * The id is stored before the connectivity check, so an offline switch still persists the new
     * selection; offline, the id is marked dirty, login listeners are notified with null, and the
     * callback is never invoked.
     */
    public void doSwitchAccount(String memberId, CompletionCallback callback) {
        Log.d(TAG, "SWITCH TO:" + memberId);
        this.setMemberId(memberId);

        if (!TmxNetworkUtil.isDeviceConnected(mContext)) {
            setMemberIdDirty(true);
            TmxLoginNotifier.getInstance().notifyLoginListeners(null);
            return;
        }

        // On completion the dirty flag becomes the opposite of success so a failed switch can be
        // retried later; the caller's callback runs before listeners, and listeners hear only
        // about success. checkTermsOfUse ignores a null memberInfo.
        requestTmxUserInfo(TMLoginApi.BackendName.ARCHTICS, new UserInfoCompletionCallback() {
            @Override
            public void onCompletion(boolean success, String errorInfo, MemberInfo memberInfo) {
                Log.d(TAG, "SWITCH success:" + success + " ERROR:" + errorInfo);
                setMemberIdDirty(!success);
                checkTermsOfUse(memberInfo);

                if (callback != null) callback.onCompletion(success, errorInfo);

                if (success) TmxLoginNotifier.getInstance().notifyLoginListeners(null);
            }
        });
    }

    /**
     * Builds an account-details request from the backend's login configuration, wraps the callback
     * in the response and error listeners, sets the retry policy and queues it; the result arrives
     * later through the callback, not as a return value.
     */
    private void requestTmxUserInfo(TMLoginApi.BackendName backend, final UserInfoCompletionCallback callback) {
        // Requests made through this method go through the shared request queue.
        StringRequest request = TmxAccountDetailsRequest.newInstance(mContext,
                ConfigManager.getInstance(mContext).getLoginConfiguration(backend),
                new TmxAccountDetailsRequest.TmxMemberVolleyResponseListener(mContext, backend, callback),
                new TmxAccountDetailsRequest.TmxMemberVolleyErrorListener(mContext, backend, callback));

        request.setRetryPolicy(new TmxDetailsRetryPolicy(mContext, request));
        TmxNetworkRequestQueue.getInstance(mContext).addNewRequest(request);
    }

    public boolean isMemberIdDirty() {
        synchronized (this) {
            return memberIdIsDirty;
        }
    }

    /**
     * The field is updated under the lock, then persisted with apply(), which writes
     * asynchronously; readers see the new value at once while the file catches up.
     */
    private void setMemberIdDirty(boolean v) {
        synchronized (this) {
            memberIdIsDirty = v;
        }
        SharedPreferences memberIdIsDirtyStorage = mContext.getSharedPreferences(MEMBER_DIRTY_PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = memberIdIsDirtyStorage.edit();

        editor.putBoolean(MEMBER_DIRTY_PREF, memberIdIsDirty);
        editor.apply();
    }

    /**
     * Retries only when dirty and connected, and switches to the default account rather than the
     * current id. Returns true when a retry was started, not when it succeeded.
     */
    public boolean regetMemberInfoIfDirty() {
        if (isMemberIdDirty() && TmxNetworkUtil.isDeviceConnected(mContext)) {
            Log.d(TAG, "Had been dirty - re-request userInfo");
            doSwitchAccount(getDefaultMemberId(), null);
            return true;
        }
        return false;
    }

    /**
     * JSON key, nested field and matched substring used to recognize a session integrity error in
     * a response body.
     */
    private static final String STANDARD_RESPONSE_JSON_ERRORS_NAME = "errors";
    private static final String STANDARD_RESPONSE_JSON_ERRORS_DESCRIPTION = "description";
    private static final String STANDARD_RESPONSE_JSON_ERRORS_INTEGRITY_ERROR = "session integrity";

    /**
     * Returns true only if some object in the "errors" array has a description containing "session
     * integrity"; invalid JSON, a missing key, a non-array value or non-object elements give
     * false. Example: {"errors":[{"description":"bad session integrity"}]} marks the id dirty,
     * starts a retry if online, and returns true.
     */
    public boolean checkAccountSwitchingErrors(String responseData) {
        JSONObject json;
        try {
            json = new JSONObject(responseData);
        } catch (JSONException e) {
            Log.e(TAG, "checkAccountSwitchingErrors: not valid JSON in response - skipping");
            return false;
        }
        if (!json.has(STANDARD_RESPONSE_JSON_ERRORS_NAME)) {
            return false;
        }
        JSONArray errors = json.optJSONArray(STANDARD_RESPONSE_JSON_ERRORS_NAME);
        if (errors == null) {
            return false;
        }
        for (int i = 0; i < errors.length(); i++) {
            JSONObject error = errors.optJSONObject(i);
            if (error == null) {
                continue;
            }
            // optString yields "" for a missing description, so contains is false and the loop
            // moves on.
            String errDesc = error.optString(STANDARD_RESPONSE_JSON_ERRORS_DESCRIPTION);
            if (errDesc.contains(STANDARD_RESPONSE_JSON_ERRORS_INTEGRITY_ERROR)) {
                setMemberIdDirty(true);
                regetMemberInfoIfDirty();
                return true;
            }
        }
        return false;
    }


    /**
     * Shares the instance lock with getMemberId; with a null context it logs and leaves both the
     * field and the preference unchanged.
     */
    synchronized void setMemberId(String memberId) {
        if (mContext == null) {
            Log.e(TAG, CONTEXT_OBJECT_NULL_ERROR);
            return;
        }

        mMemberId = memberId;
        SharedPreferences.Editor editor = mContext.getSharedPreferences("authorization_tokens_shared_preferences_file", Context.MODE_PRIVATE).edit();
        editor.putString(ARCHTICS_MEMBER_ID, memberId);
        editor.apply();
    }

    public synchronized String getMemberId() {
        return mMemberId;
    }

    /**
     * The member's global user id (the X-Tmx-Global-User-Id header): the stored host member's, else the
     * stored team member's, else "".
     */
    public String getGlobalId() {
        // Host data wins over team data; reading team data also refreshes mRelatedAccounts as a
        // side effect.
        MemberInfo memberInfo = getMemberInfoFromStorage(TMLoginApi.BackendName.HOST);
        if (memberInfo == null) {
            memberInfo = getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS);
        }
        return memberInfo == null ? "" : memberInfo.getGlobalId();
    }

    /**
     * True with fewer than two related accounts, with no member selected, or when the selected id
     * belongs to an account flagged default. Example: accounts [A (default), B] with mMemberId B
     * gives false, as does an id found in no account.
     */
    public boolean isDefaultAccount() {
        if (mRelatedAccounts == null || mRelatedAccounts.size() < 2) return true;
        if (TextUtils.isEmpty(mMemberId)) return true;
        for (TmxArchticsMemberInfo.MemberRelatedAccount oneAccount : mRelatedAccounts) {
            if (mMemberId.equals(oneAccount.mMemberId) && oneAccount.mIsDefault)
                return true;
        }
        return false;
    }

    /**
     * Returns the first account flagged default; falls back to mMemberId when the list is null or
     * empty or no account is flagged.
     */
    private synchronized String getDefaultMemberId() {
        if (mRelatedAccounts == null || mRelatedAccounts.size() == 0) {
            return mMemberId;
        } else {
            for (TmxArchticsMemberInfo.MemberRelatedAccount oneAccount : mRelatedAccounts) {
                if (oneAccount.mIsDefault)
                    return oneAccount.mMemberId;
            }
            return mMemberId;
        }
    }
    // ============  related accounts/member ID - finish

    public void getMemberInfo(TMLoginApi.BackendName backend, final PresenceSDK.MemberInfoCompletionCallback callback) {

        // The callback is required here; every path below reports through it exactly once, either
        // immediately or after the request finishes.
        if (mContext == null) {
            Log.e(TAG, CONTEXT_OBJECT_NULL_ERROR);
            callback.onMemberInfoLoaded(null, CONTEXT_OBJECT_NULL_ERROR);
            return;
        }

        // A backend that is not logged in is answered at once with an error and no network call.
        if (!TMLoginApi.getInstance(mContext).isLoggedIn(backend)) {
            callback.onMemberInfoLoaded(null, "User is not logged in " + backend.name());
            return;
        }

        // The stored record is used when present; for the team backend this also refreshes
        // mRelatedAccounts.
        MemberInfo memberInfo = getMemberInfoFromStorage(backend);

        if (memberInfo != null) {
            callback.onMemberInfoLoaded(memberInfo, null);
        } else {
            UserInfoCompletionCallback completionCallback = new UserInfoCompletionCallback() {
                @Override
                public void onCompletion(boolean result, String errorMessage, MemberInfo memberInfo) {
                    // A successful result with null memberInfo reports errorMessage, which may
                    // itself be null, so the caller can receive two nulls.
                    if (result) {
                        if (memberInfo != null) {
                            callback.onMemberInfoLoaded(memberInfo, null);
                        } else {
                            callback.onMemberInfoLoaded(null, errorMessage);
                        }
                    } else {
                        callback.onMemberInfoLoaded(null, errorMessage);
                    }
                }
            };

            ConfigManager cnfManager = ConfigManager.getInstance(mContext);
            TMLoginConfiguration configuration = cnfManager.getLoginConfiguration(backend);

            // Built the same way as in requestTmxUserInfo, but with a callback that forwards to
            // the caller's member-info callback.
            StringRequest request = TmxAccountDetailsRequest.newInstance(mContext, configuration, new TmxAccountDetailsRequest.TmxMemberVolleyResponseListener(mContext, backend, completionCallback), new TmxAccountDetailsRequest.TmxMemberVolleyErrorListener(mContext, backend, completionCallback));
            request.setRetryPolicy(new TmxDetailsRetryPolicy(mContext, request));
            // This path uses the shared request queue, as does requestTmxUserInfo.
            TmxNetworkRequestQueue.getInstance(mContext).addNewRequest(request);
        }
    }

    /**
     * Host data comes from host_member_info.ser; any other backend reads archtics_member_info.ser
     * and also replaces mRelatedAccounts. Returns null when the context is null or the file yields
     * nothing.
     */
    public MemberInfo getMemberInfoFromStorage(TMLoginApi.BackendName backend) {
        MemberInfo memberInfo = null;
        if (mContext == null) {
            Log.e(TAG, CONTEXT_OBJECT_NULL_ERROR);
            return memberInfo;
        }

        if (backend == TMLoginApi.BackendName.HOST) {
            TmxHostMemberInfo memberInfoResponse = (TmxHostMemberInfo) new TmxLoginSdkDataStore<>(mContext).getLatestKnownDataFromLocalFile("host_member_info.ser");
            if (memberInfoResponse != null)
                memberInfo = new MemberInfo(memberInfoResponse);
        } else {
            TmxArchticsMemberInfo memberInfoResponse = (TmxArchticsMemberInfo) new TmxLoginSdkDataStore<>(mContext).getLatestKnownDataFromLocalFile("archtics_member_info.ser");

            if (memberInfoResponse != null) {
                memberInfo = new MemberInfo(memberInfoResponse);
                this.mRelatedAccounts = memberInfoResponse.mMemberRelatedAccounts;
            }
        }
        return memberInfo;
    }


    /**
     * After acceptance, rewrites the stored team record with the acceptance flag cleared, so later
     * reads from storage no longer report that acceptance is required. A failed write is only
     * logged.
     */
    private void onTouAcceptedSuccessfully() {
        if (mContext == null) {
            Log.e(TAG, CONTEXT_OBJECT_NULL_ERROR);
            return;
        }
        TmxArchticsMemberInfo memberInfo = (TmxArchticsMemberInfo) new TmxLoginSdkDataStore<>(mContext).getLatestKnownDataFromLocalFile("archtics_member_info.ser");

        if (memberInfo == null) {
            Log.d(TAG, "Null or empty archtics member info response.");
            return;
        } else {
            memberInfo.mIsTouAcceptanceRequired = false;
            TmxLoginSdkDataStore<TmxArchticsMemberInfo> tmxLoginSdkDataStore = new TmxLoginSdkDataStore<>(mContext);
            boolean result = tmxLoginSdkDataStore.storeLatestDataToLocalFile(memberInfo, "archtics_member_info.ser");
            if (!result) {
                Log.d(TAG, "Failed to serialize archtics member info object.");
            }
        }

    }

    /**
     * Passes a callback that ignores the result.
     */
    void requestUserInfo(TMLoginApi.BackendName backend) {
        requestUserInfo(backend, result -> {
        });
    }

    void requestUserInfo(final TMLoginApi.BackendName backend, final Consumer<Boolean> callback) {

        // The counter is incremented before any check, including the missing-configuration path.
        TmxLoginCounter.getInstance().incLoginRequests();

        ConfigManager cnfManager = ConfigManager.getInstance(mContext);

        TMLoginConfiguration configuration = cnfManager.getLoginConfiguration(backend);

        if (configuration == null) {
            Log.e(TAG, String.format("%s configuration object is null", backend.toString()));
            TmxLoginNotifier.getInstance().notifyGetUserInfoFailed(mContext, backend, "Configuration object is null for " + backend, callback);
            return;
        }

        // Turns the request result into notifier calls; a successful result with null memberInfo
        // is reported as a failure.
        UserInfoCompletionCallback completionCallback = new UserInfoCompletionCallback() {

            @Override
            public void onCompletion(boolean result, String errorMessage, MemberInfo memberInfo) {

                if (!result) { // Failure
                    // Prefixes the backend to the error text before it is passed to the notifier.
                    errorMessage = String.format("userInfo Error for: %1s %2s", backend, errorMessage);
                    TmxLoginNotifier.getInstance().notifyGetUserInfoFailed(mContext, backend, errorMessage, callback);
                } else {
                    if (memberInfo != null) {
                        TmxLoginNotifier.getInstance().notifyGetUserInfoSuccessful(mContext, backend, memberInfo, callback);
                        // Terms of use are checked only for fresh server data; the stored-data
                        // branches below skip the check.
                        checkTermsOfUse(memberInfo);
                    } else {
                        TmxLoginNotifier.getInstance().notifyGetUserInfoFailed(mContext, backend, "userInfo null for:" + backend, callback);
                    }
                }
            }
        };
        Log.d(TAG, "requestUserInfo for " + backend + " now pending UserInfo requests= " + TmxLoginCounter.getInstance().getPendingAccountsNumber());
        // A stored record short-circuits the network request and is reported as a success at once;
        // backends other than the two handled here get no notification after the counter
        // increment.
        if (TMLoginApi.BackendName.HOST == backend) {
            TmxHostMemberInfo memberInfoResponse = (TmxHostMemberInfo) new TmxLoginSdkDataStore<>(mContext).getLatestKnownDataFromLocalFile("host_member_info.ser");

            if (memberInfoResponse == null) {
                requestTmxUserInfo(backend, completionCallback);
            } else {
                MemberInfo memberInfo = new MemberInfo(memberInfoResponse);
                TmxLoginNotifier.getInstance().notifyGetUserInfoSuccessful(mContext, backend, memberInfo, callback);
            }
        } else if (TMLoginApi.BackendName.ARCHTICS == backend) {
            TmxArchticsMemberInfo memberInfoResponse = (TmxArchticsMemberInfo) new TmxLoginSdkDataStore<>(mContext).getLatestKnownDataFromLocalFile("archtics_member_info.ser");
            if (memberInfoResponse == null) {
                requestTmxUserInfo(backend, completionCallback);
            } else {
                MemberInfo memberInfo = new MemberInfo(memberInfoResponse);
                TmxLoginNotifier.getInstance().notifyGetUserInfoSuccessful(mContext, backend, memberInfo, callback);
            }
        }
    }

    /**
     * Hard-call to obtain userInfo from server to make sure we get fresh data.
     */

    public void forceGetUserInfoFromServer(final TMLoginApi.BackendName backend) {
        // Always goes to the server, ignoring stored records; its callback only checks terms of
        // use or logs failure.
        Log.d(TAG, "FORCE getUserInfo... " + backend);
        UserInfoCompletionCallback completionCallback = new UserInfoCompletionCallback() {
            @Override
            public void onCompletion(boolean result, String errorMessage, MemberInfo memberInfo) {
                if (result && memberInfo != null) {
                    Log.d(TAG, "Forced UserInfo comes from Server from " + backend);
                    checkTermsOfUse(memberInfo);
                } else {
                    Log.e(TAG, "forced getUserInfo failed for " + backend);
                }
            }
        };
        requestTmxUserInfo(backend, completionCallback);
    }


    /**
     * Does nothing without a main view that has a view attached; the guard flag is set before the
     * 1000 ms delayed post, which runs on the view's UI thread.
     */
    public void checkTermsOfUse(MemberInfo memberInfo) {
        PresenceSDK sdk = PresenceSDK.getPresenceSDK(mContext);
        MainView mainView = sdk.getMainView();
        if (mainView == null || mainView.getView() == null) return;
        if (termOfUseRequested) return; // protect from multi-request
        if (memberInfo != null && memberInfo.isTouAcceptanceRequired()) {
            termOfUseRequested = true;
            mainView.getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkTermsOfUseDelayed();
                }
            }, 1000);
        }
    }

    private void checkTermsOfUseDelayed() {
        PresenceSDK sdk = PresenceSDK.getPresenceSDK(mContext);
        MainView mainView = sdk.getMainView();
        // When the dialog's static flag says the terms were just accepted, the dialog is skipped
        // and both that flag and the guard are cleared.
        if (mainView != null && !TermsOfUseDialogFragment.justAccepted) { // skip when the terms have just been accepted
            mainView.showTermsOfUse(new TermsOfUseDialogFragment.TermsOfUseListener() {
                @Override
                public void onTermsAccepted() {
                    // Accepting resets the guard, rewrites the stored team record only while
                    // logged in to that backend, then notifies login listeners.
                    termOfUseRequested = false;
                    TMLoginApi tmLoginApi = TMLoginApi.getInstance(mContext);
                    if (tmLoginApi.isLoggedIn(TMLoginApi.BackendName.ARCHTICS)) {
                        onTouAcceptedSuccessfully();
                    }
                    TmxLoginNotifier.getInstance().notifyLoginListeners(null);
                }

                @Override
                public void onTermsRejected() {
                    // Rejecting the terms logs out every backend.
                    termOfUseRequested = false;
                    TMLoginApi.getInstance(mContext).logOutAll();
                }
            });
        } else {
            termOfUseRequested = false;
            TermsOfUseDialogFragment.clearJustAcceptedFlag();
        }
    }

    /**
     * result false carries an errorMessage; result true can still arrive with a null memberInfo,
     * which callers treat as failure.
     */
    public interface UserInfoCompletionCallback {
        void onCompletion(boolean result, String errorMessage, MemberInfo memberInfo);
    }

    /**
     * A three-part dotted id returns its middle part, otherwise the id is returned whole, and a
     * null or empty id gives "". Example: "x.123.y" gives "123", while "a.b." splits into two
     * parts because split drops trailing empty strings, so it is returned unchanged.
     */
    public static String getArchticsAccountId(String memberId) {
        if (TextUtils.isEmpty(memberId)) return "";
        String[] parts = memberId.split("\\.");
        if (parts.length == 3) return parts[1];
        else return memberId;
    }

    /**
     * The string fields default to "", so most getters never return null; the terms-of-use fields
     * stay null unless set, and hmac id comes straight from the source. The backend constructors
     * each set only their own country field.
     */
    public static class MemberInfo {
        String mName = "";
        String mFirstName = "";
        String mLastName = "";
        String mEmail = "";
        String mPostalCode = "";
        String mPreferredLanguage = "";
        String mLocalId = "";
        String mGlobalId = "";
        String mHmacId = "";
        boolean mCanRender;
        boolean mCanTransfer;
        boolean mCanResale;
        boolean mIsTouAcceptanceRequired;
        String mTermsOfUse;
        String mTermsOfUseVersion;
        boolean mDoNotSellFlag;

        private Country hostCountry;
        private TmxArchticsMemberInfo.Country archticsCountry;

        public MemberInfo() {
        }

        /**
         * Fills only the names, email and postal code; a null body or missing nested user leaves
         * every default.
         */
        public MemberInfo(IdentityLoginInfoBody idInfo) {
            if (idInfo != null && idInfo.userInfo != null && idInfo.userInfo.user != null) {
                mName = CommonUtils.getNameString(idInfo.userInfo.user.firstName, idInfo.userInfo.user.lastName);
                mFirstName = TextUtils.isEmpty(idInfo.userInfo.user.firstName) ? "" : idInfo.userInfo.user.firstName;
                mLastName = TextUtils.isEmpty(idInfo.userInfo.user.lastName) ? "" : idInfo.userInfo.user.lastName;
                mEmail = TextUtils.isEmpty(idInfo.userInfo.user.email) ? "" : idInfo.userInfo.user.email;
                mPostalCode = TextUtils.isEmpty(idInfo.userInfo.user.postalCode) ? "" : idInfo.userInfo.user.postalCode;
            }
        }

        /**
         * Preferred language is always "" for team data; hmac id and the terms fields are copied
         * as-is and may be null.
         */
        MemberInfo(TmxArchticsMemberInfo memberInfo) {
            mName = CommonUtils.getNameString(memberInfo.mFirstName, memberInfo.mLastName);
            mFirstName = TextUtils.isEmpty(memberInfo.mFirstName) ? "" : memberInfo.mFirstName;
            mLastName = TextUtils.isEmpty(memberInfo.mLastName) ? "" : memberInfo.mLastName;
            mEmail = TextUtils.isEmpty(memberInfo.mEmail) ? "" : memberInfo.mEmail;
            mPostalCode = TextUtils.isEmpty(memberInfo.mPostalCode) ? "" : memberInfo.mPostalCode;
            mPreferredLanguage = "";
            mLocalId = TextUtils.isEmpty(memberInfo.mArchticsLocalId) ? "" : memberInfo.mArchticsLocalId;
            mGlobalId = TextUtils.isEmpty(memberInfo.mArchticsGlobalId) ? "" : memberInfo.mArchticsGlobalId;
            mCanRender = memberInfo.mCanRender;
            mCanTransfer = memberInfo.mCanTransfer;
            mCanResale = memberInfo.mCanResale;
            mIsTouAcceptanceRequired = memberInfo.mIsTouAcceptanceRequired;
            mTermsOfUse = memberInfo.mTermsOfUse;
            mTermsOfUseVersion = memberInfo.mTermsOfUseVersion;
            archticsCountry = memberInfo.mCountry;
            mHmacId = memberInfo.mArchticsHmacId;
            mDoNotSellFlag = memberInfo.mDoNotSell;
        }

        /**
         * Host data carries no permission flags or terms, so those stay false and null.
         */
        MemberInfo(TmxHostMemberInfo memberInfo) {
            mName = CommonUtils.getNameString(memberInfo.mFirstName, memberInfo.mLastName);
            mFirstName = TextUtils.isEmpty(memberInfo.mFirstName) ? "" : memberInfo.mFirstName;
            mLastName = TextUtils.isEmpty(memberInfo.mLastName) ? "" : memberInfo.mLastName;
            mEmail = TextUtils.isEmpty(memberInfo.mEmail) ? "" : memberInfo.mEmail;
            mPostalCode = TextUtils.isEmpty(memberInfo.mPostalCode) ? "" : memberInfo.mPostalCode;
            mPreferredLanguage = TextUtils.isEmpty(memberInfo.mPreferredLang) ? "" : memberInfo.mPreferredLang;
            mLocalId = TextUtils.isEmpty(memberInfo.mHostLocalId) ? "" : memberInfo.mHostLocalId;
            mGlobalId = TextUtils.isEmpty(memberInfo.mHostGlobalId) ? "" : memberInfo.mHostGlobalId;
            hostCountry = memberInfo.mCountry;
            mHmacId = memberInfo.mHmacId;
            mDoNotSellFlag = memberInfo.mDoNotSell;
        }

        /**
         * Values are stored exactly as given, with no "" normalization, and the terms fields are
         * left null.
         */
        public MemberInfo(String mName, String mFirstName, String mLastName, String mEmail, String mPostalCode,
                          String mPreferredLanguage, String mLocalId, String mGlobalId, String mHmacId,
                          boolean mCanResale, boolean mCanTransfer, boolean mCanRender, boolean mIsTouAcceptanceRequired,
                          boolean mDoNotSellFlag, Country hostCountry, TmxArchticsMemberInfo.Country archticsCountry) {
            this.mName = mName;
            this.mFirstName = mFirstName;
            this.mLastName = mLastName;
            this.mEmail = mEmail;
            this.mPostalCode = mPostalCode;
            this.mPreferredLanguage = mPreferredLanguage;
            this.mLocalId = mLocalId;
            this.mGlobalId = mGlobalId;
            this.mHmacId = mHmacId;
            this.mCanResale = mCanResale;
            this.mCanTransfer = mCanTransfer;
            this.mCanRender = mCanRender;
            this.mIsTouAcceptanceRequired = mIsTouAcceptanceRequired;
            this.mDoNotSellFlag = mDoNotSellFlag;
            this.hostCountry = hostCountry;
            this.archticsCountry = archticsCountry;
        }

        /**
         * Adds the terms fields that the full constructor does not take, so a copy keeps them.
         */
        public MemberInfo(MemberInfo that) {
            this(that.mName, that.mFirstName, that.mLastName,
                    that.mEmail, that.mPostalCode, that.mPreferredLanguage,
                    that.mLocalId, that.mGlobalId, that.mHmacId,
                    that.mCanResale, that.mCanTransfer, that.mCanRender, that.mIsTouAcceptanceRequired, that.mDoNotSellFlag,
                    that.hostCountry, that.archticsCountry);
            mTermsOfUse = that.mTermsOfUse;
            mTermsOfUseVersion = that.mTermsOfUseVersion;
        }

        public String getName() {
            return mName;
        }

        public String getFirstName() {
            return mFirstName;
        }

        public String getLastName() {
            return mLastName;
        }

        public String getEmail() {
            return mEmail;
        }

        public void setEmail(String email) {
            this.mEmail = email;
        }

        public String getPostCode() {
            return mPostalCode;
        }

        public String getPreferredLanguage() {
            return mPreferredLanguage;
        }

        public String getLocalId() {
            return mLocalId;
        }

        public void setLocalId(String localId) {
            this.mLocalId = localId;
        }

        public String getGlobalId() {
            return mGlobalId;
        }

        public void setGlobalId(String globalId) {
            this.mGlobalId = globalId;
        }

        public boolean canResell() {
            return mCanResale;
        }

        public boolean canTransfer() {
            return mCanTransfer;
        }

        public boolean canRender() {
            return mCanRender;
        }

        public boolean isTouAcceptanceRequired() {
            return mIsTouAcceptanceRequired;
        }

        public String getTermsOfUse() {
            return mTermsOfUse;
        }

        public String getTermsOfUseVersion() {
            return mTermsOfUseVersion;
        }

        public boolean doNotSellFlag() {
            return mDoNotSellFlag;
        }

        public String getHmacId() {
            return mHmacId;
        }

        public Country getHostCountry() {
            return hostCountry;
        }

        public TmxArchticsMemberInfo.Country getArchticsCountry() {
            return archticsCountry;
        }
    }

    /**
     * Key for the selected member id in the tokens preference file, shared by the constructor and
     * setMemberId.
     */
    static final String ARCHTICS_MEMBER_ID = "archtics_member_id";
}
