/*
 * Shows the sign-in web page in a WebView and connects page events to native code. onCreate builds
 * the toolbar and the bottom-sheet panel, reads the login mode and other extras from the Intent,
 * and attaches this activity to a DualLoginPresenter. showLogInPage clears identity cookies and
 * the cache, installs the presenter's model as the WebViewClient, registers a JavaScript bridge
 * named AndroidFunction and loads the URL after a delay. The page reports completion, user actions
 * and errors through that bridge, which forwards them to the presenter or opens the bottom-sheet
 * panel to choose an account. mPresenter must be set before showLogInPage or any bridge call runs,
 * and onDestroy detaches and clears it.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dranotix.presencesdk.MainView;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.common.TmxNotificationInfoView;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkTheme;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;

public final class DualLoginView extends AppCompatActivity {
    public final static String DUAL_LOGIN_TAG = "DualLogin";
    /**
     * Category and action strings that the page passes to exposedDualLoginUserAction, and error
     * types passed to exposedDualLoginError; they are matched with equals, so the page must send
     * them exactly as written.
     */
    private static final String WEB_CATEGORY_DUALLOGIN = "dualLogin";
    private static final String WEB_CATEGORY_DUALLOGIN_LINK = "dualLoginLink";
    private static final String WEB_CATEGORY_HOSTLOGIN = "hostLogin";
    private static final String WEB_CATEGORY_ARCHTICSLOGIN = "archticsLogin";
    private static final String WEB_ACTION_FORGOT_PASSWORD = "forgotPassword";
    private static final String WEB_ACTION_CUSTOM_LINK = "customLink";
    private static final String WEB_ACTION_CREATE_ACCOUNT = "signUp";
    private static final String WEB_ACTION_TERMS_AND_CONDITIONS = "termsAndConditions";
    private static final String WEB_ERROR_TYPE_FATAL = "fatalError";
    private static final String WEB_ERROR_TYPE_CALLBACK = "callbackError";
    private static final String WEB_ERROR_TYPE_HTTP = "httpError";
    public static final String PARAM_LOGIN_MODE = "simple_webView_LOGIN_MODE";
    /**
     * Names of the identity cookies that clearCookieByList blanks for the login domain before each
     * page load, so an earlier session is not reused.
     */
    static final String[] IDENTITY_LOGIN_COOKIES = {
            "SOTC",
            "SORTC",
            "tm-id", "tm-hmacid"
    };
    /**
     * Constant names must match the PARAM_LOGIN_MODE extra exactly, because onCreate converts it
     * with LoginMode.valueOf, which throws IllegalArgumentException for any other non-empty
     * string.
     */
    public enum LoginMode {
        dualLogin,
        hostLogin,
        archticsLogin
    }

    /**
     * Static flag that is true only between onResume and onPause of an instance, so other code can
     * check whether the login screen is in front.
     */
    public static boolean isDualLoginShown = false;

    String passwordResetToken;
    /**
     * Filled from the goto_flow_param and simple_webView_TOKEN extras in onCreate; flow stays 0
     * and passwordResetToken stays null when the extras are absent.
     */
    int flow = 0;
    private DualLoginModel mModel;
    DualLoginPresenter mPresenter;
    WebView mOAuthWebView;
    private View progressView;
    private View slidingPanelBackground;
    private BottomSheetBehavior<View> slidingPanelBehavior;
    private TextView slidingTitleText;
    private TextView slidingSubtitleText;

    private Button slidingTeamButton;
    private Button slidingTicketmasterButton;
    private String teamNameString;
    /**
     * Makes sure LOGIN_WINDOW_DID_DISPLAY is sent once per activity instance, even when onResume
     * runs again after a pause.
     */
    private boolean alreadyDidDisplay;
    private String ticketmasterString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonUtils.changeStatusBarColor(getWindow(), this);

        setContentView(R.layout.presence_sdk_view_tmx_login_view);

        progressView = findViewById(R.id.presence_sdk_duallogin_progress);
        slidingTitleText = (TextView) findViewById(R.id.presence_sdk_fed_login_sliding_title);
        slidingSubtitleText = (TextView) findViewById(R.id.presence_sdk_fed_login_sliding_subtitle);
        slidingTeamButton = (Button) findViewById(R.id.presence_sdk_fed_login_sliding_team_button);
        slidingTicketmasterButton = (Button) findViewById(R.id.presence_sdk_fed_login_sliding_ticketmaster_button);
        View slidingCancelButton = findViewById(R.id.presence_sdk_fed_login_sliding_cancel_button);
        slidingPanelBackground = findViewById(R.id.presence_sdk_fed_login_sliding_background);
        slidingPanelBehavior = BottomSheetBehavior.from(findViewById(R.id.presence_sdk_fed_login_sliding_panel));

        slidingCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSlidingPanel();
            }
        });
        slidingPanelBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSlidingPanel();
            }
        });
        mOAuthWebView = findViewById(R.id.presence_sdk_login_webview);
        mOAuthWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed only while the WebView has history. Instead of one
                // step, it jumps to the first history entry: with 4 entries, goBackBy is -(4 - 1)
                // = -3. canGoBack guarantees at least 2 entries, so goBackBy is at least one step
                // back. When there is no history, returning false lets the activity's
                // onBackPressed handle the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && mOAuthWebView.canGoBack()) {
                    WebBackForwardList history = mOAuthWebView.copyBackForwardList();
                    final int goBackBy = -(history.getSize() - 1);
                    Log.d(DUAL_LOGIN_TAG, "going back by " + goBackBy);
                    if (mOAuthWebView.canGoBackOrForward(goBackBy)) {
                        mOAuthWebView.goBackOrForward(goBackBy);
                    }
                    return true;
                }
                return false;
            }
        });
        // The dark theme gets a black back arrow and title, every other theme gets white, so both
        // stay readable on the branded header colour.
        int textButtonColor = getResources().getColor(PresenceSdkThemeUtil.getTheme(this) == PresenceSdkTheme.DARK ? R.color.presence_sdk_tm_black : R.color.presence_sdk_white);
        Toolbar toolbar = (Toolbar) findViewById(R.id.presence_sdk_login_toolbar);
        toolbar.setBackgroundColor(PresenceSdkBrandingColor.getHeaderColor(this));
        toolbar.setTitle(R.string.presence_sdk_title_login);
        Drawable navigationIcon = getResources().getDrawable(R.drawable.presence_sdk_ic_arrow_back);
        navigationIcon.setColorFilter(textButtonColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setTitleTextColor(textButtonColor);

        Intent intent = getIntent();

        // A non-empty simple_webView_TITLE extra replaces the default login title that was set
        // just above.
        String title = intent.getStringExtra("simple_webView_TITLE");
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
        if (intent.hasExtra("goto_flow_param")) {
            flow = intent.getIntExtra("goto_flow_param", 0);
        }
        if (intent.hasExtra("simple_webView_TOKEN")) {
            passwordResetToken = intent.getStringExtra("simple_webView_TOKEN");
        }

        String strLoginMode = intent.getStringExtra(PARAM_LOGIN_MODE);
        LoginMode loginMode;
        // A missing or empty login mode falls back to dualLogin.
        if (TextUtils.isEmpty(strLoginMode)) {
            loginMode = LoginMode.dualLogin;
        } else {
            loginMode = LoginMode.valueOf(strLoginMode);
        }

        setSupportActionBar(toolbar);
        // The presenter is created before getLoginModel and onTakeView, because the model it
        // returns is later installed as the WebViewClient and onTakeView hands it this activity.
        if (mPresenter == null) {
            mPresenter = new DualLoginPresenter(loginMode);
        }
        mModel = mPresenter.getLoginModel();
        mPresenter.onTakeView(DualLoginView.this);

        ticketmasterString = getString(R.string.presence_sdk_ticketmaster);
        // If no team display name is configured, a generic team-account string is used, so the
        // panel buttons in the sliding panels always have a label.
        teamNameString = ConfigManager.getInstance(this).getTeamDisplayName();
        if (TextUtils.isEmpty(teamNameString)) {
            teamNameString = getString(R.string.presence_sdk_login_opening_team_account);
        }
        MainView mainView = PresenceSDK.getPresenceSDK(this).getMainView();
        if (mainView != null) {
            mainView.hideErrorBanner();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's back arrow only tells the presenter that login was cancelled; this
            // method does not call finish.
            case android.R.id.home:
                mPresenter.onDualLoginCancelled();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching the view first lets the presenter stop calling into a destroyed activity;
        // afterwards mPresenter is null, so later bridge callbacks must not reach this instance.
        if (mPresenter != null) {
            mPresenter.onTakeView(null);
            mPresenter = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDualLoginShown = true;
        if (!alreadyDidDisplay) {
            alreadyDidDisplay = true;
            // The listeners are told the login window appeared, with the HOST backend, only on the
            // first resume.
            TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGIN_WINDOW_DID_DISPLAY, TMLoginApi.BackendName.HOST);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isDualLoginShown = false;
    }

    /**
     * Steps run in order: blank identity cookies, drop cached pages and history, configure the
     * WebView, register the bridge, mark the presenter's load as dirty, then load. The load is
     * posted with a 500 ms delay onto the WebView's queue, so it runs on the UI thread after the
     * earlier steps. JavaScript and DOM storage must be enabled for the page to call the bridge.
     */
    void showLogInPage(final String oAuthUrl) {
        clearCookies(getApplicationContext(), TmxGlobalConstants.IDENTITY_LOGIN_COOKIE_DOMAIN);

        mOAuthWebView.clearCache(true);
        mOAuthWebView.clearHistory();

        mOAuthWebView.setWebViewClient(mModel);
        mOAuthWebView.getSettings().setJavaScriptEnabled(true);
        mOAuthWebView.getSettings().setDomStorageEnabled(true);
        mOAuthWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Bridge methods are called from the page as AndroidFunction.methodName(...). WebView
        // calls them on a background thread, not the UI thread, which is why the sliding-panel
        // methods post their work with runOnUiThread.
        mOAuthWebView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void exposedDualLoginComplete(String result) {
                mPresenter.onDualLoginCompleted(result);
            }
            @JavascriptInterface
            public void exposedDualLoginTracking(String result) {
            }
            @JavascriptInterface
            public void exposedDualLoginFinished(String result) {
                mPresenter.onDualLoginFinished(result);
            }
            /**
             * category is dualLogin | dualLoginLink | hostLogin | archticsLogin
             * action is forgotPassword | signUp | customLink | termsAndConditions
             */
            @JavascriptInterface
            public void exposedDualLoginUserAction(String category, String action) {
                // Categories are checked one after another, not as else-if branches, so a call is
                // handled by every block whose category matches; only one can match because each
                // compares against a different constant. equals is called on category and action,
                // so both must be non-null.
                Log.e(DUAL_LOGIN_TAG, "UserAction" + " Category:" + category + "  action:" + action);
                if (category.equals(WEB_CATEGORY_DUALLOGIN)) {
                    // In the dualLogin category, a customLink opens whichever panel matches the
                    // SDK's configured account-option button. The option is a single enum value,
                    // so at most one panel opens.
                    if (action.equals(WEB_ACTION_CUSTOM_LINK)) {
                        if(PresenceSDK.getPresenceSDK(DualLoginView.this).getLoginAccountOptionButton() == PresenceSDK.LoginAccountOption.FORGOT_PASSWORD) {
                            showSlidingPanelForgotPassword();
                        }
                        if(PresenceSDK.getPresenceSDK(DualLoginView.this).getLoginAccountOptionButton() == PresenceSDK.LoginAccountOption.CREATE_ACCOUNT) {
                            showSlidingPanelCreateAccount();
                        }
                    }
                    if (action.equals(WEB_ACTION_FORGOT_PASSWORD)) {
                        showSlidingPanelForgotPassword();
                    }
                    if (action.equals(WEB_ACTION_CREATE_ACCOUNT)) {
                        showSlidingPanelCreateAccount();
                    }
                    if (action.equals(WEB_ACTION_TERMS_AND_CONDITIONS)) {
                        mPresenter.showTerms(DualLoginView.this);
                    }
                }
                if (category.equals(WEB_CATEGORY_DUALLOGIN_LINK)) {
                    // In the dualLoginLink category, a customLink and a forgotPassword both go
                    // straight to the host password reset, without showing a panel.
                    if (action.equals(WEB_ACTION_CUSTOM_LINK)) {
                        mPresenter.forgotPasswordHost();
                    }
                    if (action.equals(WEB_ACTION_FORGOT_PASSWORD)) {
                        mPresenter.forgotPasswordHost();
                    }
                    if (action.equals(WEB_ACTION_TERMS_AND_CONDITIONS)) {
                        mPresenter.showTerms(DualLoginView.this);
                    }
                }

                if (category.equals(WEB_CATEGORY_HOSTLOGIN)) {
                    // hostLogin actions are only logged; the page handles them itself.
                    Log.e(DUAL_LOGIN_TAG, "UserAction processed on server side");
                }
                if (category.equals(WEB_CATEGORY_ARCHTICSLOGIN)) {
                    // In the archticsLogin category, the presenter's archtics actions are called
                    // directly rather than showing the account-choice panel.
                    if (action.equals(WEB_ACTION_CUSTOM_LINK)) {
                        if(PresenceSDK.getPresenceSDK(DualLoginView.this).getLoginAccountOptionButton() == PresenceSDK.LoginAccountOption.FORGOT_PASSWORD) {
                            mPresenter.forgotPasswordArchtics();
                        }
                        if(PresenceSDK.getPresenceSDK(DualLoginView.this).getLoginAccountOptionButton() == PresenceSDK.LoginAccountOption.CREATE_ACCOUNT) {
                            mPresenter.createAccountArchtics();
                        }
                    }
                    if (action.equals(WEB_ACTION_FORGOT_PASSWORD)) {
                        mPresenter.forgotPasswordArchtics();
                    }
                    if (action.equals(WEB_ACTION_CREATE_ACCOUNT)) {
                        mPresenter.createAccountArchtics();
                    }
                    if (action.equals(WEB_ACTION_TERMS_AND_CONDITIONS)) {
                        mPresenter.showTerms(DualLoginView.this);
                    }
                }
            }

            /**
             * eType fatalError | callbackError | httpError
             */
            @JavascriptInterface
            public void exposedDualLoginError(String eType, String message) {
                // The switch on a String throws NullPointerException for a null eType. Only
                // fatalError reaches the user, through an error notification with code 0;
                // callbackError and unknown types are logged, and httpError is logged because the
                // page shows it itself.
                switch(eType) {
                    case WEB_ERROR_TYPE_FATAL:
                        mPresenter.showError(TmxNotificationInfoView.NotificationInfoState.DUAL_LOGIN_ERROR_FATAL, 0, message);
                        break;
                    case WEB_ERROR_TYPE_CALLBACK:
                        Log.e(DUAL_LOGIN_TAG, "DualLogin error. Something wrong with JS callbacks: " + eType + " " + message);
                        break;
                    case WEB_ERROR_TYPE_HTTP:
                        // The toast appears only when the page sends an empty JSON object as the
                        // message; the error is logged either way.
                        if("{}".equals(message)) {
                            Toast.makeText(DualLoginView.this, "empty error message comes", Toast.LENGTH_LONG).show();
                        }
                        Log.d(DUAL_LOGIN_TAG, "DualLogin web error. Handled on web side, ignored: " + eType + " " + message);
                        break;
                    default:
                        Log.e(DUAL_LOGIN_TAG, "DualLogin UNKNOWN error:" + eType + " " + message);
                        break;
                }

            }
            @JavascriptInterface
            public void linkingSuccess(String jwt) {
                Log.d(DUAL_LOGIN_TAG, "linkingSuccess()");
            }
            @JavascriptInterface
            public void linkingFail(String error) {
                Log.d(DUAL_LOGIN_TAG, "linkingFail() error=" + error);
            }
            @JavascriptInterface
            public void linkingFinish(String status) {
                Log.d(DUAL_LOGIN_TAG, "linkingFinish() status=" + status);
            }
        }, "AndroidFunction");
        mPresenter.setLoadDirty();
        mOAuthWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOAuthWebView.loadUrl(oAuthUrl);
            }
        }, 500);
    }

    private void clearCookies(Context context, String domain) {
        CookieSyncManager cookieSyncMngr = null;
        // Before API 22, cookie changes go through a CookieSyncManager that is started and then
        // stopped and synced around the edits. On newer versions cookieSyncMngr stays null and is
        // never used; CookieManager.flush writes the changes to storage instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
        }
        clearCookieByList(IDENTITY_LOGIN_COOKIES, domain);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    private void clearCookieByList(String[] cookieList, String domain) {
        for (String cookieName : cookieList) {
            // Each cookie is overwritten with an empty value, e.g. SOTC becomes "SOTC=;", for the
            // given domain instead of being removed.
            String cookie = cookieName + "=;";
            CookieManager.getInstance().setCookie(domain, cookie);
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity first; the presenter is then told the login
        // was cancelled, the same as with the toolbar arrow.
        super.onBackPressed();

        mPresenter.onDualLoginCancelled();
    }

    void setProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from the cancel button and from taps on the dimmed background; the background is
     * hidden together with the bottom sheet so it no longer catches touches.
     */
    public void hideSlidingPanel() {
        slidingPanelBackground.setVisibility(View.GONE);
        slidingPanelBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void showSlidingPanelForgotPassword() {
        // Each call sets the texts and replaces both button listeners, so the buttons always act
        // for the panel shown most recently. slidingTeamButton starts the archtics password reset
        // and slidingTicketmasterButton starts the host one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                slidingTitleText.setText(R.string.presence_sdk_login_opening_forgot_password);
                slidingSubtitleText.setText(R.string.presence_sdk_fed_login_sliding_select_account);
                // The same format string is filled with the team name or with the ticketmaster
                // string, so both buttons have matching wording.
                slidingTeamButton.setText(getString(R.string.presence_sdk_fed_login_sliding_account_button, teamNameString));
                slidingTicketmasterButton.setText(getString(R.string.presence_sdk_fed_login_sliding_account_button, ticketmasterString));
                slidingPanelBackground.setVisibility(View.VISIBLE);
                slidingPanelBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                slidingTeamButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.forgotPasswordArchtics();
                    }
                });
                slidingTicketmasterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.forgotPasswordHost();
                    }
                });
            }
        });
    }

    public void showSlidingPanelCreateAccount() {
        // Same panel as the forgot-password one, reused for account creation: titles and button
        // labels change, and the team button calls createAccountArchtics while
        // slidingTicketmasterButton calls createAccountHost.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                slidingTitleText.setText(R.string.presence_sdk_login_opening_create_account);
                slidingSubtitleText.setText(R.string.presence_sdk_fed_login_sliding_select_app);
                slidingTeamButton.setText(getString(R.string.presence_sdk_fed_login_sliding_app_button, teamNameString));
                slidingTicketmasterButton.setText(getString(R.string.presence_sdk_fed_login_sliding_app_button, ticketmasterString));
                slidingPanelBackground.setVisibility(View.VISIBLE);
                slidingPanelBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                slidingTeamButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.createAccountArchtics();
                    }
                });
                slidingTicketmasterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.createAccountHost();
                    }
                });
            }
        });
    }
}
