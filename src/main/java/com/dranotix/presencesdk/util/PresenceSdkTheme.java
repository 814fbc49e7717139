package com.dranotix.presencesdk.util;

import android.graphics.Color;

/**
 * The SDK's colour theme, chosen with {@code PresenceSDK.setTheme}. {@link #getColor()} is the text colour
 * that reads on the theme's background. Stored by ordinal ({@link PresenceSdkThemeUtil}): keep the order.
 */
public enum PresenceSdkTheme {
    LIGHT(Color.WHITE),
    DARK(Color.BLACK);

    private final int mColor;

    PresenceSdkTheme(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    /** The text colour as "#RRGGBB", for web pages styled by the SDK. */
    public String getHexColor() {
        return String.format("#%06X", 0xFFFFFF & mColor);
    }
}
