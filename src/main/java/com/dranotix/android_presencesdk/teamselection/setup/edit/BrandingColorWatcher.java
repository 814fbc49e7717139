/*
 * Keeps the branding color field uppercase and in step with the edit screen. After each edit it
 * rewrites the text in uppercase, marks the form as changed and tries to parse the color. It
 * stores the parse result in the activity's valid-color flag, which validateAllFields reads to
 * enable or disable saving, and a successful parse also repaints the preview swatch.
 */
package com.dranotix.android_presencesdk.teamselection.setup.edit;

import android.text.Editable;
import android.util.Log;

import com.dranotix.android_presencesdk.teamselection.SimpleTextWatcher;
import com.dranotix.android_presencesdk.teamselection.TeamSwipeListAdapter;

class BrandingColorWatcher extends SimpleTextWatcher {
    final TeamFullEditActivity activity;

    BrandingColorWatcher(final TeamFullEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // Rewriting the text below fires this watcher again; the shared flag makes that nested
        // call return at once, so the uppercase rewrite runs only once per edit.
        if (activity.mChanging) {
            return;
        }
        activity.mChanging = true;

        // The change to uppercase also keep the cursor in place otherwise is moved to the first position each time a letter is typed
        final String newText = editable.toString().toUpperCase();
        final int startPosition = activity.mEtBrandingColor.getSelectionStart();
        final int endPosition = activity.mEtBrandingColor.getSelectionEnd();

        activity.mEtBrandingColor.setText(newText);
        activity.mEtBrandingColor.setSelection(startPosition, endPosition);

        activity.mChanging = false;

        activity.setChanged();

        final int colorInt;
        try {
            colorInt = TeamSwipeListAdapter.SampleAppUtils.getIntColor(editable.toString());
            activity.mIsValidColor = true;
            activity.showColorPreview(colorInt);
        } catch (final Exception e) {
            activity.mIsValidColor = false;
            Log.e(TeamFullEditActivity.TAG, "Can't parse color");
            activity.validateAllFields();
            return;
        }

        activity.validateAllFields();
    }
}
