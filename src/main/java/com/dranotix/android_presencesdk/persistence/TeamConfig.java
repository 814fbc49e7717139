/*
 * Holds a stored team's settings and converts them to and from org.json objects for persistence.
 * fromJSON starts from the two-argument constructor, so any key left out keeps the field's
 * default, and then copies each present key, including the nested experienceParams object. toJSON
 * writes every field under its own name and uses putOpt, so null strings and enums are left out
 * and read back as null or as the default.
 */
package com.dranotix.android_presencesdk.persistence;

import android.graphics.Color;

import com.dranotix.presencesdk.PresenceSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stored team: consumer key, name, account manager, branding, host environment and the
 * optional experience parameters. toJSON writes the field names as keys, the same keys Gson
 * writes, so fromJSON reads both forms.
 */
public class TeamConfig {

    public enum ColorTheme { Light, Dark }

    /**
     * -1 marks a config that has not been given an id; fromJSON also uses it when the key is
     * missing.
     */
    private long id = -1;
    private String consumerKey;
    private String teamName;
    /**
     * A new config defaults to the new accounts manager, the light theme and the US host; fromJSON
     * relies on these values for missing keys.
     */
    private boolean useNewAccountsManager = true;
    private int color = Color.parseColor("#026CDF");
    private ColorTheme colorTheme = ColorTheme.Light;
    private PresenceSDK.HostEnvironment hostEnviroment = PresenceSDK.HostEnvironment.US;
    private ExperienceParams experienceParams;

    public TeamConfig(String consumerKey, String teamName) {
        this.consumerKey = consumerKey;
        this.teamName = teamName;
    }

