/*
 * Fetches the member account details and turns the reply into a stored, reported MemberInfo.
 * newInstance only builds the request, and the caller supplies the two listener classes defined
 * here as its callbacks. The error listener maps each Volley failure to a failed completion and
 * clears the access token on a 401. The response listener parses the JSON and branches on its own
 * backend name, which is set apart from the configuration that chose the request headers. It then
 * adds the HMAC id and optional do-not-sell flag, serializes the result to a local file and
 * reports success only if that write succeeds. Both listeners report through onCompleted, which
 * ignores a null callback.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.common.VolleyUTF8ResponseListener;
import com.dranotix.presencesdk.login.config.TMLoginConfiguration;
import com.dranotix.presencesdk.util.Log;

class TmxAccountDetailsRequest {
    static final String TAG = TmxAccountDetailsRequest.class.getSimpleName();

    /**
     * Returns the request without adding it to any queue. The caller must enqueue it for anything
     * to happen, and the listeners are passed through unchanged.
     */
    static StringRequest newInstance(final Context context,
                                     final TMLoginConfiguration loginConfiguration,
                                     Response.Listener<String> listener,
                                     Response.ErrorListener errorListener) {


        Log.d("FederatedLoginAPI", "account details for host requested (TmxAccountDetailsVolleyRequest)");

        return new TmxAccountDetailsRequest$1(Request.Method.GET, getAccountDetailsUrl(), listener, errorListener,
                context, loginConfiguration);
    }

    /**
     * Gets the account details URL.
     *
     * @return the account details URL
     */
    private static String getAccountDetailsUrl() {
        Log.d(TAG, "getAccountDetailsUrl() called URL -> " + TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG +
                "/member/account/details.json");
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/member/account/details.json";
    }

    /**
     * Lets both listeners accept a null completion. In that case the outcome is simply dropped
     * instead of throwing.
     */
    private static void onCompleted(UserInfoManager.UserInfoCompletionCallback completion,
                                    boolean success,
                                    String error,
                                    UserInfoManager.MemberInfo memberInfo) {
        if (completion == null) {
            return;
        }
        completion.onCompletion(success, error, memberInfo);
    }

    static class TmxMemberVolleyErrorListener implements Response.ErrorListener {

        private static final String TAG = TmxMemberVolleyErrorListener.class.getSimpleName();

        Context mContext;
        TMLoginApi.BackendName mBackendName;
        UserInfoManager.UserInfoCompletionCallback mCompletion;

        TmxMemberVolleyErrorListener(Context context, TMLoginApi.BackendName backendName, UserInfoManager.UserInfoCompletionCallback completion) {
            mContext = context;
            mBackendName = backendName;
            mCompletion = completion;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d(TAG, "onErrorResponse() called with: error = [" + error + "]");
            // A null error still produces a failed completion, with a fixed message, so the
            // callback is always answered.
            if (error == null) {
                onCompleted(mCompletion, false, "Empty error message" , null);
                return;
            }
            // Errors that carry no HTTP response, or a response without a body, fall back to the
            // error's own string form as the message.
            if (error.networkResponse == null) {
                onCompleted(mCompletion, false, error.toString(), null);
                return;
            }
            if (error.networkResponse.data == null) {
                onCompleted(mCompletion, false, error.toString(), null);
                return;
            }

            // Only a 401 clears the stored access token, and this happens before the failure is
            // reported. For example, a 401 with a JSON body resets the token and then passes that
            // body on as the message. A 500 leaves the token untouched.
            if (error.networkResponse.statusCode == 401) {
                TokenManager.resetAccessToken(mContext);
            }
            // The body bytes are decoded with the platform default charset.
            String errorMessage = new String(error.networkResponse.data);
            onCompleted(mCompletion, false, errorMessage, null);
        }
    }

    static class TmxMemberVolleyResponseListener extends VolleyUTF8ResponseListener {

        private static final String TAG = TmxMemberVolleyResponseListener.class.getSimpleName();

        Context mContext;
        TMLoginApi.BackendName mBackendName;
        UserInfoManager.UserInfoCompletionCallback mCompletion;

        TmxMemberVolleyResponseListener(Context context, TMLoginApi.BackendName backendName, UserInfoManager.UserInfoCompletionCallback completion) {
            super();
            mContext = context;
            mBackendName = backendName;
            mCompletion = completion;
        }

        /**
         * Copies the SportXR member's id, names, email, postal code and country into a host member
         * object, with the country wrapped in its own Country holder. It expects getSportXrMember
         * to be non-null, which the caller checks before using this path.
         */
        private TmxAccountDetailsResponseBody.TmxHostMemberInfo mapSportXRDetailsToHostMemberInfo(DetailsResolver.SportXRDetailsResolver.SportXRDetails sportXRDetails) {
            DetailsResolver.SportXRDetailsResolver.SportXRMember sportXRMember = sportXRDetails.getSportXrMember();

            TmxAccountDetailsResponseBody.TmxHostMemberInfo hostMemberInfo = new TmxAccountDetailsResponseBody.TmxHostMemberInfo();
            hostMemberInfo.mHostLocalId = sportXRMember.getId();
            hostMemberInfo.mFirstName = sportXRMember.getFirstName();
            hostMemberInfo.mLastName = sportXRMember.getLastName();
            hostMemberInfo.mEmail = sportXRMember.getEmail();
            hostMemberInfo.mPostalCode = sportXRMember.getPostalCode();

            TmxAccountDetailsResponseBody.TmxHostMemberInfo.Country country = new TmxAccountDetailsResponseBody.TmxHostMemberInfo.Country();
            country.mStandard = sportXRMember.getCountry();
            hostMemberInfo.mCountry = country;

            return hostMemberInfo;
        }

        @Override
        public void onJsonResponse(String response) {
            Log.d("FederatedLoginAPI", "account details host RESPONSE (TmxAccountDetailsVolleyRequest):" + response);

            // A null or empty body fails immediately, before any parsing or storage.
            if (TextUtils.isEmpty(response)) {
                onCompleted(mCompletion, false, "Empty Response", null);
                return;
            }

            TmxAccountDetailsResponseBody accountDetailsResponseBody =
                    TmxAccountDetailsResponseBody.fromJson(response);
            // fromJson returning null means deserialization failed. Nothing is stored in that
            // case.
            if (accountDetailsResponseBody == null) {
                Log.d(TAG, "failed to deserialize json object");
                onCompleted(mCompletion, false, "Failed to deserialize member object", null);
                return;
            }

            if (TMLoginApi.BackendName.ARCHTICS == mBackendName) {
                TmxAccountDetailsResponseBody.TmxArchticsMemberInfo archticsMemberInfo =
                        accountDetailsResponseBody.getArchticsMemberInfo();
                if (archticsMemberInfo == null) {
                    Log.d(TAG, "Null or empty archtics member info response.");
                    onCompleted(mCompletion, false, "Null or empty archtics member info response", null);
                    return;
                }

                Log.d(TAG, "ArchticsMemberID is set to:" + archticsMemberInfo.mArchticsLocalId);
                // The member id is saved before the file write below. It therefore stays set even
                // if serialization fails, and it becomes the Member-Id header on later ARCHTICS
                // requests.
                UserInfoManager.getInstance(mContext).setMemberId(archticsMemberInfo.mArchticsLocalId);

                archticsMemberInfo.setArchticsHmacId(TokenManager.getInstance(mContext).getArchticsHmacId());
                // The do-not-sell value is copied from the token store only when dual login
                // identity is enabled. Otherwise the field keeps whatever the parsed response gave
                // it.
                if (!ConfigManager.getInstance(mContext).mDualLoginIdentityEnabled) {
                    // continue and don't get DoNotSell data.
                } else {
                    archticsMemberInfo.setDoNotSell(TokenManager.getInstance(mContext).getArchticsDoNotSell());
                }

                String LOCAL_FILE_NAME_ARCHTICS = "archtics_member_info.ser";
                TmxLoginSdkDataStore<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo> dataStore =
                        new TmxLoginSdkDataStore<>(mContext);
                boolean success = dataStore.storeLatestDataToLocalFile(archticsMemberInfo, LOCAL_FILE_NAME_ARCHTICS);
                // A failed write reports failure with no MemberInfo, even though the response
                // itself parsed correctly.
                if (!success) {
                    Log.d(TAG, "Failed to serialize archtics member info object.");
                    onCompleted(mCompletion, false, "Failed to serialize archtics member info object", null);
                } else {
                    UserInfoManager.MemberInfo memberInfo = new UserInfoManager.MemberInfo(archticsMemberInfo);
                    onCompleted(mCompletion, true, "", memberInfo);
                }
            } else if (TMLoginApi.BackendName.HOST == mBackendName) {

                // For HOST, the raw response is first tried as a SportXR payload. The standard
                // host member section is used only when that yields no details or no member.
                DetailsResolver.SportXRDetailsResolver sportXRDetailsResolver = new DetailsResolver.SportXRDetailsResolver();
                DetailsResolver.SportXRDetailsResolver.SportXRDetails sportXRDetails = sportXRDetailsResolver.resolve(response);
                if (sportXRDetails == null || sportXRDetails.getSportXrMember() == null) {

                    TmxAccountDetailsResponseBody.TmxHostMemberInfo hostMemberInfo = accountDetailsResponseBody.getHostMemberInfo();
                    if (hostMemberInfo == null) {
                        Log.d(TAG, "Null or empty host member info response.");
                        onCompleted(mCompletion, false, "Null or empty host member info response", null);
                        return;
                    }

                    // Only this fallback path attaches the HMAC id and the optional do-not-sell
                    // flag. The SportXR path below sets neither.
                    hostMemberInfo.setHmacId(TokenManager.getInstance(mContext).getHmacId());
                    if (!ConfigManager.getInstance(mContext).mDualLoginIdentityEnabled) {
                        // continue and don't get DoNotSell data.
                    } else {
                        hostMemberInfo.setDoNotSell(TokenManager.getInstance(mContext).getHostDoNotSell());
                    }

                    String LOCAL_FILE_NAME_HOST = "host_member_info.ser";
                    TmxLoginSdkDataStore<TmxAccountDetailsResponseBody.TmxHostMemberInfo> dataStore =
                            new TmxLoginSdkDataStore<>(mContext);
                    boolean success = dataStore.storeLatestDataToLocalFile(hostMemberInfo, LOCAL_FILE_NAME_HOST);
                    if (!success) {
                        Log.d(TAG, "Failed to serialize host member info object.");
                        onCompleted(mCompletion, false, "Failed to serialize host member info object", null);
                    } else {
                        UserInfoManager.MemberInfo memberInfo = new UserInfoManager.MemberInfo(hostMemberInfo);
                        onCompleted(mCompletion, true, "", memberInfo);
                    }
                } else {

                    // Both HOST paths write to the same file name, so whichever path runs replaces
                    // the previously stored host member info.
                    TmxAccountDetailsResponseBody.TmxHostMemberInfo hostMemberInfo =
                            mapSportXRDetailsToHostMemberInfo(sportXRDetails);
                    String LOCAL_FILE_NAME_HOST = "host_member_info.ser";
                    TmxLoginSdkDataStore<TmxAccountDetailsResponseBody.TmxHostMemberInfo> dataStore =
                            new TmxLoginSdkDataStore<>(mContext);
                    boolean success = dataStore.storeLatestDataToLocalFile(hostMemberInfo, LOCAL_FILE_NAME_HOST);
                    if (!success) {
                        Log.d(TAG, "Failed to serialize host member info object.");
                        onCompleted(mCompletion, false, "Failed to serialize host member info object", null);
                    } else {
                        UserInfoManager.MemberInfo memberInfo = new UserInfoManager.MemberInfo(hostMemberInfo);
                        onCompleted(mCompletion, true, "", memberInfo);
                    }
                }
            }
        }
    }
}
