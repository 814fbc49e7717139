/*
 * Holds the endpoint URLs, paths and schemes the SDK reads as mutable static fields, and lets one
 * call switch them all between environment tables. The fields start from the ProductionEnv table.
 * setEnvironment copies one nested table's values over them, using UK values for the base and
 * identity login URLs in the Production and Preprod cases, then reruns applyStandInHost and
 * finally calls RetrofitObject.INSTANCE.build with the given context. applyStandInHost also runs
 * once when the class loads, and rewrites the host-bearing fields whenever the standin.url system
 * property is set. Each setEnvironment call overwrites the fields in place, so readers see the
 * values left by the last call.
 */
package com.dranotix.presencesdk;

import android.content.Context;

import com.dranotix.presencesdk.network.retrofit.RetrofitObject;

import java.util.UUID;

/**
 * This class is an internal library helper for setting up the relevant constants
 * based on whether the clients environment is either PROD, PREPROD, QA or LOCAL.
 */
public final class TmxGlobalConstants {
    // url
    public static String TMX_BASE_URL = TmxGlobalConstants.ProductionEnv.TMX_BASE_URL;
    /**
     * A path segment rather than a host, so applyStandInHost leaves it as the environment sets it,
     * as it does OAUTH_PATH and ACCMGR_OAUTH_PATH.
     */
    public static String TMX_URL_CONFIG = TmxGlobalConstants.ProductionEnv.TMX_URL_CONFIG;
    /**
     * Set only here: setEnvironment never reassigns it and applyStandInHost skips it, so it keeps
     * the ProductionEnv value in every environment.
     */
    public static String GOOGLE_BINDING_URL_CONFIG = TmxGlobalConstants.ProductionEnv.GOOGLE_BINDING_URL_CONFIG;
    /**
     * A bare host with no scheme, so when the override is set standInHost replaces it with the
     * override's host and port instead of keeping a path.
     */
    public static String HOST_OAUTH_URL = TmxGlobalConstants.ProductionEnv.HOST_OAUTH_URL;
    public static String ARCHTICS_OAUTH_URL = TmxGlobalConstants.ProductionEnv.ARCHTICS_OAUTH_URL;
    public static String OAUTH_PATH = TmxGlobalConstants.ProductionEnv.OAUTH_PATH;
    public static String ACCMGR_OAUTH_PATH = TmxGlobalConstants.ProductionEnv.ACCMGR_OAUTH_PATH;
    // Modern Accounts Identity Login Url
    public static String IDENTITY_LOGIN_URL = TmxGlobalConstants.ProductionEnv.IDENTITY_LOGIN_URL;
    // New Forgot Password URL [for modern accounts]
    public static String NEW_FORGET_PASSWORD_BASE_URL = TmxGlobalConstants.ProductionEnv.NEW_FORGET_PASSWORD_BASE_URL;
    public static String NEW_FORGET_PASSWORD_BASE_URL_CA = TmxGlobalConstants.ProductionEnv.NEW_FORGET_PASSWORD_BASE_URL_CA;
    /**
     * The table values carry a %s placeholder in the path or fragment. standInHost keeps
     * everything from the first slash after the host, so the placeholder survives an override.
     */
    public static String OLD_FORGOT_PASSWORD_URL = TmxGlobalConstants.ProductionEnv.OLD_FORGOT_PASSWORD_URL;
    /**
     * Every table writes this with a scheme, so standInHost takes its URL branch rather than its
     * cookie-domain branch. With no slash after the dotted host, the whole override replaces it,
     * not just the override's host.
     */
    public static String IDENTITY_LOGIN_COOKIE_DOMAIN = TmxGlobalConstants.ProductionEnv.IDENTITY_LOGIN_COOKIE_DOMAIN;
    public static String FAN_WALLET_BASE_URL = TmxGlobalConstants.ProductionEnv.FAN_WALLET_BASE_URL;
    public static String MODERN_ACCOUNTS_LOGIN_DOMAIN = TmxGlobalConstants.ProductionEnv.MODERN_ACCOUNTS_LOGIN_DOMAIN;
    /**
     * A URI scheme, not a host, so applyStandInHost leaves it. The TEST case never assigns it, so
     * after a switch to TEST it keeps the previous environment's value.
     */
    public static String MODERN_ACCOUNTS_REDIRECT_SCHEME = TmxGlobalConstants.ProductionEnv.MODERN_ACCOUNTS_REDIRECT_SCHEME;
    public static String LOCALIZATIONS_ENDPOINT = TmxGlobalConstants.ProductionEnv.LOCALIZATIONS_ENDPOINT;

    // AccountManager URL
    public static String HOST_AM_TICKETMASTER = TmxGlobalConstants.ProductionEnv.HOST_AM_TICKETMASTER;
    /**
     * Starts with a dot, so with the override set standInHost reduces it to the override's host,
     * without port. Only the Production, Staging and Preprod cases assign this and
     * HOST_AM_TICKETMASTER; TEST and QA keep whatever the fields held before.
     */
    public static String HOST_AM_DOMAIN_COOKIE = TmxGlobalConstants.ProductionEnv.HOST_AM_DOMAIN_COOKIE;

