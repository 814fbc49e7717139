/*
 * Persists one device verification token under a single SharedPreferences key, with check, save,
 * read and delete operations. Writes use apply(), which updates memory at once and writes to disk
 * in the background, so a read just after saveDvt sees the new value.
 */
package com.dranotix.presencesdk.mfa;

import android.content.SharedPreferences;

public class VerifiedLocalStorageApiIml implements VerifiedTokenStorageApi {

    public static final String SHARED_PREFERENCES = "mfa_shared_preferences";
    private static final String DEVICE_VERIFICATION_TOKEN = "device_verification_token";
    private final SharedPreferences mSharedPreferences;

    public VerifiedLocalStorageApiIml(SharedPreferences sharedPreference) {
        mSharedPreferences = sharedPreference;
    }

    @Override
    public boolean hasDvt() {
        // True only when the key exists and holds a non-null string; an empty string still counts
        // as a token.
        return mSharedPreferences.contains(DEVICE_VERIFICATION_TOKEN)
                && mSharedPreferences.getString(DEVICE_VERIFICATION_TOKEN, null) != null;
    }

    @Override
    public void saveDvt(String dvt) {
        mSharedPreferences.edit().putString(DEVICE_VERIFICATION_TOKEN, dvt).apply();
    }

    @Override
    public String readDvt() {
        return mSharedPreferences.getString(DEVICE_VERIFICATION_TOKEN, null);
    }

    @Override
    public void deleteDvt() {
        mSharedPreferences.edit().remove(DEVICE_VERIFICATION_TOKEN).apply();
    }
}
