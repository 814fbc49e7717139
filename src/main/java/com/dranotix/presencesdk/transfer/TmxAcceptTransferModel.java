/*
 * Builds and queues a PUT request that marks a transfer as accepted, adding the access tokens held
 * by the presenter as per-backend headers. The shared request queue is fetched once in the
 * constructor, and results come back through this object as the network listener. clearState nulls
 * the queue and context, so acceptTransfer must not run after it.
 */
package com.dranotix.presencesdk.transfer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sends the accept-transfer request; responses and errors come back to onResponse and onError,
 * which log them and tell the presenter whether the transfer was accepted.
 */
class TmxAcceptTransferModel implements TmxNetworkRequestListener {
    private static final String TAG = TmxAcceptTransferModel.class.getSimpleName();
    private Context mContext;
    private TmxNetworkRequestQueue mRequestQueue;
    private TmxAcceptTransferPresenter mPresenter;

    TmxAcceptTransferModel(TmxAcceptTransferPresenter presenter, Context context) {
        mContext = context;
        mPresenter = presenter;
        mRequestQueue = TmxNetworkRequestQueue.getInstance(mContext);
    }

    /**
     * A null token returns before any request is built, so no callback reaches the presenter.
     * Otherwise the token becomes the last path segment of the URL, and the body is always the
     * same accept flag.
     */
    void acceptTransfer(String transferToken) {
        if (null == transferToken) {
            return;
        }

        String url = createUrl(transferToken);
        TmxNetworkRequest acceptTransferRequest = new TmxNetworkRequest(mContext,
                Request.Method.PUT,
                url,
                getPostBody(),
                new TmxNetworkResponseListener(this),
                new TmxNetworkResponseErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = super.getHeaders();
                if (null == params) {
                    params = new HashMap<>();
                }
                if (!TextUtils.isEmpty(mPresenter.getHostAccessToken())) {
                    params.put("Access-Token-Host", mPresenter.getHostAccessToken());
                }
                if (!TextUtils.isEmpty(mPresenter.getArchticsAccessToken())) {
                    params.put("Access-Token-Archtics", mPresenter.getArchticsAccessToken());
                }
                return params;
            }
        };
        // Passes each backend's current login state to the request.
        acceptTransferRequest.enableHostRequest(TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.HOST));
        acceptTransferRequest.enableArchticsRequest(TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.ARCHTICS));
        acceptTransferRequest.setTag(RequestTag.ACCEPT_TRANSFER);
        mRequestQueue.addNewRequest(acceptTransferRequest);
    }

    /**
     * mPresenter is kept, so a response that arrives after this still reaches the presenter.
     */
    void clearState() {
        mRequestQueue = null;
        mContext = null;
    }

    private String getPostBody() {
        // Through the SerializedName mapping this serializes to {"accept_transfer":true}.
        TmxAcceptTransferPostBody body = new TmxAcceptTransferPostBody(true);
        return TmxAcceptTransferPostBody.toJson(body);
    }

    private String createUrl(String transferToken) {
        // The token goes in through %s exactly as given; it is not URL-encoded.
        return String.format(Locale.getDefault(),
                "https://app.dranotix.com/tmx-prod/v1/transfers/%s.json", transferToken);
    }

    @Override
    public void onResponse(String response) {
        if(response != null)
            Log.d(TAG,"Response: " + response);
        // The body is only logged; the presenter always gets a null event id, whatever the server
        // returned.
        mPresenter.transferAccepted(null);
    }

    @Override
    public void onError(int statusCode, String error) {
        if(error != null)
            Log.d(TAG,"Status code: " + statusCode + " error: " + error);
        // Every error ends in transferFailed; the status code and message are only logged, and
        // only when the message is non-null.
        mPresenter.transferFailed();
    }

    /**
     * Gson model of the request body. fromJson can return null, for example for an empty string.
     */
    static class TmxAcceptTransferPostBody {
        @SerializedName("accept_transfer")
        boolean acceptTransfer;

        TmxAcceptTransferPostBody(boolean accept) {
            acceptTransfer = accept;
        }

        @Nullable
        public static TmxAcceptTransferPostBody fromJson(String json) {
            Gson gson = new Gson();
            TmxAcceptTransferPostBody transferPostBody = gson.fromJson(json, TmxAcceptTransferPostBody.class);
            return transferPostBody;
        }

        static String toJson(TmxAcceptTransferPostBody transferPostBody) {
            Gson gson = new Gson();
            String json = gson.toJson(transferPostBody);
            return json;
        }
    }
}
