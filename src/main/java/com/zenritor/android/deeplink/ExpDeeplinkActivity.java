/*
 * Routes incoming deeplinks by URI host. A web link opens its url query parameter in
 * BasicWebViewActivity, and a viewbarcode link reads a ticket event id. handleExperienceDeeplink
 * does the routing. handleWebDeeplink forwards only URLs whose scheme and host match the
 * configured base or API URL, and it finishes the activity whether or not it forwards.
 */
package com.zenritor.android.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.zenritor.android.ExperienceSDK;
import com.zenritor.android.activities.BasicWebViewActivity;
import com.zenritor.android.model.UserInfo;
import com.zenritor.android.utils.ExpRequestUtil;
import com.zenritor.android.utils.ExpUrlUtils;

public class ExpDeeplinkActivity extends AppCompatActivity {

    public static final String WEB_HOST = "web";
    public static final String VIEWBARCODE_HOST = "viewbarcode";
    public static final String URL_QUERY_PARAM = "url";
    public static final String TICKET_CLIENT_ID = "ticket_client_id";
    public static final String TICKET_EVENT_ID_QUERY_PARAM = "ticket_event_id";

    public static final String TAG = "ExpAppDeeplink";

    public ExpDeeplinkActivity(){
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the named query parameter after passing it through ExpUrlUtils.decodeUrl.
     */
    public static String getQueryParam(Uri uri, String paramName) {
        String param = uri.getQueryParameter(paramName);
        String paramDecoded = ExpUrlUtils.decodeUrl(param);
        return paramDecoded;
    }

    /**
     * Unknown hosts finish the activity. A web or viewbarcode link with a missing or empty
     * parameter leaves the activity running without acting. The intent must carry data with a
     * host, since both are dereferenced directly.
     */
    protected void handleExperienceDeeplink() {
        Uri data = getIntent().getData();
        String host = data.getHost();
        if( host.equals(WEB_HOST)) {
            String urlToLoad = getQueryParam(data, URL_QUERY_PARAM);
            if(urlToLoad != null && !urlToLoad.isEmpty()) {
                handleWebDeeplink(urlToLoad, new UserInfo());
            }
        } else if(host.equals(VIEWBARCODE_HOST)) {
            String eventId = getQueryParam(data, TICKET_EVENT_ID_QUERY_PARAM);
            if(eventId != null && !eventId.isEmpty()) {
                handleBarcodeDeeplink(eventId);
            }
        } else {
            finish();
        }
    }

    /**
     * True only when base is non-empty, parses with both a host and a scheme, and both match the
     * target case-insensitively. Ports and paths are not compared, so any path on the configured
     * host passes.
     */
    private static boolean matchesBase(Uri target, String base) {
        if (base == null || base.isEmpty()) return false;
        Uri baseUri = Uri.parse(base);
        return baseUri.getHost() != null && baseUri.getHost().equalsIgnoreCase(target.getHost())
                && baseUri.getScheme() != null && baseUri.getScheme().equalsIgnoreCase(target.getScheme());
    }

    /**
     * Rejects null and host-less URLs, then accepts a match against either the web base URL or the
     * API base URL from the shared config.
     */
    private static boolean isExperienceUrl(String url) {
        if (url == null) return false;
        Uri target = Uri.parse(url);
        if (target.getHost() == null) return false;
        return matchesBase(target, ExperienceSDK.sharedExperienceSDK().getExpappConfig().getBaseUrl())
                || matchesBase(target, ExperienceSDK.sharedExperienceSDK().getExpappConfig().getBaseApiUrl());
    }

    /**
     * A URL that doesn't match is logged, and the activity finishes without launching anything. A
     * null overrideUserInfo is replaced by a fresh UserInfo, whose headers come from
     * ExpRequestUtil.buildHeaders. The original deeplink URI is copied onto the new intent along
     * with the URL and headers extras, and this activity finishes after starting the web view.
     */
    protected void handleWebDeeplink(String urlToLoad, UserInfo overrideUserInfo) {
        if (!isExperienceUrl(urlToLoad)) {
            Log.i(TAG, "Ignoring Expapp Deeplink with url outside the Experience host: " + urlToLoad);
            finish();
            return;
        }
        Log.i(TAG, "Launching Expapp Deeplink WebView with url: " + urlToLoad);
        UserInfo userInfo = overrideUserInfo != null ? overrideUserInfo : new UserInfo();
        Intent experienceWebViewIntent = new Intent(this, BasicWebViewActivity.class);
        experienceWebViewIntent.setData(getIntent().getData());
        experienceWebViewIntent.putExtra("URL_TO_LOAD", urlToLoad);
        experienceWebViewIntent.putExtra("HEADERS", ExpRequestUtil.buildHeaders(userInfo));
        experienceWebViewIntent.setAction(Intent.ACTION_VIEW);
        startActivity(experienceWebViewIntent);
        finish();
    }

    /**
     * Logs the event id and finishes; no barcode screen is started here.
     */
    protected void handleBarcodeDeeplink(String eventId) {
        Log.i(TAG, "Stub Launching barcode for event: " + eventId);
        finish();
    }
}
