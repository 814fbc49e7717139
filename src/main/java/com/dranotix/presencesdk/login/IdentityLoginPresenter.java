/*
 * Builds the web login address for the login screen and turns the page's result into stored tokens
 * and listener notifications. onTakeView attaches the screen and fetches the config manager once.
 * refreshView then picks query parameters from the screen's flow value and asks the screen to load
 * the address, or to go back when the backend has no configuration. onIdentityLoginCompleted
 * parses the JSON the page returns, writes tokens, requests user info and notifies listeners,
 * reporting LOGIN_FAILED when parsing fails or no screen is attached. The attached screen is
 * shared state that the later calls read.
 */
package com.dranotix.presencesdk.login;

import android.net.Uri;
import android.text.TextUtils;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.login.config.TMLoginConfiguration;
import com.dranotix.presencesdk.util.LocaleHelper;
import com.dranotix.presencesdk.util.Log;

import java.util.Locale;

/**
 * Backend logic for IdentityLogin.
 *
 */
public class IdentityLoginPresenter {
    private static final String TAG = IdentityLoginPresenter.class.getSimpleName();

    public static final String PARAM_COUNTRY_CODE = "f_countryCode";
    public static final String PARAM_GO_RESET_PASSWORD = "passwordreset";
    public static final String PARAM_GO_CREATE_ACCOUNT = "f_ui.isSignupModalOpen";

    private static final String PARAM_INTEGRATION_CLIENT = "f_integrationClient";
    private static final String PARAM_LOGIN_TYPE = "f_ui.mode";
    private static final String TOKEN_PATH_FORMAT = "token";
    private static final String URL_PARAM_LOCALE = "locale";

    private final TMLoginApi.BackendName mBackendName;
    private IdentityLoginView mView;
    /**
     * Assigned on the first onTakeView unless already set; refreshView reads it without a null
     * check, so it must be set before refreshView runs.
     */
    ConfigManager mConfigManager;

    IdentityLoginPresenter(TMLoginApi.BackendName backendName) {
        mBackendName = backendName;
    }

    void onTakeView(IdentityLoginView view) {
        // Null is ignored: the earlier view and config manager stay as they are and nothing is
        // reloaded.
        if (view == null) return;
        mView = view;

        if (mConfigManager == null) {
            mConfigManager = ConfigManager.getInstance(view.getApplicationContext());
        }

        refreshView();
    }

    private void refreshView() {
        if (mView != null) {
            // A missing configuration for this backend sends the screen back instead of loading a
            // page.
            TMLoginConfiguration config = mConfigManager.getLoginConfiguration(mBackendName);

            if (config != null) {
                Uri.Builder identityLoginUrl = Uri.parse(TmxGlobalConstants.IDENTITY_LOGIN_URL).buildUpon();

                // flow 20: reset password, flow 10: create account
                if (mView.flow == 20) {
                    // Reset password adds a passwordreset path segment, and the token goes in as a
                    // query parameter only when the launching Intent supplied a non-empty one.
                    identityLoginUrl.appendPath(PARAM_GO_RESET_PASSWORD);

                    if (!TextUtils.isEmpty(mView.token)) {
                        identityLoginUrl.appendQueryParameter(TOKEN_PATH_FORMAT, mView.token);
                    }
                } else if (mView.flow == 10) {
                    // Create account only adds f_ui.isSignupModalOpen=true; the integration client
                    // and country parameters of the default branch are not added here.
                    identityLoginUrl.appendQueryParameter(PARAM_GO_CREATE_ACCOUNT, String.valueOf(true));
                }else {
                    // Add required identity login url parameters:
                    // 1. integrationClient
                    String integrationClientParam = config.getIntegrationClientParamValue();
                    identityLoginUrl.appendQueryParameter(PARAM_INTEGRATION_CLIENT, integrationClientParam);
                    // 2. optional: UK country code
                    if (mConfigManager.getHostEnvironment() == PresenceSDK.HostEnvironment.UK) {
                        identityLoginUrl.appendQueryParameter(PARAM_COUNTRY_CODE, "UK");
                    }
                    // 3. optional: Mexico (MX)
                    if(mConfigManager.getLocale().equalsIgnoreCase("es-MX")){
                        identityLoginUrl.appendQueryParameter(PARAM_COUNTRY_CODE, "MX");
                        // es-MX also switches the page to hostLogin mode.
                        identityLoginUrl.appendQueryParameter(PARAM_LOGIN_TYPE, "hostLogin");
                    }
                }



                // locale:
                // es-us is sent to the web login as just 'es'
                if (Locale.getDefault().toString().equalsIgnoreCase(Locale.CANADA_FRENCH.toString())) {
                    identityLoginUrl.appendQueryParameter(URL_PARAM_LOCALE, "fr-CA");
                } else {
                    String locale = LocaleHelper.getLocaleForWeb(mView.getApplicationContext());
                    if(locale.contains("es-us")){
                        locale = "es";
                    }
                    identityLoginUrl.appendQueryParameter(URL_PARAM_LOCALE, locale);
                }
                // Runs synchronously inside onTakeView, so the screen must already have its
                // WebView and presenter when onTakeView is called.
                mView.showLogInPage(identityLoginUrl.toString());

            } else {
                mView.onBackPressed();
            }
        }
    }

    /**
     * Each call builds a new model bound to the current screen, backend and this presenter; the
     * screen installs it as its WebViewClient.
     */
    IdentityLoginModel getLoginModel() {
        return new IdentityLoginModel(mView, mBackendName, this);
    }

    void onIdentityLoginCompleted(String identityLoginInfoJson) {
        IdentityLoginInfoBody loginInfo = IdentityLoginInfoBody.fromJson(identityLoginInfoJson);
        // Unparseable JSON reports failure and saves nothing.
        if (loginInfo == null) {
            Log.e(TAG, "IdentityLogin Completed but login info could not be read!");
            TmxLoginNotifier.getInstance().notifyLoginListeners(
                    PresenceLoginListener.Method.LOGIN_FAILED, mBackendName);
            return;
        }
        String accessToken = loginInfo.getAccessToken();
        String refreshToken = loginInfo.getRefereshToken();
        int expireInSec = loginInfo.getTokenExpiration();

        if (mView == null || mView.getApplicationContext() == null) {
            Log.e(TAG, "IdentityLogin Completed but cannot save tokens - view or context is null!");
            TmxLoginNotifier.getInstance().notifyLoginListeners(
                    PresenceLoginListener.Method.LOGIN_FAILED, mBackendName);
        } else {
            // Tokens are always stored under HOST, whatever backend this presenter was built with.
            // The expiry is set to half the token's lifetime. For example, 3600 s gives 3600 *
            // 1000L / 2 = 1,800,000 ms, which is 30 minutes from now. The long literal keeps the
            // multiplication out of int overflow.
            TokenManager.getInstance(mView.getApplicationContext()).writeAuthorizationTokens(
                    TMLoginApi.BackendName.HOST,
                    accessToken, refreshToken, System.currentTimeMillis() + ((expireInSec * 1000L) / 2), null);

            UserInfoManager.getInstance(mView.getApplicationContext()).requestUserInfo(TMLoginApi.BackendName.HOST);

            // Notify login completed:
            TmxLoginNotifier.getInstance().notifyLoginListeners(null);
        }
    }

    void onIdentityLoginCancelled() {
        // Notify login cancelled:
        TmxLoginNotifier.getInstance().notifyLoginListeners(
                PresenceLoginListener.Method.LOGIN_CANCELLED, mBackendName);
    }
}
