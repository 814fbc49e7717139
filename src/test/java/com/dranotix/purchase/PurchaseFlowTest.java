package com.dranotix.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dranotix.standin.StandInServer;
import com.dranotix.voltron.Voltron;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The purchase flow as the app's MainActivity runs it: initialize(config), listeners, startPurchaseActivity,
 * the event loaded through voltron's Discovery from the stand-in, checkout with the app's OAuth token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseFlowTest {

    static final String CONSUMER_KEY = "4f1c2a9e7b3d4c5a8e6f0b1d2a3c4e5f";
    static final String EVENT_ID = "E-100";
    /**
     * The figures the order-completion test expects in its Order (orderID, isResale,
     * ticketQuantity, basePriceTotal, grandTotal, currencyCode) come from this payload; the items
     * entry supplies the analytics hit's product name.
     */
    static final String ORDER_JSON = "{\"orderID\":\"31-41592/NY\",\"isResale\":false,\"ticketQuantity\":2,"
            + "\"basePriceTotal\":90.0,\"grandTotal\":104.5,\"currencyCode\":\"USD\",\"eventID\":\"E-100\","
            + "\"eventName\":\"Harbour Lights Live\",\"majorCategoryName\":\"Music\",\"orderDateTime\":\"2027-02-01T10:00:00Z\","
            + "\"taxTotal\":4.0,\"shippingTotal\":0.0,\"items\":[{\"basePrice\":45.0,\"quantity\":2,\"ticketTypeName\":\"Standard\","
            + "\"convenienceFee\":5.0,\"facilityFee\":2.25}]}";

    /**
     * Listener callbacks are appended here and compared whole with an expected list, so both the
     * order and the count matter; the list is synchronized so that appends from other threads and
     * the test's reads take turns.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every controller built by open() is kept here so that tearDown can destroy its activity.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private Activity app;
    private Order order;
    /**
     * A test sets this to null to take the signed-out path; a non-null value is passed to checkout
     * as its token.
     */
    private String tokenAnswer = "oauth-token-1";

    private final OAuthListener oAuthListener = new OAuthListener() {
        @Override
        public void getOAuthToken() {
            // as the app does once its sign-in answers
            calls.add("getOAuthToken");
            // The answer is given synchronously inside the request, so checkout either starts or
            // is dismissed before control returns to the purchase screen.
            if (tokenAnswer != null) {
                TicketmasterPurchase.getInstance().onOAuthAvailable(app, tokenAnswer);
            } else {
                TicketmasterPurchase.getInstance().onOAuthUnavailable(app);
            }
        }
    };

    private final UserNavigationListener navigationListener = new UserNavigationListener() {
        @Override public void onTicketSelectionStart(Event event) { calls.add("selectionStart " + event.getName()); }
        @Override public void onTicketSelectionDismiss(Event event) { calls.add("selectionDismiss"); }
        @Override public void onCheckoutStart(Event event) { calls.add("checkoutStart"); }
        // The completed order is kept so the test can compare it with the one parsed from
        // ORDER_JSON.
        @Override public void onCheckoutComplete(Event event, Order completed) { calls.add("checkoutComplete"); order = completed; }
        @Override public void onCheckoutDismiss(Event event, CheckoutDismissalReason reason) { calls.add("checkoutDismiss " + reason); }
    };

    @Before
    public void setUp() {
        // The server is started first because both the Discovery lookup and the analytics hits go
        // to it.
        StandInServer.start();
        // MainActivity: TicketmasterConfig.Builder(consumerKey).brandName(..).build(), initialize, register both listeners
        TicketmasterPurchase.initialize(new TicketmasterConfig.Builder(CONSUMER_KEY).brandName("tixhub").build());
        TicketmasterPurchase.getInstance().registerOAuthListener(oAuthListener);
        TicketmasterPurchase.getInstance().registerUserNavigationListener(navigationListener);
        // A plain activity stands in for the host app; purchases are started from it, and it is
        // passed to the token callbacks.
        app = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // destroyed screens unregister their login broadcast receiver
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
        TicketmasterPurchase.getInstance().unregisterOAuthListener();
        TicketmasterPurchase.getInstance().unregisterUserNavigationListener();
        // Releasing the units here means the next test's Discovery registration starts from an
        // empty registry.
        Voltron.releaseAllUnits();
    }

    @Test
    public void buyLoadsTheEventFromDiscoveryAndChecksOutWithTheAppsToken() throws Exception {
        PurchaseActivity purchase = startPurchase(EVENT_ID);
        awaitTitle(purchase, "Harbour Lights Live");
        assertEquals("Harbour Lights Live", purchase.getTitle().toString());
        // The subtitle combines the event's formatted local start and its venue name, both taken
        // from the Discovery response for E-100.
        assertEquals("Sun, Mar 14, 7:30PM - Pier Six Pavilion", text(purchase, R.id.subtitle));
        WebView ticketPage = purchase.findViewById(R.id.webview_purchase);
        assertTrue(shadowOf(ticketPage).getLastLoadedUrl().startsWith("https://www1.tixhub.example/event/E-100?"));
        // initialize takes effect once a process: the brand is the first config's
        String brand = TicketmasterPurchase.getInstance().getConfig().getBrandName();
        // The URL's query ends with the brand, a fixed language, and the camefrom value passed to
        // startPurchaseActivity ("event-list").
        assertTrue(shadowOf(ticketPage).getLastLoadedUrl().endsWith("&brand=" + brand + "&lang=en-us&camefrom=event-list"));

        // the ticket page moves on to checkout: the app is asked for its token, checkout opens with it
        assertTrue(navigate(ticketPage, "https://www1.tixhub.example/checkout/order?hold=1"));
        // Idling lets the checkout start, the token request and the CheckoutActivity launch run on
        // the main looper before the intent is read.
        idle();
        Intent checkoutIntent = shadowOf(purchase).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkoutIntent.getComponent().getClassName());
        assertEquals("oauth-token-1", checkoutIntent.getStringExtra("OAUTH_TOKEN"));

        CheckoutActivity checkout = open(CheckoutActivity.class, checkoutIntent);
        WebView checkoutPage = checkout.findViewById(R.id.checkout_webview);
        assertEquals("https://www1.tixhub.example/checkout/order?hold=1", shadowOf(checkoutPage).getLastLoadedUrl());
        // The token reaches the checkout page as the SOTC cookie on the checkout domain, not only
        // as an intent extra.
        assertEquals("SOTC=oauth-token-1", CookieManager.getInstance().getCookie(".checkout.example"));
        assertEquals("Harbour Lights Live", text(checkout, R.id.title));

        // the page's script: cart hold of ten minutes, then the completed order
        CheckoutController.JSInterface page = (CheckoutController.JSInterface) shadowOf(checkoutPage).getJavascriptInterface("android");
        // The page reports the hold in seconds as a string; after 5 seconds of main-looper time,
        // 600 − 5 = 595 s is shown as 9:55.
        page.cartExpirationTimerDidUpdate("600");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("9:55", text(checkout, R.id.timer));
        page.didCompleteOrder(ORDER_JSON);
        assertEquals(new Order("31-41592/NY", false, 2, 90.0, 104.5, "USD"), order);
        // The analytics hit is looked up by a transaction id that begins with the order id; it is
        // sent asynchronously, so it is polled for.
        JsonObject hit = awaitHit("31-41592/NY02012027");
        assertEquals("purchase", hit.get("pa").getAsString());
        assertEquals("Standard", hit.get("pr1va").getAsString());

        // Going back after a completed order sets the completion result code and reports the
        // dismissal as COMPLETED, which comes last in the callback list.
        checkout.onBackPressed();
        idle();
        assertEquals(PurchaseActivity.ACTIVITY_RESULT_CODE_PURCHASE_COMPLETION, shadowOf(checkout).getResultCode());
        assertEquals(List.of("selectionStart Harbour Lights Live", "checkoutStart", "getOAuthToken", "checkoutComplete",
                "checkoutDismiss COMPLETED"), calls);
    }

    @Test
    public void thirdPartyEventOpensByItsDiscoveryId() throws Exception {
        // This id has no legacy match; Discovery resolves it, and the ticket page then opens with
        // Discovery's own event id in the path.
        PurchaseActivity purchase = startPurchase("7312204");
        awaitTitle(purchase, "Riverside Jazz Night");
        assertEquals("Sat, May 1, 8 PM - Riverside Hall", text(purchase, R.id.subtitle));
        WebView ticketPage = purchase.findViewById(R.id.webview_purchase);
        assertTrue(shadowOf(ticketPage).getLastLoadedUrl().startsWith("https://www1.tixhub.example/event/G5vYZ4F8kQ2Ab?"));
    }

    @Test
    public void invalidOrUnknownEventOrAPageErrorShowsTheError() throws Exception {
        // A blank id is refused before any page exists: a dialog appears and no purchase WebView
        // is created.
        PurchaseActivity blank = startPurchase("  ");
        idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(blank.findViewById(R.id.webview_purchase));

        // The dialog shadow is reset between parts, so each check sees only the dialog raised
        // after it.
        ShadowDialog.reset();
        PurchaseActivity unknown = startPurchase("no-such-event");
        // The unknown id fails in the background lookup, so the dialog has to be waited for.
        AlertDialog dialog = awaitDialog();
        assertEquals("Something went wrong. Please try again later.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the load error closes the screen, and no navigation callback has fired
        // because no event was ever loaded.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(unknown.isFinishing());
        assertEquals(Collections.emptyList(), calls);

        ShadowDialog.reset();
        PurchaseActivity loaded = startPurchase(EVENT_ID);
        awaitTitle(loaded, "Harbour Lights Live");
        PurchaseActivity.JSInterface page = (PurchaseActivity.JSInterface)
                shadowOf((WebView) loaded.findViewById(R.id.webview_purchase)).getJavascriptInterface("android");
        // Once the event has loaded, an error reported by the page's script also shows a dialog,
        // and the screen stays open.
        page.presentError("sold out");
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backBeforeTheEventHasLoadedClosesTheScreen() {
        PurchaseActivity purchase = startPurchase("no-such-event");
        // The back press comes before the background lookup has finished, so the screen closes
        // without sending selection callbacks.
        purchase.onBackPressed();
        assertTrue(purchase.isFinishing());
        assertEquals(Collections.emptyList(), calls);
    }

    @Test
    public void signInCancelledDismissesCheckoutAndReloadsTheEvent() throws Exception {
        // With no token, checkout is dismissed as CANCELED, no activity starts, and the event is
        // loaded again, which fires a second selectionStart.
        tokenAnswer = null;
        PurchaseActivity purchase = startPurchase(EVENT_ID);
        awaitTitle(purchase, "Harbour Lights Live");
        WebView ticketPage = purchase.findViewById(R.id.webview_purchase);
        navigate(ticketPage, "https://www1.tixhub.example/checkout/reserve?hold=2");
        idle();
        assertNull(shadowOf(purchase).getNextStartedActivity());
        assertEquals(List.of("selectionStart Harbour Lights Live", "checkoutStart", "getOAuthToken",
                "checkoutDismiss CANCELED", "selectionStart Harbour Lights Live"), calls);
    }

    @Test
    public void withoutListenersCheckoutOpensWithoutAToken() throws Exception {
        // With both listeners gone, checkout still starts, but the intent carries no OAUTH_TOKEN
        // extra and nothing is recorded.
        TicketmasterPurchase.getInstance().unregisterOAuthListener();
        TicketmasterPurchase.getInstance().unregisterUserNavigationListener();
        PurchaseActivity purchase = startPurchase(EVENT_ID);
        awaitTitle(purchase, "Harbour Lights Live");
        navigate(purchase.findViewById(R.id.webview_purchase), "https://www1.tixhub.example/checkout/order?hold=3");
        idle();
        Intent checkoutIntent = shadowOf(purchase).getNextStartedActivity();
        assertNull(checkoutIntent.getStringExtra("OAUTH_TOKEN"));
        assertEquals(Collections.emptyList(), calls);
    }

    @Test
    public void cartHoldRunningOutDismissesCheckoutAsExpired() throws Exception {
        PurchaseActivity purchase = startPurchase(EVENT_ID);
        awaitTitle(purchase, "Harbour Lights Live");
        navigate(purchase.findViewById(R.id.webview_purchase), "https://www1.tixhub.example/checkout/order?hold=4");
        idle();
        CheckoutActivity checkout = open(CheckoutActivity.class, shadowOf(purchase).getNextStartedActivity());
        CheckoutController.JSInterface page = (CheckoutController.JSInterface)
                shadowOf((WebView) checkout.findViewById(R.id.checkout_webview)).getJavascriptInterface("android");
        // A 2-second hold plus 3 seconds of looper time runs the countdown past zero, so the timer
        // shows 0:00 and checkout is dismissed as CART_EXPIRED with a dialog titled "Sorry".
        page.cartExpirationTimerDidUpdate("2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0:00", text(checkout, R.id.timer));
        assertEquals("checkoutDismiss CART_EXPIRED", calls.get(calls.size() - 1));
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sorry", shadowOf(expired).getTitle().toString());

        // A later script error shows the generic checkout error string, not the text the page
        // passed in.
        page.presentError("payment declined");
        idle();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(checkout.getString(R.string.tm__rco_error_dialog_message),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }

    @Test(expected = IllegalStateException.class)
    public void debugConfigWithoutApiKeyIsRefused() {
        // A debug build with an empty consumer key fails in build(), before any SDK call is made.
        new TicketmasterConfig.Builder("").isDebug(true).build();
    }

    private PurchaseActivity startPurchase(String eventId) {
        // MainActivity.proceedToPurchaseSdk
        TicketmasterPurchase.getInstance().startPurchaseActivity(app, eventId, "event-list");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return open(PurchaseActivity.class, intent);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The controller is kept before setup so that an activity whose setup throws is still
        // destroyed in tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        started.add(controller);
        return controller.setup().get();
    }

    private static boolean navigate(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        // The request imitates a main-frame GET started by a user tap, with no redirect and no
        // headers; the client's return value says whether it kept the navigation from loading.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            @Override public Uri getUrl() { return uri; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the Discovery call runs on an AsyncTask thread; its result is posted to the main looper */
    private static void awaitTitle(Activity activity, String title) throws InterruptedException {
        // At most 2400 rounds of 25 ms (60 s); on timeout it returns quietly and leaves the
        // following assertions to report the failure.
        for (int i = 0; i < 2400 && !title.contentEquals(activity.getTitle()); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        // Same 60 s limit; the result is null if no dialog appeared.
        for (int i = 0; i < 2400 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static JsonObject awaitHit(String transactionId) throws InterruptedException {
        for (int i = 0; i < 2400; i++) {
            JsonObject data = StandInServer.data();
            synchronized (data) {
                // Hits are read under the data's lock, the same lock that guards the server's
                // other reads, so the array is not changing while it is walked.
                for (JsonElement hit : data.has("analyticsHits") ? data.getAsJsonArray("analyticsHits") : new JsonArray()) {
                    if (transactionId.equals(hit.getAsJsonObject().get("ti").getAsString())) {
                        return hit.getAsJsonObject();
                    }
                }
            }
            Thread.sleep(25);
            idle();
        }
        // After 2400 rounds of 25 ms (60 s) with no match, the test fails with the id it was
        // waiting for.
        throw new AssertionError("no analytics hit for " + transactionId);
    }
}
