/*
 * Holds the credentials and backend choice for one login backend, and derives from them the OAuth
 * authorize URL, the token URLs and the redirect prefix that carries the authorization code. The
 * public constructors fix the backend: the four- and six-argument forms select HOST, and the
 * eight-argument form selects ARCHTICS with the team fields. The package-private copy constructor
 * copies a configuration and logs any blank keys. The authorize URL and the redirect prefix are
 * built on first request and cached in fields, while the token URLs are rebuilt on every call. The
 * nested Constants class supplies the OAuth parameter names and values.
 */
package com.dranotix.presencesdk.login;

import android.net.Uri;
import android.text.TextUtils;

import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Class to specify configuration for using Presence SDK.
 */
public class TMLoginConfiguration implements Serializable {
    private static final String TAG = TMLoginConfiguration.class.getSimpleName();

    /**
     * Format for the integration client value: the first placeholder takes the SDK version string
     * and the second takes the consumer key.
     */
    private static final String PARAM_INTEGRATION_CLIENT_VALUE = "presenceandroid_%s_%s";

    final String mConsumerKey;
    final String mConsumerSecret;
    private final String mCallbackUrl;

    /**
     * Cache for getCompleteOAuthAuthorizeUrl. Null means the URL has not been built yet, or the
     * last build failed to decode.
     */
    private String mCompleteOAuthUrl;
    /**
     * Cache for getCompleteRedirectUrl. It is never recomputed once set, and mCallbackUrl is
     * final, so it cannot go out of date.
     */
    private String mCompleteRedirectUrl;

    /**
     * Team fields default to empty strings, so a HOST configuration returns "" from these getters
     * rather than null.
     */
    private String mSportTeamName = "";
    private String mTeamVenueId = "";
    private String mTeamAttractionId = "";
    private String mLaunchURL = "";
    private String mWebViewURL = "";

    private final TMLoginApi.BackendName mBackendName;

    /**
     * Both keys default to empty. The Archtics key is set only by the team constructor, or copied
     * when the backend is ARCHTICS.
     */
    String mUwdApiKey = "";
    String mArchticsApiKey = "";

    /**
     * Copy constructor for TMLoginConfiguration; logs blank required values.
     *
     * @param tmlConfig object
     */
     TMLoginConfiguration(TMLoginConfiguration tmlConfig) {
        // Blank values are only logged. Construction continues, and the blank value is copied as
        // it is.
        if(TextUtils.isEmpty(tmlConfig.mUwdApiKey)) {
            Log.e(TAG, "TMLoginConfiguration: UWD API key left blank");
        }
        // Team fields and the Archtics key are copied only for ARCHTICS; for HOST they keep their
        // empty defaults. Because of the else-if, a blank Archtics key is not logged when the team
        // name is also blank.
        if(TMLoginApi.BackendName.ARCHTICS == tmlConfig.mBackendName) {
            if (TextUtils.isEmpty(tmlConfig.mSportTeamName)) {
                Log.e(TAG, "TMLoginConfiguration: Sports Team name left blank");
            } else if(TextUtils.isEmpty(tmlConfig.mArchticsApiKey)) {
                Log.e(TAG, "TMLoginConfiguration: Archtics API key left blank");
            }

            mArchticsApiKey = tmlConfig.mArchticsApiKey;
            mSportTeamName = tmlConfig.mSportTeamName;
            mTeamVenueId = tmlConfig.mTeamVenueId;
            mTeamAttractionId = tmlConfig.mTeamAttractionId;
        }

        mConsumerKey = tmlConfig.mConsumerKey;
        mConsumerSecret = tmlConfig.mConsumerSecret;
        mCallbackUrl = tmlConfig.mCallbackUrl;
        mUwdApiKey = tmlConfig.mUwdApiKey;
        mBackendName = tmlConfig.mBackendName;
        // The cached authorize and redirect URLs are not copied. The new object rebuilds them on
        // first use from the copied values.
        mLaunchURL = tmlConfig.getLaunchURL();
        mWebViewURL = tmlConfig.getWebViewURL();
    }

    /**
     * Public constructor for a host configuration.
     *
     * @param consumerKey    The Client ID.
     * @param consumerSecret The Client Secret.
     * @param callbackUrl    The redirect URL.
     * @param uwdKey         The UWD key.
     */
    public TMLoginConfiguration(String consumerKey, String consumerSecret,
                                String callbackUrl, String uwdKey) {
        mConsumerSecret = consumerSecret;
        mConsumerKey = consumerKey;
        mCallbackUrl = callbackUrl;
        mUwdApiKey = uwdKey;
        mBackendName = TMLoginApi.BackendName.HOST;
    }

