/*
 * Shows Android toasts from either a resource id or a plain string, in long or short form. All
 * four public methods funnel into the string-based show. That method resolves resource ids first,
 * then silently skips a null context or a null or empty message. The debug variants only show a
 * toast when BuildConfig.DEBUG is set.
 */
package com.dranotix.presencesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dranotix.presencesdk.BuildConfig;

public class TmxToast {
    public static void showLong(Context context, int resId) {
        show(context, resId, true);
    }

    public static void showLong(Context context, String message) {
        show(context, message, true);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId, false);
    }

    public static void showShort(Context context, String message) {
        show(context, message, false);
    }

    private static void showDebug(Context context, int resId, boolean isLongEnabled) {
        if (BuildConfig.DEBUG) {
            show(context, resId, isLongEnabled);
        }
    }

    private static void showDebug(Context context, String message, boolean isLongEnabled) {
        if (BuildConfig.DEBUG) {
            show(context, message, isLongEnabled);
        }
    }

    private static void show(Context context, int resId, boolean isLongEnabled) {
        show(context, context.getString(resId), isLongEnabled);
    }

    private static void show(Context context, String message, boolean isLongEnabled) {
        if (context == null) return;
        if (TextUtils.isEmpty(message)) return;

        // The flag maps only to Toast.LENGTH_LONG or Toast.LENGTH_SHORT; no custom duration is
        // possible.
        int duration = isLongEnabled ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(context, message, duration).show();
    }
}
