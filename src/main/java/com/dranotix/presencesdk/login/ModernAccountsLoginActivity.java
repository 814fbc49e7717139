/*
 * Runs the login flow in one of two modes chosen from the launching intent. A start intent
 * carrying the flag and a backend extra builds a presenter and opens the login page in a custom
 * tab. A VIEW intent whose URI host is "login" or "archticslogin" builds a presenter for that
 * backend and hands it the "code" query parameter. The presenter answers through the View methods
 * below to show the page or dialogs, or to finish. mBackendName, set on either path, is read by
 * onRestart to pick which backend's cancellation to report, and any custom tab service bound here
 * is unbound in onDestroy.
 */
package com.dranotix.presencesdk.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.customui.dialog.AuroraDialog;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.util.DialogUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkTheme;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;
import com.dranotix.presencesdk.util.WebBrowserAppTypes;
import com.dranotix.presencesdk.util.WebBrowserUtilsKt;

/**
 * This Activity is responsible for launching the Ticketmaster Identity login now known as
 * Modern Accounts, and for handling the deep link that returns the auth code after login.
 */
public class ModernAccountsLoginActivity extends AppCompatActivity implements ModernAccountsLoginContract.View {

    private static final String TAG = ModernAccountsLoginActivity.class.getSimpleName();
    /**
     * Intent extra keys: MODERN_ACCOUNTS_BACKEND carries a Serializable BackendName, and
     * START_MODERN_ACCOUNTS_LOGIN_KEY is the boolean that selects start mode.
     */
    public static final String MODERN_ACCOUNTS_BACKEND = "backend";
    public static final String START_MODERN_ACCOUNTS_LOGIN_KEY = "start_modern_accounts";

    /**
     * Replaced on each setPresenter call; stays null when the intent is unhandled or a deep link
     * is rejected.
     */
    private ModernAccountsLoginPresenter mModernAccountsLoginPresenter;
    /**
     * Non-null only after a custom-tab-capable browser was found.
     */
    private ModernAccountsCtsConnection mModernAccountsCtsConnection;
    /**
     * Null when neither path set it, in which case onRestart reports ARCHTICS.
     */
    private TMLoginApi.BackendName mBackendName;
    private AuroraDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        final Intent intent = getIntent();

