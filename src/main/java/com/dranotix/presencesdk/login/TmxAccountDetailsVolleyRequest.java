/*
 * Creates the Volley GET request for the member account details endpoint, and the listeners that
 * turn its outcome into a UserInfoCompletionCallback result. The request builds its headers lazily
 * in getHeaders, reading the current access token, member ID and API key from shared singletons
 * each time Volley asks for them. The response listener parses the JSON and picks the Archtics or
 * host member section according to the backend it was given. It then writes that section to a
 * local serialized file and reports a MemberInfo wrapper. Both listeners report through
 * onCompleted, which tolerates a null callback.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PsdkFlavorHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to provide Volley and Gson specific functions
 * for UserInfo Class.
 *
 * @hide
 */
class TmxAccountDetailsVolleyRequest {

    /**
     * The URL is fixed when the request is created, but the headers are not. The anonymous
     * subclass builds them on each call, so a token refreshed between creation and dispatch is
     * still used.
     */
    static StringRequest newInstance(final Context context,
                                     final TMLoginConfiguration loginConfiguration,
                                     final Response.Listener<String> responseListener,
                                     final Response.ErrorListener errorListener) {

        Log.d("FederatedLoginAPI","account details for host requested (TmxAccountDetailsVolleyRequest)");
        return new StringRequest(
                Request.Method.GET,
                getAccountDetailsUrl(loginConfiguration.getUwdApiKey()),
                responseListener,
                errorListener) {


            @Override public Map<String, String> getHeaders() {
                final FederatedLoginAPI fedLoginApi = TMLoginApi.getInstance(context).federatedLogin;
                final TokenManager tokenManager = TokenManager.getInstance(context);

                // A new map is built on each call. The four common headers are sent for every
                // backend, and a backend other than ARCHTICS or HOST gets only these.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/vnd.amgr.v1.2+json");
                headers.put("Accept-Language", "en-us");
                headers.put("X-API-Key",
                        ConfigManager.getInstance(context).getConsumerApiKey());

                // ARCHTICS sends its access token plus the member ID held by UserInfoManager; the
                // response listener below sets that ID after a successful Archtics response.
                if (loginConfiguration.getBackendName() == TMLoginApi.BackendName.ARCHTICS) {
                    headers.put("Access-Token-Archtics",
                            tokenManager.getAccessToken(loginConfiguration.getBackendName()));
                    headers.put("Member-Id",
                            UserInfoManager.getInstance(context).getMemberId());

                    // In the mock flavor, the account's username is also sent, looked up through
                    // findAccount for the same backend.
                    if (PsdkFlavorHelper.isMockFlavor()) {
                        String debugQAEmail = fedLoginApi.findAccount(TMLoginApi.BackendName.ARCHTICS).username;
                        headers.put("x-tmx-email-archtics", debugQAEmail);
                    }
                } else if (loginConfiguration.getBackendName() == TMLoginApi.BackendName.HOST) {

                    // In non-mock builds, HOST sends its token twice: in Access-Token-Host and as
                    // a Bearer Authorization value. Mock builds omit Authorization and add the
                    // account email instead; the two flavor checks never both apply.
                    headers.put("Access-Token-Host",
                            tokenManager.getAccessToken(loginConfiguration.getBackendName()));
                    headers.put("Session-Id-Host",
                            TmxLoginConstants.AccountDetails.HEADER_VALUE_SESSION_ID_VALUE);

                    if (!PsdkFlavorHelper.isMockFlavor()) {
                        String authorizationValue = String.format("Bearer %s",
                                TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.HOST));
                        headers.put("Authorization", authorizationValue);
                   }

                    if (PsdkFlavorHelper.isMockFlavor()) {
                        String debugQAEmail = fedLoginApi.findAccount(TMLoginApi.BackendName.HOST).username;
                        headers.put("x-tmx-email-host", debugQAEmail);
                    }
                }

                return headers;
            }
        };
    }

    /**
     * Joins two fixed strings into the account details endpoint URL.
     */
    private static String getAccountDetailsUrl(final String uwdApiKey) {
        return String.format("%s%s",
                "https://app.dranotix.com",
                "/tmx-prod/v1/member/account/details.json");
    }

    /**
     * Every outcome is reported through here. With a null completion the outcome is dropped
     * without error, so listeners can be built without a callback.
     */
    private static void onCompleted(final UserInfoManager.UserInfoCompletionCallback completion,
                                    boolean succeeded,
                                    String message,
                                    final UserInfoManager.MemberInfo memberInfo) {

        if (completion != null) {
            completion.onCompletion(succeeded, message, memberInfo);
        }
    }

    static class TmxMemberVolleyErrorListener implements Response.ErrorListener {

        private static final String TAG = TmxMemberVolleyErrorListener.class.getSimpleName();

        Context mContext;
        TMLoginApi.BackendName mBackendName;
        UserInfoManager.UserInfoCompletionCallback mCompletion;

        TmxMemberVolleyErrorListener(final Context context,
                                     final TMLoginApi.BackendName backendName,
                                     final UserInfoManager.UserInfoCompletionCallback completion) {
            mContext = context;
            mBackendName = backendName;
            mCompletion = completion;
        }

        @Override public void onErrorResponse(final VolleyError error) {
            // A null error and an error with no response bytes both report "Empty error message".
            // Otherwise the raw response body becomes the message.
            if(error == null) {
                onCompleted(mCompletion, false, "Empty error message", null);
                return;
            }

            NetworkResponse networkResponse = error.networkResponse;

            if(networkResponse != null && networkResponse.data != null) {
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                final String strError = new String(networkResponse.data);
                Log.d(TAG, strError);
                onCompleted(mCompletion, false, strError, null);
            } else {
                onCompleted(mCompletion, false, "Empty error message", null);
            }
        }
    }

    static class TmxMemberVolleyResponseListener implements Response.Listener<String> {

        private static final String TAG = TmxMemberVolleyResponseListener.class.getSimpleName();

        Context mContext;
        TMLoginApi.BackendName mBackendName;
        UserInfoManager.UserInfoCompletionCallback mCompletion;

        TmxMemberVolleyResponseListener(final Context context,
                                        final TMLoginApi.BackendName backendName,
                                        final UserInfoManager.UserInfoCompletionCallback completion) {
            mContext = context;
            mBackendName = backendName;
            mCompletion = completion;
        }

        /**
         * Each failure reports false with a message and null info, then returns before any later
         * step. The failures are empty text, JSON that does not parse, a missing member section,
         * and a failed file write.
         */
        @Override public void onResponse(final String response) {
            Log.d("FederatedLoginAPI","account details host RESPONSE (TmxAccountDetailsVolleyRequest):" + response);

            if (TextUtils.isEmpty(response)) {
                onCompleted(mCompletion, false, "Empty Response", null);
                return;
            }

            final TmxAccountDetailsResponseBody responseBody
                    = TmxAccountDetailsResponseBody.fromJson(response);

            if (responseBody == null) {
                Log.d(TAG, "failed to deserialize json object");
                onCompleted(mCompletion, false, "Failed to deserialize member object", null);
                return;
            }

            // The section is chosen by the backend given at construction, not by what the body
            // contains. For a backend other than ARCHTICS or HOST, no callback is made.
            if (TMLoginApi.BackendName.ARCHTICS == mBackendName) {
                TmxAccountDetailsResponseBody.TmxArchticsMemberInfo archticsMemberInfo =
                        responseBody.getArchticsMemberInfo();

                if (archticsMemberInfo == null) {
                    Log.d(TAG, "Null or empty archtics member info response.");
                    onCompleted(mCompletion, false, "Null or empty archtics member info response", null);
                    return;
                }

                // The member ID is stored before the file write, so it stays updated even when the
                // write below fails. Later Archtics requests send it as the Member-Id header.
                Log.d(TAG, "ArchticsMemberID is set to:" + archticsMemberInfo.mArchticsMemberId);
                UserInfoManager.getInstance(mContext).setMemberId(archticsMemberInfo.mArchticsMemberId);

                // Archtics and host info use separate file names, so each backend keeps its own
                // stored copy.
                String serializedFileName = "archtics_member_info.ser";
                TmxLoginSdkDataStore<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo> memberInfoTmxLoginSdkDataStore =
                        new TmxLoginSdkDataStore<>(mContext);

                boolean success =
                        memberInfoTmxLoginSdkDataStore.storeLatestDataToLocalFile(archticsMemberInfo,
                                serializedFileName);

                if (!success) {
                    Log.d(TAG, "Failed to serialize archtics member info object.");
                    onCompleted(mCompletion, false, "Failed to serialize archtics member info object", null);
                    return;
                }


                final UserInfoManager.MemberInfo memberInfo
                        = new UserInfoManager.MemberInfo(archticsMemberInfo);
                // Success always carries an empty message together with the wrapped member info.
                onCompleted(mCompletion, true, "", memberInfo);
            } else if (TMLoginApi.BackendName.HOST == mBackendName) {

                final TmxAccountDetailsResponseBody.TmxHostMemberInfo hostMemberInfo =
                        responseBody.getHostMemberInfo();

                if (hostMemberInfo == null) {
                    Log.d(TAG, "Null or empty host member info response.");
                    onCompleted(mCompletion, false, "Null or empty host member info response", null);
                    return;
                }

                // The HMAC ID from TokenManager is set on the host info before writing, so both
                // the stored copy and the reported MemberInfo include it.
                hostMemberInfo.setHmacId(TokenManager.getInstance(mContext).getHmacId());
                String serializedFileName = "host_member_info.ser";

                final TmxLoginSdkDataStore<TmxAccountDetailsResponseBody.TmxHostMemberInfo> memberInfoTmxLoginSdkDataStore =
                        new TmxLoginSdkDataStore<>(mContext);

                final boolean success =
                        memberInfoTmxLoginSdkDataStore.storeLatestDataToLocalFile(hostMemberInfo,
                                serializedFileName);

                if (!success) {
                    Log.d(TAG, "Failed to serialize host member info object.");
                    onCompleted(mCompletion, false, "Failed to serialize host member info object", null);
                } else {
                    final UserInfoManager.MemberInfo memberInfo
                            = new UserInfoManager.MemberInfo(hostMemberInfo);
                    onCompleted(mCompletion, true, "", memberInfo);
                }
            }
        }
    }
}
