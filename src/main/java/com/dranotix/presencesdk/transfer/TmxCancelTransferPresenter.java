/*
 * Connects the cancel dialog to its model. It reads the transferred-ticket count from the creation
 * bundle and records analytics when a cancel is confirmed. It then routes the request to the AU/NZ
 * host callback or to the model's network call. clearState and onDestroy break its links to the
 * model and the view.
 */
package com.dranotix.presencesdk.transfer;

import android.content.Context;
import android.os.Bundle;

import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.login.ConfigManager;

class TmxCancelTransferPresenter {
    private static final String TAG = TmxCancelTransferPresenter.class.getSimpleName();

    private TmxCancelTransferModel mModel;
    private TmxCancelTransferView mView;
    private int mTransferredTicketsCount;

    TmxCancelTransferPresenter(TmxCancelTransferView cancelTransferView, Bundle bundle) {
        mView = cancelTransferView;
        mModel = new TmxCancelTransferModel(mView.getActivity());

        if (bundle == null) {
            return;
        }

        // Bundle.getInt returns 0 when the key is absent, so a bundle without transfer_quantity
        // reports zero tickets to analytics.
        mTransferredTicketsCount = bundle.getInt("transfer_quantity");
    }

    void setListener(TmxCancelTransferListener listener) {
        if (mModel == null) {
            return;
        }

        mModel.setListener(listener);
    }

    void cancelTransfer(String transferId, String orderId, String encodedOrderId, final boolean isHostTicket, final boolean isStreamingEvent) {
        if (mView == null) {
            return;
        }

        mView.sendTransferCancelAnalyticEvent();

        Context context = null;
        if (mView != null) {
            context = mView.getContext();
        }

        if (context != null && context.getApplicationContext() != null) {
            TmxProxyAnalyticsApi.getInstance(context)
                    .trackTransferCancel(mTransferredTicketsCount);
        }

        // Analytics are already recorded at this point, even when the model has been cleared and
        // no cancel follows.
        if (mModel == null) {
            return;
        }

        ConfigManager configManager = ConfigManager.getInstance(context);
        // Only host tickets in Australia or New Zealand take the AU/NZ path with the encoded order
        // id. For example, a host ticket with isNewZealand true goes to cancelTransferAUNZHost,
        // while a non-host ticket there still goes to cancelTransfer.
        if (isHostTicket) {
            if (configManager.isAustralia())
                mModel.cancelTransferAUNZHost(encodedOrderId);
            else if (configManager.isNewZealand()){
                mModel.cancelTransferAUNZHost(encodedOrderId);
            }else{
                mModel.cancelTransfer(transferId, orderId, isHostTicket, isStreamingEvent);
            }
        } else {
            mModel.cancelTransfer(transferId, orderId, isHostTicket, isStreamingEvent);
        }
    }

    void clearState() {
        if (mModel == null) {
            return;
        }

        mModel.clearState();
        mModel = null;
    }

    void onDestroy() {
        mView = null;
        setListener(null);
    }
}
