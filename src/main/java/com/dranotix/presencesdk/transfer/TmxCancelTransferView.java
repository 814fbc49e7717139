/*
 * Confirmation dialog for cancelling a ticket transfer. onCreate copies the ids and flags from the
 * newInstance arguments into fields. It also builds the presenter and hands it the listener from
 * setListener. Okay dismisses the dialog and asks the presenter to cancel, while Cancel only
 * clears presenter state and dismisses. onDestroyView releases the presenter's view, listener and
 * model.
 */
package com.dranotix.presencesdk.transfer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics;
import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

public final class TmxCancelTransferView extends DialogFragment {
    private String mTransferId;
    private String mOrderId;
    private boolean mIsHostTicket;
    private boolean mStreamingEvent;
    private TmxCancelTransferPresenter mPresenter;
    private TmxCancelTransferListener mListener;
    private String encodeOrderId;



    public TmxCancelTransferView() {
    }

    public static TmxCancelTransferView newInstance(Bundle bundle) {
        TmxCancelTransferView fragment = new TmxCancelTransferView();
        // A null bundle leaves the fragment without arguments, so onCreate keeps all ids null and
        // both flags false.
        if (bundle == null) {
            return fragment;
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle creationBundle = getArguments();
        mPresenter = new TmxCancelTransferPresenter(this, creationBundle);
        // The listener is passed on only here, so setListener must be called before onCreate for
        // the model to receive it.
        mPresenter.setListener(mListener);

        if (creationBundle == null)
            return;

        mTransferId = creationBundle.getString("transfer_id");
        mOrderId = creationBundle.getString("order_id");
        encodeOrderId = creationBundle.getString("encode_order_id");
        // Missing flags default to false, which sends the request down the Archtics path.
        mIsHostTicket = creationBundle.getBoolean("is_host_ticket", false);
        mStreamingEvent = creationBundle.getBoolean("is_streaming_event", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.presence_sdk_fragment_cancel_dialog, container, false);

        AppCompatTextView mCancelDialogTitle = (AppCompatTextView) view
                .findViewById(R.id.presence_sdk_transfer_cancel_alert_prompt_message);
        AppCompatButton mCancelButton = (AppCompatButton) view.findViewById(R.id.presence_sdk_btn_cancel);
        AppCompatButton mOkayButton = (AppCompatButton) view.findViewById(R.id.presence_sdk_btn_okay);

        mCancelButton.setOnClickListener(CancelListener);
        mOkayButton.setOnClickListener(OkayListener);

        List<View> viewsForTypeface = new ArrayList<View>();
        viewsForTypeface.add(mCancelDialogTitle);
        viewsForTypeface.add(mCancelButton);
        viewsForTypeface.add(mOkayButton);

        TypeFaceUtil.setTypeFace(viewsForTypeface);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroy detaches the view first; clearState then drops the model, so later presenter
        // calls return early.
        mPresenter.onDestroy();
        mPresenter.clearState();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the window title; Android requires this before the dialog's content is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    public void setListener(TmxCancelTransferListener cancelTransferListener) {
        mListener = cancelTransferListener;
    }

    private final View.OnClickListener CancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Declining drops the model before dismissing, so this dialog can send no cancel
            // request afterwards.
            mPresenter.clearState();
            dismiss();
        }
    };

    private final View.OnClickListener OkayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The encoded order id goes along as well, and the presenter uses it instead of the
            // other two ids for AU/NZ host tickets.
            dismiss();
            mPresenter.cancelTransfer(mTransferId, mOrderId, encodeOrderId, mIsHostTicket, mStreamingEvent);

        }
    };

    void sendTransferCancelAnalyticEvent() {
        // The same action string and bundle of transfer and order ids go to two analytics
        // channels: an Intent through PresenceEventAnalytics and an AnalyticsData record through
        // the PresenceAnalytics handler.
        Intent intent = new Intent("com.dranotix.presencesdk.eventanalytic.action.TRANSFERCANCELLED");
        Bundle bundle = new Bundle();
        bundle.putString("cancel_transfer_id", mTransferId);
        bundle.putString("cancel_transfer_order_id", mOrderId);
        intent.putExtras(bundle);

        new PresenceEventAnalytics(getContext()).sendAnalyticEvent(intent);

        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(
                new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.TRANSFERCANCELLED", bundle)
        );

    }
}
