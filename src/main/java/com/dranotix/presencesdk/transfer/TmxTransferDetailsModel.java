/*
 * Queues GET requests for transfer details against a single transfers endpoint, in two forms. The
 * Archtics path sends one id as an eventId query; the Host path sends a list of ids as repeated
 * orderIds[] parameters. Each request adds only its own backend's access token, read from the
 * presenter when headers are built, and results come back here as the network listener. Responses
 * are parsed into detail items before they reach the presenter, and no request may start after
 * clearState.
 */
package com.dranotix.presencesdk.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TmxTransferDetailsModel implements TmxNetworkRequestListener {

    private TmxNetworkRequestQueue mRequestQueue;
    private Context mContext;
    private TmxTransferDetailsPresenter mPresenter;

    TmxTransferDetailsModel(Context context, TmxTransferDetailsPresenter presenter) {
        mContext = context;
        mPresenter = presenter;
        mRequestQueue = TmxNetworkRequestQueue.getInstance(mContext);
    }

    // Only difference between this and the Host API is the Archtics Access Token is required.
    void getTransferDetailsArchtics(String transferToken) {

        // The argument named transferToken is sent, unencoded, as the eventId query value.
        String url = createArchticsTransferDetailsUrl(transferToken);
        // The body is empty because all parameters travel in the URL.
        TmxNetworkRequest transferDetailsRequest = new TmxNetworkRequest(
                mContext,
                Request.Method.GET,
                url,
                "",
                new TmxNetworkResponseListener(this),
                new TmxNetworkResponseErrorListener(this)){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the Archtics token header is added here; any Host token the presenter holds
                // is not sent on this request.
                Map<String, String> params = super.getHeaders();
                if(null == params)
                    params = new HashMap<>();

                    if(!TextUtils.isEmpty(mPresenter.getArchticsAccessToken())) {
                        params.put("Access-Token-Archtics",mPresenter.getArchticsAccessToken());
                    }
                    return params;
            }
        };
        // Both backends' login states are passed, just as in the Host request; the two requests
        // differ only in URL and headers.
        transferDetailsRequest.enableHostRequest(TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.HOST));
        transferDetailsRequest.enableArchticsRequest(TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.ARCHTICS));
        transferDetailsRequest.setTag(RequestTag.GET_TRANSFER_INFO);
        mRequestQueue.addNewRequest(transferDetailsRequest);
    }

    /**
     * With an empty list the URL has no query string at all.
     */
    void getTransferDetailsHost(List<String> eventIds) {

        String url = createHostTransferDetailsUrl(eventIds);
        TmxNetworkRequest transferDetailsRequest = new TmxNetworkRequest(
                mContext,
                Request.Method.GET,
                url,
                "",
                new TmxNetworkResponseListener(this),
                new TmxNetworkResponseErrorListener(this)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = super.getHeaders();
                if(null == params)
                    params = new HashMap<>();

                if(!TextUtils.isEmpty(mPresenter.getHostAccessToken())) {
                    params.put("Access-Token-Host",mPresenter.getHostAccessToken());
                }
                return params;
            }
        };
        transferDetailsRequest.enableHostRequest(TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.HOST));
        transferDetailsRequest.enableArchticsRequest(TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.ARCHTICS));
        transferDetailsRequest.setTag(RequestTag.GET_TRANSFER_INFO);
        mRequestQueue.addNewRequest(transferDetailsRequest);
    }

    /**
     * mPresenter is kept, so callbacks that arrive after this still reach it and its listener
     * checks.
     */
    void clearState() {
        mRequestQueue = null;
        mContext = null;
    }

    private String createArchticsTransferDetailsUrl(String eventId) {
        String baseUrl = "https://app.dranotix.com/tmx-prod/v1/transfers.json";
        String urlPlusQueryString = baseUrl.concat("?eventId=" + eventId);
        return urlPlusQueryString;
    }

    private String createHostTransferDetailsUrl(List<String> eventIds) {
        StringBuilder houlmBuilder = new StringBuilder();
        houlmBuilder.append("https://app.dranotix.com/tmx-prod/v1/transfers.json");
        // Worked example: ids [A, B] give transfers.json?orderIds[]=A&orderIds[]=B. The first id
        // takes '?' and each later one '&', and ids are appended unencoded.
        for(int i = 0; i < eventIds.size(); i++) {
            houlmBuilder.append((i == 0) ? '?' :  '&');
            houlmBuilder.append("orderIds[]");
            houlmBuilder.append('=');
            houlmBuilder.append(eventIds.get(i));
        }
        return houlmBuilder.toString();
    }

    @Override
    public void onError(int status, String error) {
        if(null != mPresenter) {
            // Status and message go to the presenter unchanged.
            mPresenter.sendError(status,error);
        }
    }

    @Override
    public void onResponse(String response) {
        // A null parse result reaches neither sendResponse nor sendError.
        List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> item =
                TmxTransferDetailsResponseBody.fromJson(response);
        if(null != mPresenter && null != item) {
            mPresenter.sendResponse(item);
        }
    }
}
