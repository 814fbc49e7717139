/*
 * Decides whether to open the web URL from the host backend's login configuration, and then opens
 * it either in an external app or in an in-app web view. The URL is opened when it differs from
 * the one last saved in shared preferences, or when at least five minutes have passed since the
 * last attempt. The last-attempt time is held in a process-wide static counter, which
 * clearSavedState resets.
 */
package com.dranotix.presencesdk.customui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.config.TMLoginConfiguration;
import com.dranotix.presencesdk.util.GameDayHelper;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.TmxWebUriHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

public class TmxWebURLHelper {

    private static final String WEB_URL_PREFS = "presence_sdk_WebURLPrefStorage";
    private static final String PREF_LAST_WEB_URL_SHOW = "web_url_last_show";
    private static final String TAG = TmxWebURLHelper.class.getSimpleName();
    private static final String WEB_URL_EXTERNAL = "external";
    private static final String WEB_URL_INTERNAL = "internal";

    /**
     * Five minutes in milliseconds (1000 * 60 * 5 = 300000).
     */
    private static final long limit = 1000 * 60 * 5;
    /**
     * Holds the time of the last attempt in milliseconds; 0 means no attempt yet in this process,
     * and isTimePassToShow checks for that value.
     */
    private static AtomicLong lastTime = new AtomicLong(0);

    public static void checkIfShowWebURL(Context context) {
        ConfigManager configManager = ConfigManager.getInstance(context);
        TMLoginConfiguration configuration = configManager.getLoginConfiguration(TMLoginApi.BackendName.HOST);
        if (configuration == null) {
            Log.e(TAG, "Configuration is not available. Maybe retrieving cached configuraiton failed.");
            return;
        }

        String webURL = configuration.getWebViewURL();
        // This runs before the time check, so the stored URL is updated on every call, even when
        // the call is then throttled.
        boolean isWebURLChanged = updateWebURL(context, webURL);
        if (isTimePassToShow() || isWebURLChanged) {
            // The time is recorded before the launch method and URL are checked, so a missing or
            // invalid URL still blocks retries for five minutes.
            lastTime.set(System.currentTimeMillis());
        } else {
            return;
        }
        if (configuration.getLaunchURL() == null || webURL.isEmpty() || !checkURL(webURL)) {
            return;
        }
        String uriMethod = configuration.getLaunchURL();
        // Only the exact values "external" and "internal" open the URL.
        switch (uriMethod) {
            case WEB_URL_EXTERNAL:
                TmxWebUriHelper.openWebUriExternal(context, webURL);
                GameDayHelper.setGameDayFlowInForeground();
                break;
            case WEB_URL_INTERNAL:
                context.startActivity(TmxWebUriHelper.openWebUriWebView(context, webURL));
                GameDayHelper.setGameDayFlowInForeground();
                break;
            default:
                Log.e(TAG, "Web URL launch method unknown");
                break;
        }
    }

    /**
     * Checks only that java.net.URL can parse the string, which needs a known protocol; it does
     * not contact the address.
     */
    private static boolean checkURL(String apigee) {
        try {
            new URL(apigee);
        } catch (MalformedURLException e) {
            // not a valid url from the backend
            Log.e(TAG, "apigee web url is invalid.");
            return false;
        }
        return true;
    }

    /**
     * After a reset, the next checkIfShowWebURL passes the time check at once.
     */
    public static void clearSavedState() {
        lastTime.set(0);
    }

    /**
     * Example: last attempt at 1000000 and now 1200000 gives a span of 200000, which is at most
     * 300000, so this returns false; at 1400000 it returns true.
     */
    private static boolean isTimePassToShow() {
        boolean canShow = true;
        long currentTime = System.currentTimeMillis();
        long previousTime = lastTime.get();
        //first time, currentTime should be larger than limit.
        long span = currentTime - previousTime;
        if (previousTime != 0 && span <= limit) {
            //the previous show happened within the limit, don't show the modal
            canShow = false;
        }
        return canShow;
    }

    /**
     * Returns true and saves the new URL when nothing is saved or the saved URL differs; a saved
     * "a" against "a" returns false, against "b" saves "b" and returns true.
     */
    private static boolean updateWebURL(Context context, String webURL) {
        boolean shouldshow = false;
        SharedPreferences webURLPreference = context.getSharedPreferences(WEB_URL_PREFS, Context.MODE_PRIVATE);
        String lastShowWebURL = webURLPreference.getString(PREF_LAST_WEB_URL_SHOW, "");
        if (TextUtils.isEmpty(lastShowWebURL)) {
            // apply() writes the preference in the background, so the method does not wait for the
            // disk.
            webURLPreference.edit().putString(PREF_LAST_WEB_URL_SHOW, webURL).apply();
            shouldshow = true;
        } else if (TextUtils.equals(lastShowWebURL, webURL)) {
            // didn't change
        } else {
            webURLPreference.edit().putString(PREF_LAST_WEB_URL_SHOW, webURL).apply();
            shouldshow = true;
        }
        return shouldshow;
    }
}
