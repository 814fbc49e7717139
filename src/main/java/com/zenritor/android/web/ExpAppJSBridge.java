package com.zenritor.android.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenritor.android.ExperienceSDK;
import com.zenritor.android.activities.BasicWebViewActivity;
import com.zenritor.android.activities.ExperienceWebViewActivity;
import com.zenritor.android.integration.zxing.config.ZXingLibConfig;
import com.zenritor.android.integration.zxing.integrator.IntentIntegrator;
import com.zenritor.android.model.FanDetails;
import com.zenritor.android.modules.BrightnessModule;
import com.zenritor.android.modules.EmailModule;
import com.zenritor.android.modules.LocationModule;
import com.zenritor.android.modules.NotificationModule;
import com.zenritor.android.modules.SmsModule;
import com.zenritor.android.views.ExperienceWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ExpAppJSBridge {

    public static final String BRIDGE_NAME = "ExpAppBridge";

    ExperienceWebView webView;
    SmsModule smsModule;
    EmailModule emailModule;
    LocationModule locationModule;
    BrightnessModule brightnessModule;
    NotificationModule notificationModule;
    LocalBroadcastManager localBroadcastManager;

    // duration of a simple vibration in millis
    public static final int VIBRATION_DURATION_IN_MS = 300;

    public ExpAppJSBridge(ExperienceWebView webView) {
        this.webView = webView;

        this.initModules();
    }

    private void initModules() {
        Context c = webView.getContext();

        emailModule = new EmailModule(c);
        locationModule = new LocationModule(c);
        notificationModule = new NotificationModule(c);
        smsModule = new SmsModule(c);
        brightnessModule = new BrightnessModule(c);
        localBroadcastManager = LocalBroadcastManager.getInstance(c);
    }

    /* Subscribing to events */

    /**
     * Broadcast an event using the given broadcast type and payload.
     *
     * One can subscribe to an event using a {@link android.content.BroadcastReceiver} in the Activity.
     *
     * @param broadcastType The broadcast type to use for the event
     * @param payload The payload for the event
     */
    @JavascriptInterface
    public void broadcastEvent(String broadcastType, String payload) {
        Intent intent = new Intent(broadcastType);
        intent.putExtra("payload", payload);
        localBroadcastManager.sendBroadcast(intent);
    }

    /* Location */

    /**
     * Returns a JSON string with either a latitude and longitude or an errorCode.
     */
    @JavascriptInterface
    public String getLocation() {
        Location location = locationModule.getLocation();
        Map<String, String> options = new HashMap<>();
        if (location != null){
            options.put("latitude", "" + location.getLatitude());
            options.put("longitude", "" + location.getLongitude());
        } else {
            options.put("errorCode", "1");
        }
        return convertJSONObject(new JSONObject(options));
    }

    /**
     * Starts a barcode scan, or requests the camera permission if it is missing.
     */
    @JavascriptInterface
    public void scanBarcodes() {
        Activity activity = (Activity)webView.getContext();
        if (((ExperienceWebViewActivity) activity).hasCameraPermission()) {
            ZXingLibConfig zxingLibConfig = new ZXingLibConfig();
            zxingLibConfig.useFrontLight = true;
            zxingLibConfig.vibrateOnDecoded = true;

            IntentIntegrator.initiateScan(activity, zxingLibConfig);
        } else {
            ((ExperienceWebViewActivity) activity).requestCameraPermission();
        }

    }

    /* SMS Sending, Email Sending, Notifications*/

    /**
     * @param to The phone number to send body to
     * @param body The body to send
     */
    @JavascriptInterface
    public void sendSms(String to, String body) {
        smsModule.sendMessage(to, body);
    }

    /**
     * @param to The email address to send body to
     * @param subject The subject to send
     * @param body The body to send
     */
    @JavascriptInterface
    public void sendEmail(String to, String subject, String body) {
        emailModule.sendEmail(to, subject, body);
    }

    @JavascriptInterface
    public void sendLocalNotification(String body, String action) {
        notificationModule.sendLocalNotification(body, action);
    }

    @JavascriptInterface
    public boolean isApplePaySupported() {
        return false;
    }

    /* Screen Brightness */

    @JavascriptInterface
    public void maxBrightness() {
        brightnessModule.maxBrightness();
    }

    @JavascriptInterface
    public void resetBrightness() {
        brightnessModule.resetBrightness();
    }

    /* Screen Loading View */

    /**
     * Does nothing; loading progress is shown by ExperienceWebView's WebChromeClient.
     */
    @Deprecated
    @JavascriptInterface
    public void showLoading() {
    }

    /**
     * Does nothing; loading progress is shown by ExperienceWebView's WebChromeClient.
     */
    @Deprecated
    @JavascriptInterface
    public void hideLoading() {
    }

    /**
     * Vibrates the device
     */
    @JavascriptInterface
    public void vibrate() {
        Vibrator vibrator = (Vibrator) this.webView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATION_DURATION_IN_MS);
    }

    @JavascriptInterface
    public void updateFanDetails(String fanDetailsJson) {
        // Store the incoming fan details.
        ExperienceSDK.setFanDetails(new FanDetails(fanDetailsJson));
    }

    @JavascriptInterface
    public void fanHasUpdates() {
        webView.setFanHasUpdates(Activity.RESULT_FIRST_USER);
    }

    @JavascriptInterface
    public void presentWebView(String url, String title) {
        Intent intent = new Intent(webView.getContext(), BasicWebViewActivity.class);
        intent.putExtra("URL_TO_LOAD", url);
        intent.putExtra("activity_title", title);
        webView.getContext().startActivity(intent);
    }

    @JavascriptInterface
    public void updatePageTitle(final String title) {
        final Activity activity = (Activity) webView.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String actionBarTitleColorHex = "#000000";
                if (ExperienceSDK.sharedExperienceSDK().getExpappConfig().getActionBarTitleColor() != null) {
                    actionBarTitleColorHex = ExperienceSDK.sharedExperienceSDK().getExpappConfig().getActionBarTitleColor();
                } else {
                    try {
                        Bundle metaData = activity.getApplicationContext().getPackageManager()
                                .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
                        actionBarTitleColorHex = "#" + Integer.toHexString(metaData.getInt("com.zenritor.actionBarTitle.color")).substring(2);
                    } catch (Exception e) {
                    }
                }

                activity.setTitle(Html.fromHtml("<font color='" + actionBarTitleColorHex + "'>" + title + "</font>"));
            }
        });
    }

    @JavascriptInterface
    public void enableBackButton(boolean isBackEnabled) {
        webView.setIsBackEnabled(isBackEnabled);
    }

    @JavascriptInterface
    public void dismissView() {
        webView.dismiss();
    }

    /* Functions */

    public void closeCard() {
        runJS("ExpAppBridge.closeCard()");
    }

    public void sendBarcodesScanned(ArrayList<String> barcodes) {
        String barcodesJson = new JSONArray(barcodes).toString();
        runJS("ExpAppBridge.barcodesScanned(" + barcodesJson + ");");
    }

    /* Utility Methods */

    private String convertJSONObject(JSONObject json) {
        return json.toString();
    }

    private void runJS(String js) {
        webView.loadUrl("javascript:" + js);
    }
}
