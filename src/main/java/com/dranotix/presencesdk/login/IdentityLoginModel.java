package com.dranotix.presencesdk.login;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.login.config.TMLoginConfiguration;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * WebView client for the identity login page. It injects the completion callback and diverts
 * restricted URLs to logout.
 */
class IdentityLoginModel extends WebViewClient {
    private static final String TAG = IdentityLoginModel.class.getSimpleName();

    private IdentityLoginPresenter mPresenter;

    /**
     * {@link TMLoginApi.BackendName} backend name
     */
    private TMLoginApi.BackendName mBackendName;

    Context mContext;

    /**
     * Stays empty when no login configuration exists for the backend.
     */
    private String mRedirectUrl = "";

    /**
     * This is the flag that helps to clear webview browsing history when web page has
     * already been loaded. Clearing browsing history needs to be initiated form Java side.
     */
    private boolean shouldClearHistory = false;

    /**
     * Constructor.
     * @param context Context.
     * @param backend {@link com.dranotix.presencesdk.login.TMLoginApi.BackendName}
     */
    public IdentityLoginModel(Context context, TMLoginApi.BackendName backend, IdentityLoginPresenter presenter){
        super();
        mContext = context;
        mBackendName = backend;
        mPresenter = presenter;
        TMLoginConfiguration conf = presenter.mConfigManager.getLoginConfiguration(backend);

        if (conf != null){
            mRedirectUrl = conf.getCompleteRedirectUrl();
        }else {
            Log.e(TAG, "configuration is null");
        }
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // History is cleared only once a page finishes on exactly the identity login URL. Until
        // then the flag stays set.
        if (shouldClearHistory) {
            if (url.equals(TmxGlobalConstants.IDENTITY_LOGIN_URL)) {
                shouldClearHistory = false;
                view.clearHistory();
            }
        }

        // inject js after the page has loaded
        String js = "window.identityLoginComplete=function(a,b){" +
                "AndroidFunction.aIdentityLoginComplete(JSON.stringify(a),JSON.stringify(b));};";
        // Runs after every finished page, because navigation drops the earlier definition. The
        // page can only reach the app through an "AndroidFunction" object exposed to it. The
        // script result is ignored.
        view.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    public boolean shouldOverrideUrlLoading(final WebView view, String url){
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "shouldOverrideUrlLoading: url is empty");
            return super.shouldOverrideUrlLoading(view, url);
        }

        // Only restricted URLs are intercepted. Everything else loads normally.
        if (!CommonUtils.matchAnyOf(url, DualLoginModel.RESTRICTED_URLS)) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // url that needs to be prohibited from user!
        // first stop loading such web page then redirect to Identity Login page!
        view.stopLoading();
        // Post the task to the event queue and then load the Identity logout URL in the view,
        // which replaces the original URL that needs to be prohibited.
        // The resulting browsing history is cleared in onPageFinished.
        view.post(new Runnable() {
            @Override
            public void run() {
                // The query string and one trailing "/" are cut so "/logout" can be appended. A
                // base ending in "/?x=1" keeps only the part before "/".
                String newUrl = TmxGlobalConstants.IDENTITY_LOGIN_URL;
                // reformat newUrl:
                int index = newUrl.indexOf('?');
                if (index != -1) {
                    newUrl = newUrl.substring(0 , index);
                }
                if (newUrl.endsWith("/")) {
                    newUrl = newUrl.substring(0 , newUrl.length() -1 );
                }
                String baseRedirect = TmxGlobalConstants.IDENTITY_LOGIN_URL;
                try {
                    // The full login URL, query included, becomes the encoded redirect parameter.
                    // US-ASCII is always supported, so the unencoded fallback is not expected to
                    // run.
                    baseRedirect = URLEncoder.encode(TmxGlobalConstants.IDENTITY_LOGIN_URL, "US-ASCII");
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Error encoding the URL while safety redirect:" + e.getMessage());
                }
                newUrl = newUrl + "/logout?redirect=" + baseRedirect;
                Log.e(TAG, "Safenut! redirect detected! " + url + " to LOAD: " + newUrl);
                // Set just before loading so that onPageFinished clears history after the redirect
                // lands.
                shouldClearHistory = true;
                view.loadUrl(newUrl);
            }
        });
        // Returning true stops the WebView from loading the restricted URL itself.
        return true;
    }
}
