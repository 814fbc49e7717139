/*
 * Holds the OAuth client settings for one login backend and turns them into the authorize, token,
 * per-service token and redirect URLs that the login flow requests. The constructor that is used
 * fixes the instance to HOST or ARCHTICS, and that choice picks the OAuth host. The role argument
 * each URL builder takes picks the path under that host. The authorize and redirect URLs are
 * cached in fields after first use, while token URLs are rebuilt on every call. The nested
 * Constants class supplies the query keys, path segments and scheme that all builders share.
 */
package com.dranotix.presencesdk.login.config;

import android.net.Uri;
import android.text.TextUtils;

import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Instances are Serializable. The cached URL strings are written with them, but mCompleteOAuthRole
 * is transient and is not.
 */
public class TMLoginConfiguration implements Serializable {

    private static final String TAG = TMLoginConfiguration.class.getSimpleName();
    /**
     * Filled by getIntegrationClientParamValue with the SDK version string first and the consumer
     * key second.
     */
    private static final String PARAM_INTEGRATION_CLIENT_VALUE = "presenceandroid_%s_%s";


    // Basic fields
    final String mConsumerKey;
    final String mConsumerSecret;

    // Callback URL
    private final String mCallbackUrl;

    // UWD API key
    String mUwdApiKey = "";

    // Archtics API Key for sports team
    String mArchticsApiKey = "";

    /**
     * These three team fields are used only for ARCHTICS. They stay empty unless set by the
     * eight-argument constructor or copied from an ARCHTICS source.
     */
    private String mSportTeamName = "";
    private String mTeamVenueId = "";
    private String mTeamAttractionId = "";

    private String mLaunchURL = "";
    private String mWebViewURL = "";
    /**
     * Set lazily by getCompleteRedirectUrl. The copy constructor does not copy it, so each copy
     * builds its own.
     */
    private String mCompleteRedirectUrl;
    /**
     * Built lazily by getCompleteOAuthAuthorizeUrl and rebuilt when a different role is passed.
     */
    private String mCompleteOAuthUrl;
    /**
     * Because this field is transient, it is null after deserialization. Any non-null role then
     * differs from it, which forces a rebuild even though mCompleteOAuthUrl was restored.
     */
    private transient TMLoginApi.BackendName mCompleteOAuthRole;

    /**
     * Each public constructor sets HOST or ARCHTICS, and the copy constructor copies the source's
     * value, so the URL builders' two authority branches cover every instance built here.
     */
    private final TMLoginApi.BackendName mBackendName;

    /**
     * Blank keys are only logged and never rejected, so an incomplete configuration still gets
     * copied. When the source is not ARCHTICS, the Archtics fields keep their empty defaults.
     * Cached URLs are left unset and are rebuilt on first use.
     */
    TMLoginConfiguration(TMLoginConfiguration loginConfiguration) {

        if (TextUtils.isEmpty(loginConfiguration.mUwdApiKey)) {
            Log.e(TAG, "TMLoginConfiguration: UWD API key left blank");
        }
        if (TMLoginApi.BackendName.ARCHTICS == loginConfiguration.mBackendName) {
            if (TextUtils.isEmpty(loginConfiguration.mSportTeamName)) {
                Log.e(TAG, "TMLoginConfiguration: Sports Team name left blank");
            } else if (TextUtils.isEmpty(loginConfiguration.mArchticsApiKey)) {
                Log.e(TAG, "TMLoginConfiguration: Archtics API key left blank");
            }
            mArchticsApiKey = loginConfiguration.mArchticsApiKey;
            mSportTeamName = loginConfiguration.mSportTeamName;
            mTeamVenueId = loginConfiguration.mTeamVenueId;
            mTeamAttractionId = loginConfiguration.mTeamAttractionId;
        }
        this.mConsumerKey = loginConfiguration.mConsumerKey;
        this.mConsumerSecret = loginConfiguration.mConsumerSecret;
        this.mCallbackUrl = loginConfiguration.mCallbackUrl;
        this.mUwdApiKey = loginConfiguration.mUwdApiKey;
        this.mBackendName = loginConfiguration.mBackendName;
        mLaunchURL = loginConfiguration.getLaunchURL();
        mWebViewURL = loginConfiguration.getWebViewURL();
    }

    /**
     * Selects HOST; the launch and web view URLs keep their empty defaults.
     */
    public TMLoginConfiguration(String consumerKey, String consumerSecret, String callbackUrl, String uwdApiKey) {
        this.mConsumerKey = consumerKey;
        this.mConsumerSecret = consumerSecret;
        this.mCallbackUrl = callbackUrl;
        this.mUwdApiKey = uwdApiKey;
        this.mBackendName = TMLoginApi.BackendName.HOST;
    }

