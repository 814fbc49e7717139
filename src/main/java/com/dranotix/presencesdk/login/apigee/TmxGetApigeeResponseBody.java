/*
 * Holds the SDK parameters returned by the config endpoint as a flat set of public String fields.
 * Gson fills them from JSON through fromJson, and RemoteConfigRepo calls that method on the
 * response text. Serializable lets LocalConfigRepo write the same object to and read it from a
 * cache file, so remote and cached config share one shape. Any key absent from the JSON leaves its
 * field null.
 */
package com.dranotix.presencesdk.login.apigee;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class is a representation of Json Response body from
 * the APIGEE server when the Consumer is requesting the SDK Parameters
 */
public final class TmxGetApigeeResponseBody implements Serializable {

    /**
     * Fixed so that cache files written by earlier builds still deserialize; changing it, or
     * changing field types incompatibly, makes stored files fail to load, which LocalConfigRepo
     * reports as onError.
     */
    static final long serialVersionUID = 483512842284924276L;

    /**
     * Every field is a String, even for flags, counts and colors, so readers must parse values
     * themselves. Gson's String handling also accepts JSON booleans and numbers, so true and
     * "true" both arrive as "true".
     */
    @SerializedName("analyticsBatchSize")
    public String mAnalyticsBatchSize;

    @SerializedName("analyticsEnabled")
    public String mAnalyticsEnabled;

    @SerializedName("archticsModernAccountsScope")
    public String mArchticsModernAccountsScope;

    @SerializedName("archticsModernAccountsVisualPresets")
    public String mArchticsModernAccountsVisualPresets;

    @SerializedName("archticsModernAccountsClientId")
    public String mArchticsModernAccountsClientId;

    @SerializedName("archticsModernAccountsPlacementId")
    public String mArchticsModernAccountsPlacementId;

    @SerializedName("archticsModernAccountsIntSiteToken")
    public String mArchticsModernAccountsIntSiteToken;

    @SerializedName("archticsModernAccountsIntegratorId")
    public String mArchticsModernAccountsIntegratorId;

    @SerializedName("archticsLoginIdentityEnabled")
    public String mArchticsLoginIdentityEnabled;

    @SerializedName("archticsLoginModernAccountsEnabled")
    public String mArchticsLoginModernAccountsEnabled;

    @SerializedName("brandLogo")
    public String mBrandLogoUrl;

    @SerializedName("disableQuickLogin")
    public String mDisableQuickLogin;

    @SerializedName("externalModulesEnabled")
    public String mExternalModulesEnabled;

    /**
     * Names such as "f_ui.loginTitle" are matched as literal JSON keys containing a dot, not as
     * paths into nested objects.
     */
    @SerializedName("f_ui.loginTitle")
    public String mDualLoginParamTitle;

    @SerializedName("f_ui.loginSubtitle")
    public String mDualLoginParamSubTitle;

    @SerializedName("f_ui.loginTitleLogo")
    public String mDualLoginParamLogo;

    @SerializedName("fanEducationBackgroundColor")
    public String mFanEducationBackgroundColor;

    @SerializedName("fanEducationTintColor")
    public String mFanEducationTintColor;

    @SerializedName("gameDayEnabled")
    public String mGameDayEnabled;

    @SerializedName("gameDayRedirectURL")
    public String mGameDayUrl;

    @SerializedName("googleStartBindingMarket")
    public String googleStartBindingMarket;

    @SerializedName("googleStartBindingURL")
    public String googleStartBindingURL;

    @SerializedName("hostConsumerKey")
    public String mHostConsumerKey;

    @SerializedName("hostConsumerSecret")
    public String mHostConsumerSecret;

    @SerializedName("hostRedirectURL")
    public String mHostRedirectUrl;

    @SerializedName("hostLoginModernAccountsEnabled")
    public String mHostLoginModernAccountsEnabled;

    @SerializedName("hostLoginIdentityEnabled")
    public String mHostLoginIdentityEnabled;

