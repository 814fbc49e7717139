/*
 * Works out the locale the SDK uses for request headers, web pages and resources. A locale saved
 * with saveForcedLocale takes priority in getLocalizedContextIfAvailable, which builds a context
 * for that locale unless it is US English. With nothing saved, devices whose country is AU get US
 * English. getLocale honours a saved locale only if it contains AU, and getLocaleForWeb hands the
 * choice to LocaleDependencies.
 */
package com.dranotix.presencesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dranotix.presencesdk.util.locale.LocaleDependencies;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Locale.toString gives forms such as en_US, which becomes en-US; an empty default locale
     * falls back to en-us.
     */
    public static String getAcceptLanguageHeader() {
        String language = Locale.getDefault().toString();
        if (language.contains("_")) {
            language = language.replace("_", "-");
        }
        if (TextUtils.isEmpty(language)) {
            language = TMX_HEADER_ACCEPT_LANGUAGE_VALUE;
        }
        return language;
    }

    public static final String LOCALE_UK = "en-GB";
    public static final String LOCALE_MEXICO = "es-MX";
    public static final String LOCALE_AUSTRALIA = "en-AU";
    public static final String LOCALE_IE = "en-IE";
    public static final String LOCALE_NEW_ZEALAND = "en-NZ";

    private static final String PREF_LOCALE = "presence_sdk_pref_locale";

    private static final String TMX_HEADER_ACCEPT_LANGUAGE_VALUE = "en-us";

    private static final String TAG = "Locale Helper";

    //Must be stored as en-GB (for example) - no underscores allowed
    public static void saveForcedLocale(final Context context, final String locale) {
        // Written to the app's default shared preferences, asynchronously through apply.
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString(PREF_LOCALE, locale)
            .apply();
    }

    /**
     * This should be used for retrieving the APIGEE defined app locales
     */
    public static String getForcedLocale(final Context context) {
        // Null when nothing has been saved.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs
            .getString(PREF_LOCALE, null);
    }

    /**
     * Returns the APIGEE locale if it is an AU one, the US locale for devices whose country is AU,
     * or the default locale (ex: "en_US") otherwise
     */
    public static String getLocale(final Context context) {
        // Return formats differ: a saved value comes back as stored, for example en-AU, while the
        // fallbacks use underscores, for example en_US. A saved en-GB is skipped here.
        String string = getForcedLocale(context);
        if (string != null && string.contains("AU")) {
            return string;
        }

        if (Locale.getDefault() != null && "AU".equals(Locale.getDefault().getCountry())) {
            return Locale.US.toString();
        }

        if (Locale.getDefault() != null) {
            return Locale.getDefault().toString();
        }

        return "";
    }

    /**
     * Get context with locale defined in APIGEE, or US locale if the device country is AU, or base context
     * otherwise
     */
    public static Context getLocalizedContextIfAvailable(final Context context) {
        Context localizedContext = context;
        String string = getForcedLocale(context);
        if (string != null) {
            // Both en-US and en_US match once hyphens become underscores; the caller's context is
            // returned so device locale changes still apply.
            if (Locale.US.toString().equals(string.replace("-", "_"))) {
                Log.e(TAG, "apigee forced 'en_US' locale - do not do that! " +
                                        "This prevents user to switch locale on device");
                return context;
            }

            Log.d(TAG, "LOCALE is FORCED:" + string);
            localizedContext = LocaleHelper.getLocalizedContext(context, string);
        } else if (Locale.getDefault() != null && "AU".equals(Locale.getDefault().getCountry())) {
            localizedContext = LocaleHelper.getLocalizedContext(context, Locale.US.toString());
        }

        return localizedContext;
    }

    private static Context getLocalizedContext(Context c, String locale) {
        Locale l;
        // Splits on hyphens only: en-GB gives language en and country GB, fr gives language fr,
        // and any third part is ignored.
        String[] localeInfo = locale.split("-");
        if (localeInfo.length > 1) {
            l = new Locale(localeInfo[0], localeInfo[1]);
        } else {
            l = new Locale(localeInfo[0]);
        }

        Resources res = c.getResources();
        // The current configuration is copied so the caller's resources stay unchanged;
        // createConfigurationContext returns a new context that uses the copy.
        Configuration conf = new Configuration(res.getConfiguration());
        conf.setLocale(l);
        return c.createConfigurationContext(conf);
    }


    public static String getLocaleForWeb(final Context context) {
        LocaleDependencies localeDependencies = new LocaleDependencies(context);
        // Converted to lower case with hyphens, so en_GB becomes en-gb.
        Locale determinedLocale = localeDependencies.getGetLocale().determineValidLocale();
        return determinedLocale.toString().toLowerCase().replace("_", "-");
    }
}
