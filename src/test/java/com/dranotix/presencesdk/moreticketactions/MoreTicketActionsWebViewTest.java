/*
 * Opens MoreTicketActionsWebView for a signed-in member, calls the page's JavaScript interface
 * registered as "Android" directly, and checks the last state MoreTicketActionsFlow emitted. Setup
 * runs in a fixed order: sign in first, so an access token exists, then build the resolver's
 * intent, then the activity. After each interface call the main looper is drained before the state
 * is read, so any work the call left on the main thread has run.
 */
package com.dranotix.presencesdk.moreticketactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreTicketActionsWebViewTest {

    /**
     * The exact address the page must load, compared whole against the web view's last loaded URL.
     */
    private static final String URL = TmxGlobalConstants.HOST_AM_TICKETMASTER + "team/sso?deeplink=bXktZXZlbnRzLzE=";

    private MoreTicketActionsWebView page;
    private MoreTicketActionsJSInterface js;

    @Before
    public void openPage() {
        // a signed-in fan: the page gets the fan's token as its cookie
        StandInServer.start();
        CoreTests.resetSdk();
        // (waiting on the sign-in itself: reading a missing token would start a token refresh)
        CoreTests.signIn(RuntimeEnvironment.getApplication(), "fan@example.com", "standin1");
        // The resolver takes the cookie domain, the page address and the cookie name "amsotc". The
        // first test expects a cookie "amsotc=<access token>" on that domain, so this can only run
        // after sign-in has stored a token.
        Intent intent = new MoreTicketActionsCookieResolver().openWebWithCookie(RuntimeEnvironment.getApplication(),
                TmxGlobalConstants.HOST_AM_DOMAIN_COOKIE, URL, "amsotc");
        // setup() takes the activity through create, start and resume, so the page has been loaded
        // before any test starts.
        page = Robolectric.buildActivity(MoreTicketActionsWebView.class, intent).setup().get();
        // Fetches the object the activity registered on its web view under the name "Android". The
        // tests call its methods as the page's script would.
        js = (MoreTicketActionsJSInterface) shadowOf(page.webView).getJavascriptInterface("Android");
    }

    @Test
    public void smsTransferCallClosesThePageWithTheSeatsToTransfer() {
        assertEquals(URL, shadowOf(page.webView).getLastLoadedUrl());
        // The Archtics access token is the value the cookie must carry.
        String token = TokenManager.getInstance(page).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
        assertTrue(CookieManager.getInstance().getCookie(TmxGlobalConstants.HOST_AM_DOMAIN_COOKIE).contains("amsotc=" + token));

        // The transfer ids arrive as a JSON array and must reach the state in the same order.
        js.appviewLaunchSMSTransfer("{\"seat_transfer_ids\":[\"t1\",\"t2\"]}");
        shadowOf(Looper.getMainLooper()).idle();

        MoreTicketActionsState state = state();
        assertEquals(MoreTicketActionsState.WebViewState.Close.INSTANCE, state.getWebViewState());
        assertEquals(Arrays.asList("t1", "t2"),
                ((MoreTicketActionsState.SeatSelectionState.TransferViaSMS) state.getSeatSelectionState()).getSelectedEventIds());
        assertTrue(page.isFinishing());
    }

    @Test
    public void deeplinkAndComposedSmsCallsCarryTheirData() {
        js.closeWithDeeplink("events/1");
        shadowOf(Looper.getMainLooper()).idle();
        // Compared by equals against a new instance, so only the deeplink string has to match.
        assertEquals(new MoreTicketActionsState.WebViewState.CloseWithDeeplink("events/1"), state().getWebViewState());
        assertTrue(page.isFinishing());

        js.appviewComposeSMS("{\"phoneNumber\":\"5550100\",\"message\":\"your tickets\"}");
        shadowOf(Looper.getMainLooper()).idle();
        MoreTicketActionsJSInterface.SmsData sms =
                ((MoreTicketActionsState.SeatSelectionState.SentTextViaSMS) state().getSeatSelectionState()).getSmsData();
        assertEquals("5550100", sms.getPhoneNumber());

        // an unreadable payload still reaches the flow, without SMS data
        js.appviewComposeSMS("not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((MoreTicketActionsState.SeatSelectionState.SentTextViaSMS) state().getSeatSelectionState()).getSmsData());
    }

    /**
     * Reads the newest entry of the shared flow's replay cache, which is whatever the latest call
     * emitted. With an empty cache, get(-1) throws IndexOutOfBoundsException.
     */
    private static MoreTicketActionsState state() {
        List<MoreTicketActionsState> cache = MoreTicketActionsFlow.INSTANCE.getMoreTicketActionsState().getReplayCache();
        return cache.get(cache.size() - 1);
    }
}
