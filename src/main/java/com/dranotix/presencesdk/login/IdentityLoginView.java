/*
 * Activity that hosts the web login page in a WebView and relays its outcome to the presenter.
 * onCreate styles the toolbar, reads flow, token, title and backend from the launching Intent,
 * then hands itself to a presenter, which calls back showLogInPage with the built address.
 * showLogInPage clears login cookies, cache and history and installs the presenter's model as
 * WebViewClient. It also exposes a JavaScript bridge whose callback passes the page's JSON to the
 * presenter and closes the screen, and it loads the address after one second. The toolbar home
 * button and system back report cancellation, while onResume reports the first display once per
 * instance.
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

import androidx.appcompat.app.AppCompatActivity;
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

/**
 * View class for Identity Login.
 *
 */
public final class IdentityLoginView extends AppCompatActivity {

    private static final String TAG = IdentityLoginView.class.getSimpleName();
    WebView mOAuthWebView;
    IdentityLoginPresenter mPresenter;
    /**
     * 0 is the default login, 10 create account, 20 reset password; the presenter reads this field
     * directly when building the address.
     */
    public int flow = 0;
    /**
     * Used only by the reset-password flow.
     */
    public String token = null;

    /**
     * Static, so it is shared by all instances; it is true between onResume and onPause.
     */
    public static boolean isIdentityLoginShown = false;
    /**
     * Per-instance guard so LOGIN_WINDOW_DID_DISPLAY fires once even when the screen resumes
     * again.
     */
    private boolean alreadyDidDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeStatusBarColor(getWindow(), this);
        setContentView(R.layout.presence_sdk_view_tmx_login_view);
        mOAuthWebView = findViewById(R.id.presence_sdk_login_webview);
        // Back key jumps to the first page of the WebView history
        mOAuthWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When the WebView has no history, false lets the activity handle back, which
                // reports cancellation.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mOAuthWebView.canGoBack()) {
                        WebBackForwardList history = mOAuthWebView.copyBackForwardList();
                        // The step is measured from the newest entry. With four entries and the
                        // current page last, -3 lands on the first page. If the current page is
                        // not last, the step overshoots, the check below fails and nothing moves,
                        // but the key is still consumed.
                        int goBackIndex = -(history.getSize() - 1);
                        Log.d(TAG, "going back by " + goBackIndex);
                        if (mOAuthWebView.canGoBackOrForward(goBackIndex)) {
                            mOAuthWebView.goBackOrForward(goBackIndex);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // Dark theme gets black toolbar text and back icon, any other theme white.
        int color = (PresenceSdkThemeUtil.getTheme(this) == PresenceSdkTheme.DARK) ?
                R.color.presence_sdk_tm_black : R.color.presence_sdk_white;
        final int textButtonColor = getResources().getColor(color);
        Toolbar mainToolbar = (Toolbar) findViewById(R.id.presence_sdk_login_toolbar);
        mainToolbar.setBackgroundColor(PresenceSdkBrandingColor.getHeaderColor(this));
        mainToolbar.setTitle(R.string.presence_sdk_title_login);
        Drawable backButtonIcon = getResources().getDrawable(R.drawable.presence_sdk_ic_arrow_back);
        backButtonIcon.setColorFilter(textButtonColor, PorterDuff.Mode.SRC_ATOP);
        mainToolbar.setNavigationIcon(backButtonIcon);
        mainToolbar.setTitleTextColor(textButtonColor);

        Intent triggerIntent = getIntent();
        // A missing extra gives 0, which selects the default login branch.
        flow = triggerIntent.getIntExtra("goto_flow_param", 0);
        token = triggerIntent.getStringExtra("simple_webView_TOKEN");
        String title = triggerIntent.getStringExtra("simple_webView_TITLE");
        if (!TextUtils.isEmpty(title)) {
            mainToolbar.setTitle(title);
        }
        setSupportActionBar(mainToolbar);

        TMLoginApi.BackendName backendName = (TMLoginApi.BackendName)
                triggerIntent.getSerializableExtra("Backend_Name_Key");

        // mOAuthWebView must be found before onTakeView, because onTakeView builds the address and
        // calls showLogInPage right away.
        if (mPresenter == null) {
            mPresenter = new IdentityLoginPresenter(backendName);
        }
        mPresenter.onTakeView(this);
        // The error banner is hidden only when a main view exists.
        MainView mainView = PresenceSDK.getPresenceSDK(this).getMainView();
        if (mainView == null) {
            return;
        }
        mainView.hideErrorBanner();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch ( item.getItemId() )
        {
            case android.R.id.home:
                finish();
                // The toolbar up arrow closes the screen and reports cancellation.
                mPresenter.onIdentityLoginCancelled();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only while a presenter exists; afterwards mPresenter is dropped.
        if (mPresenter == null) return;
        mPresenter.onTakeView(null);
        mPresenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isIdentityLoginShown = true;
        if (!alreadyDidDisplay) {
            alreadyDidDisplay = true;
            TmxLoginNotifier.getInstance().notifyLoginListeners(
                    PresenceLoginListener.Method.LOGIN_WINDOW_DID_DISPLAY, TMLoginApi.BackendName.HOST);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isIdentityLoginShown = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Notify login cancelled:
        mPresenter.onIdentityLoginCancelled();
    }

    void showLogInPage(String identityLoginUrl) {
        // Clearing cookies, cache and history first keeps earlier session state out of the freshly
        // loaded page.
        clearCookies(getApplicationContext(), TmxGlobalConstants.IDENTITY_LOGIN_COOKIE_DOMAIN);

        mOAuthWebView.clearCache(true);
        mOAuthWebView.clearHistory();
        // A new model is created on every call.
        mOAuthWebView.setWebViewClient(mPresenter.getLoginModel());
        mOAuthWebView.getSettings().setJavaScriptEnabled(true);

        mOAuthWebView.getSettings().setDomStorageEnabled(true);
        mOAuthWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The page reaches this object as AndroidFunction and calls aIdentityLoginComplete.
        // datatype carries the login JSON, and an empty value closes the screen without telling
        // the presenter.
        mOAuthWebView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void aIdentityLoginComplete(final String datatype, final String code){
                Log.d(TAG,"Social login response received, code:"+code);
                if(TextUtils.isEmpty(datatype)){
                    Log.e(TAG,"Social login response is empty. code:"+code);
                    finish();
                    return;
                }
                // flow 10: create account, flow 20: reset password
                if(flow == 10) {
                    Log.d("FederatedLoginAPI","federated login flow:: account created or password reset completed");
                } else if(flow == 20) {
                    Log.d("FederatedLoginAPI","federated login flow:: account created or password reset completed");
                }
                // Every flow ends the same way: the JSON goes to the presenter, then the screen
                // closes.
                mPresenter.onIdentityLoginCompleted(datatype);
                finish();
            }
        },"AndroidFunction");

        // load the page after a one second delay
        mOAuthWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOAuthWebView.loadUrl(identityLoginUrl);
            }
        }, 1_000);
    }

    @SuppressWarnings("deprecation")
    private void clearCookies(Context context, String cookiesDomain) {
        // cookieSync stays null on API 22 and above, and it is only used under the same version
        // check.
        CookieSyncManager cookieSync = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            // need cookie sync manager for API < 22
            cookieSync = CookieSyncManager.createInstance(context);
            cookieSync.startSync();
        }

        clearCookieByList(DualLoginView.IDENTITY_LOGIN_COOKIES, cookiesDomain);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            cookieSync.stopSync();
            cookieSync.sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    private void clearCookieByList(String[] cookiesToDelete, String cookiesDomain) {
        for (String cookie : cookiesToDelete) {
            // Each named login cookie is overwritten with an empty value for the given domain.
            CookieManager.getInstance().setCookie(cookiesDomain, cookie + "=;");
        }
    }
}
