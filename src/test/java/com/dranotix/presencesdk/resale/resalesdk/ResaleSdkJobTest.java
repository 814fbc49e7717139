/*
 * Drives the resale sell flow on Robolectric against StandInServer. A member is added and signed
 * in, and the delegate is given a listener and a host activity. It then gets a ticket and the host
 * order whose legacy id matches it. The test follows the intent the activity starts into the sell
 * web view and checks the loaded URL and the host-token cookie. It then hands the page's web view
 * client a purchase-confirmation request to see the screen finish and the listener fire.
 */
package com.dranotix.presencesdk.resale.resalesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.mobile.resalesdk.ui.SellWebViewActivity;
import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.transfer.TransferTests;
import com.dranotix.standin.StandInServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

/**
 * The resale SDK's sell flow as its delegate starts it for a ticket's host order: the sell page of the order's
 * encoded id opens with the member's host token as its cookie, and the page's purchase confirmation closes it and tells
 * the listener. (Nothing in the program calls the delegate yet; the test calls it as its caller would.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResaleSdkJobTest {
    /**
     * A one-element array, so the listener lambda can flip the flag while the field itself stays
     * final.
     */
    private final boolean[] done = {false};
    /** Held here: the delegate keeps its listener only weakly. */
    private final ResaleSdkListener listener = () -> done[0] = true;

    @Test
    public void theSellPageOfTheOrderOpensAndItsConfirmationEndsTheFlow() {
        // The SDK is reset and the server started before any member is added or signed in, so no
        // earlier test's session or data leaks into this one.
        CoreTests.resetSdk();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TransferTests.addMember("seller6@example.com", "ER6");
        CoreTests.signIn(app, "seller6@example.com", "secret1");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Listener and activity must both be set before postTickets, because the sell screen is
        // started from this activity and the flag is only set through this listener.
        ResaleSdkDelegate.INSTANCE.setListener(listener);
        ResaleSdkDelegate.INSTANCE.setActivityContext(activity);

        EventTicket ticket = new EventTicket();
        // The ticket's order id equals the host order's legacy_order_id below, which is what links
        // the ticket to the order whose encoded id ends up in the sell URL.
        ticket.mOrderId = "O-ER6";
        TmxEventListResponseBody.HostOrder order = new Gson().fromJson("{\"legacy_order_id\":\"O-ER6\",\"encoded_order_id\":\"ENC-ER6\"}",
                TmxEventListResponseBody.HostOrder.class);
        ResaleSdkDelegate.INSTANCE.postTickets(ticket, Collections.singletonList(order));

        // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
        // only once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SellWebViewActivity.class.getName(), started.getComponent().getClassName());
        // Building the sell activity from the captured intent gives it the same extras the
        // delegate put in, such as the order to sell.
        SellWebViewActivity sell = Robolectric.buildActivity(SellWebViewActivity.class, started).setup().get();
        WebView page = sell.findViewById(com.dranotix.mobile.resalesdk.R.id.web_view);
        // The URL is awaited rather than read at once, so the assertion does not race the load.
        CoreTests.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("https://my.fanseller-us.example/sell/order/ENC-ER6", shadowOf(page).getLastLoadedUrl());
        // The cookie must carry the same host access token the sign-in stored, under the SOTC
        // name, for the sell page's domain.
        String token = TokenManager.getInstance(app).getAccessToken(TMLoginApi.BackendName.HOST);
        assertTrue(CookieManager.getInstance().getCookie("https://my.fanseller-us.example").contains("SOTC=" + token));

        // The sold tickets' confirmation page is requested inside the sell page.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, request("https://widget.arrive.com/purchase-confirmation?id=1"));
        // One intercepted confirmation request is enough to finish the sell activity and call the
        // listener, with no user action.
        assertTrue(sell.isFinishing());
        assertTrue(done[0]);
    }

    /**
     * Builds a minimal GET request for a sub-frame, with no redirect, gesture or headers, so only
     * its URL tells the web view client what was asked for.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
