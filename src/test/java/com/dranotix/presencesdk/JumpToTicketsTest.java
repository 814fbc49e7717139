package com.dranotix.presencesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dranotix.presencesdk.event_tickets.EventTicketsView;
import com.dranotix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JumpToTicketsTest {

    @Test
    public void jumpToOrderOrEventOpensTheTicketsScreenForTheSearch() {
        StandInServer.start();
        CoreTests.resetSdk();
        Application app = RuntimeEnvironment.getApplication();
        PresenceSDK sdk = CoreTests.configure(app);

        sdk.jumpToOrderOrEvent(app, "evt-7", PresenceSDK.EventIdType.event);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EventTicketsView.class.getName(), started.getComponent().getClassName());
        assertEquals("android.intent.action.VIEW_EVENT", started.getAction());
        assertEquals("evt-7", started.getStringExtra("JUMPTOEVENT_search_string"));
        assertEquals("event", started.getStringExtra("JUMPTOEVENT_id_type"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The tickets screen is told once to reload from the server.
        assertTrue(sdk.needInvalidateCache());
        assertFalse(sdk.needInvalidateCache());
    }
}