        // The start flag is checked first, so an intent carrying it is treated as a start even if
        // its action is VIEW.
        if (intent.getBooleanExtra(START_MODERN_ACCOUNTS_LOGIN_KEY, false)) {
            // A missing extra gives null, which startLogin rejects by throwing
            // IllegalStateException from onCreate.
            TMLoginApi.BackendName backendName = (TMLoginApi.BackendName) getIntent().getSerializableExtra(MODERN_ACCOUNTS_BACKEND);
            startLogin(backendName);
        } else {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                handleDeepLink(intent);
            } else {
                Log.d(TAG, "Modern accounts invoked but action was not handled");
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart() called");
        // Coming back to this activity, for example after closing the custom tab, makes the
        // presenter call onFinishLogin, which finishes it.
        if (mModernAccountsLoginPresenter != null) {
            mModernAccountsLoginPresenter.onRestartCalled();
        }

        // A restart is always reported as a cancellation; any backend other than HOST, null
        // included, is reported as ARCHTICS.
        if (mBackendName == TMLoginApi.BackendName.HOST) {
            TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGIN_CANCELLED, TMLoginApi.BackendName.HOST);
        } else {
           TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGIN_CANCELLED, TMLoginApi.BackendName.ARCHTICS);
        }
    }

    /**
     * HOST gets the host model and host query params; every other value, null included, gets the
     * Archtics model.
     */
    private void setPresenter(TMLoginApi.BackendName backendName) {

        UserInfoManager userInfoManager = UserInfoManager.getInstance(this);

        ConfigManager configManager = ConfigManager.getInstance(getApplicationContext());

        ModernAccountsLoginModel model;

        if(backendName == TMLoginApi.BackendName.HOST){
            model = new HostModernAccountsLoginModel(this, configManager.getHostLoginQueryParams(), userInfoManager);
        } else {
            model = new ArchticsModernAccountsLoginModel(this, configManager.getArchticsLoginQueryParams(), userInfoManager);
        }

        mModernAccountsLoginPresenter = new ModernAccountsLoginPresenter(model, new QuickLoginResolver(this));
        mModernAccountsLoginPresenter.setView(this);
    }

    /**
     * Also called from the link-host dialog to switch the same activity to the HOST backend.
     */
    private void startLogin(final TMLoginApi.BackendName backendName) {
        mBackendName = backendName;
        if (mBackendName == null) {
            throw new IllegalStateException("You need to pass backend extra through intent for " + TAG);
        }
        setPresenter(backendName);
        mModernAccountsLoginPresenter.startModernAccountsLogin();
    }

    private void handleDeepLink(Intent intent) {
        final Uri data = intent.getData();
        // With no URI or host, nothing is created and the activity stays open.
        if (data == null || data.getHost() == null) {
            return;
        }

        // The host is matched case-insensitively, and the scheme is not checked.
        if (data.getHost().equalsIgnoreCase("login")) {
            mBackendName = TMLoginApi.BackendName.HOST;
        } else if (data.getHost().equalsIgnoreCase("archticslogin")){
            mBackendName = TMLoginApi.BackendName.ARCHTICS;
        } else {
            Log.w(TAG, "This Host uri isn't supported in " + TAG);
            return;
        }

        // The presenter must exist before the code is handed over.
        setPresenter(mBackendName);

        final String authToken = data.getQueryParameter("code");

        // Connectivity is decided here, so an offline device gets the offline error before the
        // code is looked at.
        mModernAccountsLoginPresenter.handleDeepLink(authToken, TmxNetworkUtil.isDeviceConnected(this));
    }

    @Override
    public void showModernAccountsLogin(final String url) {
        final String uriString = sanitize(url);
        final Uri uri = Uri.parse(uriString);

        // The installed browsers fall into three cases, and each is handled below.
        final WebBrowserAppTypes webBrowserAppTypes = WebBrowserUtilsKt.getInstalledWebBrowserAppTypes(this);

        if (webBrowserAppTypes instanceof WebBrowserAppTypes.NoWebBrowserAppsAvailable) {
            // With no browser at all, the error dialog finishes the activity when it is dismissed.
            DialogUtils.showNotAvailableWebBrowsersError(this, dialog -> finish());
        } else if (webBrowserAppTypes instanceof WebBrowserAppTypes.NoCustomTabCompatibleAppsAvailable) {
            // When browsers exist but none support custom tabs, a warning is shown, and dismissing
            // it launches with no package pinned, so the system picks the handler.
            DialogUtils.showNonChromeBrowserError(this, dialogInterface -> launchCustomTabs(this, uri, null));
        } else if (webBrowserAppTypes instanceof WebBrowserAppTypes.CustomTabCompatibleAppsAvailable) {
            final WebBrowserAppTypes.CustomTabCompatibleAppsAvailable customUiAppsAvailable = (WebBrowserAppTypes.CustomTabCompatibleAppsAvailable) webBrowserAppTypes;
            // Only the first listed package is used; the connection gets the same URL string and
            // package before the launch.
            final String packageName = ((ResolveInfo) customUiAppsAvailable.getPackageNames().get(0)).activityInfo.packageName;
            mModernAccountsCtsConnection = new ModernAccountsCtsConnection(this, uriString, packageName);
            mModernAccountsCtsConnection.bindCustomTabService();
            launchCustomTabs(this, uri, packageName);
        }
    }

    /**
     * Only spaces are replaced, so "a b" becomes "a%20b" and every other character is left as it
     * is.
     */
    private String sanitize(String url){
        return url.replaceAll(" ", "%20");
    }

    @Override
    public void displayOfflineError() {
        DialogUtils.showOfflineError(this);
    }

    @Override
    public void showLinkHostAccount() {
        dialog = new AuroraDialog(this);
        dialog.setTitle(R.string.presence_sdk_loading_additional_tickets);
        dialog.setText(getString(R.string.presence_sdk_now_we_try_link_your_accounts));
        dialog.addButton(getString(R.string.presence_sdk_okay), AuroraDialog.ButtonStyle.COLOR);

        // The lambda's dialog parameter shadows the field; pressing OK restarts the login against
        // HOST.
        dialog.setResultListener((dialog, buttonIdx) -> {
            dialog.dismiss();
            startLogin(TMLoginApi.BackendName.HOST);
        });

        // Not cancelable, so the button is the only way forward.
        dialog.setCancelable(false);
        // No dialog is shown on an activity that is already finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void displayLoginFailed() {
        // OK goes to the presenter, which calls onFinishLogin and so finishes the activity.
        DialogUtils.showModernAccountsAlertDialog(this, (dialog, which) -> mModernAccountsLoginPresenter.onDialogOkayTapped());
    }

    @Override
    public void onFinishLogin() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the custom tab service bound in showModernAccountsLogin, if any.
        if (mModernAccountsCtsConnection != null) {
            mModernAccountsCtsConnection.unbindCustomTabService();
        }
        // Dismisses the link dialog so it does not outlive the activity.
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * The toolbar takes the header branding colour, and the close icon is white for the LIGHT
     * theme and black otherwise. A null packageName leaves the intent unpinned, and launchUrl's
     * ActivityNotFoundException is passed to the caller.
     */
    private void launchCustomTabs(Context context, Uri uri, String packageName) throws ActivityNotFoundException {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(PresenceSdkBrandingColor.getHeaderColor(context));
        int backButtonResourceId = PresenceSdkThemeUtil.getTheme(context).equals(PresenceSdkTheme.LIGHT) ?
                R.drawable.presence_sdk_ic_action_arrow_back_white : R.drawable.presence_sdk_ic_action_arrow_back_black;
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.getResources(), backButtonResourceId));

        CustomTabsIntent customTabsIntent = builder.build();
        if (!(context instanceof Activity)) {
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        customTabsIntent.intent.setFlags(0);
        if (packageName != null) {
            customTabsIntent.intent.setPackage(packageName);
        }
        customTabsIntent.launchUrl(context, uri);
    }
}
