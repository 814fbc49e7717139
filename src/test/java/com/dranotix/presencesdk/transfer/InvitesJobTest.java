/*
 * Tests in-app transfer invites as the recipient sees them in the event list. Before each test the
 * SDK is reset, the server started, cached invites cleared and a fresh host activity built.
 * invite() then writes a pending invite for two of the sender's tickets straight into the server's
 * data. One test accepts it from the list row and checks that the server moved the tickets and the
 * banner shows. The other opens the details screen from the row, waits for the event's details and
 * accepts it there, after which that screen finishes.
 */
package com.dranotix.presencesdk.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.transfer.inapp.details.TransferInAppDetailsActivity;
import com.dranotix.standin.StandInServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** In-app transfer invites in the event list: accept one (the tickets become the member's), open its details screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvitesJobTest {
    /**
     * Obtained once per test in setUp, after the reset, so each test works with a freshly reset
     * SDK.
     */
    private PresenceSDK sdk;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        CoreTests.resetSdk();
        StandInServer.start();
        // Cleared so that invites held from an earlier test are not shown in this test's list.
        TransferTests.clearInvitesCache();
        TransferTests.allowPatch();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric refuses binds for this action, so opening pages cannot bind a Custom Tabs
        // browser service in the test environment.
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        sdk = PresenceSDK.getPresenceSDK(app);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The sender's two tickets to the event, sent to the recipient and waiting as an invite. */
    private static void invite(String inviteId, String sender, String recipientId, String eventId) {
        // The server's data is shared with the threads that serve requests, so it is locked while
        // tickets and the invite are changed together.
        JsonObject data = StandInServer.data();
        synchronized (data) {
            // Seats 5 and 6 of the event are marked pending first, matching the two ticket ids the
            // invite lists, e.g. event EI4 gives EI4-5 and EI4-6.
            for (String seat : new String[]{"5", "6"}) {
                TransferTests.find("tickets", "ticket_id", eventId + "-" + seat).addProperty("transfer_status", "TRANSFER PENDING");
            }
            data.getAsJsonArray("invites").add(JsonParser.parseString("{\"id\":\"" + inviteId + "\",\"status\":\"pending\",\"member_id\":\""
                    + recipientId + "\",\"note\":\"\",\"creationDatetime\":\"2030-01-01T00:00:00Z\",\"expirationDatetime\":\"2030-02-01T00:00:00Z\","
                    + "\"sender\":{\"email\":\"" + sender + "\",\"memberType\":\"HOST\"},\"events\":[{\"id\":\"" + eventId + "\"}],"
                    + "\"ticket_ids\":[\"" + eventId + "-5\",\"" + eventId + "-6\"]}"));
        }
    }

    /** The invite row of the event list, once it shows. */
    private View inviteRow() {
        // The list fills asynchronously, so the accept button is awaited before it is looked up.
        CoreTests.await(() -> TransferTests.rows(activity).findViewById(R.id.presence_sdk_transfer_inapp_accept_button) != null);
        View accept = TransferTests.rows(activity).findViewById(R.id.presence_sdk_transfer_inapp_accept_button);
        // The row is taken as the accept button's grandparent, which depends on the button sitting
        // two levels inside the row's layout.
        return (View) accept.getParent().getParent();
    }

    @Test
    public void acceptingAnInviteHandsTheTicketsToTheMember() {
        TransferTests.addMember("sender4@example.com", "EI4");
        String friend = TransferTests.addMember("friend4@example.com", "EF4");
        invite("I-4", "sender4@example.com", friend, "EI4");
        // The invite is written before the recipient signs in, so the event list loads it on its
        // first fetch.
        TransferTests.startAndSignIn(sdk, activity, "friend4@example.com");

        View row = inviteRow();
        assertEquals("sender4@example.com sent you tickets",
                ((TextView) row.findViewById(R.id.presence_sdk_tv_transfer_inpp_sender)).getText().toString());
        row.findViewById(R.id.presence_sdk_transfer_inapp_accept_button).performClick();

        // The server update and the accepted banner arrive asynchronously and separately, so all
        // three conditions are awaited together before the checks.
        CoreTests.await(() -> friend.equals(TransferTests.find("tickets", "ticket_id", "EI4-5").get("member_id").getAsString())
                && TransferTests.rows(activity).findViewById(R.id.presence_sdk_transfer_inapp_banner_accepted) != null
                && TransferTests.rows(activity).findViewById(R.id.presence_sdk_transfer_inapp_banner_accepted).getVisibility() == View.VISIBLE);
        assertEquals("accepted", TransferTests.find("invites", "id", "I-4").get("status").getAsString());
        assertEquals(friend, TransferTests.find("tickets", "ticket_id", "EI4-6").get("member_id").getAsString());
        // Once accepted, the second ticket also belongs to the recipient and is no longer pending.
        assertEquals("AVAILABLE", TransferTests.find("tickets", "ticket_id", "EI4-6").get("transfer_status").getAsString());
    }

    @Test
    public void theDetailsScreenShowsTheInviteAndAcceptsIt() {
        TransferTests.addMember("sender5@example.com", "EI5");
        String friend = TransferTests.addMember("friend5@example.com", "EF5");
        invite("I-5", "sender5@example.com", friend, "EI5");
        TransferTests.startAndSignIn(sdk, activity, "friend5@example.com");

        inviteRow().findViewById(R.id.presence_sdk_transfer_inapp_view_details_button).performClick();
        // The details button starts another activity; it is peeked, without removing it, until it
        // appears, then taken.
        TransferTests.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferInAppDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The details activity is built from the captured intent so it receives the invite it was
        // started for.
        TransferInAppDetailsActivity details = Robolectric.buildActivity(TransferInAppDetailsActivity.class, started).setup().get();
        // The screen shows the invite once the event's details have come from the server.
        TransferTests.await(() -> details.findViewById(R.id.presence_sdk_transfer_inapp_details_message) != null
                && ((TextView) details.findViewById(R.id.presence_sdk_transfer_inapp_details_message)).getText().toString().contains("Show EI5"));
        String message = ((TextView) details.findViewById(R.id.presence_sdk_transfer_inapp_details_message)).getText().toString();
        assertTrue(message, message.contains("sender5@example.com"));

        details.findViewById(R.id.presence_sdk_transfer_inapp_details_accept_button).performClick();
        // Accepting from the details screen is complete only when the ticket owner has changed on
        // the server and the screen is finishing.
        TransferTests.await(() -> friend.equals(TransferTests.find("tickets", "ticket_id", "EI5-5").get("member_id").getAsString()) && details.isFinishing());
    }
}
