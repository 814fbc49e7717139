/*
 * Checks that, for this test application's package, PresenceSDK.getEvents and getOrderTickets call
 * neither of their listeners and instead write one log line each under the tag PresenceSDK. Both
 * calls feed one shared answers list that all four callbacks append to. The main looper is drained
 * before the asserts, so any callback that had been posted would already have run.
 */
package com.dranotix.presencesdk.eventlist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dranotix.presencesdk.EventTicketsConfiguration;
import com.dranotix.presencesdk.EventTicketsListener;
import com.dranotix.presencesdk.EventsConfiguration;
import com.dranotix.presencesdk.EventsListener;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.event_tickets.PSDKEventTicket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** getEvents / getOrderTickets serve only the host apps; for this app they only log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostOnlyCallsTest {

    @Test
    public void getEventsAndGetOrderTicketsOnlyLogForThisApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Every callback, success or failure, appends to this list, so a single isEmpty check
        // proves that no listener fired.
        List<Object> answers = new ArrayList<>();
        PresenceSDK sdk = PresenceSDK.getPresenceSDK(app);

        sdk.getEvents(new EventsConfiguration.Builder().context(app).eventsListener(new EventsListener() {
            @Override
            public void onEventsSuccess(List<PSDKEvent> events) {
                answers.add(events);
            }

            @Override
            public void onEventsFailure(String errorMessage) {
                answers.add(errorMessage);
            }
        }).build());
        // The order id only has to satisfy the builder; the expected outcome is a log line, not a
        // lookup of the order.
        sdk.getOrderTickets(new EventTicketsConfiguration.Builder().orderId("1").eventTicketsListener(new EventTicketsListener() {
            @Override
            public void onEventTicketsSuccess(List<PSDKEventTicket> eventTickets) {
                answers.add(eventTickets);
            }

            @Override
            public void onEventTicketsFailure(String errorMessage) {
                answers.add(errorMessage);
            }
        }).build());
        // Runs whatever was posted to the main looper, so an asynchronously delivered callback
        // would show up in answers before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(answers.isEmpty());
        // Both expected messages end with the package name, so they are built from the
        // application's own package rather than written as fixed text.
        String pkg = app.getPackageName();
        assertTrue(ShadowLog.getLogsForTag("PresenceSDK").stream()
                .anyMatch(l -> l.msg.equals("getEvents not supported for this configuration " + pkg)));
        assertTrue(ShadowLog.getLogsForTag("PresenceSDK").stream()
                .anyMatch(l -> l.msg.equals("getOrderTickets not supported for this configuration " + pkg)));
    }
}
