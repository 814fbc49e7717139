/*
 * Validates the stored device verification token against the server and exposes that token and the
 * host identity to callers. Reading, checking and deleting the token go to the injected storage.
 * validateDvt queues a GET request whose headers are built in getHeaders, so the token, access
 * token and member id are read when the request is sent. The result goes to the caller's listener.
 */
package com.dranotix.presencesdk.mfa;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;

import java.util.Map;

public class ValidatorApiImpl implements ValidatorApi {

    private Context mContext;
    private TmxNetworkRequestQueue mRequestQueue;
    /**
     * Package-private; getHeaders in validateDvt reads it too.
     */
    VerifiedTokenStorageApi mLocalApiImpl;

    public ValidatorApiImpl(Context context, TmxNetworkRequestQueue requestQueue, VerifiedTokenStorageApi localApi) {
        mContext = context;
        mRequestQueue = requestQueue;
        mLocalApiImpl = localApi;
    }

    @Override
    public String getHostAccessToken() {
        return TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
    }

    @Nullable
    @Override
    public String getMemberId() {
        // Returns null when no member info is stored for the host backend.
        UserInfoManager userInfoManager = UserInfoManager.getInstance(mContext);
        UserInfoManager.MemberInfo memberInfo = userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.HOST);
        if (memberInfo == null) {
            return null;
        }

        return memberInfo.getLocalId();
    }

    @Override
    public String readDvt() {
        return mLocalApiImpl.readDvt();
    }

    @Override
    public boolean hasDvt() {
        return mLocalApiImpl.hasDvt();
    }

    @Override
    public void deleteDvt() {
        mLocalApiImpl.deleteDvt();
    }

    @Override
    public void validateDvt(TmxNetworkRequestListener listener) {
        String endPoint = getValidateTokenUrl();

        // The request has an empty body, and both the success and the error wrapper report to the
        // same listener.
        TmxNetworkRequest request = new TmxNetworkRequest(mContext, Request.Method.GET, endPoint, "", new TmxNetworkResponseListener(listener), new TmxNetworkResponseErrorListener(listener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Starts from the base request headers, adds the token only when one is stored,
                // then adds the common headers.
                Map<String, String> headers = super.getHeaders();
                String deviceVerificationToken = mLocalApiImpl.readDvt();
                if (deviceVerificationToken != null) {
                    headers.put("x-tmx-dvt", deviceVerificationToken);
                }

                applyCommonHeaders(headers);
                return headers;
            }
        };

        mRequestQueue.addNewRequest(request);

    }

    /**
     * The access token header is skipped when the token is null or empty, but the member id is
     * skipped only when null, so an empty id is still sent.
     */
    final void applyCommonHeaders(Map<String, String> headers) {
        String accessToken = getHostAccessToken();

        if (accessToken != null && !accessToken.isEmpty()) {
            headers.put("Access-Token-Host", accessToken);
        }

        String memberId = getMemberId();

        if (memberId == null) {
            return;
        }

        headers.put("x-host-member-id", memberId);
    }

    private String getValidateTokenUrl() {
        // The validation path is appended to the base URL and URL config constants.
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/mfa/device/validation";
    }
}
