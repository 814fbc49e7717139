/*
 * Fragment that shows the accept-transfer screen, sends user actions to its presenter and passes
 * results to the hosting activity. The presenter is created in onCreate from the fragment
 * arguments, receives this view in onViewCreated once the layout exists, and is detached and
 * cleared in onDestroy. The host activity must implement Callbacks, which onAttach enforces. The
 * toolbar navigation opens the presenter's cancel dialog, and the claim button asks the presenter
 * to claim the transfer.
 */
package com.dranotix.presencesdk.transfer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranotix.presencesdk.R;

public final class TmxAcceptTransferView extends Fragment {

    private TmxAcceptTransferPresenter mPresenter;
    private Callbacks mCallbacks;
    private AppCompatTextView mTvEventName;
    private AppCompatTextView mTvEventDate;

    /**
     * With a null bundle the arguments stay unset, and getArguments then hands null to the
     * presenter.
     */
    public static TmxAcceptTransferView newInstance(Bundle deepLinkBundle) {
        TmxAcceptTransferView fragment = new TmxAcceptTransferView();
        if (null != deepLinkBundle) {
            fragment.setArguments(deepLinkBundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run by now, so getContext is available for the presenter's date
        // format.
        mPresenter = new TmxAcceptTransferPresenter(this.getContext(), getArguments());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallbacks = (Callbacks) context;
        } catch (ClassCastException e) {
            // Rethrows with a message naming the required interface; the original exception is not
            // chained.
            throw new ClassCastException(
                    "Must implement TmxAcceptTransferView.Callbacks in order to claim a ticket.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View rootView = inflater.inflate(
                R.layout.presence_sdk_fragment_accept_transfer, container, false);
        Toolbar tbTransfer = (Toolbar) rootView.findViewById(R.id.presence_sdk_tb_transfer);
        tbTransfer.setNavigationOnClickListener(NavigationListener);
        rootView.findViewById(R.id.presence_sdk_tv_accept_gate);
        rootView.findViewById(R.id.presence_sdk_tv_sec_value);
        rootView.findViewById(R.id.presence_sdk_tv_row_value);
        rootView.findViewById(R.id.presence_sdk_tv_seat_value);
        mTvEventName = (AppCompatTextView) rootView
                .findViewById(R.id.presence_sdk_tv_accept_transfer_title);
        mTvEventDate = (AppCompatTextView) rootView
                .findViewById(R.id.presence_sdk_tv_accept_transfer_date);
        AppCompatButton btnClaim = (AppCompatButton) rootView
                .findViewById(R.id.presence_sdk_btn_claim_transfer);
        btnClaim.setOnClickListener(ClaimTicketsListener);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called only after the text views are bound, because onTakeView immediately sets the
        // title and date on them.
        mPresenter.onTakeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching first clears the presenter's view reference before clearState tears down the
        // model.
        mPresenter.onTakeView(null);
        mPresenter.clearState();
        mPresenter = null;
    }

    void transferAccepted(String tmEventId) {
        mCallbacks.onTransferSuccessful(tmEventId);
    }

    void transferFailed() {
        mCallbacks.onTransferFailed();
    }

    void setEventTitle(String title) {
        mTvEventName.setText(title);
    }

    void setEventDate(String date) {
        mTvEventDate.setText(date);
    }

    void setImage(String url) {
    }
    void setTicketQuantity(int quantity) { }

    public interface Callbacks {
        void onTransferSuccessful(String tmEventId);
        void onTransferFailed();
    }

    /**
     * Both listeners are created with the fragment, before onCreate. They use mPresenter only when
     * clicked, and by then it exists.
     */
    private final View.OnClickListener NavigationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Dialog dialog = mPresenter.getCancelDialog();
            dialog.show();
        }
    };

    private final View.OnClickListener ClaimTicketsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.claimTransfer();
        }
    };
}
