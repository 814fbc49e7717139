/*
 * Builds the address of a hosted login page, has the view load it, and turns the page's outcomes
 * into stored tokens and listener events. onTakeView must run first: it sets mView and
 * mConfigManager, which refreshView and nearly every other method read without a null check.
 * refreshView appends branding from config, the names of already signed-in members, device details
 * and popup flags taken from the view, then passes the finished URL to the view. The view reports
 * load state through setLoadDirty, setLoaded and setError, which share the loadError flag. It
 * reports results through onDualLoginCompleted, onDualLoginCancelled and onDualLoginFinished.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.common.TmxNotificationInfoView;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.DeviceIdUtils;
import com.dranotix.presencesdk.util.LocaleHelper;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;

import java.util.UUID;

import org.json.JSONObject;

class DualLoginPresenter {
    private static final String TAG = DualLoginPresenter.class.getSimpleName();
    private static final String URL_PARAM_THEME = "theme";
    private static final String URL_VALUE_THEME_NEW = "TMNEW";
    private static final String URL_PARAM_CHANNEL = "f_ui.channel";
    private static final String URL_VALUE_CHANNEL = "webview";
    private static final String URL_PARAM_STYLE = "style";
    private static final String URL_PARAM_DISPLAY_NAME = "f_ui.displayName";
    private static final String URL_PARAM_SUBTITLE = "f_ui.loginSubtitle";
    private static final String URL_PARAM_LOGO = "f_ui.loginTitleLogo";
    private static final String URL_PARAM_TITLE = "f_ui.loginTitle";
    private static final String URL_PARAM_SECONDLOGO = "f_ui.secondaryLogo";
    private static final String URL_PARAM_CUSTOM_LINKS = "f_ui.customLinkText";
    private static final String URL_PARAM_CREATE_ACCOUNT_POPUP = "f_ui.isSignupModalOpen";
    private static final String URL_PARAM_FORGOT_PASSWORD_POPUP = "f_ui.isForgotPasswordModalOpen";
    private static final String URL_PARAM_RESET_PASSWORD_POPUP = "f_ui.isPasswordResetModalOpen";
    private static final String URL_PARAM_USERNAME = "f_ui.loginUserName";
    private static final String URL_PARAM_DEVICE_CUSTOM_DATA = "f_deviceInfo.customData";
    private static final String URL_PARAM_DEVICE_ADVERT_ID = "f_deviceInfo.advertiserId";
    private static final String URL_PARAM_DEVICE_MAKE = "f_deviceInfo.make";
    private static final String URL_PARAM_DEVICE_MODEL = "f_deviceInfo.model";
    private static final String URL_PARAM_DEVICE_OS = "f_deviceInfo.os";
    private static final String URL_PARAM_DEVICE_OS_VERSION = "f_deviceInfo.osVersion";
    private static final String URL_PARAM_DEVICE_SDK_VERSION = "f_deviceInfo.sdkVersion";
    private static final String URL_PARAM_DEVICE_ID = "f_deviceInfo.id";
    private static final String URL_PARAM_SESSION_ID = "f_sessionID";
    private static final String URL_PARAM_LOCALE = "locale";
    private static final String URL_PARAM_OVERLAY_STYLE = "f_overlayStyle";
    private static final String URL_PARAM_TOKEN = "f_passwordReset.token";
    private static final String URL_VALUE_OVERLAY_STYLE_FULLSCREEN= "fullscreenHeaderless";
    private static final String URL_PARAM_LINKED_ACCOUNT = "f_linkedAccount";
    private static final String URL_PARAM_COUNTRY_CODE = "f_countryCode";
    private static final String URL_PARAM_MODE = "f_ui.mode";
    /**
     * Full login URL from the latest refreshView, query included. It is kept here even though the
     * debug log drops the query.
     */
    String storeUrl;

    /**
     * True only after setError and until the next setLoadDirty; isError reports it.
     */
    private boolean loadError = false;

    private DualLoginView mView;
    /**
     * Fixed at construction. Its enum name goes into the URL's mode parameter, and it picks which
     * backends hear about a cancel.
     */
    private final DualLoginView.LoginMode loginMode;
    private ConfigManager mConfigManager;

    DualLoginPresenter(DualLoginView.LoginMode loginMode) {
        this.loginMode = loginMode;
    }


    /**
     * Marks a new page load as started: clears any earlier error and shows the progress indicator.
     * Needs mView set.
     */
    void setLoadDirty() {
        loadError = false;
        mView.setProgress(true);
    }

    void setLoaded() {

        mView.setProgress(false);
    }

    /**
     * Unlike setLoaded, this leaves loadError set, so isError returns true until the next
     * setLoadDirty.
     */
    void setError() {

        loadError = true;
        mView.setProgress(false);
    }

    boolean isError() {

        return loadError;
    }

    /**
     * A null view is ignored and keeps any earlier view. The config manager is fetched on the
     * first call only and reused after that, while the URL is rebuilt on every call.
     */
    void onTakeView(DualLoginView view) {
        if (view == null) {
            return;
        }
        mView = view;

        if (mConfigManager == null) {
            mConfigManager = ConfigManager.getInstance(view.getApplicationContext());
        }
        refreshView();
    }

    /**
     * When offline, it shows the offline error and builds nothing; that error's retry comes back
     * here. Otherwise each call builds a fresh URL, with a new session UUID, and the view loads
     * it.
     */
    private void refreshView() {
        if (mView == null) {
            return;
        }

        if (!TmxNetworkUtil.isDeviceConnected(mView.getApplicationContext())) {
            showError(TmxNotificationInfoView.NotificationInfoState.OFFLINE_ERROR, 0, "Device is not connected");
            return;
        }

        Uri.Builder uriBuilder = Uri.parse(TmxGlobalConstants.IDENTITY_LOGIN_URL).buildUpon();
        uriBuilder.appendQueryParameter(URL_PARAM_THEME, URL_VALUE_THEME_NEW);
        uriBuilder.appendQueryParameter(URL_PARAM_CHANNEL, URL_VALUE_CHANNEL);
        uriBuilder.appendQueryParameter(URL_PARAM_MODE, loginMode.name());

        // Display name
        uriBuilder.appendQueryParameter(URL_PARAM_DISPLAY_NAME, mConfigManager.getTeamDisplayName());

        // Title logo
        if (TextUtils.isEmpty(mConfigManager.getDualLoginParamLogo())) {
        } else {
            // Each optional branding value is appended only when non-empty, so the page falls back
            // to its own defaults for any that are missing.
            uriBuilder.appendQueryParameter(URL_PARAM_LOGO, mConfigManager.getDualLoginParamLogo());
        }

        // Title text
        if (TextUtils.isEmpty(mConfigManager.getDualLoginParamTitle())) {
        } else {
            uriBuilder.appendQueryParameter(URL_PARAM_TITLE, mConfigManager.getDualLoginParamTitle());
        }

        // Subtitle
        if (TextUtils.isEmpty(mConfigManager.getDualLoginParamSubTitle())) {
        } else {
            uriBuilder.appendQueryParameter(URL_PARAM_SUBTITLE, mConfigManager.getDualLoginParamSubTitle());
        }

        // Secondary logo
        if (TextUtils.isEmpty(mConfigManager.getTeamDisplayLogoURL())) {
        } else {
            uriBuilder.appendQueryParameter(URL_PARAM_SECONDLOGO, mConfigManager.getTeamDisplayLogoURL());
        }

        StringBuilder customLinks = new StringBuilder();
        String createAccount = "";
        String forgotPassword = "";

        // The option button holds one value at a time, so at most one of the two strings is
        // filled. When neither option is set, the custom-link parameter is still sent with an
        // empty value.
        if (PresenceSDK.getPresenceSDK(mView).getLoginAccountOptionButton() == PresenceSDK.LoginAccountOption.FORGOT_PASSWORD) {
            forgotPassword = mView.getResources().getString(R.string.presence_sdk_login_opening_forgot_password);
        }

        if (PresenceSDK.getPresenceSDK(mView).getLoginAccountOptionButton() == PresenceSDK.LoginAccountOption.CREATE_ACCOUNT) {
            createAccount = mView.getResources().getString(R.string.presence_sdk_login_opening_create_account);
        }

        customLinks.append(forgotPassword).append(createAccount);
        uriBuilder.appendQueryParameter(URL_PARAM_CUSTOM_LINKS, customLinks.toString());

        // When both checks pass, the team member's name replaces the host member's name. Without a
        // signed-in member with stored info, no user-name parameter is added.
        String name = null;
        if (PresenceSDK.getPresenceSDK(mView.getApplicationContext()).isLoggedIntoHost()) {
            UserInfoManager.MemberInfo memberInfo = UserInfoManager.getInstance(mView.getApplicationContext()).getMemberInfoFromStorage(TMLoginApi.BackendName.HOST);
            if (memberInfo == null) {

            } else {
                name = CommonUtils.getNameString(memberInfo.getFirstName(), memberInfo.getLastName());
            }
        }

        if (PresenceSDK.getPresenceSDK(mView.getApplicationContext()).isLoggedIntoTeam()) {
            UserInfoManager.MemberInfo livenationMemberInfo = UserInfoManager.getInstance(mView.getApplicationContext()).getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS);
            if (livenationMemberInfo == null) {
            } else {
                // Joined with a single space, while the host name goes through
                // CommonUtils.getNameString.
                name = livenationMemberInfo.getFirstName() + " " + livenationMemberInfo.getLastName();
            }
        }
        if (TextUtils.isEmpty(name)) {
        } else {
            uriBuilder.appendQueryParameter(URL_PARAM_USERNAME, name);
        }

        // Button colors and font
        JSONObject obj = new JSONObject();
        // If any step here throws, the error is logged and the style parameter is left out.
        // Everything else is still sent.
        try {
            obj.put("buttonColor", PresenceSdkBrandingColor.getHexBrandingColor(mView.getApplicationContext()));
            obj.put("buttonColorText", PresenceSdkThemeUtil.getTheme(mView.getApplicationContext()).getHexColor());
            // Read from a new getInstance call, not from mConfigManager.
            obj.put("fontFamily", ConfigManager.getInstance(mView.getApplicationContext()).mTypeFace);
            uriBuilder.appendQueryParameter(URL_PARAM_STYLE, obj.toString());
        } catch (Exception e) {
            com.dranotix.presencesdk.util.Log.e(TAG, "Error setting Style for DualLogin");
        }


        // Device info
        uriBuilder.appendQueryParameter(URL_PARAM_DEVICE_MAKE, Build.MANUFACTURER);
        uriBuilder.appendQueryParameter(URL_PARAM_DEVICE_MODEL, Build.MODEL);
        uriBuilder.appendQueryParameter(URL_PARAM_DEVICE_OS, "Android");
        uriBuilder.appendQueryParameter(URL_PARAM_DEVICE_OS_VERSION, Build.VERSION.RELEASE);
        uriBuilder.appendQueryParameter(URL_PARAM_DEVICE_SDK_VERSION, String.valueOf(Build.VERSION.SDK_INT));
        // Device identity and a per-load random session id let the page tie this request to a
        // device and to one attempt.
        uriBuilder.appendQueryParameter(URL_PARAM_DEVICE_ID, DeviceIdUtils.getUniqueUserId(mView.getApplicationContext()));
        uriBuilder.appendQueryParameter(URL_PARAM_SESSION_ID, UUID.randomUUID().toString());

        // Locale
        uriBuilder.appendQueryParameter(URL_PARAM_LOCALE, LocaleHelper.getLocaleForWeb(mView.getApplicationContext()));

        // URL display options
        uriBuilder.appendQueryParameter(URL_PARAM_OVERLAY_STYLE, URL_VALUE_OVERLAY_STYLE_FULLSCREEN);

        // A reset token from the view opens the page on the password-reset popup with the token
        // attached.
        if (TextUtils.isEmpty(mView.passwordResetToken)) {

        } else {

            uriBuilder.appendQueryParameter(URL_PARAM_TOKEN,mView.passwordResetToken);
            uriBuilder.appendQueryParameter(URL_PARAM_RESET_PASSWORD_POPUP, "true");
        }


        // 20: forgot password flow
        if (mView.flow != 20) {
        } else {

            uriBuilder.appendQueryParameter(URL_PARAM_FORGOT_PASSWORD_POPUP, "true");
        }

        // 10: create account flow
        if (mView.flow != 10) {
        } else {

            uriBuilder.appendQueryParameter(URL_PARAM_CREATE_ACCOUNT_POPUP, "true");
        }

        // Only these two locales, compared without regard to case, add a country code. Any other
        // locale sends none.
        if (mConfigManager.getLocale().equalsIgnoreCase("en-AU")) {
            uriBuilder.appendQueryParameter(URL_PARAM_COUNTRY_CODE, "AU");
        } else if (mConfigManager.getLocale().equalsIgnoreCase("en-NZ")) {
            uriBuilder.appendQueryParameter(URL_PARAM_COUNTRY_CODE, "NZ");
        }

        // Restarts the login request counter and records this load as one request. The counter
        // restarts on every retry too.
        TmxLoginCounter.getInstance().resetLoginRequests();
        TmxLoginCounter.getInstance().incLoginRequests();

        // The query carries the password reset token and device id, so it is left out of the log
        com.dranotix.presencesdk.util.Log.d(TAG,"URL="+uriBuilder.build().buildUpon().clearQuery().toString());
        storeUrl = uriBuilder.toString();

        // Receives the same string that was just stored in storeUrl.
        mView.showLogInPage(uriBuilder.toString());

    }

    /**
     * Each call returns a new model bound to the current view and this presenter.
     */
    DualLoginModel getLoginModel() {
        return new DualLoginModel(mView, this);
    }


    /**
     * The JSON is parsed before the view check, so unreadable data is logged and dropped even when
     * a view exists. Each backend is written only if its access token is non-empty, which lets a
     * single-backend login store just that one.
     */
    void onDualLoginCompleted(String dualLoginTokens) {
        DualLoginInfoBody body = DualLoginInfoBody.fromJson(dualLoginTokens);
        if (body == null) {
            com.dranotix.presencesdk.util.Log.e(TAG, "DualLogin Completed but login info could not be read!");
            return;
        }
        String hostTokenValue = body.getAccessToken(TMLoginApi.BackendName.HOST);
        String archticsTokenValue = body.getAccessToken(TMLoginApi.BackendName.ARCHTICS);
        String hostRefreshTokenValue = body.getRefereshToken(TMLoginApi.BackendName.HOST);
        String archticsRefreshTokenValue = body.getRefereshToken(TMLoginApi.BackendName.ARCHTICS);
        int hostTimeToExpiration = body.getTokenExpiration(TMLoginApi.BackendName.HOST);
        int archticsTimeToExpiration = body.getTokenExpiration(TMLoginApi.BackendName.ARCHTICS);
        final String hostHmacId = body.getHmacId(TMLoginApi.BackendName.HOST);
        final boolean hostDoNotSell = body.getDoNotSell(TMLoginApi.BackendName.HOST);
        final boolean archticsDoNotSell = body.getDoNotSell(TMLoginApi.BackendName.ARCHTICS);

        if (mView == null || mView.getApplicationContext() == null) {
            com.dranotix.presencesdk.util.Log.e(TAG, "DualLogin Completed but cannot save tokens - view or context is null!");
            return;
        }

        if (!TextUtils.isEmpty(hostTokenValue)) {
            // The expiry is stored at half the reported lifetime, since hostTimeToExpiration *
            // 1000 / 2 evaluates left to right in int. Example: 3600 seconds gives 3600000 / 2 =
            // 1800000 ms, so the token counts as expiring 30 minutes from now.
            TokenManager.getInstance(mView.getApplicationContext()).writeAuthorizationTokens(TMLoginApi.BackendName.HOST,
                    hostTokenValue,
                    hostRefreshTokenValue,
                    System.currentTimeMillis() + (hostTimeToExpiration * 1000/2),
                    null);
            // User info is requested once the token is written, so the fetch can use the new
            // token. onDualLoginFinished later waits on any requests still pending.
            UserInfoManager.getInstance(mView.getApplicationContext()).requestUserInfo(TMLoginApi.BackendName.HOST);
            // The HMAC id is stored only when one of these two app checks passes. The do-not-sell
            // flag is stored in every case.
            if (CommonUtils.checkIfTmApp(mView.getApplicationContext())){
                TokenManager.getInstance(mView.getApplicationContext()).setHostHmacId(hostHmacId);
            } else if (CommonUtils.checkIfLnApp(mView.getApplicationContext())){
                TokenManager.getInstance(mView.getApplicationContext()).setHostHmacId(hostHmacId);
            }
            TokenManager.getInstance(mView.getApplicationContext()).setHostDoNotSell(hostDoNotSell);
        }
        if (!TextUtils.isEmpty(archticsTokenValue)) {
            // Same half-lifetime expiry rule as the host token, applied to the archtics lifetime.
            TokenManager.getInstance(mView.getApplicationContext()).writeAuthorizationTokens(TMLoginApi.BackendName.ARCHTICS,
                    archticsTokenValue,
                    archticsRefreshTokenValue,
                    System.currentTimeMillis() + (archticsTimeToExpiration * 1000/2),
                    null);
            UserInfoManager.getInstance(mView.getApplicationContext()).requestUserInfo(TMLoginApi.BackendName.ARCHTICS);
            TokenManager.getInstance(mView.getApplicationContext()).setArchticsDoNotSell(archticsDoNotSell);
        }
    }

    /**
     * The view is closed and the counter restarted before listeners run. dualLogin mode sends a
     * cancel for both backends, host first. Each other mode sends one cancel for its own backend.
     */
    void onDualLoginCancelled() {
        mView.finish();
        TmxLoginCounter.getInstance().resetLoginRequests();

        if (loginMode == DualLoginView.LoginMode.archticsLogin) {
            TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGIN_CANCELLED, TMLoginApi.BackendName.ARCHTICS);
        }

        if (loginMode == DualLoginView.LoginMode.hostLogin) {
            TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGIN_CANCELLED, TMLoginApi.BackendName.HOST);
        }

        if (loginMode == DualLoginView.LoginMode.dualLogin) {
            TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGIN_CANCELLED, TMLoginApi.BackendName.HOST);
            TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGIN_CANCELLED, TMLoginApi.BackendName.ARCHTICS);
        }
    }

    /**
     * tokenJson is not read. Tokens are expected to be saved already through onDualLoginCompleted,
     * and the notifier is asked to report completion only when no user-info request is pending.
     */
    void onDualLoginFinished(String tokenJson) {
        mView.finish();
        TmxLoginNotifier.getInstance().notifyCompleteIfNoUserInfoPending(mView.getApplicationContext());
    }


    /**
     * code and message are not used. The error fragment replaces whatever is in the container.
     * commitAllowingStateLoss lets the swap go through even after the activity has saved its
     * state.
     */
    public void showError(final TmxNotificationInfoView.NotificationInfoState errorType, int code, String message) {
        final View errorContainer = mView.findViewById(R.id.presence_sdk_DualLoginView_FragmentContainer);
        errorContainer.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        args.putString("error_type_key", "dual_login_error");
        args.putSerializable("notification_info_state_key", errorType);
        final TmxNotificationInfoView errorView = TmxNotificationInfoView.newInstance(args);
        errorView.setRetryCallback(new TmxNotificationInfoView.RetryCallback() {
            @Override
            public void onRetry(TmxNotificationInfoView.NotificationInfoState errorCondition) {
                // The four listed states hide the container and rebuild the page, which may show
                // the offline error again. Any other state does nothing on retry.
                switch (errorCondition) {
                    case OFFLINE_ERROR:
                    case DUAL_LOGIN_ERROR_FATAL:
                    case DUAL_LOGIN_ERROR_APIGEE:
                    case DUAL_LOGIN_ERROR_JS:
                        errorContainer.setVisibility(View.GONE);
                        refreshView();
                        break;
                }
            }
        });

        FragmentManager manager = mView.getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.presence_sdk_DualLoginView_FragmentContainer, errorView, "ErrorView").commitAllowingStateLoss();
    }

     /**
      * Each account action first hides the sliding panel, then leaves this screen for the matching
      * page.
      */
     void forgotPasswordArchtics(){

        mView.hideSlidingPanel();
        CommonUtils.launchForgotPasswordArchtics(mView);
    }

    void forgotPasswordHost(){

        // Show popup
        mView.hideSlidingPanel();
        // Flow 20 makes the new view's refreshView open the forgot-password popup.
        CommonUtils.launchWebView(mView,TMLoginApi.BackendName.HOST,20);
    }


    void createAccountArchtics(){

        mView.hideSlidingPanel();
        CommonUtils.launchForgotPasswordArchtics(mView);
    }

    void createAccountHost(){

        // Show popup
        mView.hideSlidingPanel();
        // Flow 10 makes the new view's refreshView open the create-account popup.
        CommonUtils.launchWebView(mView,TMLoginApi.BackendName.HOST,10);
    }

    /**
     * Uses the passed context, not mView, so it works without a view being set.
     */
    void showTerms(Context context) {
        CommonUtils.showTermsAndConditions(context);
    }

}
