/*
 * Static helpers for the SDK. They identify the host app by package name, apply branding colours
 * to the status bar and buttons, and read and write flags in one shared preferences file. They
 * also format seats, prices, names and URLs, and manage weak-reference listener lists. Alert
 * messages are cached per screen in local files, and only changed ones trigger a dialog or a reset
 * of the barcode "shown" flag. Login, forgot-password, terms and cached-event helpers read
 * ConfigManager and TmxGlobalConstants to pick activities, URLs and backend-specific data.
 */
package com.dranotix.presencesdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.dranotix.presence.time.SecureEntryClock;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.TmxConstants;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.datastore.TmxObjectDataStorage;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.DualLoginView;
import com.dranotix.presencesdk.login.IdentityLoginView;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TmxLoginView;
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class  CommonUtils {
    /**
     * Package names that checkIfTmApp compares case-insensitively against the running app's
     * package name.
     */
    private static final String TM_APP_PACKAGE_NAME = "com.dranotix.mobile.android.na";
    private static final String TM_APP_UK_PACKAGE_NAME = "com.dranotix.mobile.android.uk";
    private static final String TM_APP_IE_PACKAGE_NAME = "com.dranotix.mobile.android.ie";
    private static final String TM_APP_AU_PACKAGE_NAME = "com.dranotix.mobile.android.au";
    private static final String TM_APP_DEV_PACKAGE_NAME = "com.dranotix.mobile.android.foryou";
    private static final String TM_APP_NZ_PACKAGE_NAME = "com.dranotix.mobile.android.nz";
    private static final String TM_APP_MX_PACKAGE_NAME = "com.dranotix.mobile.android.mx";
    /**
     * Package names recognised by checkIfLnApp: one staging build and one production build.
     */
    private static final String LN_APP_PACKAGE_NAME_STAGING = "com.livenation.mobile.android.na.staging";
    private static final String LN_APP_PACKAGE_NAME_PROD = "com.livenation.mobile.android.na";
    public static final String TAG = "CommonUtils";
    /**
     * The literal four-character text "null", not a null reference.
     */
    public static final String STRING_NULL = "null";
    /**
     * Value of an alert's meta.triggerPoint that routes it to barcode-screen handling instead of
     * the event or ticket screen.
     */
    private static final String MYTICKETBARCODESCREENSHOWED = "MYTICKETBARCODESCREENSHOWED";
    private static final String LISTENERS_TAG = "GeneralSubscribers";
    public static final String URL_TERMS_AND_CONDITIONS = "https://www.dranotix.com/h/terms.html";
    public static final String URL_TERMS_AND_CONDTIONS_AUSTRALIA = "https://www.dranotix.com.au/h/terms.html";
    /**
     * Ends with "lang=", so callers append a language tag; showTermsAndConditions appends the
     * lowercased, hyphenated default locale.
     */
    public static final String URL_TERMS_AND_CONDITIONS_CA = "https://www.ticketmaster.ca/h/terms.html?lang=";


    /**
     * Returns true when the package name matches any of the seven package constants, or when
     * TmxConstants.sForceTmApp is set, whatever the package.
     */
    public static boolean checkIfTmApp(Context context) {

        if (TM_APP_PACKAGE_NAME.equalsIgnoreCase(
                context.getApplicationInfo().packageName)) {
            return true;
        }
        if (TM_APP_UK_PACKAGE_NAME.equalsIgnoreCase(
                context.getApplicationInfo().packageName)) {
            return true;
        }
        if (TM_APP_IE_PACKAGE_NAME.equalsIgnoreCase(
                context.getApplicationInfo().packageName)) {
            return true;
        }
        if (TM_APP_AU_PACKAGE_NAME.equalsIgnoreCase(
                context.getApplicationInfo().packageName)) {
            return true;
        }
        if (TM_APP_NZ_PACKAGE_NAME.equalsIgnoreCase(
                context.getApplicationInfo().packageName)) {
            return true;
        }
        if (TM_APP_MX_PACKAGE_NAME.equalsIgnoreCase(
                context.getApplicationInfo().packageName)) {
            return true;
        }
        if (TM_APP_DEV_PACKAGE_NAME.equalsIgnoreCase(
                context.getApplicationInfo().packageName)
                || TmxConstants.sForceTmApp) {
            return true;
        }
        return false;
    }

    /**
     * Matches only the two constants above, ignoring case; any other package name gives false.
     */
    public static boolean checkIfLnApp(Context context) {

        if (LN_APP_PACKAGE_NAME_PROD.equalsIgnoreCase(
                context.getApplicationInfo().packageName)) {
            return true;
        }
        if (LN_APP_PACKAGE_NAME_STAGING.equalsIgnoreCase(
                context.getApplicationInfo().packageName)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the app matches neither checkIfTmApp nor checkIfLnApp. A forced sForceTmApp
     * flag therefore always makes this false.
     */
    public static boolean isTeamApp(Context context) {
        if (checkIfTmApp(context))
            return false;
        if (true != checkIfLnApp(context))
            return true;

        return false;
    }

    /**
     * A null or whitespace-only TmxConstants.sNtpHost falls back to the default clock instance;
     * otherwise the host string, untrimmed, is passed to the clock.
     */
    public static SecureEntryClock getSecureEntryClock(Context context) {
        if (null == TmxConstants.sNtpHost) {
            return SecureEntryClock.getInstance(context);
        } else if (!TmxConstants.sNtpHost.trim().isEmpty()) {
            return SecureEntryClock.getInstance(context, TmxConstants.sNtpHost);
        } else {
            return SecureEntryClock.getInstance(context);
        }
    }

    /**
     * Blends the status-bar foreground colour over the branding header colour with
     * ColorUtils.compositeColors, so the foreground's alpha decides how much header colour shows
     * through.
     */
    public static void changeStatusBarColor(Window window, Activity activity) {
        int foregroundColor = ContextCompat.getColor(activity, R.color.presence_sdk_status_bar_foreground);
        int foregroundWithAlfa = ColorUtils.compositeColors(foregroundColor, PresenceSdkBrandingColor.getHeaderColor(activity));
        window.setStatusBarColor(foregroundWithAlfa);
    }

    /**
     * Same as the three-argument overload with streamingState false.
     */
    public static void changeButtonsToBranding(Context context, Button... buttons) {
        changeButtonsToBranding(context, false, buttons);
    }

    /**
     * streamingState is not read here; every button gets the same branding tint and theme text
     * colour.
     */
    public static void changeButtonsToBranding(Context context, boolean streamingState, Button... buttons) {
        int color = PresenceSdkBrandingColor.getBrandingColor(context);
        int textColor = PresenceSdkThemeUtil.getTheme(context).getColor();
        for (Button button : buttons) {
            // Loaded inside the loop so each button receives its own drawable instance for the
            // colour filter.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.presence_sdk_action_buttons_events_selector);

            if (drawable != null) {
                // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the
                // branding colour. If the drawable cannot be loaded, the background is left as it
                // was but the text colour is still set.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                button.setBackground(drawable);
            }
            button.setTextColor(textColor);
        }
    }

    /**
     * All preference helpers use the same file with mode 0 (MODE_PRIVATE), so keys written by one
     * overload are visible to the others. apply() writes asynchronously.
     */
    public static void savePreference(Context ctx, String key, boolean value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("psdk_shared_preferences_file", 0).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The contains check avoids creating an editor when the key is absent; removing a missing key
     * would have no effect anyway.
     */
    public static void deletePreference(Context ctx, String key) {
        SharedPreferences sharedPref = ctx.getSharedPreferences("psdk_shared_preferences_file", 0);
        if (true == sharedPref.contains(key)) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.remove(key).apply();
        }
    }

    public static boolean getPreferenceValue(Context ctx, String key, boolean defaultValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences("psdk_shared_preferences_file", 0);
        return sharedPref.getBoolean(key, defaultValue);
    }

    public static void savePreference(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("psdk_shared_preferences_file", 0).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key is absent. A key stored as a boolean makes getString throw
     * ClassCastException.
     */
    public static String getPreferenceValue(Context ctx, String key, String defaultValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences("psdk_shared_preferences_file", 0);
        return sharedPref.getString(key, defaultValue);
    }

    /**
     * Uses the given view's window token, so the view should be attached to the window that owns
     * the keyboard.
     */
    public static void hideKeyboard(Context c, View edit) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
    /**
     * Uses the platform's built-in email pattern, and the whole string must match. A null argument
     * is passed straight to the matcher.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String getUrlWithoutParameters(String url) {
        try {
            URI uri = new URI(url);
            String protocol = uri.getScheme();
            String host = uri.getAuthority();
            String path = uri.getPath();
            String fragment = uri.getFragment();
            uri = new URI(protocol, host, path, null, fragment);
            return uri.toString();
        } catch (URISyntaxException e) {
            return "";
        }

    }

    /**
     * Produces a compact seat label. Consecutive numeric seats collapse into ranges, and
     * non-numeric names are joined with commas. An empty list gives "-". The passed list is sorted
     * in place, so it must be mutable.
     */
    public static String generateSelectedSeatsText(List<String> seatsNames) {
        String result;
        String sectionName;
        if (!seatsNames.isEmpty()) {
            Collections.sort(seatsNames);
            List<Integer> seats = new ArrayList<>();
            int startSeatRange = 0;
            // Stays true only if every seat name parses as an integer. The first failure stops
            // parsing and switches to plain comma-joined names.
            boolean ascending = true;
            for (String seatName : seatsNames) {
                try {
                    seats.add(Integer.parseInt(seatName));
                } catch (NumberFormatException e) {
                    ascending = false;
                    break;
                }
            }

            // Numeric seats are re-sorted as integers because the string sort puts "10" before
            // "9".
            Collections.sort(seats);

            if (!ascending) {
                startSeatRange = 0;
            } else {
                startSeatRange = seats.get(0);
            }

            if (ascending) {
                sectionName = String.valueOf(startSeatRange);
            } else {
                sectionName = seatsNames.get(0);
            }

            StringBuilder sb = new StringBuilder(sectionName);
            // Trace for ["3","1","2","5"]: the ints are [1,2,3,5] and the text starts as "1".
            // Seats 2 and 3 are consecutive, so nothing is appended. Seat 5 breaks the run,
            // appending "-3" and then ", 5", which gives "1-3, 5". For ["7","8"], the last index
            // appends "-8", giving "7-8".
            for (int i = 1; i < seatsNames.size(); ++i) {
                if (ascending) {
                    int currentSeat = seats.get(i);
                    int prevSeat = seats.get(i - 1);
                    if (currentSeat > prevSeat + 1) {
                        // A run of length one, e.g. a lone seat before a gap, gets no "-end"
                        // suffix.
                        if (prevSeat > startSeatRange) {
                            sb.append('-').append(prevSeat);
                        }
                        sb.append(", ").append(currentSeat);
                        startSeatRange = currentSeat;
                        continue;
                    } else if (i == seatsNames.size() - 1) {
                        sb.append('-').append(currentSeat);
                    }
                } else {
                    sb.append(", ").append(seatsNames.get(i));
                }
            }

            result = sb.toString();
        } else {
            result = "";
        }

        if (!result.isEmpty()) {
            return result;
        } else {
            return "-";
        }
    }

    /**
     * Tints the button background from a state list. ColorStateList uses the first matching spec,
     * so order matters. Disabled comes first. Next comes enabled and neither pressed nor focused.
     * The empty spec catches all other states, so every enabled state gets colorEnabled.
     */
    public static void setButtonStateColors(Context context, Button button, int colorEnabled, int colorDisabled) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused},
                new int[]{},
        };

        int[] colors = new int[]{
                colorDisabled,
                colorEnabled,
                colorEnabled
        };
        ColorStateList stateList = new ColorStateList(states, colors);
        ViewCompat.setBackgroundTintList(button, stateList);
    }

    public static String emptyStringIfNull(String input) {
        return input == null ? "" : input;
    }

    /**
     * Adds the listener only if no live entry already refers to the same object (identity, not
     * equals). Null entries in the list are skipped during the check.
     */
    public static <T> void registerListenerWeakReference(List<WeakReference<T>> list, T listener) {
        for( WeakReference<T> l: list) {
            if (l != null && l.get() == listener) {
                Log.d(CommonUtils.LISTENERS_TAG, "listener already registered");
                return;
            }
        }
        list.add(new WeakReference<>(listener));
    }

    /**
     * Collects matches first and removes them afterwards, avoiding concurrent modification while
     * iterating. It also prunes null entries and references whose referent has been collected.
     */
    public static <T> void unregisterListenerWeakReference(List<WeakReference<T>> list, T listener) {
        List<WeakReference<T>> weakReferences = new ArrayList<>();
        for( WeakReference<T> l: list) {
            if (l == null) {
                weakReferences.add(l);
            }
            else if (l.get() == null)
            {
                weakReferences.add(l);
            }
            else if (l.get() == listener) {
                weakReferences.add(l);
            }
        }

        list.removeAll(weakReferences);
    }

    /**
     * Returns "" for a missing price or empty amount. Otherwise it passes the currency, the raw
     * amount and a two-decimal rounded amount to the currency formatter.
     */
    public static String makePriceWithCurrency(TmxPostingDetailsResponseBody.TmxPostingItem.Price priceObject) {
        if (priceObject == null || TextUtils.isEmpty(priceObject.amount)) {
            return  "";
        }

        return CurrencyExtKt
                .getFormattedPriceWithCurrencyByLocale(priceObject.currency, priceObject.amount, roundValueToTwoDecimals(priceObject.amount));
    }

    /**
     * Parses via double and rounds half-even to two places. For example "2.345" becomes "2.34",
     * "2.355" becomes "2.36", and "10" becomes "10.00". A non-numeric string throws
     * NumberFormatException.
     */
    public static String roundValueToTwoDecimals(String amount) {
        return BigDecimal.valueOf(Double.parseDouble(amount))
                .setScale(2, RoundingMode.HALF_EVEN)
                .toString();
    }

    /**
     * Joins both names with one space when both are non-empty; otherwise returns whichever one is
     * present, or "". For example ("Ann", null) gives "Ann".
     */
    public static String getNameString(String firstName, String lastName) {

        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
            if (!TextUtils.isEmpty(firstName)) {
                return firstName;
            } else if (!TextUtils.isEmpty(lastName)) {
                return lastName;
            } else {
                return "";
            }
        }

        return String.format("%s %s", firstName, lastName);
    }

    /**
     * Splits on runs of underscore, dot, comma or whitespace and capitalises each word's first
     * letter, lowercasing the rest. For example "hello_WORLD.foo" becomes "Hello World Foo". A
     * leading separator yields an empty first token, which is skipped; the resulting leading space
     * is trimmed.
     */
    public static String toTitleCase(String sourceString) {
        if (TextUtils.isEmpty(sourceString)) {
            return "";
        }
        String[] words = sourceString.split("[_.,\\s]+");
        for (int i = 0; i < words.length; i++) {
            if (TextUtils.isEmpty(words[i])) {
                continue;
            }
            words[i] = words[i].substring(0, 1).toUpperCase(Locale.getDefault()) + words[i].substring(1).toLowerCase(Locale.getDefault());
        }
        return TextUtils.join(" ", words).trim();
    }

    /**
     * Builds a dotted three-part string from fixed integers, formatted with the default locale.
     */
    public static String getPsdkVersionString() {
        return String.format(Locale.getDefault(), "%d.%d.%d", 2, 22, 6);
    }

    /**
     * Exact, case-sensitive membership test. A null actualVal always gives false, and null entries
     * in oneOf never match.
     */
    public static boolean matchAnyOf(String actualVal, String[] oneOf) {
        if (actualVal == null)
            return false;
        for (String oneStr : oneOf) {
            if (actualVal.equals(oneStr))
                return true;
        }
        return false;
    }

    /**
     * The uri argument is used as a package name. The lookup throws NameNotFoundException when the
     * package is absent, which is turned into false.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "Application " + uri + " is not installed");
            return false;
        }
        return true;
    }

    /**
     * getLaunchIntentForPackage returns null when the package is missing or has no launcher
     * activity; in that case the method only logs.
     */
    public static void launchApplication(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        Intent applicationLaunchAction = pm.getLaunchIntentForPackage(uri);
        if (applicationLaunchAction != null)
        {
            context.startActivity(applicationLaunchAction);
        }
        else
        {
            Log.e(TAG, "Launching " + uri + " - Package not found");
        }
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags. A null context or null application
     * info gives false.
     */
    public static boolean isDebuggable(Context context) {
        if (context == null)
            return false;
        ApplicationInfo appInfo = context.getApplicationInfo();
        if(appInfo != null)
            return (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));

        return false;
    }

    /**
     * getIdentifier returns 0 when no string resource with that name exists in the app's package,
     * and this method maps that to "".
     */
    public static String getStringResourceByName(Context context, String aString) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(aString, "string", packageName);
        if (resId == 0) {
            return "";
        }
        else {
            return context.getString(resId);
        }
    }

    /**
     * Two messages count as the same only when a previous message exists and both its title and
     * body are non-null and equal to the current ones, ignoring case. Otherwise the caller stores
     * the current message and acts on it.
     */
    static boolean sameAlertMessages(final TmxAlertMessageResponseObject previous, final TmxAlertMessageResponseObject current) {
        if (previous == null) return false;
        if (previous.title == null) return false;
        if (!previous.title.equalsIgnoreCase(current.title)) return false;
        if (previous.body == null) return false;
        if (!previous.body.equalsIgnoreCase(current.body)) return false;
        return true;
    }

    /**
     * Caches alert messages per screen in local files so each distinct alert is acted on once. A
     * non-empty eventId gives a per-event ticket-view file; otherwise one shared event-view file
     * is used. A null or empty list deletes both the barcode file and that screen's file.
     */
    public static void processTmxAlertMessages(Context context, List<TmxAlertMessageResponseObject> alertMessageObject, String eventId) {
        TmxObjectDataStorage<TmxAlertMessageResponseObject> alertMessageProvider = new TmxObjectDataStorage<>(context);
        final String eventOrTicketViewFileName;
        if (!TextUtils.isEmpty(eventId)) {
            eventOrTicketViewFileName = String.format("alert_message_ticket_view_%s.dat", eventId);
        } else {
            eventOrTicketViewFileName = "alert_message_event_view.dat";
        }

        if (alertMessageObject == null || alertMessageObject.isEmpty()) {
            Log.d(CommonUtils.TAG, "alert message object is null.");
            alertMessageProvider.deleteFile(context.getFilesDir().getAbsolutePath(), "alert_message_barcode_view.dat");
            alertMessageProvider.deleteFile(context.getFilesDir().getAbsolutePath(), eventOrTicketViewFileName);
            return;
        }

        // Only the first barcode-trigger alert and the first other alert in the list are
        // processed; later ones of the same kind are ignored.
        boolean eventOrTicketViewHandled = false;
        boolean ticketBarcodeViewHandled = false;
        for (TmxAlertMessageResponseObject alertMessage : alertMessageObject) {
            // Handling barcode screen text messages
            if (alertMessage.meta != null && alertMessage.meta.triggerPoint != null) {
                if (MYTICKETBARCODESCREENSHOWED.equalsIgnoreCase(alertMessage.meta.triggerPoint)) {
                    if (!ticketBarcodeViewHandled) {
                        ticketBarcodeViewHandled = true;
                        handleBarcodeScreenAlerts(context, alertMessageProvider, alertMessage);
                    }
                    continue;
                }
            }
            // Handling ticket or event screen text messages
            if (!eventOrTicketViewHandled) {
                eventOrTicketViewHandled = true;
                handleEventTicketAlerts(context, eventId, alertMessageProvider, eventOrTicketViewFileName, alertMessage);
            }
        }
        // Deleting the file for a category that received no alert means a later reappearance of an
        // old alert is treated as new.
        if (!ticketBarcodeViewHandled) {
            alertMessageProvider.deleteFile(context.getFilesDir().getAbsolutePath(), "alert_message_barcode_view.dat");
        }
        if (!eventOrTicketViewHandled) {
            alertMessageProvider.deleteFile(context.getFilesDir().getAbsolutePath(), eventOrTicketViewFileName);
        }
    }

    /**
     * Shows the dialog only when the alert differs from the stored one. A failed store is logged
     * but the dialog still shows, so the same alert may show again next time.
     */
    private static void handleEventTicketAlerts(Context context, String eventId, TmxObjectDataStorage<TmxAlertMessageResponseObject> alertMessageProvider, String eventOrTicketViewFileName, TmxAlertMessageResponseObject alertMessage) {
        TmxAlertMessageResponseObject oldAlerts = alertMessageProvider.getLatestKnownDataFromLocalFile(eventOrTicketViewFileName);
        if (sameAlertMessages(oldAlerts, alertMessage)) {
            return;
        }
        if (!alertMessageProvider.storeLatestDataToLocalFile(alertMessage, eventOrTicketViewFileName)) {
            Log.e(CommonUtils.TAG, "Failed to store alert message for event or ticket view for event id : " + eventId);
        }
        DialogUtils.showAlertDialog(context, alertMessage);
    }

    /**
     * Unlike event alerts, no dialog is shown here. A changed alert is stored and the
     * "alert_message_barcode_shown_before" preference is removed.
     */
    private static void handleBarcodeScreenAlerts(Context context, TmxObjectDataStorage<TmxAlertMessageResponseObject> alertMessageProvider, TmxAlertMessageResponseObject alertMessage) {
        TmxAlertMessageResponseObject oldAlerts = alertMessageProvider.getLatestKnownDataFromLocalFile("alert_message_barcode_view.dat");
        if (sameAlertMessages(oldAlerts, alertMessage)) {
            return;
        }
        if (!alertMessageProvider.storeLatestDataToLocalFile(alertMessage, "alert_message_barcode_view.dat")) {
            Log.e(CommonUtils.TAG, "Failed to store alert message for barcode view");
        }
        CommonUtils.deletePreference(context, "alert_message_barcode_shown_before");
    }

    /**
     * WebView.setDataDirectorySuffix must be called before any WebView is created in the process.
     * Using the process name gives each process its own data directory. Each failure is only
     * logged, so startup continues.
     */
    public static void setUniqueWebViewDataDirectory(Context context) {
        try {
            WebView.setDataDirectorySuffix(getCurrentProcessName(context));
        } catch(IllegalStateException ex) {
            Log.i(TAG, "Web view has already been initialized. Ex = " + ex.getMessage());
        }
        catch(IllegalArgumentException ex) {
            Log.e(TAG, "Suffix value has invalid chars. Ex = " + ex.getMessage());
        }
        catch(Exception ex) {
            Log.e(TAG, "Unknown error. Ex " + ex.getMessage());
        }
    }

    /**
     * Scans running processes for this process id and returns its name, or "" when no entry
     * matches.
     */
    @NonNull
    private static String getCurrentProcessName(Context context) {
        String result = "";
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo: manager.getRunningAppProcesses()) {
            if( processInfo.pid == pid) {
                result = processInfo.processName;
                break;
            }
        }
        return result;
    }

    /**
     * Finds the first occurrence of clickablePart, replaces its underscores with spaces (same
     * length, so the indices stay valid) and attaches a click span over it. For example "Read
     * Terms_of_Use" becomes "Read Terms of Use", with the span covering index 5 to 17.
     */
    public static void addSpannableWithClick(SpannableStringBuilder builder, String clickablePart, View.OnClickListener listener) {
        int startPosition = builder.toString().indexOf(clickablePart);
        int endPosition = clickablePart.length() + startPosition;
        builder.replace(startPosition, endPosition, clickablePart.replace("_"," "));
        ClickableSpan clickableSpan = new ClickableSpan() {
            View view;

            @Override
            public void onClick(@NonNull View widget) {
                view = widget;
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Rewrites the cached event list file, dropping events whose host flag matches the backend.
     * For HOST, host events are removed and others kept. For any other backend, non-host events
     * are removed and host events kept. A missing cache leaves the file untouched.
     */
    public static void removeCacheEvents(Context context, TMLoginApi.BackendName backendName) {
        final String TAG_CLASS = "CommonUtils";
        Log.d(TAG_CLASS, "removeCacheEvents() called with: context = [" + context + "], backendName = [" + backendName + "]");
        TmxListDataStorage<TmxEventListResponseBody.TmEvent> dataStorage = new TmxListDataStorage<>(context, TmxEventListResponseBody.TmEvent.class);
        List<TmxEventListResponseBody.TmEvent> newEventList = dataStorage.getLatestKnownDataFromLocalFile("TmxEventList.ser");
        if(newEventList == null) return;
        ArrayList<TmxEventListResponseBody.TmEvent> updatedEventList1 = new ArrayList<>();
        for(TmxEventListResponseBody.TmEvent event : newEventList) {
            if(event.isHostEvent() == (backendName == TMLoginApi.BackendName.HOST)) {
                continue;
            } else {
                updatedEventList1.add(event);
            }
        }
        if (!dataStorage.storeLatestDataToLocalFile(updatedEventList1, "TmxEventList.ser")) {
            Log.e(CommonUtils.TAG, "Failed to update ticket count in a local file.");
        }
    }

    /**
     * A forced "en-AU" locale takes priority and selects the Australian URL. Otherwise a default
     * locale of fr_CA appends "fr-ca" to the Canadian URL. All other cases use the default URL.
     */
    public static void showTermsAndConditions(Context context) {
        Intent intent = new Intent(context, SimpleWebView.class);
        String termsAndConditionsURL = URL_TERMS_AND_CONDITIONS;

        if ("en-AU".equalsIgnoreCase(LocaleHelper.getForcedLocale(context))) {
            termsAndConditionsURL = URL_TERMS_AND_CONDTIONS_AUSTRALIA;
        }else if(Locale.getDefault().toString().equalsIgnoreCase(Locale.CANADA_FRENCH.toString())){
            termsAndConditionsURL = URL_TERMS_AND_CONDITIONS_CA + Locale.getDefault().toString().toLowerCase().replace("_", "-");
        }

        intent.putExtra("simple_webView_URL", termsAndConditionsURL);
        intent.putExtra("simple_webView_TITLE", context.getResources().getString(R.string.presence_sdk_title_terms_and_conditions));
        context.startActivity(intent);
    }

    /**
     * Requires a non-empty team name and an available TMLoginApi instance. Otherwise it returns
     * without launching anything.
     */
    public static void launchForgotPasswordArchtics(Context context){
        String teamName = getTeamName(context);
        if(TextUtils.isEmpty(teamName)){
            Log.e(CommonUtils.TAG, "Failed to fetch team name to construct url.");
            return;
        }

        if (TMLoginApi.getInstance(context) == null) return;

        String forgot_password_url;
        // With the new account manager, Preprod and QA use the base URL format string as is. Other
        // environments fill in the team name, using a Canadian variant when the default locale is
        // fr_CA. The old flow fills the team name into the legacy URL.
        if(ConfigManager.getInstance(context).mUseNewAccountManger){
            if(TmxGlobalConstants.getEnvironment().equals(PresenceSDK.SDKEnvironment.Preprod)){
                forgot_password_url = TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL;
            }else if(TmxGlobalConstants.getEnvironment().equals(PresenceSDK.SDKEnvironment.QA)){
                forgot_password_url = TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL;
            }else{
                if(Locale.getDefault().toString().equalsIgnoreCase(Locale.CANADA_FRENCH.toString())){
                    forgot_password_url = String.format(TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL_CA, teamName);
                }else {
                    forgot_password_url = String.format(TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL, teamName);
                }
            }
        }else{
            forgot_password_url = String.format(TmxGlobalConstants.OLD_FORGOT_PASSWORD_URL, teamName);
        }

        Intent launchPasswordRecoveryView = new Intent(Intent.ACTION_VIEW, Uri.parse(forgot_password_url));
        context.startActivity(launchPasswordRecoveryView);
    }

    /**
     * Derives the team name from the Archtics client id by lowercasing it and cutting at the last
     * ".sdk" or, failing that, ".integration". For example "myteam.sdk.android" gives "myteam".
     * The contains checks run before lowercasing, so an uppercase suffix matches neither branch.
     * An empty id, or one with neither suffix, gives "".
     */
    public static String getTeamName(Context context) {
        String teamName = "";
        String archticsClientId = ConfigManager.getInstance(context).getClientId(TMLoginApi.BackendName.ARCHTICS);
        if(TextUtils.isEmpty(archticsClientId)) {

        } else if(archticsClientId.contains(".sdk")) {
            archticsClientId = archticsClientId.toLowerCase(Locale.ROOT);
            teamName = archticsClientId.substring(0, (archticsClientId.lastIndexOf(".sdk")));
        } else if(archticsClientId.contains(".integration")) {
            archticsClientId = archticsClientId.toLowerCase(Locale.ROOT);
            teamName = archticsClientId.substring(0, (archticsClientId.lastIndexOf(".integration")));
        }
        return teamName;
    }

    /**
     * Chooses the login activity and passes the flow code, a page title (set only for flows 20 and
     * 10), a zero countdown and a title extra.
     */
    public static void launchWebView(Context context, TMLoginApi.BackendName backendName, int flow) {
        String pageTitle = "";
        // 20: forgot password flow
        if(flow == 20) {
            pageTitle = context.getResources().getString(R.string.presence_sdk_login_opening_forgot_password);
        }
        // 10: create account flow
        if(flow == 10) {
            pageTitle = context.getResources().getString(R.string.presence_sdk_login_opening_create_account);
        }

        Intent loginIntent;
        // In dual-login mode the backend is conveyed as a LoginMode name, defaulting to dualLogin
        // for backends other than HOST and ARCHTICS. Otherwise HOST opens IdentityLoginView and
        // every other backend opens TmxLoginView with the backend passed directly.
        if (ConfigManager.getInstance(context).mDualLoginIdentityEnabled){
            loginIntent = new Intent(context, DualLoginView.class);
            String dualLogin = DualLoginView.LoginMode.dualLogin.name();
            if(backendName == TMLoginApi.BackendName.HOST){
                dualLogin = DualLoginView.LoginMode.hostLogin.name();
            }
            if(backendName == TMLoginApi.BackendName.ARCHTICS){
                dualLogin = DualLoginView.LoginMode.archticsLogin.name();
            }
            loginIntent.putExtra("simple_webView_LOGIN_MODE", dualLogin);
        }else{
            if(backendName == TMLoginApi.BackendName.HOST){
                loginIntent = new Intent(context, IdentityLoginView.class);
            }else{
                loginIntent = new Intent(context, TmxLoginView.class);
            }
            loginIntent.putExtra("Backend_Name_Key", backendName);
        }
        loginIntent.putExtra("goto_flow_param", flow);
        loginIntent.putExtra("CountDown_Timer_Num_Of_Sec_Key", 0);
        loginIntent.putExtra("simple_webView_TITLE", pageTitle);
        // NEW_TASK allows starting the activity from a non-Activity context.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginIntent);
    }

    /**
     * Scales only the alpha channel and keeps RGB. For example 0xFF336699 with ratio 0.5 gives
     * alpha round(127.5) = 128, i.e. 0x80336699. Ratios above 1 can push alpha past 255.
     */
    public static int getColorWithAlpha(int color, float ratio) {
        int alpha = Math.round(Color.alpha(color) * ratio);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Disables the view and applies a single disabled tint for every state, replacing any state
     * list set by setButtonStateColors.
     */
    public static void setDisabled(View button) {
        button.setEnabled(false);
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(button.getResources().getColor(R.color.presence_sdk_button_disabled)));
    }
}
