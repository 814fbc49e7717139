/*
 * Two static helpers that share no state; the private constructor keeps the class from being
 * instantiated.
 */
package com.dranotix.presencesdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a web URL in the device's browser, or builds the intent of the SDK's own {@link SimpleWebView}. */
public final class TmxWebUriHelper {
    private static final String TAG = TmxWebUriHelper.class.getSimpleName();

    private TmxWebUriHelper() {
    }

    public static void openWebUriExternal(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start an activity from a non-activity Context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No app can open " + url);
        }
    }

    /**
     * Only builds the intent for the caller to start; the URL goes under the extra key
     * simple_webView_URL.
     */
    public static Intent openWebUriWebView(Context context, String url) {
        Intent intent = new Intent(context, SimpleWebView.class);
        intent.putExtra("simple_webView_URL", url);
        return intent;
    }
}
