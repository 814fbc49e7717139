/*
 * Supplies a per-installation random identifier kept in private shared preferences, and a check of
 * whether the default locale is Canadian French.
 */
package com.dranotix.presencesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

public final class DeviceIdUtils {
    private static final String UUID_STORAGE = "presence_sdk_uuid_storage";

    private static final String UUID_VALUE = "uuid_value";

    private static final String FRENCH_CANADA = "fr_CA";

    /**
     * Returns the stored id, creating and saving a random UUID only when none is stored yet;
     * apply() writes in the background, so a new value is returned before the write finishes.
     */
    public static String getUniqueUserId(final Context context) {
        final SharedPreferences storageData = context.getSharedPreferences(UUID_STORAGE, Context.MODE_PRIVATE);
        String uuid = storageData.getString(UUID_VALUE, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = generateGUID();
            storageData.edit().putString(UUID_VALUE, uuid).apply();
        }
        return uuid;
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Example: a default locale of fr_CA gives true, while fr_FR or en_CA give false.
     */
    public static boolean isFrench() {
        final Locale locale = Locale.getDefault();
        // Language alone never carries the country part, so compare language and country together
        final String language = locale.getLanguage() + "_" + locale.getCountry();
        return language.equals(FRENCH_CANADA);
    }
}
