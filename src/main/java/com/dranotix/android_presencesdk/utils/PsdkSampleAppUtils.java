/*
 * Stores the selected team config as JSON in the default shared preferences, reads it back, and
 * pushes it into the PresenceSDK singleton. updateConfigPrefs saves the config and logs the SDK
 * out when the consumer key differs from the one saved on the previous call, so switching teams
 * does not keep the old account signed in. setPresenceConfig takes an already loaded TeamConfig
 * and sets its keys, environment, branding color, theme and login redirect URIs, plus the
 * experience settings when they are present. isNetworkConnected is a separate connectivity check.
 */
package com.dranotix.android_presencesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dranotix.android_presencesdk.data.ModernAccountsSchemeProvider;
import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.presencesdk.ExperienceConfiguration;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.util.PresenceSdkTheme;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class PsdkSampleAppUtils {

    private PsdkSampleAppUtils() {
    }

    public static void updateConfigPrefs(final Context context, TeamConfig teamConfig) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String configJson = new Gson().toJson(teamConfig);
        prefs.edit().putString("team_config", configJson).apply();

        boolean consumerKeyChanged;
        // Read the old key before it is overwritten below; a missing or empty saved key counts as
        // a change, so the first call after install always takes the logout path when an SDK
        // instance exists.
        String previousConsumerKey = prefs.getString("prev_consumer_key", "");

        if (!TextUtils.isEmpty(previousConsumerKey)) {
            // A null consumer key in the new config never equals a saved key, so it also counts as
            // a change.
            if (previousConsumerKey.equals(teamConfig.getConsumerKey())) {
                consumerKeyChanged = false;
            } else {
                consumerKeyChanged = true;
            }
        } else {
            consumerKeyChanged = true;
        }

        // Save the consumer key of the last loaded config.
        prefs.edit().putString("prev_consumer_key", teamConfig.getConsumerKey()).apply();

        // Logout only runs if getPresenceSDK returns an instance for this context.
        if (consumerKeyChanged && PresenceSDK.getPresenceSDK(context) != null) {
            // teams changed, so log out of current account
            PresenceSDK.getPresenceSDK(context).logOut();
        }
    }

    public static TeamConfig getTeamConfig(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null both when nothing has been saved and when the saved string fails to parse
        // as JSON, so callers cannot tell the two cases apart.
        String stringConfig = prefs.getString("team_config", null);
        if (stringConfig != null) {
            try {
                TeamConfig teamConfig = TeamConfig.fromJSON(new JSONObject(stringConfig));
                return teamConfig;
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static void setPresenceConfig(Context context, TeamConfig teamConfig, boolean quickLogin, boolean autoQuickLogin) {
        PresenceSDK presReference = PresenceSDK.getPresenceSDK(context);
        String consumerKey = teamConfig.getConsumerKey();
        String eaPartnerName = teamConfig.getTeamName();
        boolean useAccountsScheme = teamConfig.isUseNewAccountsManager();
        PresenceSDK.HostEnvironment hostEnvironment = teamConfig.getHostEnviroment();
        presReference.setConfig(consumerKey, eaPartnerName, useAccountsScheme, quickLogin, autoQuickLogin, hostEnvironment);
        PresenceSDK.getPresenceSDK(context).setBrandingColor(teamConfig.getColor());

        PresenceSDK presReference1 = PresenceSDK.getPresenceSDK(context);
        // Only Dark maps to the dark theme; Light or a null theme both give LIGHT.
        PresenceSdkTheme presenceSdkTheme = teamConfig.getColorTheme() == TeamConfig.ColorTheme.Dark ? PresenceSdkTheme.DARK : PresenceSdkTheme.LIGHT;
        presReference1.setTheme(presenceSdkTheme);

        ModernAccountsSchemeProvider schemeProvider = new ModernAccountsSchemeProvider(context);
        final String scheme = schemeProvider.getScheme();
        PresenceSDK.getPresenceSDK(context).setHostLoginQueryParams(new HashMap<String, String>() {
            {
                put("redirect_uri", scheme + "://login");
            }
        });

        PresenceSDK.getPresenceSDK(context).setArchticsLoginQueryParams(new HashMap<String, String>() {
            {
                put("redirect_uri", scheme + "://archticslogin");
            }
        });

        // Experience settings are optional; without them the SDK's experience configuration is
        // left as it was.
        if (teamConfig.getExperienceParams() != null) {
            TeamConfig.ExperienceParams params = teamConfig.getExperienceParams();
            ExperienceConfiguration.Builder wrapperBuilder = new ExperienceConfiguration
                    .Builder(params.getSubdomain(), params.getAppId(),
                    params.getAppName(), params.getAppSource());
            wrapperBuilder = wrapperBuilder.setApiKey(params.getApiKey());
            wrapperBuilder = wrapperBuilder.setSsoSigningKey(params.getSsoSigningKey());
            wrapperBuilder = wrapperBuilder.setApiSubdomain(params.getApiSubdomain());
            wrapperBuilder = wrapperBuilder.setApiVersion(params.getApiVersion());
            ExperienceConfiguration wrappeConfiguration = wrapperBuilder.build();

            PresenceSDK.getPresenceSDK(context).setExperienceConfiguration(wrappeConfiguration);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // No active network (null) and a network that is not connected both report false.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