    /**
     * Only ProductionEnv and PreprodEnv define this value. Staging takes the ProductionEnv one,
     * and TEST and QA take the PreprodEnv one.
     */
    public static String SPORTSXR_IDENTITY_URL = TmxGlobalConstants.ProductionEnv.SPORTSXR_IDENTITY_URL;

    /**
     * The final constants from here down are the same in every environment and are never passed
     * through standInHost.
     */
    public static final String MODERN_ACCOUNTS_ARCHTICS_SCHEME = "archticslogin";
    public static final String MODERN_ACCOUNTS_HOST_SCHEME = "login";
    public static final String HOST_MODERN_ACCOUNTS_LOGIN_PATH = "/as/authorization.oauth2";
    public static final String ARCHTICS_MODERN_ACCOUNTS_LOGIN_PATH = "/archtics/as/authorization.oauth2";

    public static final String TMX_RESALE_PAYMENT_PATH = "/member/wallet";
    public static final String TMX_EVENTLIST_URL_PATH = "/events.json";
    public static final String TMX_EVENTTICKET_URL_PATH = "/events/securetickets";
    public static final String TMX_ALL_EVENTTICKET_URL_PATH = "/events/securetickets.json";
    public static final String TMX_GETPOSTINGS_URL_PATH = "/postings/postings";
    public static final String TMX_GETTRANSFERS_URL_PATH = "/transfers.json";
    public static final String TMX_GET_MFA_TRANSFERS_URL_PATH = "/mfa/transfers.json";
    public static final String RESALE_F2F_FIXED_PRICE_INFO_URL_US = "https://help.dranotix.com/s/article/Fan-to-Fan-Ticket-Exchange";
    public static final String RESALE_F2F_FIXED_PRICE_INFO_URL_AU = "https://help.livenation.com/s/article/Fan-to-Fan-Ticket-Exchange";
    public static final String RESALE_F2F_FIXED_PRICE_INFO_URL_CA = "https://help.ticketmaster.ca/s/article/Fan-to-Fan-Ticket-Exchange";
    public static final String LOCALIZATIONS = "/localisation.json";
    /**
     * Ends at an empty client_id query value, so the URL is complete only with an id appended.
     */
    public static final String GAMEDAY_URL = "https://mobileentry.dranotix.com/?client_id=";

    /**
     * A random UUID created once, during class initialization, so it stays the same while the
     * class is loaded and differs between processes.
     */
    public static final String SESSION_ID_HOST_VALUE = UUID.randomUUID().toString();
    public static final String FAN_WALLET_API_KEY = "presence.sdk";

    /**
     * Current Environment.
     */
    private static PresenceSDK.SDKEnvironment sSDKEnvironment = PresenceSDK.SDKEnvironment.Production;
    /**
     * Public although every member is static; an instance holds no state of its own.
     */
    public TmxGlobalConstants() {
    }

    static {
        // Static initializers run in textual order, so every field above already holds its
        // ProductionEnv value here. The override therefore applies even if setEnvironment is never
        // called.
        applyStandInHost();
    }

    /**
     * Where the host setting (system property standin.url) is set, every host these fields name is
     * replaced by it: full URLs keep their path, bare hosts become its host and port, cookie domains
     * its host. Unset, the fields stay as the environment gives them.
     */
    private static void applyStandInHost() {
        // Only fields that hold hosts or host-based URLs are listed; the path, scheme and final
        // fields are left out.
        TMX_BASE_URL = standInHost(TMX_BASE_URL);
        HOST_OAUTH_URL = standInHost(HOST_OAUTH_URL);
        ARCHTICS_OAUTH_URL = standInHost(ARCHTICS_OAUTH_URL);
        IDENTITY_LOGIN_URL = standInHost(IDENTITY_LOGIN_URL);
        NEW_FORGET_PASSWORD_BASE_URL = standInHost(NEW_FORGET_PASSWORD_BASE_URL);
        NEW_FORGET_PASSWORD_BASE_URL_CA = standInHost(NEW_FORGET_PASSWORD_BASE_URL_CA);
        OLD_FORGOT_PASSWORD_URL = standInHost(OLD_FORGOT_PASSWORD_URL);
        IDENTITY_LOGIN_COOKIE_DOMAIN = standInHost(IDENTITY_LOGIN_COOKIE_DOMAIN);
        FAN_WALLET_BASE_URL = standInHost(FAN_WALLET_BASE_URL);
        MODERN_ACCOUNTS_LOGIN_DOMAIN = standInHost(MODERN_ACCOUNTS_LOGIN_DOMAIN);
        LOCALIZATIONS_ENDPOINT = standInHost(LOCALIZATIONS_ENDPOINT);
        HOST_AM_TICKETMASTER = standInHost(HOST_AM_TICKETMASTER);
        HOST_AM_DOMAIN_COOKIE = standInHost(HOST_AM_DOMAIN_COOKIE);
        SPORTSXR_IDENTITY_URL = standInHost(SPORTSXR_IDENTITY_URL);
    }

