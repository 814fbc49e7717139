/*
 * Builds an AlertDialog with a title, a message, a Cancel button that only closes it and an Okay
 * button that calls the Callback given through setListener. newInstance creates it with no
 * arguments.
 */
package com.dranotix.presencesdk.resale;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dranotix.presencesdk.R;

/**
 * Tells the fan that the tickets belong to a series; Okay goes on with the flow through Callback.
 */
public class TmxSeriesSaleDialog extends DialogFragment {
    /**
     * Held only in a field, so it is null after the system recreates the fragment unless it is set
     * again.
     */
    private Callback mCallback;

    public interface Callback {
        void onOkayTapped();
    }

    public static TmxSeriesSaleDialog newInstance() {
        return new TmxSeriesSaleDialog();
    }

    public void setListener(Callback callback) {
        mCallback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.presence_sdk_series_sale_dialog_title)
                .setMessage(R.string.presence_sdk_series_sale_dialog_message)
                .setNegativeButton(R.string.presence_sdk_series_sale_dialog_cancel, null)
                .setPositiveButton(R.string.presence_sdk_series_sale_dialog_okay, (dialog, which) -> {
                    // With no callback set, Okay just closes the dialog.
                    if (mCallback != null) {
                        mCallback.onOkayTapped();
                    }
                })
                .create();
    }
}
