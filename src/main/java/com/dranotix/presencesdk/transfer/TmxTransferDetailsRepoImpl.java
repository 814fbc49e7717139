/*
 * Builds and queues an authenticated GET request for one event's transfer details on the Archtics
 * backend. The constructor reads both backend access tokens once from TokenManager and keeps them,
 * so a later request sends the token held at construction, not any newer one. Each call creates a
 * request whose overridden headers add the stored Archtics token, marks it with the current login
 * state of both backends, tags it and hands it to the shared queue. Responses and errors reach the
 * caller's listener through wrapper listeners.
 */
package com.dranotix.presencesdk.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.util.TransferUrlUtils;

import java.util.HashMap;
import java.util.Map;

public class TmxTransferDetailsRepoImpl implements TmxTransferDetailsRepo {

    private Context mContext;
    private String mAccessTokenHost;
    private String mAccessTokenArchtics;
    private TmxNetworkRequestQueue mRequestQueue;

    public TmxTransferDetailsRepoImpl(Context context) {
        mContext = context;
        mRequestQueue = TmxNetworkRequestQueue.getInstance(context);

        // Tokens are read only here; nothing in this class refreshes them afterwards.
        mAccessTokenHost = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
        mAccessTokenArchtics = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
    }

    @Override
    public void getTransferDetailsArchtics(String eventId, TmxNetworkRequestListener transferDetailsResponseListener) {

        final String url = TransferUrlUtils.createArchticsTransferDetailsUrl(eventId);
        TmxNetworkRequest transferDetailsRequest = new TmxNetworkRequest(
                mContext,
                Request.Method.GET,
                url,
                "",
                new TmxNetworkResponseListener(transferDetailsResponseListener),
                new TmxNetworkResponseErrorListener(transferDetailsResponseListener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Starts from whatever headers the base request supplies, and a null result
                // becomes an empty map so the put below cannot fail.
                Map<String, String> headers = super.getHeaders();

                if (headers == null)
                    headers = new HashMap<>();

                // A null or empty stored token means the header is left out entirely rather than
                // sent blank.
                if (!TextUtils.isEmpty(getArchticsAccessToken()))
                    headers.put("Access-Token-Archtics", getArchticsAccessToken());
                return headers;
            }
        };

        // Login state is read at call time, unlike the tokens, so the two can disagree if login
        // changed after construction.
        transferDetailsRequest.enableHostRequest(TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.HOST));
        transferDetailsRequest.enableArchticsRequest(TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.ARCHTICS));
        transferDetailsRequest.setTag(RequestTag.GET_TRANSFER_INFO);
        mRequestQueue.addNewRequest(transferDetailsRequest);
    }


    /**
     * Package-private and final, and read by the anonymous request's getHeaders each time headers
     * are built.
     */
    final String getArchticsAccessToken() {
        return mAccessTokenArchtics;
    }

    private String getHostAccessToken() {
        return mAccessTokenHost;
    }
}
