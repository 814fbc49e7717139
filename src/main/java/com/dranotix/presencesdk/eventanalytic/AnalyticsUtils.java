/*
 * Returns a per-install identifier kept in private shared preferences. The first call generates a
 * random UUID and saves it, and later calls read that stored value back.
 */
package com.dranotix.presencesdk.eventanalytic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

class AnalyticsUtils {
    private static final String UUID_STORAGE = "presence_sdk_analytics_uuid_storage";
    private static final String UUID_VALUE = "presence_sdk_analytics_uuid_value";

    static String getUniqueDeviceId(Context context) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(UUID_STORAGE, Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString(UUID_VALUE, "");
        // An empty stored string counts as absent, so a new id is generated and saved in that case
        // too.
        if (!TextUtils.isEmpty(uuid)) return uuid;
        uuid = UUID.randomUUID().toString();
        // apply writes to disk asynchronously, but the in-memory preferences hold the new value at
        // once, so a repeat call in this process returns the same id.
        sharedPreferences.edit().putString(UUID_VALUE, uuid).apply();
        return uuid;
    }
}
