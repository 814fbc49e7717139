/*
 * Watches page loads in the login WebView and turns an authorization-code redirect into a token
 * request. When a URL carries "?code=", the code is cut out and kept in the static mAuthorizeCode.
 * It is then sent through a Volley request queued on TmxNetworkRequestQueue, built from the
 * backend's login configuration, and the presenter's view is finished. Reaching the
 * forgot-password page notifies login listeners, and other URLs fall through to WebViewClient's
 * default handling.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.dranotix.presencesdk.login.config.TMLoginConfiguration;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.util.Log;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class TmxLoginModel extends WebViewClient {
    private static transient boolean[] $jacocoData;

    private static final String TAG = TmxLoginModel.class.getSimpleName();

    private static final String HOST_FORGOT_PASSWORD_URL = "https://m.ticketing.example/ticket/forgotpassword.do?dest=https://oauth.ticketing.example/oauth/login";

    TmxLoginPresenter mPresenter;
    Context mContext;

    /**
     * Stays empty when no login configuration exists for the backend at construction time.
     */
    String mRedirectUrl = "";
    TMLoginApi.BackendName mBackendName;

    /**
     * Static, so the latest code is shared by all instances and outlives the model; the static
     * block sets it to an empty string when the class loads.
     */
    static String mAuthorizeCode;

    public TmxLoginModel(Context context, final TMLoginApi.BackendName backendName, TmxLoginPresenter presenter) {
        boolean[] probes = $jacocoInit();
        this.mContext = context;
        this.mBackendName = backendName;
        this.mPresenter = presenter;
        probes[0] = true;
        TMLoginConfiguration loginConfiguration = ConfigManager.getInstance(context).getLoginConfiguration(backendName);
        if (loginConfiguration != null) {
            probes[1] = true;
            this.mRedirectUrl = loginConfiguration.getCompleteRedirectUrl();
            probes[2] = true;
        } else {
            Log.e(TAG, "configuration is null");
            probes[3] = true;
        }
        probes[4] = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean[] probes = $jacocoInit();
        // An empty or null url skips all parsing and goes straight to the default handling.
        if (TextUtils.isEmpty(url)) {
            probes[5] = true;
            Log.e(TAG, "shouldOverrideUrlLoading: url is empty");
            probes[6] = true;
            boolean shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(webView, url);
            probes[7] = true;
            return shouldOverrideUrlLoading;
        } else if (!url.contains("?code=")) {
            probes[8] = true;
        } else {
            probes[9] = true;
            // The code is everything after the first "code=" up to the next "&" or the end of the
            // url. For example, ".../cb?code=abc&state=x" gives "abc", taken from codeIndex + 5.
            int codeIndex = url.indexOf(String.format("%s=", "code"));
            if (codeIndex == -1) {
                probes[10] = true;
            } else {
                probes[11] = true;
                // Exchange the authorization code from the redirect for a token
                int codeStart = codeIndex + "code".length() + "=".length();
                int codeEnd = url.indexOf('&', codeStart);
                mAuthorizeCode = url.substring(codeStart, codeEnd == -1 ? url.length() : codeEnd);
                probes[12] = true;
                TMLoginConfiguration loginConfiguration = ConfigManager.getInstance(this.mContext).getLoginConfiguration(this.mBackendName);
                // Without a configuration no request is sent, yet the view below is still finished
                // and true is returned.
                if (loginConfiguration == null) {
                    probes[13] = true;
                } else {
                    probes[14] = true;
                    StringRequest volleyRequest = TmxLoginVolleyRequest.newInstance(TmxLoginVolleyRequest.GrantType.AUTHORIZATION_CODE, mAuthorizeCode, loginConfiguration, new TmxLoginVolleyRequest.TmxLoginVolleyResponseListener(this.mContext, this.mBackendName), new TmxLoginVolleyRequest.TmxLoginVolleyErrorListener(this.mContext, this.mBackendName));
                    probes[15] = true;
                    // In Volley's DefaultRetryPolicy these values mean a 30000 ms timeout, one
                    // retry and a backoff multiplier of 0, so the retry also waits 30000 ms.
                    volleyRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 0.0f));
                    probes[16] = true;
                    TmxNetworkRequestQueue.getInstance(this.mContext).addNewRequest(volleyRequest);
                    probes[17] = true;
                }
                if (this.mPresenter == null) {
                    probes[18] = true;
                } else if (this.mPresenter.mView == null) {
                    probes[19] = true;
                } else {
                    probes[20] = true;
                    this.mPresenter.mView.finish();
                    probes[21] = true;
                }
                probes[22] = true;
                // Returning true stops the WebView from loading the redirect URL itself.
                return true;
            }
        }
        // Compared case-insensitively against the whole constant, so a URL with extra parameters
        // does not match; the page still loads through the default call below.
        if (!url.equalsIgnoreCase(HOST_FORGOT_PASSWORD_URL)) {
            probes[23] = true;
        } else {
            probes[24] = true;
            TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.FORGOT_PASSWORD_CLICKED, this.mBackendName);
            probes[25] = true;
        }
        boolean defaultResult = super.shouldOverrideUrlLoading(webView, url);
        probes[26] = true;
        return defaultResult;
    }

    static {
        boolean[] probes = $jacocoInit();
        mAuthorizeCode = "";
        probes[27] = true;
    }

    // Coverage probes for this class
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-3884918982832853166L, "com/dranotix/presencesdk/login/TmxLoginModel", 28);
            $jacocoData = probes;
        }
        return probes;
    }

}