    private static String standInHost(String url) {
        // The property is read on every call, so a value set after class load takes effect at the
        // next setEnvironment call.
        String standIn = System.getProperty("standin.url");
        // An absent property or a null field both return the field unchanged, so no field changes
        // when the property is not set.
        if (standIn == null || url == null) {
            return url;
        }
        // A value without "://" is handled as a bare host or a cookie domain.
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            // URI.create throws IllegalArgumentException when the setting is not a valid URI.
            // getHost and getAuthority return null when it has no authority, such as a value
            // without a scheme followed by a double slash.
            java.net.URI standInUri = java.net.URI.create(standIn);
            // A leading dot marks a cookie domain, which gets the host only. Other bare hosts get
            // host and port, so an override on port 9000 turns a bare OAuth host into host:9000.
            return url.startsWith(".") ? standInUri.getHost() : standInUri.getAuthority();
        }
        // Adding 3 skips the "://". For an https value schemeEnd is 5, so the search starts at
        // index 8 and finds the first slash after the host.
        int pathStart = url.indexOf('/', schemeEnd + 3);
        // With no path, the override replaces the whole value. Otherwise the override is joined to
        // the original path, query and fragment: a value ending in host/ becomes the override plus
        // "/", and a %s placeholder stays in place.
        return pathStart < 0 ? standIn : standIn + url.substring(pathStart);
    }
    /**
     * Returns the SDK Environment
     *
     * @return {@link PresenceSDK.SDKEnvironment}
     */
    public static PresenceSDK.SDKEnvironment getEnvironment() {
        // Production until setEnvironment records another value; it is assigned only inside the
        // matched switch case.
        return TmxGlobalConstants.sSDKEnvironment;
    }
    /**
     * Sets up the Environment to use TEST, QA, STAG, PREPRD or PROD.
     */
    public static void setEnvironment(
            PresenceSDK.SDKEnvironment env, PresenceSDK.HostEnvironment hostEnvironment, Context context) {
        // These locals start from the generic tables and are swapped for the UK ones below. Only
        // the Production and Preprod cases read them, so the other environments ignore
        // hostEnvironment.
        String baseUrlPROD = ProductionEnv.TMX_BASE_URL;
        String identityLoginPROD = ProductionEnv.IDENTITY_LOGIN_URL;

        String baseUrlPREPROD = PreprodEnv.TMX_BASE_URL;
        String identityLoginPreprod = PreprodEnv.IDENTITY_LOGIN_URL;

        // hostEnvironment based configs
        if (hostEnvironment == PresenceSDK.HostEnvironment.UK) {
            // UK changes only the base and identity login URLs; every other field still comes from
            // the usual table.
            baseUrlPROD = ProductionEnv.HOSTNAME_UK_BASE_URL;
            identityLoginPROD = ProductionEnv.HOSTNAME_UK_IDENTITY_LOGIN_URL;

            baseUrlPREPROD = PreprodEnv.HOSTNAME_UK_BASE_URL;
            identityLoginPreprod = PreprodEnv.HOSTNAME_UK_IDENTITY_LOGIN_URL;
        }

        // A null env throws NullPointerException here, before any field changes. Each case writes
        // a fixed set of fields, and any field a case omits keeps its previous value, whether from
        // the static defaults or an earlier call. If env matches no case, nothing is assigned, but
        // the override and build below still run.
        switch (env) {
            case Production:
                TmxGlobalConstants.sSDKEnvironment = PresenceSDK.SDKEnvironment.Production;
                TmxGlobalConstants.TMX_BASE_URL = baseUrlPROD;
                TmxGlobalConstants.TMX_URL_CONFIG = ProductionEnv.TMX_URL_CONFIG;
                TmxGlobalConstants.HOST_OAUTH_URL = ProductionEnv.HOST_OAUTH_URL;
                TmxGlobalConstants.ARCHTICS_OAUTH_URL = ProductionEnv.ARCHTICS_OAUTH_URL;
                TmxGlobalConstants.OAUTH_PATH = ProductionEnv.OAUTH_PATH;
                TmxGlobalConstants.ACCMGR_OAUTH_PATH = ProductionEnv.ACCMGR_OAUTH_PATH;
                // The hostEnvironment-adjusted value, as with TMX_BASE_URL above.
                TmxGlobalConstants.IDENTITY_LOGIN_URL = identityLoginPROD;
                TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL = ProductionEnv.NEW_FORGET_PASSWORD_BASE_URL;
                TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL_CA = ProductionEnv.NEW_FORGET_PASSWORD_BASE_URL_CA;
                TmxGlobalConstants.OLD_FORGOT_PASSWORD_URL = ProductionEnv.OLD_FORGOT_PASSWORD_URL;
                TmxGlobalConstants.IDENTITY_LOGIN_COOKIE_DOMAIN = ProductionEnv.IDENTITY_LOGIN_COOKIE_DOMAIN;
                TmxGlobalConstants.FAN_WALLET_BASE_URL = ProductionEnv.FAN_WALLET_BASE_URL;
                TmxGlobalConstants.MODERN_ACCOUNTS_LOGIN_DOMAIN = ProductionEnv.MODERN_ACCOUNTS_LOGIN_DOMAIN;
                TmxGlobalConstants.MODERN_ACCOUNTS_REDIRECT_SCHEME = ProductionEnv.MODERN_ACCOUNTS_REDIRECT_SCHEME;
                TmxGlobalConstants.LOCALIZATIONS_ENDPOINT = ProductionEnv.LOCALIZATIONS_ENDPOINT;
                TmxGlobalConstants.HOST_AM_TICKETMASTER = ProductionEnv.HOST_AM_TICKETMASTER;
                TmxGlobalConstants.HOST_AM_DOMAIN_COOKIE = ProductionEnv.HOST_AM_DOMAIN_COOKIE;
                TmxGlobalConstants.SPORTSXR_IDENTITY_URL = ProductionEnv.SPORTSXR_IDENTITY_URL;
                break;
            case Staging:
                // Staging mixes tables: the identity login and SPORTSXR URLs come from
                // ProductionEnv, the rest from StagingEnv, and the UK locals are not used.
                TmxGlobalConstants.sSDKEnvironment = PresenceSDK.SDKEnvironment.Staging;
                // SDK must target STAGING TMX Backend
                TmxGlobalConstants.TMX_BASE_URL = StagingEnv.TMX_BASE_URL;
                TmxGlobalConstants.TMX_URL_CONFIG = StagingEnv.TMX_URL_CONFIG;
                TmxGlobalConstants.HOST_OAUTH_URL = StagingEnv.HOST_OAUTH_URL;
                TmxGlobalConstants.ARCHTICS_OAUTH_URL = StagingEnv.ARCHTICS_OAUTH_URL;
                TmxGlobalConstants.OAUTH_PATH = StagingEnv.OAUTH_PATH;
                TmxGlobalConstants.ACCMGR_OAUTH_PATH = StagingEnv.ACCMGR_OAUTH_PATH;
                TmxGlobalConstants.IDENTITY_LOGIN_URL = ProductionEnv.IDENTITY_LOGIN_URL;
                TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL = StagingEnv.NEW_FORGET_PASSWORD_BASE_URL;
                TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL_CA = StagingEnv.NEW_FORGET_PASSWORD_BASE_URL_CA;
                TmxGlobalConstants.OLD_FORGOT_PASSWORD_URL = StagingEnv.OLD_FORGOT_PASSWORD_URL;
                TmxGlobalConstants.IDENTITY_LOGIN_COOKIE_DOMAIN = StagingEnv.IDENTITY_LOGIN_COOKIE_DOMAIN;
                TmxGlobalConstants.FAN_WALLET_BASE_URL = StagingEnv.FAN_WALLET_BASE_URL;
                TmxGlobalConstants.MODERN_ACCOUNTS_LOGIN_DOMAIN = StagingEnv.MODERN_ACCOUNTS_LOGIN_DOMAIN;
                TmxGlobalConstants.MODERN_ACCOUNTS_REDIRECT_SCHEME = StagingEnv.MODERN_ACCOUNTS_REDIRECT_SCHEME;
                TmxGlobalConstants.LOCALIZATIONS_ENDPOINT = StagingEnv.LOCALIZATIONS_ENDPOINT;
                TmxGlobalConstants.HOST_AM_TICKETMASTER = StagingEnv.HOST_AM_TICKETMASTER;
                TmxGlobalConstants.HOST_AM_DOMAIN_COOKIE = StagingEnv.HOST_AM_DOMAIN_COOKIE;
                TmxGlobalConstants.SPORTSXR_IDENTITY_URL = ProductionEnv.SPORTSXR_IDENTITY_URL;
                break;
            case TEST:
                // TEST leaves MODERN_ACCOUNTS_REDIRECT_SCHEME, HOST_AM_TICKETMASTER and
                // HOST_AM_DOMAIN_COOKIE unassigned, so after a switch from another environment
                // they keep that environment's values.
                TmxGlobalConstants.sSDKEnvironment = PresenceSDK.SDKEnvironment.TEST;
                TmxGlobalConstants.TMX_BASE_URL = TestEnv.TMX_BASE_URL;
                TmxGlobalConstants.TMX_URL_CONFIG = TestEnv.TMX_URL_CONFIG;
                TmxGlobalConstants.HOST_OAUTH_URL = TestEnv.HOST_OAUTH_URL;
                TmxGlobalConstants.ARCHTICS_OAUTH_URL = TestEnv.ARCHTICS_OAUTH_URL;
                TmxGlobalConstants.OAUTH_PATH = TestEnv.OAUTH_PATH;
                TmxGlobalConstants.ACCMGR_OAUTH_PATH = TestEnv.ACCMGR_OAUTH_PATH;
                TmxGlobalConstants.IDENTITY_LOGIN_URL = TestEnv.IDENTITY_LOGIN_URL;
                TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL = TestEnv.NEW_FORGET_PASSWORD_BASE_URL;
                TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL_CA = TestEnv.NEW_FORGET_PASSWORD_BASE_URL_CA;
                TmxGlobalConstants.OLD_FORGOT_PASSWORD_URL = TestEnv.OLD_FORGOT_PASSWORD_URL;
                TmxGlobalConstants.IDENTITY_LOGIN_COOKIE_DOMAIN = TestEnv.IDENTITY_LOGIN_COOKIE_DOMAIN;
                TmxGlobalConstants.FAN_WALLET_BASE_URL = TestEnv.FAN_WALLET_BASE_URL;
                TmxGlobalConstants.MODERN_ACCOUNTS_LOGIN_DOMAIN = TestEnv.MODERN_ACCOUNTS_LOGIN_DOMAIN;
                TmxGlobalConstants.LOCALIZATIONS_ENDPOINT = TestEnv.LOCALIZATIONS_ENDPOINT;
                TmxGlobalConstants.SPORTSXR_IDENTITY_URL = PreprodEnv.SPORTSXR_IDENTITY_URL;
                break;
            case QA:
                // QA assigns the redirect scheme but not the two HOST_AM fields, which keep their
                // prior values.
                TmxGlobalConstants.sSDKEnvironment = PresenceSDK.SDKEnvironment.QA;
                // SDK must target PREPROD TMX Backend
                TmxGlobalConstants.TMX_BASE_URL = QAEnv.TMX_BASE_URL;
                TmxGlobalConstants.TMX_URL_CONFIG = QAEnv.TMX_URL_CONFIG;
                TmxGlobalConstants.HOST_OAUTH_URL = QAEnv.HOST_OAUTH_URL;
                TmxGlobalConstants.ARCHTICS_OAUTH_URL = QAEnv.ARCHTICS_OAUTH_URL;
                TmxGlobalConstants.OAUTH_PATH = QAEnv.OAUTH_PATH;
                TmxGlobalConstants.ACCMGR_OAUTH_PATH = QAEnv.ACCMGR_OAUTH_PATH;
                TmxGlobalConstants.IDENTITY_LOGIN_URL = QAEnv.IDENTITY_LOGIN_URL;
                TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL = QAEnv.NEW_FORGET_PASSWORD_BASE_URL;
                TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL_CA = QAEnv.NEW_FORGET_PASSWORD_BASE_URL_CA;
                TmxGlobalConstants.OLD_FORGOT_PASSWORD_URL = QAEnv.OLD_FORGOT_PASSWORD_URL;
                TmxGlobalConstants.IDENTITY_LOGIN_COOKIE_DOMAIN = QAEnv.IDENTITY_LOGIN_COOKIE_DOMAIN;
                TmxGlobalConstants.FAN_WALLET_BASE_URL = QAEnv.FAN_WALLET_BASE_URL;
                TmxGlobalConstants.MODERN_ACCOUNTS_LOGIN_DOMAIN = QAEnv.MODERN_ACCOUNTS_LOGIN_DOMAIN;
                TmxGlobalConstants.MODERN_ACCOUNTS_REDIRECT_SCHEME = QAEnv.MODERN_ACCOUNTS_REDIRECT_SCHEME;
                TmxGlobalConstants.LOCALIZATIONS_ENDPOINT = QAEnv.LOCALIZATIONS_ENDPOINT;
                TmxGlobalConstants.SPORTSXR_IDENTITY_URL = PreprodEnv.SPORTSXR_IDENTITY_URL;
                break;
            case Preprod:
                // Preprod assigns the same fields as Production and, like it, takes the
                // UK-adjusted base and identity login URLs.
                TmxGlobalConstants.sSDKEnvironment = PresenceSDK.SDKEnvironment.Preprod;
                // SDK must target PREPROD TMX Backend
                TmxGlobalConstants.TMX_BASE_URL = baseUrlPREPROD;
                TmxGlobalConstants.TMX_URL_CONFIG = PreprodEnv.TMX_URL_CONFIG;
                TmxGlobalConstants.HOST_OAUTH_URL = PreprodEnv.HOST_OAUTH_URL;
                TmxGlobalConstants.ARCHTICS_OAUTH_URL = PreprodEnv.ARCHTICS_OAUTH_URL;
                TmxGlobalConstants.OAUTH_PATH = PreprodEnv.OAUTH_PATH;
                TmxGlobalConstants.ACCMGR_OAUTH_PATH = PreprodEnv.ACCMGR_OAUTH_PATH;
                TmxGlobalConstants.IDENTITY_LOGIN_URL = identityLoginPreprod;
                TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL = PreprodEnv.NEW_FORGET_PASSWORD_BASE_URL;
                TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL_CA = PreprodEnv.NEW_FORGET_PASSWORD_BASE_URL_CA;
                TmxGlobalConstants.OLD_FORGOT_PASSWORD_URL = PreprodEnv.OLD_FORGOT_PASSWORD_URL;
                TmxGlobalConstants.IDENTITY_LOGIN_COOKIE_DOMAIN = PreprodEnv.IDENTITY_LOGIN_COOKIE_DOMAIN;
                TmxGlobalConstants.FAN_WALLET_BASE_URL = PreprodEnv.FAN_WALLET_BASE_URL;
                TmxGlobalConstants.MODERN_ACCOUNTS_LOGIN_DOMAIN = PreprodEnv.MODERN_ACCOUNTS_LOGIN_DOMAIN;
                TmxGlobalConstants.MODERN_ACCOUNTS_REDIRECT_SCHEME = PreprodEnv.MODERN_ACCOUNTS_REDIRECT_SCHEME;
                TmxGlobalConstants.LOCALIZATIONS_ENDPOINT = PreprodEnv.LOCALIZATIONS_ENDPOINT;
                TmxGlobalConstants.HOST_AM_TICKETMASTER = PreprodEnv.HOST_AM_TICKETMASTER;
                TmxGlobalConstants.HOST_AM_DOMAIN_COOKIE = PreprodEnv.HOST_AM_DOMAIN_COOKIE;
                TmxGlobalConstants.SPORTSXR_IDENTITY_URL = PreprodEnv.SPORTSXR_IDENTITY_URL;
                break;
        }
        // Must follow the switch: the matched case has just written raw table values over the
        // fields, and without this the override would be lost.
        applyStandInHost();
        // Called last, once every field holds its final value for this environment.
        RetrofitObject.INSTANCE.build(context);
    }
    /**
     * Returns the Account Manager PROD endpoint, whatever the current SDK Environment.
     *
     * @return Account Manager PROD Endpoint
     */
    public static String getHostAmTicketmasterProdEndpoint() {
        // Reads the table constant directly, so neither setEnvironment nor the standin.url
        // override changes the result.
        return ProductionEnv.HOST_AM_TICKETMASTER;
    }
    // PROD:
    static final class ProductionEnv {
        // TMAPP
        static final String TMX_BASE_URL = "https://app.dranotix.com";
        /**
         * Staging shares this config path, while QA, Preprod and TEST share a different one.
         */
        static final String TMX_URL_CONFIG = "/tmx-prod/v1";
        /**
         * Read only through the UK branch of setEnvironment; the static field defaults never use
         * it.
         */
        static final String HOSTNAME_UK_BASE_URL = "https://app.ticketmaster.co.uk";
        /**
         * No other table defines this, so the static default is its only use.
         */
        static final String GOOGLE_BINDING_URL_CONFIG = "/tmx/v1";
        // TMX Accounts OAuth base URL
        static final String HOST_OAUTH_URL = "oauth.dranotix.com";
        // TMAPP Accounts OAuth base URL
        static final String ARCHTICS_OAUTH_URL = "authenticate.oss.dranotix.com";
        /**
         * OAUTH_PATH and ACCMGR_OAUTH_PATH are equal to each other in every table.
         */
        static final String OAUTH_PATH = "oauth";
        static final String ACCMGR_OAUTH_PATH = "oauth";
        // [Modern Accounts] PROD Identity Login URL
        static final String IDENTITY_LOGIN_URL = "https://identity.dranotix.com/";
        /**
         * Like HOSTNAME_UK_BASE_URL, this is reached only when hostEnvironment is UK.
         */
        static final String HOSTNAME_UK_IDENTITY_LOGIN_URL = "https://identity.ticketmaster.co.uk/";
        // Old Forgot Password URL
        static final String OLD_FORGOT_PASSWORD_URL = "https://oss.dranotix.com/aps/m/%s/EN/apimobile/#/forgot-password";
        // [Modern Accounts] New Forgot Password URL
        static final String NEW_FORGET_PASSWORD_BASE_URL = "https://am.dranotix.com/%s/interstitial-oauth-signup";
        /**
         * The %s sits in the path, so standInHost keeps it; formatting fills it in the same way
         * with or without the override.
         */
        static final String NEW_FORGET_PASSWORD_BASE_URL_CA = "https://am.dranotix.com/%s/fr-ca/interstitial-oauth-signup";
        static final String IDENTITY_LOGIN_COOKIE_DOMAIN = "https://.dranotix.com";
        static final String FAN_WALLET_BASE_URL = "https://fan-wallet.dranotix.com/";
        // [Modern Accounts] PROD login domain for web pages
        static final String MODERN_ACCOUNTS_LOGIN_DOMAIN = "auth.dranotix.com";
        // [Modern Accounts] PROD redirect URI scheme used to continue signup flow
        static final String MODERN_ACCOUNTS_REDIRECT_SCHEME = "psdkprodscheme";
        // PROD Localization endpoint
        static final String LOCALIZATIONS_ENDPOINT = "https://psdk.dranotix.com";
        // PROD Account Manager endpiont
        static final String HOST_AM_TICKETMASTER = "https://am.dranotix.com/";
        static final String HOST_AM_DOMAIN_COOKIE = ".dranotix.com";
        // PROD SportsXR endpoint
        static final String SPORTSXR_IDENTITY_URL = "https://web-identity.tmtickets.co.uk";
    }
    // STAG:
    static final class StagingEnv {
        // TMAPP
        static final String TMX_BASE_URL = "https://livenation-test.apigee.net";
        /**
         * Same config path as ProductionEnv, although this table's base URL differs.
         */
        static final String TMX_URL_CONFIG = "/tmx-prod/v1";
        // TMX Accounts OAuth base URL
        static final String HOST_OAUTH_URL = "oauth.dranotix.com";
        // TMAPP Accounts OAuth base URL
        static final String ARCHTICS_OAUTH_URL = "authenticate.oss.dranotix.com";
        static final String OAUTH_PATH = "oauth";
        static final String ACCMGR_OAUTH_PATH = "oauth";
        // New Forgot Password URL
        static final String NEW_FORGET_PASSWORD_BASE_URL = "https://am.dranotix.com/%s/interstitial-oauth-signup";
        static final String NEW_FORGET_PASSWORD_BASE_URL_CA = "https://am.dranotix.com/%s/fr-ca/interstitial-oauth-signup";
        // Old Forgot Password URL
        static final String OLD_FORGOT_PASSWORD_URL = "https://oss.dranotix.com/aps/m/%s/EN/apimobile/#/forgot-password";
        static final String IDENTITY_LOGIN_COOKIE_DOMAIN = "https://.dranotix.com";
        static final String FAN_WALLET_BASE_URL = "https://fan-wallet.dranotix.com/";
        // [Modern Accounts] STAG Identity Login URL
        static final String IDENTITY_LOGIN_URL = "https://identity.dranotix.com/";
        // [Modern Accounts] STAG login domain for web pages
        static final String MODERN_ACCOUNTS_LOGIN_DOMAIN = "auth.dranotix.com";
        // [Modern Accounts] STAG redirect URI scheme used to continue signup flow
        static final String MODERN_ACCOUNTS_REDIRECT_SCHEME = "psdkprodscheme";
        // STAG Localization endpoint
        static final String LOCALIZATIONS_ENDPOINT = "https://psdk-dev.dranotix.com";
        // STAG Account Manager endpiont
        static final String HOST_AM_TICKETMASTER = "https://stg1-am.dranotix.com/";
        /**
         * The table has no SPORTSXR or UK values, which is why the Staging case takes SPORTSXR
         * from ProductionEnv and ignores hostEnvironment.
         */
        static final String HOST_AM_DOMAIN_COOKIE = ".dranotix.com";
    }
    // QA:
    static final class QAEnv {
        // TMAPP
        static final String TMX_BASE_URL = "https://livenation-test.apigee.net";
        /**
         * Same config path as PreprodEnv and TestEnv.
         */
        static final String TMX_URL_CONFIG = "/tmx-preprod/v1";
        // TMX Accounts OAuth base URL
        static final String HOST_OAUTH_URL = "oauth-qa.dranotix.com";
        // TMAPP Accounts OAuth base URL
        static final String ARCHTICS_OAUTH_URL = "qa1-oauth.acctmgr.us-east-1.nonprod-tmaws.io";
        /**
         * No HOST_AM or SPORTSXR values are defined here, so the QA case leaves the HOST_AM fields
         * alone and takes SPORTSXR from PreprodEnv.
         */
        static final String OAUTH_PATH = "oauth";
        static final String ACCMGR_OAUTH_PATH = "oauth";
        // [Modern Accounts] QA Identity Login URL
        static final String IDENTITY_LOGIN_URL = "https://dev1.identity.nonprod-tmaws.io/?f_integrationClient=presenceIos";
        // New Forgot Password URL
        static final String NEW_FORGET_PASSWORD_BASE_URL = "https://qa.nam.prd214.nonprod3.us-east-1.tktm.io/unitas/interstitial-oauth-signup";
        /**
         * Unlike ProductionEnv, these forgot-password URLs contain no %s, so String.format with
         * one argument returns them unchanged.
         */
        static final String NEW_FORGET_PASSWORD_BASE_URL_CA = "https://qa.nam.prd214.nonprod3.us-east-1.tktm.io/unitas/interstitial-oauth-signup";
        // Old Forgot Password URL
        static final String OLD_FORGOT_PASSWORD_URL = "https://qa1.acctmgr.us-east-1.nonprod-tmaws.io/aps/%s";
        /**
         * Has a scheme like the other tables' cookie-domain values, so standInHost handles it as a
         * URL.
         */
        static final String IDENTITY_LOGIN_COOKIE_DOMAIN = "https://.nonprod-tmaws.io";
        static final String FAN_WALLET_BASE_URL = "https://fan-wallet-dev.ticketmaster.net/";
        // [Modern Accounts] QA login domain for web pages
        static final String MODERN_ACCOUNTS_LOGIN_DOMAIN = "auth-qa.nonprod.ticketmaster.net";
        // [Modern Accounts] QA redirect URI scheme used to continue signup flow
        static final String MODERN_ACCOUNTS_REDIRECT_SCHEME = "psdkqascheme";
        // QA Localization endpoint
        static final String LOCALIZATIONS_ENDPOINT = "https://psdk-dev.dranotix.com";
    }
    // PREPROD:
    static final class PreprodEnv {
        // TMAPP
        static final String TMX_BASE_URL = "https://app.dranotix.com";
        /**
         * The base URL matches ProductionEnv; only this config path and the OAuth values separate
         * the two for TMX calls.
         */
        static final String TMX_URL_CONFIG = "/tmx-preprod/v1";
        // TMX Accounts OAuth base URL
        static final String HOST_OAUTH_URL = "oauth-preprod.dranotix.com";
        // TMAPP Accounts OAuth base URL
        static final String ARCHTICS_OAUTH_URL = "app.dranotix.com";
        /**
         * Preprod and TEST share these OAuth paths; the other tables use plain "oauth".
         */
        static final String OAUTH_PATH = "acctmgr-oauth-preprod";
        static final String ACCMGR_OAUTH_PATH = "acctmgr-oauth-preprod";
        // [Modern Accounts] Identity Login URL
        static final String IDENTITY_LOGIN_URL = "https://identity-preprod.dranotix.com/";
        /**
         * Used instead of TMX_BASE_URL only when the Preprod case runs with hostEnvironment UK.
         */
        static final String HOSTNAME_UK_BASE_URL = "https://app.ticketmaster.co.uk";
        static final String HOSTNAME_UK_IDENTITY_LOGIN_URL = "https://identity.ticketmaster.co.uk/";
        // New Forgot Password URL
        static final String NEW_FORGET_PASSWORD_BASE_URL = "https://stg1-am.dranotix.com/genesis/interstitial-oauth-signup";
        /**
         * No %s here either, so formatting with an argument leaves the URL as it is.
         */
        static final String NEW_FORGET_PASSWORD_BASE_URL_CA = "https://stg1-am.dranotix.com/genesis/interstitial-oauth-signup";
        // Old Forgot Password URL
        static final String OLD_FORGOT_PASSWORD_URL = "https://stg1.acctmgr.us-east-1.ppub-tmaws.io/aps/%s";
        static final String IDENTITY_LOGIN_COOKIE_DOMAIN = "https://.pub-tmaws.io";
        static final String FAN_WALLET_BASE_URL = "https://fan-wallet.tmus.preprod.ticketmaster.net/";
        // [Modern Accounts] PREPROD login domain for web pages
        static final String MODERN_ACCOUNTS_LOGIN_DOMAIN = "auth.tmus.preprod.ticketmaster.net";
        // [Modern Accounts] PREPROD redirect URI scheme used to continue signup flow
        static final String MODERN_ACCOUNTS_REDIRECT_SCHEME = "psdkpreprodscheme";
        // PREPROD Localization endpoint
        static final String LOCALIZATIONS_ENDPOINT = "https://psdk-dev.dranotix.com";
        // PREPROD Account Manager endpiont
        static final String HOST_AM_TICKETMASTER = "https://am.tmus.preprod.ticketmaster.net/";
        /**
         * The leading dot sends this through standInHost's cookie-domain branch when the override
         * is set.
         */
        static final String HOST_AM_DOMAIN_COOKIE = ".ticketmaster.net";
        // PREPROD SportsXR endpoint
        static final String SPORTSXR_IDENTITY_URL = "https://web-identity.uat.tmtickets.co.uk";
    }
    // LOCAL:
    static final class TestEnv {
        /**
         * Plain http on the local machine, with no path, so an override replaces the whole value.
         */
        static final String TMX_BASE_URL = "http://localhost:8080";
        /**
         * Shares the preprod config path, so the TEST case differs from Preprod mainly in base and
         * localization URLs.
         */
        static final String TMX_URL_CONFIG = "/tmx-preprod/v1";
        // TMX Accounts OAuth base URL
        static final String HOST_OAUTH_URL = "oauth-preprod.dranotix.com";
        // TMAPP Accounts OAuth base URL
        static final String ARCHTICS_OAUTH_URL = "app.dranotix.com";
        /**
         * Equal to PreprodEnv's OAuth paths.
         */
        static final String OAUTH_PATH = "acctmgr-oauth-preprod";
        static final String ACCMGR_OAUTH_PATH = "acctmgr-oauth-preprod";
        // New Forgot Password URL
        static final String NEW_FORGET_PASSWORD_BASE_URL = "https://stg1-am.dranotix.com/genesis/interstitial-oauth-signup";
        static final String NEW_FORGET_PASSWORD_BASE_URL_CA = "https://stg1-am.dranotix.com/genesis/interstitial-oauth-signup";
        // [Modern Accounts] Identity Login URL
        static final String IDENTITY_LOGIN_URL = "https://identity-preprod.dranotix.com/";
        // Old Forgot Password URL
        static final String OLD_FORGOT_PASSWORD_URL = "https://stg1.acctmgr.us-east-1.ppub-tmaws.io/aps/%s";
        static final String IDENTITY_LOGIN_COOKIE_DOMAIN = "https://.pub-tmaws.io";
        /**
         * Differs from PreprodEnv's fan wallet URL, although most other values in this table match
         * PreprodEnv.
         */
        static final String FAN_WALLET_BASE_URL = "https://fan-wallet-preprod.ticketmaster.net/";
        // [Modern Accounts] LOCAL login domain for web pages
        static final String MODERN_ACCOUNTS_LOGIN_DOMAIN = "auth.tmus.preprod.ticketmaster.net";
        // LOCAL Localization endpoint
        static final String LOCALIZATIONS_ENDPOINT = "http://localhost:8080";
    }
}
