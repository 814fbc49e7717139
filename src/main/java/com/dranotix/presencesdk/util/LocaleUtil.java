/*
 * Builds an Accept-Language header value from the default locale, turning underscores into
 * hyphens, so en_US becomes en-US.
 */
package com.dranotix.presencesdk.util;

import android.text.TextUtils;

public class LocaleUtil {

    private static final String TMX_HEADER_ACCEPT_LANGUAGE_VALUE = "en-us";

    public static String getAcceptLanguageHeader() {
        String locale = java.util.Locale.getDefault().toString();
        if (locale.contains("_")) {
            locale = locale.replace("_", "-");
        }
        // An empty locale string falls back to the fixed default.
        if (!TextUtils.isEmpty(locale)) {
            // Locale is for example "en-US"
            return locale;
        } else {
            return TMX_HEADER_ACCEPT_LANGUAGE_VALUE;
        }
    }
}