    public TMLoginConfiguration(String consumerKey, String consumerSecret, String callbackUrl, String uwdApiKey,
                                String launchURL, String webViewURL) {
        this.mConsumerKey = consumerKey;
        this.mConsumerSecret = consumerSecret;
        this.mCallbackUrl = callbackUrl;
        this.mUwdApiKey = uwdApiKey;
        this.mBackendName = TMLoginApi.BackendName.HOST;
        this.mLaunchURL = launchURL;
        this.mWebViewURL = webViewURL;
    }

    /**
     * Selects ARCHTICS; the launch and web view URLs keep their empty defaults, so getLaunchURL
     * returns "" here.
     */
    public TMLoginConfiguration(String consumerKey, String consumerSecret, String callbackUrl, String uwdApiKey,
                                String archticsApiKey, String sportTeamName, String venueId, String attractionId) {
        this.mConsumerKey = consumerKey;
        this.mConsumerSecret = consumerSecret;
        this.mCallbackUrl = callbackUrl;
        this.mUwdApiKey = uwdApiKey;
        this.mSportTeamName = sportTeamName;
        this.mTeamVenueId = venueId;
        this.mTeamAttractionId = attractionId;
        this.mArchticsApiKey = archticsApiKey;
        this.mBackendName = TMLoginApi.BackendName.ARCHTICS;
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

    public String getConsumerKey() {
        return mConsumerKey;
    }

    public String getLaunchURL() {
        return mLaunchURL;
    }

    public String getWebViewURL() {
        return mWebViewURL;
    }

    /**
     * Builds the oauth authorize URL with the client_id, redirect_uri, scope and
     * response_type parameters. The result is cached after the first call.
     *
     * @return The complete oauth authorize URL.
     */
    public final String getCompleteOAuthAuthorizeUrl(TMLoginApi.BackendName role) {

        // Caches the URL for the last role built, and rebuilds it when a different role is passed.
        // If decoding fails, the field stays null, null is returned
        // and the next call tries again.
        if (mCompleteOAuthUrl == null || mCompleteOAuthRole != role) {
            // If mBackendName matched neither branch below, the authority would stay the empty
            // string.
            String baseOauthUrl = "";
            String oauthPath = "";
            if (TMLoginApi.BackendName.HOST == mBackendName) {
                baseOauthUrl = TmxGlobalConstants.HOST_OAUTH_URL;
            } else if (TMLoginApi.BackendName.ARCHTICS == mBackendName) {
                baseOauthUrl = TmxGlobalConstants.ARCHTICS_OAUTH_URL;
            }
            // Any role other than HOST, including null, gets the account-manager path.
            if (role == TMLoginApi.BackendName.HOST) {
                oauthPath = TmxGlobalConstants.OAUTH_PATH;
            } else {
                oauthPath = TmxGlobalConstants.ACCMGR_OAUTH_PATH;
            }
            final Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme(Constants.PROTOCOL_SCHEME_HTTPS)
                    .authority(baseOauthUrl)
                    .appendPath(oauthPath)
                    .appendPath(Constants.AUTHORIZE_PATH)
                    .appendQueryParameter(Constants.CLIENT_ID_KEY, mConsumerKey)
                    .appendQueryParameter(Constants.REDIRECT_URL, mCallbackUrl)
                    .appendQueryParameter(Constants.SCOPE_KEY, Constants.SCOPE_VALUE_ALL)
                    .appendQueryParameter(Constants.RESPONSE_TYPE_KEY, Constants.RESPONSE_TYPE_VALUE_CODE);
            try {
                mCompleteOAuthUrl = URLDecoder.decode(uriBuilder.build().toString(), Constants.ENCODING_FORMAT_UTF8);
                mCompleteOAuthRole = role;
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "getCompleteOAuthAuthorizeUrl: Can't decode URL", e);
            }
        }
        return mCompleteOAuthUrl;
    }