    /**
     * Same as the four-argument HOST constructor, but it also sets the launch and web view URLs,
     * which otherwise stay empty.
     */
    public TMLoginConfiguration(String consumerKey, String consumerSecret,
                                String callbackUrl, String uwdKey, String launchURL, String webViewURL) {
        mConsumerSecret = consumerSecret;
        mConsumerKey = consumerKey;
        mCallbackUrl = callbackUrl;
        mUwdApiKey = uwdKey;
        mBackendName = TMLoginApi.BackendName.HOST;
        mLaunchURL = launchURL;
        mWebViewURL = webViewURL;
    }

    /**
     * Public constructor for an Archtics (team) configuration.
     *
     * @param clientId  The Client ID.
     * @param clientKey The Client Secret.
     * @param host      The redirect URL.
     * @param uwdKey    The UWD key.
     */
    public TMLoginConfiguration(String clientId, String clientKey, String host,
                                String uwdKey, String archticsApiKey, String sportTeamName, String teamVenueId, String teamAttractionId) {
        // Parameter names differ from the HOST constructors: clientId becomes the consumer key,
        // clientKey the secret and host the callback URL. The launch and web view URLs stay empty.
        mConsumerSecret = clientKey;
        mConsumerKey = clientId;
        mCallbackUrl = host;
        mUwdApiKey = uwdKey;
        mSportTeamName = sportTeamName;
        mTeamVenueId = teamVenueId;
        mTeamAttractionId = teamAttractionId;
        mArchticsApiKey = archticsApiKey;
        mBackendName = TMLoginApi.BackendName.ARCHTICS;
    }

    public String getSportTeamName() {
        return mSportTeamName;
    }

    public String getVenueId() {
        return mTeamVenueId;
    }

    public String getAttractionId() {
        return mTeamAttractionId;
    }

    public String getConsumerKey() { return mConsumerKey; }

    public String getLaunchURL() { return mLaunchURL; }

    public String getWebViewURL() { return mWebViewURL; }

    /**
     * Appends File.separator, which is "/" on Android, unless the URL already ends with it. For
     * example, "x" becomes "x/" and "x/" is returned unchanged.
     */
    private String appendTrailingBackSlashIfMissing(String url) {
        String retUrl = url;
        // Make sure the URL ends with a separator
        if (!url.endsWith(java.io.File.separator)) {
            retUrl = url + File.separator;
        }
        return retUrl;
    }

    TMLoginApi.BackendName getBackendName() {
        return mBackendName;
    }

