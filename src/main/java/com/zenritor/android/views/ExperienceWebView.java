/*
 * WebView for experience pages that must be built with an Activity context, since init and the
 * result methods cast to it. init turns on JavaScript and storage and mirrors load progress onto
 * the activity. It keeps app-site links in the view, hands other links to external apps and fires
 * an ExpAppBridgeReady DOM event after each page. setupJavascriptBridge must run before goBack or
 * handleBarcodeActivityResult, which call the bridge. Back handling follows the page through
 * isBackEnabled and closeCard, not history.
 */
package com.zenritor.android.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenritor.android.androidexperiencesdk.R;
import com.zenritor.android.integration.zxing.integrator.IntentIntegrator;
import com.zenritor.android.integration.zxing.integrator.IntentResult;
import com.zenritor.android.utils.ExpUrlUtils;
import com.zenritor.android.web.ExpAppJSBridge;

import java.util.ArrayList;

public class ExperienceWebView extends WebView {

    private static final String GOOGLE_PAY = "https://pay.google.com";
    private ExpAppJSBridge javascriptBridge;
    private boolean isBackEnabled = false;

    public ExperienceWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ExperienceWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExperienceWebView(Context context) {
        this(context, null, 0);
    }

    public void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setSaveFormData(true);

        final Activity activity = (Activity) getContext();
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebChromeClient reports 0 to 100 while Activity.setProgress takes 0 to 10000,
                // hence the factor.
                activity.setProgress(progress * 100);
                if (progress >= 100) {
                    activity.setProgressBarIndeterminateVisibility(false);
                } else {
                    activity.setProgressBarIndeterminateVisibility(true);
                }
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("mailto:") && !url.startsWith("tel:")
                        && !url.startsWith(GOOGLE_PAY)
                        && (isAppSiteUrl(url)
                        || (getResources().getBoolean(R.bool.shouldOpenLinksInApp) && isSameHost(url, view.getUrl())))) {
                    return false;
                }
                // Every other link becomes an ACTION_VIEW intent and true is returned, so the view
                // never loads it, even when no app can open it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    getContext().startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link, so it is not opened.
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Page scripts can wait for this event to know the bridge is callable.
                view.evaluateJavascript("document.dispatchEvent(new Event('ExpAppBridgeReady'));", null);
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus(View.FOCUS_DOWN);
    }

    private static boolean isAppSiteUrl(String url) {
        String host = Uri.parse(url).getHost();
        // The bare host is tested here because isExpUrl only matches hosts ending in
        // ".appsite.example", including the leading dot.
        return host != null && ("appsite.example".equals(host) || ExpUrlUtils.isExpUrl(url));
    }

    private static boolean isSameHost(String url, String currentUrl) {
        String host = Uri.parse(url).getHost();
        // A null current URL, as before any page has loaded, never matches; case is ignored when
        // comparing hosts.
        return host != null && currentUrl != null && host.equalsIgnoreCase(Uri.parse(currentUrl).getHost());
    }

    public void setupJavascriptBridge() {
        javascriptBridge = new ExpAppJSBridge(this);
        addJavascriptInterface(javascriptBridge, ExpAppJSBridge.BRIDGE_NAME);
    }

    @Override
    public boolean canGoBack() {
        // Reports the page-set flag instead of history, so callers of canGoBack follow the page's
        // choice.
        return isBackEnabled;
    }

    public void setIsBackEnabled(boolean isBackEnabled) {
        this.isBackEnabled = isBackEnabled;
    }

    @Override
    public void goBack() {
        // Asks the page to close its card instead of moving back in history.
        javascriptBridge.closeCard();
    }

    public void setFanHasUpdates(int responseCode) {
        // Sets the result the hosting activity returns to its caller.
        ((Activity) getContext()).setResult(responseCode);
    }

    public void dismiss() {
        ((Activity) getContext()).finish();
    }

    /**
     * Only RESULT_OK is parsed and a null parse result is ignored; cancellation is only logged and
     * other codes do nothing.
     */
    public void handleBarcodeActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (scanResult == null) {
                return;
            }
            // Handle scan
            ArrayList<String> barcodes = scanResult.getBarcodes();
            javascriptBridge.sendBarcodesScanned(barcodes);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancel
            Log.i("zxing", "Barcode activity cancelled");
        }
    }

}
