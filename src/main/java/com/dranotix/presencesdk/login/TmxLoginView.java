/*
 * Hosts an OAuth login page in a WebView under a toolbar tinted for the current theme and branding
 * header color, with an optional countdown shown as an action-bar item. onCreate builds the view,
 * creates a TmxLoginPresenter from the backend name passed in the intent and attaches this
 * activity to it. The package-private methods are called from code in this package: showLogInPage
 * clears session cookies, cache and history, installs the presenter's login model as the
 * WebViewClient and loads the URL. The countdown methods store state that the options-menu
 * callbacks read back. onDestroy detaches the presenter.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.dranotix.presencesdk.MainView;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkTheme;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;

public final class TmxLoginView extends AppCompatActivity  {

    private static final String TAG = TmxLoginView.class.getSimpleName();
    private static final String EXPRESSION_SESSION = "express:sess";
    private static final String EXPRESSION_SESSION_SIG = "express:sess.sig";
    private static final String SESSION_SIG = "session.sig";
    private static final String SESSION = "session";
    private static final String SID_COOKIE = "connect.sid";
    private static final String ARCHTICS_COOKIE_URL = "https://" + TmxGlobalConstants.ARCHTICS_OAUTH_URL;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Makes the LOGIN_WINDOW_DID_DISPLAY notification fire once per activity instance rather than
     * on every resume; it is always sent with the ARCHTICS backend, whatever backend the intent
     * named.
     */
    private boolean alreadyDidDisplay;

    @SuppressWarnings("WeakerAccess")
    WebView mOAuthWebView;

    TmxLoginPresenter mPresenter;

    @SuppressWarnings("WeakerAccess")
    boolean mShowCountDownTimer;

    @SuppressWarnings("WeakerAccess")
    String mCountDownValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeStatusBarColor(getWindow(), this);
        setContentView(R.layout.presence_sdk_view_tmx_login_view);
        mOAuthWebView = findViewById(R.id.presence_sdk_login_webview);
        mOAuthWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // With history present, the key is consumed in both branches so the
                        // activity stays open; with no history the case breaks to return false,
                        // leaving the back key to the activity's default handling.
                        if (mOAuthWebView.canGoBack()) {
                            // Jump back to the first page of the history
                            WebBackForwardList wbfList = mOAuthWebView.copyBackForwardList();
                            int maxSize = wbfList.getSize();
                            // The step count is the number of entries minus one, made negative to
                            // move backwards; for example 4 entries give 3, then -3, which lands
                            // on entry 0.
                            int goBackBy = maxSize - 1;
                            goBackBy *= -1;
                            Log.d(TAG, "going back by " + goBackBy);
                            if(mOAuthWebView.canGoBackOrForward(goBackBy)) {
                                mOAuthWebView.goBackOrForward(goBackBy);
                            } else {
                                return true;
                            }
                            return true;
                        }
                        break;
                    default: break;
                }
                return false;
            }
        });

        Resources resources = getResources();
        int textButtonColor;
        // Dark theme gets black title and arrow, any other theme white, so both contrast with the
        // header background.
        if (PresenceSdkThemeUtil.getTheme(this) == PresenceSdkTheme.DARK) {
            textButtonColor = resources.getColor(R.color.presence_sdk_tm_black);
        } else {
            textButtonColor = resources.getColor(R.color.presence_sdk_white);
        }

        final Toolbar toolbar = findViewById(R.id.presence_sdk_login_toolbar);
        toolbar.setBackgroundColor(PresenceSdkBrandingColor.getHeaderColor(this));
        toolbar.setTitle(R.string.presence_sdk_title_login);

        Drawable backArrowIcon = getResources().getDrawable(R.drawable.presence_sdk_ic_arrow_back);
        // SRC_ATOP recolors the arrow's opaque pixels with the same color as the title text.
        backArrowIcon.setColorFilter(textButtonColor, PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationIcon(backArrowIcon);
        toolbar.setTitleTextColor(textButtonColor);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Closes the page without calling onLoginCancelled on the presenter, unlike
                    // the home item in onOptionsItemSelected.
                    finish();
                }
        });
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        // An optional title extra replaces the default login title set above.
        String title = intent.getStringExtra("simple_webView_TITLE");
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }

        // The cast yields null when the extra is absent, and that null is what the presenter
        // receives.
        TMLoginApi.BackendName backendName = (TMLoginApi.BackendName) getIntent().getSerializableExtra("Backend_Name_Key");
        if (mPresenter == null) {
            mPresenter = new TmxLoginPresenter(backendName);
        }
        mPresenter.onTakeView(this);

        // Any error banner on the SDK's main view is hidden while the login page is open.
        MainView mainView = PresenceSDK.getPresenceSDK(this).getMainView();
        if (mainView != null) {
            mainView.hideErrorBanner();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!alreadyDidDisplay) {
            alreadyDidDisplay = true;

            TmxLoginNotifier.getInstance().
                    notifyLoginListeners(PresenceLoginListener.Method.LOGIN_WINDOW_DID_DISPLAY, TMLoginApi.BackendName.ARCHTICS);
        }
    }

    /**
     * Handles the back button click when using an up indicator, this means a back arrow is displayed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                // Reports the cancellation to the presenter after requesting the finish; the
                // presenter is still set here because onDestroy has not yet run.
                mPresenter.onLoginCancelled();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view before dropping the reference, so the presenter no longer holds the
        // destroyed activity.
        mPresenter.onTakeView(null);
        mPresenter = null;
    }

    public void clearCookies(Context con) {
        // Each session cookie is overwritten with an empty value, for the OAuth host and the
        // Archtics URL; API 22 and above persist this with flush, older versions through a
        // CookieSyncManager start, stop and sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1/*>=22*/) {
            CookieManager.getInstance().setCookie(TmxGlobalConstants.HOST_OAUTH_URL, SID_COOKIE + "=");
            CookieManager.getInstance().setCookie(ARCHTICS_COOKIE_URL, SID_COOKIE + "=");
            CookieManager.getInstance().setCookie(ARCHTICS_COOKIE_URL, SESSION + "=");
            CookieManager.getInstance().setCookie(ARCHTICS_COOKIE_URL, SESSION_SIG + "=");
            CookieManager.getInstance().setCookie(ARCHTICS_COOKIE_URL, EXPRESSION_SESSION + "=");
            CookieManager.getInstance().setCookie(ARCHTICS_COOKIE_URL, EXPRESSION_SESSION_SIG + "=");

            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(con);
            cookieSyncMngr.startSync();
            CookieManager.getInstance().setCookie(TmxGlobalConstants.HOST_OAUTH_URL, SID_COOKIE + "=");
            CookieManager.getInstance().setCookie(ARCHTICS_COOKIE_URL, SID_COOKIE + "=");
            CookieManager.getInstance().setCookie(ARCHTICS_COOKIE_URL, SESSION + "=");
            CookieManager.getInstance().setCookie(ARCHTICS_COOKIE_URL, SESSION_SIG + "=");
            CookieManager.getInstance().setCookie(ARCHTICS_COOKIE_URL, EXPRESSION_SESSION + "=");
            CookieManager.getInstance().setCookie(ARCHTICS_COOKIE_URL, EXPRESSION_SESSION_SIG + "=");
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The countdown item is inflated only if the flag is set when the menu is built, so
        // setShowCountDownTimer must be called before the next menu rebuild for the item to exist.
        if (mShowCountDownTimer) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.presence_sdk_menu_countdown, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (mShowCountDownTimer) {
            MenuItem myMoveItem = menu.findItem(R.id.presence_sdk_login_countdown_item);
            // Each prepare pass copies the latest countdown text into the item's title.
            myMoveItem.setTitle(mCountDownValue).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    void setShowCountDownTimer(boolean showFlag) {
        mShowCountDownTimer = showFlag;
    }

    void updateCountDownTimerValue(String countDownValue) {
        mCountDownValue = countDownValue;
        // Invalidating makes the framework prepare the menu again, so onPrepareOptionsMenu shows
        // the new value.
        supportInvalidateOptionsMenu();
    }

    void showLogInPage(String url) {
        // Cookies, cache and history are cleared before loading, so the page starts without a
        // previous session and back navigation cannot return to earlier pages.
        clearCookies(this);
        mOAuthWebView.clearCache(true);
        mOAuthWebView.clearHistory();
        // The presenter's login model receives the WebView's navigation callbacks for this page.
        mOAuthWebView.setWebViewClient(mPresenter.getLoginModel());
        WebSettings webSettings = mOAuthWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mOAuthWebView.loadUrl(url);
    }
}