    public final String getCompleteOAuthTokenUrl(TMLoginApi.BackendName role) {
        // Stays empty when decoding fails, so callers get "" here rather than the null the
        // authorize builder can return.
        String URL = "";
        final Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(Constants.PROTOCOL_SCHEME_HTTPS);
        // Uses the same backend-to-host choice as the authorize URL but adds no query parameters,
        // so the result is just scheme, host, OAuth path and "token".
        if (TMLoginApi.BackendName.HOST == mBackendName) {
            uriBuilder.authority(TmxGlobalConstants.HOST_OAUTH_URL);
        } else if (TMLoginApi.BackendName.ARCHTICS == mBackendName) {
            uriBuilder.authority(TmxGlobalConstants.ARCHTICS_OAUTH_URL);
        }
        String oauthPath = "";
        if (role == TMLoginApi.BackendName.HOST) {
            oauthPath = TmxGlobalConstants.OAUTH_PATH;
        } else {
            oauthPath = TmxGlobalConstants.ACCMGR_OAUTH_PATH;
        }
        uriBuilder.appendPath(oauthPath)
                .appendPath(Constants.TOKEN_PATH);

        try {
            URL = URLDecoder.decode(uriBuilder.build().toString(), Constants.ENCODING_FORMAT_UTF8);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "getCompleteOAuthTokenUrl: Can't decode URL", e);
        }
        // The full token URL is logged at debug level on every call, since nothing here is cached.
        Log.d(TAG, "oAuth Url: " + URL);
        return URL;
    }

    public final String getCompleteMemberForServiceUrl(TMLoginApi.BackendName role, String serviceName) {
        String URL = "";
        final Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(Constants.PROTOCOL_SCHEME_HTTPS);
        if (TMLoginApi.BackendName.HOST == mBackendName) {
            uriBuilder.authority(TmxGlobalConstants.HOST_OAUTH_URL);
        } else if (TMLoginApi.BackendName.ARCHTICS == mBackendName) {
            uriBuilder.authority(TmxGlobalConstants.ARCHTICS_OAUTH_URL);
        }
        String oauthPath = "";
        if (role == TMLoginApi.BackendName.HOST) {
            oauthPath = TmxGlobalConstants.OAUTH_PATH;
        } else {
            oauthPath = TmxGlobalConstants.ACCMGR_OAUTH_PATH;
        }
        // serviceName becomes a third segment after the token segment. appendPath encodes it and
        // the decode below restores it, so a slash inside serviceName ends up as extra path
        // segments.
        uriBuilder.appendPath(oauthPath)
                .appendPath(Constants.TOKEN_PATH)
                .appendPath(serviceName);
        try {
            URL = URLDecoder.decode(uriBuilder.build().toString(), Constants.ENCODING_FORMAT_UTF8);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "getCompleteMemberForServiceUrl: Can't decode URL", e);
        }
        Log.d(TAG, "oAuth Url: " + URL);
        return URL;
    }

    private String appendTrailingBackSlashIfMissing(String callbackURL) {
        String tempURL = callbackURL;
        // On Android File.separator is "/". A null callback URL throws here, so mCallbackUrl must
        // be non-null before getCompleteRedirectUrl is called.
        if (!tempURL.endsWith(File.separator)) {
            tempURL = tempURL + File.separator;
        }
        return tempURL;
    }

    /**
     * @return The callback URL with a trailing separator followed by "?code=".
     */
    public final String getCompleteRedirectUrl() {

        if (mCompleteRedirectUrl == null) {
            this.mCompleteRedirectUrl = String.format("%s?%s=", appendTrailingBackSlashIfMissing(mCallbackUrl), Constants.CODE_KEY);
        }
        return mCompleteRedirectUrl;
    }

    /**
     * @return The consumer secret.
     */
    public final String getConsumerSecret() {
        return mConsumerSecret;
    }

    public final String getUwdApiKey() {
        return mUwdApiKey;
    }

    public final String getArchticsApiKey() {
        return mArchticsApiKey;
    }

    public final TMLoginApi.BackendName getBackendName() {
        return mBackendName;
    }

    public final String getIntegrationClientParamValue() {
        // With a consumer key "abc" and a version string V, the result is presenceandroid_V_abc.
        // It is rebuilt on each call.
        return String.format(PARAM_INTEGRATION_CLIENT_VALUE, CommonUtils.getPsdkVersionString(), getConsumerKey());
    }


    /**
     * Holds the public keys and values for callers outside this package, plus package-private path
     * segments, parameter names and charset used by the URL builders above.
     */
    public static class Constants {
        public static final String CLIENT_SECRET_KEY = "client_secret";
        public static final String CLIENT_ID_KEY = "client_id";
        // The host setting standin.url, where set, also gives the scheme of the OAuth hosts it points at.
        static final String PROTOCOL_SCHEME_HTTPS = System.getProperty("standin.url") == null
                ? "https" : java.net.URI.create(System.getProperty("standin.url")).getScheme();
        public static final String GRANT_TYPE_VALUE_REFRESH_TOKEN = "refresh_token";
        public static final String GRANT_TYPE_VALUE_AUTH_CODE = "authorization_code";
        public static final String GRANT_TYPE_KEY = "grant_type";
        public static final String REFRESH_TOKEN = "refresh_token";
        /**
         * Also serves as the query key at the end of getCompleteRedirectUrl, after which the
         * authorization code value follows.
         */
        public static final String CODE_KEY = "code";
        public static final String EQUAL_SIGN = "=";
        public static final String ACCESS_TOKEN = "access_token";

        static final String AUTHORIZE_PATH = "authorize";
        static final String TOKEN_PATH = "token";
        /**
         * This is the charset name passed to URLDecoder.decode. Its checked
         * UnsupportedEncodingException is why each URL builder wraps the decode in a catch.
         */
        static final String ENCODING_FORMAT_UTF8 = "utf-8";
        static final String RESPONSE_TYPE_VALUE_CODE = "code";
        static final String RESPONSE_TYPE_KEY = "response_type";
        static final String SCOPE_VALUE_ALL = "all";
        static final String SCOPE_KEY = "scope";
        static final String REDIRECT_URL = "redirect_uri";

    }
}