    /**
     * Builds https, authority, then the path oauth/authorize, with client_id, redirect_uri,
     * scope=all and response_type=code as query parameters. The authority follows the mBackendName
     * fixed at construction.
     */
    String getCompleteOAuthAuthorizeUrl(TMLoginApi.BackendName backendName) {
        String authorizeUrl = "";
        // Only the first successful call builds the URL; every later call returns the cached
        // string.
        if (mCompleteOAuthUrl == null) {
            if (TMLoginApi.BackendName.HOST == mBackendName) {
                authorizeUrl = "oauth.dranotix.com";
            } else if (TMLoginApi.BackendName.ARCHTICS == mBackendName) {
                authorizeUrl = "authenticate.oss.dranotix.com";
            }

            Uri.Builder authorizeUrlbuilder =
                    new Uri.Builder()
                            .scheme(Constants.PROTOCOL_SCHEME_HTTPS)
                            .authority(authorizeUrl)
                            .appendPath("oauth")
                            .appendPath(Constants.AUTHORIZE_PATH)
                            .appendQueryParameter(Constants.CLIENT_ID_KEY, mConsumerKey)
                            .appendQueryParameter(Constants.REDIRECT_URL, mCallbackUrl)
                            .appendQueryParameter(Constants.SCOPE_KEY, Constants.SCOPE_VALUE_ALL)
                            .appendQueryParameter(Constants.RESPONSE_TYPE_KEY, Constants.RESPONSE_TYPE_VALUE_CODE);

            // Uri.Builder percent-encodes query values, and decoding the whole string turns them
            // back into literal characters, so redirect_uri appears unescaped in the result. If
            // decoding throws, the cache stays null and null is returned, so the next call tries
            // again.
            try {
                mCompleteOAuthUrl = URLDecoder.decode(authorizeUrlbuilder.build().toString(), Constants.ENCODING_FORMAT_UTF8);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "getCompleteOAuthAuthorizeUrl: Can't decode URL", e);
            }
        }
        return mCompleteOAuthUrl;
    }

    /**
     * Builds the OAuth Token URL
     *
     * @param backendName {@link TMLoginApi.BackendName}
     * @return String completeOauthTokenUrl used for token
     */
    String getCompleteOAuthTokenUrl(TMLoginApi.BackendName backendName) {
        // Returns "" when decoding fails, whereas the authorize method returns null in that case.
        String oAuthTokenUrl = "";

        Uri.Builder uriBuilder = new Uri.Builder().scheme(Constants.PROTOCOL_SCHEME_HTTPS);

        // The authority is chosen from mBackendName. A backend other than HOST or ARCHTICS leaves
        // it unset.
        if (TMLoginApi.BackendName.HOST == mBackendName) {
            uriBuilder.authority("oauth.dranotix.com");
        } else if (TMLoginApi.BackendName.ARCHTICS == mBackendName) {
            uriBuilder.authority("authenticate.oss.dranotix.com");
        }

        // Produces the path oauth/token with no query parameters, and the result is not cached.
        uriBuilder.appendPath("oauth")
                  .appendPath(Constants.TOKEN_PATH);

        try {
            oAuthTokenUrl = URLDecoder.decode(uriBuilder.build().toString(), Constants.ENCODING_FORMAT_UTF8);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "getCompleteOAuthTokenUrl: Can't decode URL", e);
        }

        Log.d(TAG, "oAuth Url: " + oAuthTokenUrl);
        return oAuthTokenUrl;
    }

    /**
     * get complete memberForServiceUrl
     *
     * @param backendName {@link TMLoginApi.BackendName}
     * @param token       String
     * @return String oAuthTOkenUrl
     */
    String getCompleteMemberForServiceUrl(TMLoginApi.BackendName backendName, String token) {
        String oAuthTokenUrl = "";

        Uri.Builder uriBuilder = new Uri.Builder().scheme(Constants.PROTOCOL_SCHEME_HTTPS);

        if (TMLoginApi.BackendName.HOST == mBackendName) {
            uriBuilder.authority("oauth.dranotix.com");
        } else if (TMLoginApi.BackendName.ARCHTICS == mBackendName) {
            uriBuilder.authority("authenticate.oss.dranotix.com");
        }

        // The token becomes a third path segment after oauth/token. appendPath escapes it, and the
        // decode below restores its raw characters.
        uriBuilder.appendPath("oauth")
                  .appendPath(Constants.TOKEN_PATH)
                  .appendPath(token);

        try {
            oAuthTokenUrl = URLDecoder.decode(uriBuilder.build().toString(), Constants.ENCODING_FORMAT_UTF8);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "getCompleteMemberForServiceUrl: Can't decode URL", e);
        }

        return oAuthTokenUrl;
    }

    /**
     * Returns the callback URL ready for a code value to be appended. If a query is already
     * present it adds "&code=", so "x?a=1" gives "x?a=1&code=". Otherwise it ensures a trailing
     * separator and adds "?code=", so "x" gives "x/?code=".
     */
    String getCompleteRedirectUrl() {
        if (mCompleteRedirectUrl == null) {
            if (mCallbackUrl.contains("?")) {
                mCompleteRedirectUrl = String.format("%s&%s=", mCallbackUrl, Constants.CODE_KEY);
            } else {
                mCompleteRedirectUrl = String.format(
                        "%s?%s=", appendTrailingBackSlashIfMissing(mCallbackUrl), Constants.CODE_KEY);
            }
        }
        return mCompleteRedirectUrl;
    }

    String getConsumerSecret() {
        return mConsumerSecret;
    }

    String getUwdApiKey() {
        return mUwdApiKey;
    }

    String getArchticsApiKey() {
        return mArchticsApiKey;
    }

    /**
     * Example: a version string "1.0" and consumer key "k" give "presenceandroid_1.0_k".
     */
    String getIntegrationClientParamValue() {
        return String.format(PARAM_INTEGRATION_CLIENT_VALUE, CommonUtils.getPsdkVersionString(), getConsumerKey());
    }

    /**
     * OAuth parameter names and values. The package-private ones are used in this class to build
     * the authorize and token URLs.
     */
    public static class Constants {
        public static final String CLIENT_ID_KEY = "client_id";
        public static final String CLIENT_SECRET_KEY = "client_secret";
        public static final String CODE_KEY = "code";
        /**
         * Charset name passed to URLDecoder.decode when building URLs.
         */
        static final String ENCODING_FORMAT_UTF8 = "utf-8";
        public static final String EQUAL_SIGN = "=";
        public static final String REFRESH_TOKEN = "refresh_token";
        public static final String ACCESS_TOKEN = "access_token";
        static final String PROTOCOL_SCHEME_HTTPS = "https";

        static final String AUTHORIZE_PATH = "authorize";
        static final String RESPONSE_TYPE_KEY = "response_type";
        static final String REDIRECT_URL = "redirect_uri";
        static final String RESPONSE_TYPE_VALUE_CODE = "code";
        static final String SCOPE_KEY = "scope";
        static final String SCOPE_VALUE_ALL = "all";

        /**
         * These grant_type values tell exchanging an authorization code apart from refreshing a
         * token.
         */
        public static final String GRANT_TYPE_KEY = "grant_type";
        public static final String GRANT_TYPE_VALUE_REFRESH_TOKEN = "refresh_token";
        public static final String GRANT_TYPE_VALUE_AUTH_CODE = "authorization_code";

        static final String TOKEN_PATH = "token";
    }

}
