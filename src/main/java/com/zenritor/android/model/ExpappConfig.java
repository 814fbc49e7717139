/*
 * Holds the app's identity, API key, base URLs and action bar colours for the SDK. The constructor
 * derives the web base URL from the subdomain. The API base URL stays null until one of the
 * initApi overloads runs, and both URLs can be replaced afterwards through their setters.
 */
package com.zenritor.android.model;

public class ExpappConfig {

    String subdomain;
    String appId;
    String appName;
    String apiKey;
    String appSource;
    boolean canEditAccount = true;
    String baseUrl;
    String baseApiUrl;
    String apiVersion = "v1";
    String actionBarColor;
    String actionBarTitleColor;

    public ExpappConfig(String subdomain, String appId, String appName, String appSource) {
        this.subdomain = subdomain;
        this.appId = appId;
        this.appName = appName;
        this.appSource = appSource;
        this.baseUrl = "https://" + subdomain + ".expapp.com/";
    }

    /**
     * Uses a fixed default subdomain and version v1; this API subdomain is independent of the one
     * given to the constructor.
     */
    public void initApi(String apiKey) {
        this.initApi(apiKey, "toad");
    }

    public void initApi(String apiKey, String subdomain) {
        this.initApi(apiKey, subdomain, "v1");
    }

    /**
     * Sets apiKey and baseApiUrl together. The URL is https, then the subdomain, the shared
     * domain, the version and a trailing slash.
     */
    public void initApi(String apiKey, String subdomain, String apiVersion){
        this.apiKey = apiKey;
        this.baseApiUrl = "https://" + subdomain + ".expapp.com/" + apiVersion + "/";
    }

    public String getSubdomain() {
        return subdomain;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAppSource() {
        return appSource;
    }

    public boolean getCanEditAccount() {
        return canEditAccount;
    }

    public void setCanEditAccount(boolean canEditAccount) {
        this.canEditAccount = canEditAccount;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {this.baseUrl = baseUrl;}

    public String getBaseApiUrl() {
        return baseApiUrl;
    }

    public void setBaseApiUrl(String baseApiUrl) {this.baseApiUrl = baseApiUrl;}

    public String getActionBarColor() {
        return actionBarColor;
    }

    public String getActionBarTitleColor() {
        return actionBarTitleColor;
    }

    //Sets the color of the action bar, including #
    public void setActionBarColor(String color) {
        // Accepts only 6 or 7 characters and adds a leading # when it is missing, so ff0000
        // becomes #ff0000 and #ff0000 stays as it is. Other lengths, such as #fff, and null leave
        // the current colour unchanged; characters are not checked as hex.
        if(color == null || color.length() < 6 || color.length() > 7) return;
        if(color.startsWith("#")) {
            this.actionBarColor = color;
        } else {
            this.actionBarColor = "#"+ color;
        }
    }

    /**
     * Applies the same length and # rule as setActionBarColor to the title colour.
     */
    public void setActionBarTitleColor(String color) {
        if(color == null || color.length() < 6 || color.length() > 7) return;
        if(color.startsWith("#")) {
            this.actionBarTitleColor = color;
        } else {
            this.actionBarTitleColor = "#"+ color;
        }
    }
}