    @SerializedName("launchURL")
    public String mLaunchURL;

    @SerializedName("mfaAndroidClientId")
    public String mMfaAndroidClientId;

    @SerializedName("mfaBarcodeEnabled")
    public String mMfaBarcodeEnabled;

    @SerializedName("mfaArchticsEnabled")
    public String mMfaArchticsEnabled;

    @SerializedName("mfaHostEnabled")
    public String mMfaHostEnabled;

    @SerializedName("modernAccountsIntSiteToken")
    public String mModernAccountsIntSiteToken;

    @SerializedName("modernAccountsClientId")
    public String mModernAccountsClientId;

    @SerializedName("modernAccountsVisualPresets")
    public String mModernAccountsVisualPresets;

    @SerializedName("modernAccountsPlacementId")
    public String mModernAccountsPlacementId;

    @SerializedName("modernAccountsIntegratorId")
    public String mModernAccountsIntegratorId;

    @SerializedName("modernAccountsScope")
    public String mModernAccountsScope;

    @SerializedName("modernAccountsRedirectScheme")
    public String mModernAccountsRedirectScheme;

    @SerializedName("webviewURL")
    public String mWebviewURL;

    @SerializedName("prefetchEnabled")
    public String mPrefetchEnabled;

    @SerializedName("resaleTipEnabled")
    public String mResaleTipEnabled;

    /**
     * The JSON key differs from the field name, so renaming the field is harmless but changing the
     * annotation stops the value from being read.
     */
    @SerializedName("androidShowNewTicketsScreen_2_19_0")
    public String enableNewTicketsScreen;

    @SerializedName("enableBarcodeV2")
    public String mEnableBarcodeV2;

    @SerializedName("timePool")
    public String mTimePool;

    @SerializedName("transferTipEnabled")
    public String mTransferTipEnabled;

    @SerializedName("teamApiKey")
    public String mTeamApiKey;

    @SerializedName("teamConsumerKey")
    public String mTeamConsumerKey;

    @SerializedName("teamConsumerSecret")
    public String mTeamConsumerSecret;

    @SerializedName("teamRedirectURL")
    public String mTeamRedirectUrl;

    @SerializedName("teamAttractionId")
    public String mTeamAttractionId;

    @SerializedName("teamVenueId")
    public String mTeamVenueId;

    @SerializedName("typeFace")
    public String mTypeFace;

    @SerializedName("uwdKey")
    public String mUwdKey;

    @SerializedName("fanWalletEnabled")
    public String mFanWalletEnabled;

    @SerializedName("locale")
    public String mLocale;

    @SerializedName("accountSwitchEnabled")
    public String mAccountSwitchEnabled;

    @SerializedName("cyneTorDisabled")
    public String mCyneTorDisabled;

    @SerializedName("dualLoginIdentityEnabled")
    public String mDualLoginIdentityEnabled;

    @SerializedName("sportXRTenantId")
    public String mSportXRTenantId;

    @SerializedName("sportXRConsumerKey")
    public String mSportXRConsumerKey;

    @SerializedName("sportXRRedirectScheme")
    public String mSportXRRedirectScheme;

    @SerializedName("sportXRCookieName")
    public String sportXRCookieName;

    @SerializedName("sportXRScope")
    public String mSportXRScope;


    /**
     * Responsible to convert a Json Object String that is coming from the Apigee
     * server and converting into the TmxGetApigeeResponseBody object
     *
     * @param apigeeResponseBody is the String in Json format that is coming from the APIGEE server
     * @return an instance of TmxGetApigeeResponseBody that represents an APIGEE response.
     */
    public static TmxGetApigeeResponseBody fromJson(final String apigeeResponseBody) {
        // A new Gson instance is built on each call. Malformed JSON throws an unchecked
        // JsonSyntaxException, which both callers catch. An empty document yields null rather than
        // an object, which is why callers also check for null.
        return new GsonBuilder().create().fromJson(apigeeResponseBody, TmxGetApigeeResponseBody.class);
    }
}
