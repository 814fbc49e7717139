/*
 * Sends the fan wallet payment requests: a PUT that edits a credit card with a JSON body and a GET
 * that fetches a fan wallet token, both placed on the queue given at construction. Each is an
 * anonymous TmxNetworkRequest whose getHeaders adds the host and Archtics tokens read from
 * TokenManager, and whose host and Archtics flags are set from whether those tokens are non-empty
 * when it is built. Success and error both reach the caller's one listener through the two
 * wrappers.
 */
package com.dranotix.presencesdk.resale;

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

import java.util.HashMap;
import java.util.Map;

public class FanWalletCreditCardRepoImpl implements FanWalletCreditCardRepo {
    private Context mContext;
    private TmxNetworkRequestQueue mTmxNetworkRequestQueue;

    FanWalletCreditCardRepoImpl(Context context, TmxNetworkRequestQueue tmxNetworkRequestQueue) {
        mContext = context;
        mTmxNetworkRequestQueue=tmxNetworkRequestQueue;
    }

    @Override
    public void editCreditCard(String url, TmxCreatePaymentRequestBody tmxCreatePaymentRequestBody, TmxNetworkRequestListener tmxNetworkRequestListener) {
        TmxNetworkRequest createPaymentRequest = new TmxNetworkRequest(mContext, Request.Method.PUT, url, tmxCreatePaymentRequestBody.toJson(), new TmxNetworkResponseListener(tmxNetworkRequestListener), new TmxNetworkResponseErrorListener(tmxNetworkRequestListener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A null map from super is replaced by an empty one; tokens are read on every
                // call, so a request sent again after the stored tokens change carries the current
                // values.
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }
                // A header is added only for a non-empty token, so a backend with no token is left
                // out.
                if (!TextUtils.isEmpty(getHostAccessToken())) {
                    headers.put("Access-Token-Host", getHostAccessToken());
                }
                if (!TextUtils.isEmpty(getArchticsAccessToken())) {
                    headers.put("Access-Token-Archtics", getArchticsAccessToken());
                }
                return headers;
            }
        };
        // These flags are fixed from the tokens present now, while headers are worked out at send
        // time, so the two can differ if a token is stored or cleared in between.
        createPaymentRequest.enableHostRequest(!TextUtils.isEmpty(getHostAccessToken()));
        createPaymentRequest.enableArchticsRequest(!TextUtils.isEmpty(getArchticsAccessToken()));
        createPaymentRequest.setTag(RequestTag.EDIT_BANK_ACCOUNT);
        mTmxNetworkRequestQueue.addNewRequest(createPaymentRequest);
    }

    @Override
    public void getFanWalletToken(String url, TmxNetworkRequestListener tmxNetworkRequestListener) {
        // The GET sends an empty string as its body and, unlike the PUT, sets no tag.
        TmxNetworkRequest createPaymentTokenRequest = new TmxNetworkRequest(mContext, Request.Method.GET, url, "", new TmxNetworkResponseListener(tmxNetworkRequestListener), new TmxNetworkResponseErrorListener(tmxNetworkRequestListener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }
                if (!TextUtils.isEmpty(getHostAccessToken())) {
                    headers.put("Access-Token-Host", getHostAccessToken());
                }
                if (!TextUtils.isEmpty(getArchticsAccessToken())) {
                    headers.put("Access-Token-Archtics", getArchticsAccessToken());
                }
                return headers;
            }
        };
        createPaymentTokenRequest.enableHostRequest(!TextUtils.isEmpty(getHostAccessToken()));
        createPaymentTokenRequest.enableArchticsRequest(!TextUtils.isEmpty(getArchticsAccessToken()));
        mTmxNetworkRequestQueue.addNewRequest(createPaymentTokenRequest);
    }

    /**
     * Each call goes to the TokenManager singleton, so getHeaders reads the latest stored value
     * each time.
     */
    String getHostAccessToken() {
        return TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
    }

    String getArchticsAccessToken() {
        return TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
    }

}
