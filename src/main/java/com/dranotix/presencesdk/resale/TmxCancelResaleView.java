/*
 * Shows a dialog that confirms cancelling a posting. onCreate builds a TmxCancelResalePresenter
 * from the hosting activity and the fragment arguments, and hands it the listener stored earlier.
 * The Okay button dismisses the dialog before asking the presenter to delete the posting.
 */
package com.dranotix.presencesdk.resale;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.dranotix.presencesdk.R;

/**
 * Confirmation dialog for cancelling a posting. The arguments carry the posted ticket's file name
 * and the access tokens that TmxCancelResalePresenter reads.
 */
public final class TmxCancelResaleView extends DialogFragment {
    private TmxCancelResalePresenter mPresenter;
    private TmxCancelResaleListener mListener;

    /**
     * The empty public constructor lets the system recreate the fragment; arguments are passed
     * through newInstance instead.
     */
    public TmxCancelResaleView() {
    }

    public static TmxCancelResaleView newInstance(Bundle bundle) {
        TmxCancelResaleView fragment = new TmxCancelResaleView();
        // A null bundle leaves the fragment without arguments, so the presenter receives null from
        // getArguments().
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new TmxCancelResalePresenter(getActivity(), getArguments());
        // The listener is copied into the presenter only here, so setListener must run before
        // onCreate; a listener set later never reaches the presenter.
        mPresenter.setListener(mListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.presence_sdk_fragment_cancel_resale_dialog, container, false);
        AppCompatButton btnCancel = view.findViewById(R.id.presence_sdk_btn_cancel_resale);
        AppCompatButton btnOk = view.findViewById(R.id.presence_sdk_btn_okay_resale);
        // Cancel only closes the dialog and makes no call to the presenter.
        btnCancel.setOnClickListener(v -> dismiss());
        btnOk.setOnClickListener(v -> {
            dismiss();
            mPresenter.deleteResale();
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the window's title bar so only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setListener(TmxCancelResaleListener listener) {
        mListener = listener;
    }
}
