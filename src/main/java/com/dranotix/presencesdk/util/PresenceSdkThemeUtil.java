package com.dranotix.presencesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Methods to handle changing the theme or theme state.
 */
public final class PresenceSdkThemeUtil {

    private static final String TAG = PresenceSdkThemeUtil.class.getSimpleName();
    private static final String THEME_FILE = "presence_sdk_theme_file";
    private static final String CUSTOM_THEME = "custom_theme";

    /** Use the {@link #setTheme(Context, PresenceSdkTheme)} setters or the {@link #getTheme(Context)} getter*/
    public PresenceSdkThemeUtil() {

    }

    /**
     * Store the users theme preference to local shared prefs
     */
    public static void setTheme(Context context, PresenceSdkTheme theme) {
        if (context == null) {
            Log.e(TAG, "context is null.");
            return;
        }

        SharedPreferences sharedPrefs = context.
                getSharedPreferences(THEME_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = sharedPrefs.edit();
        // Stored as an ordinal, so reordering or inserting constants in PresenceSdkTheme changes
        // which theme existing saved values map to. theme must be non-null.
        sharedPrefEditor.putInt(CUSTOM_THEME, theme.ordinal());
        sharedPrefEditor.apply();
    }

    /**
     * Return the local user preferred theme
     */
    public static PresenceSdkTheme getTheme(Context context) {
        PresenceSdkTheme pickedTheme = PresenceSdkTheme.LIGHT;
        if (context == null) {
            Log.e(TAG, "context is null.");
            return pickedTheme;
        }

        SharedPreferences sharedPrefs = context.getSharedPreferences(THEME_FILE, Context.MODE_PRIVATE);
        if (sharedPrefs == null) {
            return pickedTheme;
        }

        // A missing key reads 0, which maps to the first declared constant.
        int pickedInt = sharedPrefs.getInt(CUSTOM_THEME, 0);
        pickedTheme = PresenceSdkTheme.values()[pickedInt];

        return pickedTheme;
    }
}
