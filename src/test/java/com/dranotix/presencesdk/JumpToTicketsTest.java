/*
 * Checks the SDK's ways into the tickets screen. jumpToOrderOrEvent and displayOrder start
 * EventTicketsView from the application context with the search or the order link, and they raise
 * a one-shot reload flag. PresenceDeeplinkActivity fetches the linked team's configuration and
 * then opens the team sign-in, and it does so once even when that team is configured already. Each
 * test starts StandInServer and resets the SDK singleton first, so configuration from one test
 * does not carry into the next.
 */
package com.dranotix.presencesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dranotix.presencesdk.event_tickets.EventTicketsView;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.PresenceSdkConfigListener;
import com.dranotix.presencesdk.login.TmxLoginView;
import com.dranotix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JumpToTicketsTest {

    @Test
    public void jumpToOrderOrEventOpensTheTicketsScreenForTheSearch() {
        StandInServer.start();
        CoreTests.resetSdk();
        Application app = RuntimeEnvironment.getApplication();
        PresenceSDK sdk = CoreTests.configure(app);

        // The id type is passed as the enum and arrives in the intent as its name, "event".
        sdk.jumpToOrderOrEvent(app, "evt-7", PresenceSDK.EventIdType.event);

        // getNextStartedActivity removes the intent it returns, so each started intent can be read
        // only once.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EventTicketsView.class.getName(), started.getComponent().getClassName());
        assertEquals("android.intent.action.VIEW_EVENT", started.getAction());
        assertEquals("evt-7", started.getStringExtra("JUMPTOEVENT_search_string"));
        assertEquals("event", started.getStringExtra("JUMPTOEVENT_id_type"));
        // The screen is started from the application, not from an activity, so the intent must
        // carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The tickets screen is told once to reload from the server.
        assertTrue(sdk.needInvalidateCache());
        // A second read returns false, so the flag resets itself once it has been read.
        assertFalse(sdk.needInvalidateCache());
    }

    @Test
    public void displayOrderOpensTheTicketsScreenOnTheOrdersLink() {
        StandInServer.start();
        CoreTests.resetSdk();
        Application app = RuntimeEnvironment.getApplication();
        PresenceSDK sdk = CoreTests.configure(app);

        // The order id "123" goes into the member-order URL that becomes the intent's data.
        sdk.displayOrder(app, "123");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EventTicketsView.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The order id gets its '#'.
        assertEquals("https://www.dranotix.com/member/order/#123", started.getDataString());
        assertTrue(sdk.needInvalidateCache());
    }

    @Test
    public void aDeepLinkConfiguresTheHostAppsTeamAndOpensTheTeamSignIn() {
        StandInServer.start();
        CoreTests.resetSdk();
        Application app = RuntimeEnvironment.getApplication();
        // Only the environment is set and no team is configured, so the team comes from the link
        // alone.
        PresenceSDK.getPresenceSDK(app).setEnvironment(PresenceSDK.SDKEnvironment.TEST);

        ActivityController<PresenceDeeplinkActivity> link = Robolectric.buildActivity(PresenceDeeplinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dranotix.com/member/order/123"))).setup();

        // Nobody is signed in to the team: once the team's configuration has come, its sign-in page opens.
        CoreTests.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Reference.reachabilityFence(link); // the activity is the SDK's config listener, which it holds weakly
        assertEquals(TmxLoginView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The consumer key now set is the team's key from the configuration fetched for the link.
        assertEquals("harbour-team-client", ConfigManager.getInstance(app).getTeamConsumerKey());
    }

    @Test
    public void aDeepLinkOnTheConfiguredTeamOpensItsSignInOnce() {
        StandInServer.start();
        CoreTests.resetSdk();
        Application app = RuntimeEnvironment.getApplication();
        // The host app's team (strings_core.xml) is configured already: the link's own configuration comes again.
        CoreTests.configure(app);
        // A one-element array lets the anonymous listener set a value that the polling lambda then
        // reads.
        boolean[] configured = {false};
        PresenceSdkConfigListener waiter = new PresenceSdkConfigListener() {
            @Override
            public void onPresenceSdkConfigSuccessful() {
                configured[0] = true;
            }

            @Override
            public void onPresenceSdkConfigFailed(String errorMessage) {
            }
        };

        // Registered before the link activity exists, so this listener comes ahead of the activity
        // when the listeners are told.
        PresenceSDK.getPresenceSDK(app).registerConfigListener(waiter);

        ActivityController<PresenceDeeplinkActivity> link = Robolectric.buildActivity(PresenceDeeplinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dranotix.com/member/order/123"))).setup();
        // The listeners are told in turn: once the waiter has heard, the link has too.
        CoreTests.await(() -> configured[0]);
        Reference.reachabilityFence(link);
        // The waiter is only a listener too, so it is kept reachable until the await has finished.
        Reference.reachabilityFence(waiter);

        assertEquals(TmxLoginView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Nothing else was started, so the repeated configuration opened the sign-in page only
        // once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
