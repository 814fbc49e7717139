package com.dranotix.presencesdk.entry;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcManager;
import android.widget.Toast;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.CommonUtils;

public class PresenceEntry {
    private static final String GOOGLE_PAY_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user";

    /**
     * Launching this URI needs an app that handles the market scheme; without one, startActivity
     * throws ActivityNotFoundException, which sendToGooglePlayStore turns into a toast.
     */
    private static final String APP_INSTALL_URL = "market://details?id=" + GOOGLE_PAY_PACKAGE_NAME;
    public static final String GOOGLE_PAY_INSTALLED_PACKAGE = "package:" + GOOGLE_PAY_PACKAGE_NAME;

    public static PresenceEntry shared = new PresenceEntry();

    public PresenceEntry() { }

    /**
     * Removes the value of the shared preference that determined if fans had seen the on boarding screen.
     * @param context Context
     */
    public void deleteOnBoardingPreference(final Context context) {
        CommonUtils.deletePreference(context, "psdk_shared_preferences_pass_tutorial_viewed");
    }

    /**
     * Deletes the legacy secret key storage files
     * @param context Context
     */
    public void deleteSecretStorage(final Context context) {
        SecretKeyStorage.deleteSecureKeyStorage(context);
    }


    /**
     * Determines if the google play paisa application is installed
     *
     * @param context Context
     * @return boolean True if the google pay app is installed, false otherwise
     */
    public boolean isGooglePayInstalled(final Context context) {
        boolean isGooglePayInstalled = false;
        if (context == null) {
            return isGooglePayInstalled;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a missing package instead of
            // returning null, so the catch below is the normal "not installed" path.
            isGooglePayInstalled = packageManager.getPackageInfo(GOOGLE_PAY_PACKAGE_NAME,
                    PackageManager.GET_ACTIVITIES) != null;
        } catch (PackageManager.NameNotFoundException e) {
            isGooglePayInstalled = false;
        }

        return isGooglePayInstalled;
    }

    /**
     * Sends user to the google play store to install the google pay application
     * @param context Context
     */
    public void sendToGooglePlayStore(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(APP_INSTALL_URL));

            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Unlike the query methods, this one has no null check, so context must be non-null.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.google_play_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Determines if the current device contains NFC hardware
     * @param context Context
     * @return boolean
     */
    public boolean isNfcSupported(final Context context) {
        if (context == null) {
            return false;
        }

        NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);

        if (nfcManager == null) {
            return false;
        }

        // Only a missing adapter counts as unsupported. NFC that is present but switched off still
        // yields an adapter and returns true.
        return nfcManager.getDefaultAdapter() != null;
    }
}
