/*
 * Keeps a per-team game-day flag and web address in a private preferences file, mirrored in static
 * fields, and opens that address in a browser when allowed. Values arrive from response headers
 * through processHeadersForGameDay or from storage through loadFromStorage, and each setter
 * updates both the field and the team-keyed preference. A launch needs the flag set and the flow
 * neither dismissed nor already showing. Calling gameDayFlowIsDismissed while the flow is showing
 * blocks later launches, and synchronized methods guard both flow flags.
 */
package com.dranotix.presencesdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.network.TmxNetworkUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public final class GameDayHelper {
    private static final String TAG = GameDayHelper.class.getSimpleName();

    private static final String GAME_DAY_STORAGE = "Gameday_storage.dat";

    /**
     * The team name is appended to these prefixes, so each team keeps its own flag and URL in the
     * same file.
     */
    private static final String PREF_GAME_DAY_ENABLED = "game_day_enabled_";
    private static final String PREF_GAME_DAY_URL = "game_day_url_";

    static final String HEADER_GAME_DAY_ENABLED = "GameDayEnabled";
    static final String HEADER_GAME_DAY_URL = "GameDayUrl";
    private static final String TMX_HEADER_GAMEDAY = "game_day";
    /**
     * Only the values last loaded or set are held here; a null URL makes getGameDayUrl use its
     * default.
     */
    private static String gameDayURL;
    private static boolean sGameDayEnabled;

    /**
     * Nothing in this class sets this back to false, so after a dismissal no later launch opens
     * the flow in this process.
     */
    private static boolean gameDayFlowDismissed = false;
    private static boolean gameDayFlowInForeground = false;

    public static void loadFromStorage(Context context) {
        // The values read go through the setters, which write them back to the same keys; a
        // missing flag loads as false.
        String teamName = CommonUtils.getTeamName(context);
        SharedPreferences gameDayPrefs = GameDayHelper.getGameDayPreferences(context);
        boolean gameDayEnabled = gameDayPrefs.getBoolean(PREF_GAME_DAY_ENABLED + teamName, false);
        GameDayHelper.setGameDayEnabled(gameDayEnabled, context);
        GameDayHelper.setGameDayUrlIfValidOrNull(gameDayPrefs.getString(PREF_GAME_DAY_URL + teamName, null), context);
    }

    public static boolean isGameDayEnabled() {
        return sGameDayEnabled;
    }

    public static void setGameDayEnabled(boolean gameDayEnabled, Context context) {
        sGameDayEnabled = gameDayEnabled;
        GameDayHelper.getGameDayPreferences(context).edit().putBoolean(PREF_GAME_DAY_ENABLED + CommonUtils.getTeamName(context), gameDayEnabled).apply();
    }

    public static String getGameDayUrl(Context context) {
        // With no stored URL, a fixed base address plus the team name as client id is returned.
        return gameDayURL != null ? GameDayHelper.gameDayURL : "https://mobileentry.example/?client_id=" + CommonUtils.getTeamName(context);
    }

    private static void setGameDayUrl(String gameDayUrl, Context context) {
        gameDayURL = gameDayUrl;
        GameDayHelper.getGameDayPreferences(context).edit().putString(PREF_GAME_DAY_URL + CommonUtils.getTeamName(context), gameDayUrl).apply();
    }

    public static void setGameDayUrlIfValidOrNull(String url, Context context) {
        try {
            // Only used to validate the URL
            new URL(url);
            GameDayHelper.setGameDayUrl(url, context);
        }
        catch (MalformedURLException ex) {
            // A null URL or the text "null" in any case clears the stored URL; other malformed
            // text is logged and the previous URL is kept.
            if (url != null && !url.equalsIgnoreCase("null")) {
                Log.e(TAG, "Unable to set Game Day URL - URL is malformed: " + url);
                return;
            }
            GameDayHelper.setGameDayUrl(null, context);
        }
    }

    public static void launchGameDayIfEnabledAndArchticsSignedIn(Context context) {
        if (TMLoginApi.getInstance(context).isLoggedIn(TMLoginApi.BackendName.ARCHTICS)) {
            GameDayHelper.launchGameDayIfEnabled(context);
        } else {
            Log.d(TAG, "GameDay dialog is not shown because not logged to Archtics");
        }
    }

    /**
     * Synchronized with the other flow-flag methods, so two callers cannot both pass the
     * foreground check and open the browser twice.
     */
    synchronized public static void launchGameDayIfEnabled(Context context) {
        if (!GameDayHelper.isGameDayEnabled()) {
            return;
        }
        else if (gameDayFlowDismissed) {
            return;
        }
        else {
            if (!gameDayFlowInForeground) {
                Uri uri = Uri.parse(GameDayHelper.getGameDayUrl(context));
                Intent i = new Intent("android.intent.action.VIEW", uri);
                i.addFlags(268435456);
                // resolveActivity returns null when no installed activity handles the view intent,
                // so a toast is shown instead of starting one.
                if (i.resolveActivity(context.getPackageManager()) != null) {
                    if (TmxNetworkUtil.isDeviceConnected(context)) {
                        // This is set before startActivity so that a concurrent call sees the flow
                        // as showing; with no connection it stays false and a later call can
                        // retry.
                        gameDayFlowInForeground = true;
                        context.startActivity(i);
                    }
                    else {
                        TmxToast.showShort(context, R.string.presence_sdk_error_no_connection);
                    }
                }
                else {
                    TmxToast.showShort(context, "Web browser is not installed");
                }
            }
        }
    }

    /**
     * This is a substring match, so "X_UNKNOWN_ERROR" gives true, as does any code containing
     * SERVICE_NOT_RECOGNIZED.
     */
    public static boolean shouldLaunchGameDay(String errorCode) {
        boolean bl = false;
        if (errorCode.contains("UNKNOWN_ERROR")) {
            bl = true;
        }
        else {
            if (errorCode.contains("SERVICE_NOT_RECOGNIZED")) {
                bl = true;
            }
        }
        return bl;
    }

    /**
     * Returns true only when the enabled header is present and Boolean.valueOf reads it as "true"
     * in any case. An absent header leaves the stored flag as it was and returns false. The URL
     * header is applied independently.
     */
    public static boolean processHeadersForGameDay(Map<String, String> headers, Context context) {
        if (headers == null) {
            return false;
        }
        boolean isGameDay = false;
        if (headers.containsKey(HEADER_GAME_DAY_ENABLED)) {
            isGameDay = Boolean.valueOf(headers.get(HEADER_GAME_DAY_ENABLED));
            GameDayHelper.setGameDayEnabled(isGameDay, context);
        }
        if (headers.containsKey(HEADER_GAME_DAY_URL)) {
            GameDayHelper.setGameDayUrlIfValidOrNull(headers.get(HEADER_GAME_DAY_URL), context);
        }
        return isGameDay;
    }

    synchronized public static void gameDayFlowIsDismissed() {
        // Ignored unless the flow is marked as showing, so a dismissal before any launch does not
        // block one.
        if (gameDayFlowInForeground) {
            gameDayFlowDismissed = true;
            gameDayFlowInForeground = false;
        }
    }

    synchronized public static boolean isGameDayFlowInForeground() {
        return gameDayFlowInForeground;
    }

    /**
     * Marks the flow as showing without launching it, which also makes launchGameDayIfEnabled
     * skip.
     */
    synchronized public static void setGameDayFlowInForeground() {
        gameDayFlowInForeground = true;
    }

    private static SharedPreferences getGameDayPreferences(Context context) {
        return context.getSharedPreferences(GAME_DAY_STORAGE, Context.MODE_PRIVATE);
    }
}