    /**
     * Sets the accounts manager choice and the host environment over the defaults; color, theme
     * and experience parameters keep theirs.
     */
    public TeamConfig(String consumerKey, String teamName, boolean useNewAccountsManager,
                      PresenceSDK.HostEnvironment hostEnviroment) {
        this(consumerKey, teamName);
        this.useNewAccountsManager = useNewAccountsManager;
        this.hostEnviroment = hostEnviroment;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getConsumerKey() { return consumerKey; }
    public void setConsumerKey(String consumerKey) { this.consumerKey = consumerKey; }
    public String getTeamName() { return teamName; }
    public void setTeamName(String teamName) { this.teamName = teamName; }
    public boolean isUseNewAccountsManager() { return useNewAccountsManager; }
    public void setUseNewAccountsManager(boolean useNewAccountsManager) { this.useNewAccountsManager = useNewAccountsManager; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public ColorTheme getColorTheme() { return colorTheme; }
    public void setColorTheme(ColorTheme colorTheme) { this.colorTheme = colorTheme; }
    public PresenceSDK.HostEnvironment getHostEnviroment() { return hostEnviroment; }
    public void setHostEnviroment(PresenceSDK.HostEnvironment hostEnviroment) { this.hostEnviroment = hostEnviroment; }
    public ExperienceParams getExperienceParams() { return experienceParams; }
    public void setExperienceParams(ExperienceParams experienceParams) { this.experienceParams = experienceParams; }

    /**
     * A null object gives null; keys that are missing keep the defaults of a new config.
     */
    public static TeamConfig fromJSON(JSONObject json) {
        if (json == null) return null;
        // A missing consumerKey or teamName becomes null, the same as a field that toJSON left out
        // because it was null.
        TeamConfig config = new TeamConfig(json.optString("consumerKey", null), json.optString("teamName", null));
        config.id = json.optLong("id", -1);
        // Each fallback is the field's current value, so a missing key leaves the constructor
        // default in place.
        config.useNewAccountsManager = json.optBoolean("useNewAccountsManager", config.useNewAccountsManager);
        config.color = json.optInt("color", config.color);
        // The stored name must match an enum constant exactly, because valueOf throws
        // IllegalArgumentException otherwise; "Dark" works but "dark" throws.
        if (json.has("colorTheme")) config.colorTheme = ColorTheme.valueOf(json.optString("colorTheme"));
        if (json.has("hostEnviroment")) config.hostEnviroment = PresenceSDK.HostEnvironment.valueOf(json.optString("hostEnviroment"));
        // Without an experienceParams object the config keeps null experience parameters; with
        // one, each missing inner key becomes null.
        JSONObject params = json.optJSONObject("experienceParams");
        if (params != null) {
            ExperienceParams p = new ExperienceParams();
            p.appId = params.optString("appId", null);
            p.appSource = params.optString("appSource", null);
            p.subdomain = params.optString("subdomain", null);
            p.appName = params.optString("appName", null);
            p.apiKey = params.optString("apiKey", null);
            p.apiSubdomain = params.optString("apiSubdomain", null);
            p.ssoSigningKey = params.optString("ssoSigningKey", null);
            // The nested class's private fields are set directly here, apiVersion included, since
            // it has no setter.
            p.apiVersion = params.optString("apiVersion", null);
            config.experienceParams = p;
        }
        return config;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // id and the primitives are always written, so a round trip keeps them even at their
            // defaults.
            json.put("id", id);
            json.putOpt("consumerKey", consumerKey);
            json.putOpt("teamName", teamName);
            json.put("useNewAccountsManager", useNewAccountsManager);
            json.put("color", color);
            // Enums are stored by name(), which is the form valueOf in fromJSON expects.
            json.putOpt("colorTheme", colorTheme == null ? null : colorTheme.name());
            json.putOpt("hostEnviroment", hostEnviroment == null ? null : hostEnviroment.name());
            if (experienceParams != null) {
                JSONObject params = new JSONObject();
                params.putOpt("appId", experienceParams.appId);
                params.putOpt("appSource", experienceParams.appSource);
                params.putOpt("subdomain", experienceParams.subdomain);
                params.putOpt("appName", experienceParams.appName);
                params.putOpt("apiKey", experienceParams.apiKey);
                params.putOpt("apiSubdomain", experienceParams.apiSubdomain);
                params.putOpt("ssoSigningKey", experienceParams.ssoSigningKey);
                params.putOpt("apiVersion", experienceParams.apiVersion);
                // The experienceParams object is written only when it is set, and putOpt leaves
                // out its null fields.
                json.put("experienceParams", params);
            }
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so callers of toJSON do not have to handle
            // it.
            throw new IllegalStateException(e);
        }
        return json;
    }

    /**
     * The settings of an integrated experience; the API version is not edited by the app.
     */
    public static class ExperienceParams {
        /**
         * All fields start null; fromJSON fills them from the stored object and toJSON writes back
         * only the non-null ones.
         */
        private String appId;
        private String appSource;
        private String subdomain;
        private String appName;
        private String apiKey;
        private String apiSubdomain;
        private String ssoSigningKey;
        private String apiVersion;

        public ExperienceParams() {
        }

        public String getAppId() { return appId; }
        public void setAppId(String appId) { this.appId = appId; }
        public String getAppSource() { return appSource; }
        public void setAppSource(String appSource) { this.appSource = appSource; }
        public String getSubdomain() { return subdomain; }
        public void setSubdomain(String subdomain) { this.subdomain = subdomain; }
        public String getAppName() { return appName; }
        public void setAppName(String appName) { this.appName = appName; }
        public String getApiKey() { return apiKey; }
        public void setApiKey(String apiKey) { this.apiKey = apiKey; }
        public String getApiSubdomain() { return apiSubdomain; }
        public void setApiSubdomain(String apiSubdomain) { this.apiSubdomain = apiSubdomain; }
        public String getSsoSigningKey() { return ssoSigningKey; }
        public void setSsoSigningKey(String ssoSigningKey) { this.ssoSigningKey = ssoSigningKey; }
        public String getApiVersion() { return apiVersion; }
    }
}
