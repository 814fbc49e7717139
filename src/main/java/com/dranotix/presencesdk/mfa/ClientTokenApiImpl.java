/*
 * Fetches a client token from the backend and passes stored identity data along with the request.
 * getClientToken queues a POST with an empty body. applyCommonHeaders fills its headers when the
 * queue asks for them, using the HOST access token from TokenManager and the HOST member id from
 * UserInfoManager. The JSON reply is reduced to its clientToken string before it reaches the
 * caller's listener. Device verification tokens go straight to the storage API given at
 * construction.
 */
package com.dranotix.presencesdk.mfa;

import android.content.Context;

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

import org.json.JSONException;
import org.json.JSONObject;

class ClientTokenApiImpl implements ClientTokenApi {

    private Context mContext;
    private TmxNetworkRequestQueue mRequestQueue;

    /**
     * Receives device verification tokens through saveDvt; nothing else here reads it.
     */
    private VerifiedTokenStorageApi mLocalApiImpl;

    ClientTokenApiImpl(
            Context context,
            TmxNetworkRequestQueue requestQueue,
            VerifiedTokenStorageApi localApiImpl
    ) {
        mContext = context;
        mRequestQueue = requestQueue;

        mLocalApiImpl = localApiImpl;
    }

    @Override
    public String getHostAccessToken() {
        return TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
    }

    @Override
    public String getMemberId() {
        UserInfoManager.MemberInfo memberInfo =
                UserInfoManager.getInstance(mContext)
                        .getMemberInfoFromStorage(TMLoginApi.BackendName.HOST);

        // Null when no HOST member info is stored, which makes applyCommonHeaders leave out the
        // member id header.
        return memberInfo != null ? memberInfo.getLocalId() : null;
    }

    @Override
    public void saveDvt(String deviceVerificationToken) {
        mLocalApiImpl.saveDvt(deviceVerificationToken);
    }

    @Override
    public void getClientToken(final TmxNetworkRequestListener tmxNetworkRequestListener) {
        TmxNetworkRequest tmxNetworkRequest = new TmxNetworkRequest(
                mContext, Request.Method.POST, getGenerateClientTokenUrl(), "",
                new TmxNetworkResponseListener(new TmxNetworkRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // A null body, a body that is not valid JSON, and JSON without a
                        // clientToken string all reach the caller as code 404 with a message, not
                        // as the real HTTP status.
                        if (response != null) {
                            try {
                                JSONObject json = new JSONObject(response);
                                tmxNetworkRequestListener.onResponse(json.getString("clientToken"));
                            } catch (JSONException je) {
                                tmxNetworkRequestListener.onError(404, "Client token json response was malformed!");
                            }
                        } else {
                            tmxNetworkRequestListener.onError(404, "Response was empty!");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        // Errors already classified by the network layer pass through unchanged.
                        tmxNetworkRequestListener.onError(errorCode, error);
                    }
                }),
                new TmxNetworkResponseErrorListener(tmxNetworkRequestListener)
        ) {
            // Headers are built when the queue sends the request, so the token and member id are
            // the ones current at send time, not at creation.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                applyCommonHeaders(headers);
                return headers;
            }
        };
        mRequestQueue.addNewRequest(tmxNetworkRequest);
    }

    final void applyCommonHeaders(Map<String, String> headers) {
        // Apply Commom Headers
        String accessToken = getHostAccessToken();
        // A null or empty token adds no header, whereas the member id is added whenever non-null,
        // even if empty.
        if (accessToken != null && !accessToken.isEmpty()) {
            headers.put("Access-Token-Host", accessToken);
        }

        String memberId = getMemberId();
        if (memberId != null) {
            headers.put("x-host-member-id", memberId);
        }
    }

    private String getGenerateClientTokenUrl() {
        // Endpoint path appended to the base URL and config segment from the global constants.
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/mfa/client/token";
    }
}
