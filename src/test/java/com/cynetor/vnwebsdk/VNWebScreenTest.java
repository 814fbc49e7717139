package com.cynetor.vnwebsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.cynetor.vnwebsdk.protocol.VNAnalyticsInterface;
import com.cynetor.vnwebsdk.protocol.VNNavigationControllerInterface;
import com.cynetor.vnwebsdk.types.VNWebPageType;
import com.cynetor.vnwebsdk.view.WebViewFragment;
import com.google.android.gms.location.LocationResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The web ordering screens: a VNNavigationController.show… call opens VNWebViewActivity, whose page talks over the JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VNWebScreenTest {
    private final List<String> calls = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        CyneTorWeb.INSTANCE.initialize("org1", "venue1");
        CyneTorWeb.INSTANCE.userLogout();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ActivityController<VNWebViewActivity> openScreen() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VNWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VNWebViewActivity.class, intent).setup();
    }

    static WebView webView(Activity screen) {
        return screen.findViewById(R.id.webviewView);
    }

    static String decodeLastScript(WebView web, String function) {
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("window.CYNETOR_WEBSDK." + function + "('"));
        String encoded = script.substring(script.indexOf('\'') + 1, script.lastIndexOf('\''));
        return new String(Base64.decode(encoded, Base64.NO_WRAP | Base64.NO_PADDING));
    }

    static void post(WebView web, String json) {
        ((WebViewFragment.JsBridgeInterface) shadowOf(web).getJavascriptInterface("VN_DATA_BRIDGE")).jsBridgePostMessage(json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void walletScreenLoadsThePageAndSendsItsConfigAndClosesTellingTheListeners() {
        VNNavigationController.INSTANCE.addNavigationListener(new VNNavigationControllerInterface() {
            @Override public void vnFinish() { calls.add("finish"); }
            @Override public void vnFinish(VNWebPageType pageType, String originClass) { calls.add("finish " + pageType + " " + originClass); }
            @Override public void vnDidDismissWebView(VNWebPageType pageType) { calls.add("dismiss " + pageType); }
        });
        VNNavigationController.INSTANCE.showWallet(host);
        ActivityController<VNWebViewActivity> controller = openScreen();
        WebView web = webView(controller.get());
        assertEquals(System.getProperty("standin.url") + "/websdk", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String config = decodeLastScript(web, "DEEPLINK_BRIDGE");
        assertTrue(config, config.contains("\"route\":\"/wallet\""));
        assertTrue(config, config.contains("\"platform\":\"android\""));

        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        assertEquals(List.of("finish", "finish", "dismiss UNKNOWN", "finish UNKNOWN Activity"), calls);
    }

    @Test
    public void bridgeRelaysAnalyticsBrightnessAndLocation() {
        CyneTorWeb.INSTANCE.configureAnalytics(new RecordingAnalytics(calls));
        VNNavigationController.INSTANCE.showRvCs(host);
        VNWebViewActivity screen = openScreen().get();
        WebView web = webView(screen);

        post(web, "{\"method\":\"ANALYTICS_EVENT\",\"data\":{\"event\":\"TRACK_ADD_ITEMS_TO_CART\",\"id\":\"i1\",\"name\":\"Hot dog\","
                + "\"category\":\"food\",\"variant\":\"large\",\"price\":\"4.5\",\"quantity\":\"2\"}}");
        assertEquals(List.of("add i1 Hot dog food large 4.5 2"), calls);

        post(web, "{\"method\":\"SET_BRIGHTNESS_LEVEL\",\"data\":{\"level\":\"0.8\"}}");
        assertEquals(0.8f, screen.getWindow().getAttributes().screenBrightness, 0.001f);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        post(web, "{\"method\":\"REQUEST_LOCATION\",\"data\":{}}");
        WebViewFragment fragment = (WebViewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.webviewFragment);
        assertNotNull(fragment);
        Location location = new Location("gps");
        location.setLatitude(40.5);
        location.setLongitude(-73.25);
        // what the fused location provider does once it has a fix
        fragment.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        shadowOf(Looper.getMainLooper()).idle();
        String sent = decodeLastScript(web, "DATA_BRIDGE");
        assertTrue(sent, sent.contains("\"method\":\"REQUEST_LOCATION\"")
                && sent.contains("\"lat\":\"40.5\"") && sent.contains("\"lon\":\"-73.25\""));
    }

    @Test
    public void signedInUserWithoutAKeyOpensNothing() {
        CyneTorWeb.INSTANCE.setPrivateKeyString(null);
        CyneTorWeb.INSTANCE.setPrivateKeyAssetName(null);
        CyneTorWeb.INSTANCE.setSignedJWT(null);
        CyneTorWeb.INSTANCE.setUser(new com.cynetor.vnwebsdk.models.User("u1", null, null, null));
        VNNavigationController.INSTANCE.showMerchandise(host);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** Records the analytics calls the page makes. */
    static class RecordingAnalytics implements VNAnalyticsInterface {
        private final List<String> calls;

        RecordingAnalytics(List<String> calls) { this.calls = calls; }

        @Override public void trackUserId(String id, String email, String name) { calls.add("user " + id); }
        @Override public void trackUserAffiliations(List<String> affiliations) { calls.add("affiliations " + affiliations); }
        @Override public void trackRvcSelection(String id, String name, String category) { calls.add("rvc " + id); }
        @Override public void trackMenuItemSelection(String id, String name, String category, String variant, double price) { calls.add("item " + id); }
        @Override public void trackBeginCheckout() { calls.add("checkout"); }
        @Override public void trackAddItemToCart(String id, String name, String category, String variant, double price, long quantity) {
            calls.add("add " + id + " " + name + " " + category + " " + variant + " " + price + " " + quantity);
        }
        @Override public void trackRemoveItemFromCart(String id, String name, String category, String variant, double price, long quantity) { calls.add("remove " + id); }
        @Override public void trackCompletedPurchase(String id, int quantity, double discount, double tips, double tax, double total, String paymentTypes) {
            calls.add("purchase " + id + " " + total + " " + paymentTypes);
        }
        @Override public void trackCheckoutProgress(String id, String state) { calls.add("progress " + id + " " + state); }
    }
}
