package com.dranotix.presencesdk.resale;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dranotix.presencesdk.R;

/**
 * Tells the fan that the card that secures the postings (the clawback card) cannot be removed.
 */
public class TmxRemoveClawbackCardDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.presence_sdk_remove_clawback_card_title)
                .setMessage(R.string.presence_sdk_remove_clawback_card_message)
                .setPositiveButton(R.string.presence_sdk_okay, null)
                .create();
    }
}
