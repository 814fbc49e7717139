/*
 * Keeps the access tokens and posting id read from the argument bundle, and on request repacks
 * them under the same keys to open the cancel-resale dialog as a child of the attached view. The
 * view attaches through onTakeView and supplies the cancel listener through setListener; without a
 * listener no dialog is built.
 */
package com.dranotix.presencesdk.resale;

import android.os.Bundle;

import androidx.annotation.Nullable;

/*package*/ class TmxEditResalePresenter {

    @Nullable
    private TmxEditResaleView mView;

    @Nullable
    private TmxCancelResaleListener mListener;

    private String mHostAccessToken;
    private String mArchticsAccessToken;
    private String mPostingId;

    TmxEditResalePresenter(Bundle bundle) {
        // With no bundle, all three strings stay null, and those nulls are later passed on to the
        // cancel dialog.
        if (bundle == null) {
            return;
        }
        mHostAccessToken = bundle.getString("host_access_token");
        mArchticsAccessToken = bundle.getString("archtics_access_token");
        mPostingId = bundle.getString("posting_id");
    }

    void onTakeView(TmxEditResaleView view) {
        mView = view;
        if (view == null) {
            return;
        }
        refreshView();

    }


    private void refreshView(){
    }

    void setListener(TmxCancelResaleListener listener) {
        mListener = listener;
    }

    /**
     * The dialog is built and given the listener before the view check, so with no attached view
     * it is created but never shown.
     */
    void showCancelPostingDialog() {
        if (mListener == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("posting_id", mPostingId);
        bundle.putString("host_access_token", mHostAccessToken);
        bundle.putString("archtics_access_token", mArchticsAccessToken);

        TmxCancelResaleView dialogView = TmxCancelResaleView.newInstance(bundle);
        dialogView.setListener(mListener);
        if (mView == null) {
            return;
        }
        dialogView.show(mView.getChildFragmentManager(), dialogView.getTag());
    }
}
