/*
 * Removes two legacy preference files, the XML and its backup, from the app's shared_prefs
 * directory. Each file is deleted only if it exists, and each successful delete is logged at debug
 * level. Exceptions thrown while building or deleting the files are caught and logged, not
 * rethrown.
 */
package com.dranotix.presencesdk.entry;

import android.content.Context;

import com.dranotix.presencesdk.util.Log;

import java.io.File;

final class SecretKeyStorage {
    private static final String TAG = SecretKeyStorage.class.getSimpleName();

    private static final String KEY_PREFERENCES_XML = "com.dranotix.presencesdk.secure.preferences.xml";
    private static final String KEY_PREFERENCES_BAK = "com.dranotix.presencesdk.secure.preferences.bak";

    SecretKeyStorage() { }

    static void deleteSecureKeyStorage(final Context context) {
        // The app's data directory is taken as the parent of the cache directory, because
        // shared_prefs sits beside cache there.
        String parentDirectory = context.getCacheDir().getParent();
        try {
            final File prefsFile = new File(parentDirectory + "/shared_prefs/" + KEY_PREFERENCES_XML);
            final File backupFile = new File(parentDirectory + "/shared_prefs/" + KEY_PREFERENCES_BAK);

            if (prefsFile.exists()) {
                if (prefsFile.delete()) {
                    Log.d(TAG, "Removed legacy secret key storage xml file!");
                }
            }

            if (backupFile.exists()) {
                if (backupFile.delete()) {
                    Log.d(TAG, "Removed legacy secret key storage backup file!");
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "There was an issue deleting the legacy secret key storage: " + e.getLocalizedMessage(), e);
        }
    }
}
