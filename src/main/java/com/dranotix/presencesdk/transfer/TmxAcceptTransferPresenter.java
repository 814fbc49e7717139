/*
 * Sits between the accept-transfer fragment and its model. It reads access tokens and the
 * deep-link URI from the launch bundle, fills the view's event fields, builds the cancel dialog,
 * and forwards model results to the view. onTakeView with a non-null view must come first, because
 * that is where the model is created and the tokens are read. clearState and claimTransfer
 * dereference mModel, and the result methods dereference mView.
 */
package com.dranotix.presencesdk.transfer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class TmxAcceptTransferPresenter {

    /**
     * Bundle keys the launcher uses to store the deep-link URI and action.
     */
    static final String URI_KEY = "uri";
    static final String ACTION_KEY = "action";

    private TmxAcceptTransferView mView;
    private TmxAcceptTransferModel mModel;
    private Bundle mDeepLinkData;
    private String mHostAccessToken;
    private String mArchticsAccesssToken;
    /**
     * Formats the display date in UTC using the pattern from string resources.
     */
    private DateFormat mDfEventDate;

    /**
     * The context must be non-null to read the date pattern. The bundle is not read until
     * interceptDeepLink, so it must be non-null by then.
     */
    TmxAcceptTransferPresenter(Context context, Bundle deepLinkData) {
        mDfEventDate = new SimpleDateFormat(
                context.getString(R.string.presence_sdk_date_format_transfer_tickets),
                Locale.getDefault());
        mDfEventDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        mDeepLinkData = deepLinkData;
    }

    void onTakeView(TmxAcceptTransferView view) {
        mView = view;
        if (mView != null) {
            interceptDeepLink();
        }
    }

    /**
     * Runs on every onTakeView with a view and creates a fresh model each time, so the model
     * always holds the current view's context.
     */
    private void interceptDeepLink() {
        if (null == mView) {
            return;
        }
        mModel = new TmxAcceptTransferModel(this, mView.getContext());
        mHostAccessToken = mDeepLinkData.getString("host_access_token");
        mArchticsAccesssToken = mDeepLinkData.getString("archtics_access_token");
        mDeepLinkData.getString(ACTION_KEY);
        Uri data = mDeepLinkData.getParcelable(URI_KEY);
        if (null != data) {
            Log.d("deeplink", "Data : " + data.toString());
        }
        // Placeholder event details for display.
        if (null != mView) {
            mView.setEventTitle("Fitz & The Tantrums");
            // Today's date, formatted in UTC, followed by a dot separator and a venue.
            mView.setEventDate(mDfEventDate.format(new Date(System.currentTimeMillis())) + " \u22C5 Greek Theatre");
            mView.setTicketQuantity(2);
        }
    }

    String getHostAccessToken() {
        return mHostAccessToken;
    }

    String getArchticsAccessToken() {
        return mArchticsAccesssToken;
    }

    /**
     * Not cancelable, so back presses and outside taps do not close it. The positive button
     * dismisses the dialog and finishes the host activity; the negative button only dismisses.
     */
    Dialog getCancelDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mView.getActivity())
                .setCancelable(false)
                .setTitle(mView.getString(R.string.presence_sdk_dialog_title_cancel_transfer))
                .setMessage(mView.getString(R.string.presence_sdk_dialog_message_cancel_transfer))
                .setPositiveButton(mView.getString(R.string.presence_sdk_okay),
                        new Dialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mView.getActivity().finish();
                            }
                        })
                .setNegativeButton(mView.getString(R.string.presence_sdk_cancel),
                        new Dialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        return dialogBuilder.create();
    }

    void clearState() {
        mModel.clearState();
    }

    void claimTransfer() {
        mModel.acceptTransfer(null);
    }

    /**
     * Called by the model on success. There is no null check, so the view must still be attached.
     */
    void transferAccepted(String tmEventId) {
        mView.transferAccepted(tmEventId);
    }

    void transferFailed() {
        mView.transferFailed();
    }
}
