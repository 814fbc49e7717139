/*
 * Wraps a TextView and returns its text with leading and trailing whitespace removed, or null when
 * the view or its text is null.
 */
package com.dranotix.servos.util;

import android.widget.TextView;

public final class Trimmer
{
    TextView v;

    public static Trimmer on(TextView textView) {
        return new Trimmer(textView);
    }

    private Trimmer(TextView textView) {
        this.v = textView;
    }

    public String trim() {
        CharSequence text = v != null ? v.getText() : null;
        return text != null ? text.toString().trim() : null;
    }
}
