/*
 * Shared watcher for the plain text fields: any edit marks the form as changed and re-checks every
 * field, so the save button follows the input.
 */
package com.dranotix.android_presencesdk.teamselection.setup.edit;

import android.text.Editable;

import com.dranotix.android_presencesdk.teamselection.SimpleTextWatcher;

class FieldChangeWatcher extends SimpleTextWatcher {
    final TeamFullEditActivity activity;

    FieldChangeWatcher(final TeamFullEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        activity.setChanged();
        activity.validateAllFields();
    }
}
