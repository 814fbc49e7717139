/*
 * Performs an SDK logout at most once per stored flag. logOutPSDKForUpgrade asks
 * alreadyAutoLoggedOutBefore for a boolean kept in a private SharedPreferences file. Only when
 * that flag is unset does it call the SDK's logOut and then write the flag as true. Later calls
 * find the flag and only log. The flag is written after logOut, so if logOut throws, the flag
 * stays unset and the next call tries again.
 */
package com.dranotix.android_presencesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.util.Log;

public class PsdkLogOutUtil {
    private static final String TAG = PsdkLogOutUtil.class.getSimpleName();
    /**
     * Renaming this file or the key below makes the stored flag unreadable, so the logout would
     * run one more time.
     */
    private static final String SHARED_PREF_PSDK_AUTOLOGOUT_FILE = "Shared_Pref_Psdk_Upgrade_Logout";
    private static final String SHARED_PREF_PSDK_AUTOLOGOUT_FLAG = "Shared_Pref_Psdk_Autologout_Flag";

    public PsdkLogOutUtil() {
    }

    /**
     * The default of false covers a key that was never written. A missing preferences object also
     * yields false, which makes the caller log out.
     */
    private static final boolean alreadyAutoLoggedOutBefore(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_PSDK_AUTOLOGOUT_FILE,
                Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            Log.e(TAG, "Failed to get shared preference object.");
            return false;
        }

        boolean alreadyLoggedOutBefore = sharedPreferences.getBoolean(SHARED_PREF_PSDK_AUTOLOGOUT_FLAG, false);
        return alreadyLoggedOutBefore;
    }

    public static final void logOutPSDKForUpgrade(Context context) {
        if (context == null) {
            Log.e(TAG, "Context object is null.");
            return;
        }

        if (!alreadyAutoLoggedOutBefore(context)) {
            Log.d(TAG, "Has not logged out before for upgrade scenario.");

            if (context == null) {
                return;
            }

            // Logout comes before the flag write, so a failure here leaves the flag unset.
            PresenceSDK.getPresenceSDK(context).logOut();
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_PSDK_AUTOLOGOUT_FILE,
                    Context.MODE_PRIVATE);
            if (sharedPreferences == null) {
                Log.e(TAG, "Failed to get sharedpreferences object.");
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor == null) {
                Log.e(TAG, "Failed to get sharedpreferences editor object.");
                return;
            }
            editor.putBoolean(SHARED_PREF_PSDK_AUTOLOGOUT_FLAG, true);
            // apply() updates the in-memory value at once and writes to disk asynchronously, so a
            // later read in this process already sees true.
            editor.apply();
        } else {
            Log.d(TAG, "Already logged out previously for upgrade scenario.");
        }
    }
}
