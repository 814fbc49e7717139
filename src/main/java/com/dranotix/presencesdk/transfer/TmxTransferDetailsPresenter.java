/*
 * Public entry point for loading transfer details. It takes access tokens from an optional
 * deep-link bundle, owns a model that issues the requests, and passes parsed items or errors to a
 * single listener. A listener must be set before either fetch, or checkListener throws. With a
 * null context no model is created, and after clearState the model is gone; in both cases the
 * fetch calls do nothing.
 */
package com.dranotix.presencesdk.transfer;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public final class TmxTransferDetailsPresenter {

    private static final String TAG = TmxTransferDetailsPresenter.class.getSimpleName();
    private TmxTransferDetailsModel mModel;
    private TmxTransferDetailsListener mListener;
    private Context mContext;
    private String mHostAccessToken;
    private String mArchticsAccessToken;

    /**
     * Tokens are read even when the context is null, so the getters work either way.
     */
    public TmxTransferDetailsPresenter(Context context, Bundle deepLinkData) {
        mContext = context;
        if (null != deepLinkData) {
            mHostAccessToken = deepLinkData.getString("host_access_token");
            mArchticsAccessToken = deepLinkData.getString("archtics_access_token");
        }
        if (null == mContext) {
            return;
        }
        mModel = new TmxTransferDetailsModel(mContext, this);
    }

    String getHostAccessToken() {
        return mHostAccessToken;
    }

    String getArchticsAccessToken() {
        return mArchticsAccessToken;
    }

    public void getTransferDetailsHost(List<String> eventIds) {
        checkListener(mListener);
        if (null != mModel) {
            mModel.getTransferDetailsHost(eventIds);
        }
    }

    public void getTransferDetailsArchtics(String transferToken) {
        checkListener(mListener);
        if (null != mModel) {
            mModel.getTransferDetailsArchtics(transferToken);
        }
    }

    /**
     * Rejects null; to detach a listener, use removeListener instead.
     */
    public void setListener(TmxTransferDetailsListener listener) {
        checkListener(listener);
        mListener = listener;
    }

    /**
     * Results that arrive after this are dropped by the null checks in sendError and sendResponse.
     */
    public void removeListener() {
        mListener = null;
    }

    private void checkListener(TmxTransferDetailsListener listener) {
        if (null == listener) {
            throw new RuntimeException("Caller must implement interface, TmxTransferDetailsListener");
        }
    }

    public void clearState() {
        if (null != mModel) {
            mModel.clearState();
            mModel = null;
        }
        mContext = null;
    }

    /**
     * Called by the model; passes the status and message to the listener as received.
     */
    void sendError(int code, String errstr) {
        if (null != mListener) {
            mListener.onDetailsError(code, errstr);
        }
    }

    void sendResponse(List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> listItem) {
        if (null != mListener) {
            mListener.onDetailsResponse(listItem);
        }
    }
}
