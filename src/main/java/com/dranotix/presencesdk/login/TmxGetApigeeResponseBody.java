/*
 * Maps a JSON configuration response onto fields through Gson, one field for each key named in a
 * SerializedName annotation. Every value is kept as a string, including flags such as
 * analyticsEnabled and counts such as analyticsBatchSize, so readers must parse them themselves.
 * The class is Serializable with a fixed serialVersionUID, so a stored copy stays readable after
 * compatible changes to the class.
 */
package com.dranotix.presencesdk.login;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Apigee response wrapper (body)
 *
 * @hide
 */
public class TmxGetApigeeResponseBody implements Serializable {

    static final long serialVersionUID = 483512842284924276L;

    @SerializedName("teamConsumerKey")
    String mTeamConsumerKey;

    @SerializedName("teamConsumerSecret")
    String mTeamConsumerSecret;

    @SerializedName("teamRedirectURL")
    String mTeamRedirectUrl;

    @SerializedName("uwdKey")
    String mUwdKey;

    @SerializedName("teamApiKey")
    String mTeamApiKey;

    @SerializedName("teamVenueId")
    String mTeamVenueId;

    @SerializedName("teamAttractionId")
    String mTeamAttractionId;

    @SerializedName("brandLogo")
    String brandLogoUrl;

    @SerializedName("locale")
    String locale;

    @SerializedName("typeFace")
    String typeFace;

    @SerializedName("accountSwitchEnabled")
    String accountSwitchEnabled;

    @SerializedName("hostConsumerKey")
    String mHostConsumerKey;

    @SerializedName("hostConsumerSecret")
    String mHostConsumerSecret;

    @SerializedName("hostRedirectURL")
    String mHostRedirectUrl;

    @SerializedName("timePool")
    String timePool;

    @SerializedName("enableBarcodeV2")
    String mEnableBarcodeV2;

    @SerializedName("barcodeV2HowToURL")
    String barcodeV2HowToURL;

    @SerializedName("analyticsBatchSize")
    String analyticsBatchSize;

    /**
     * Keys containing a dot are matched as literal JSON key names, not as nested objects.
     */
    @SerializedName("f_ui.loginTitle")
    String dualLoginParamTitle;

    @SerializedName("f_ui.loginSubtitle")
    String dualLoginParamSubTitle;

    @SerializedName("f_ui.loginTitleLogo")
    String dualLoginParamLogo;

    @SerializedName("dualLoginIdentityEnabled")
    String dualLoginIdentityEnabled;

    @SerializedName("launchURL")
    String launchURL;

    @SerializedName("webviewURL")
    String webviewURL;

    @SerializedName("analyticsEnabled")
    String analyticsEnabled;

    @SerializedName("prefetchEnabled")
    String prefetchEnabled;

    @SerializedName("gameDayEnabled")
    String gameDayEnabled;

    @SerializedName("gameDayRedirectURL")
    String gameDayUrl;

    @SerializedName("hostLoginIdentityEnabled")
    String hostLoginIdentityEnabled;

    @SerializedName("archticsLoginIdentityEnabled")
    String archticsLoginIdentityEnabled;

    /**
     * Builds a new Gson on each call. Keys missing from the JSON leave their fields null. Gson
     * returns null for a null or empty string, and throws JsonSyntaxException for malformed text.
     */
    static TmxGetApigeeResponseBody fromJson(String response) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(response, TmxGetApigeeResponseBody.class);
    }
}
