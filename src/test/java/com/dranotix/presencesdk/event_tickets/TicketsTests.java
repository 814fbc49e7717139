/*
 * Static helpers that seed the JSON in StandInServer.data() with members, events and tickets, and
 * drive the SDK through start and sign-in as the tests need. addMember builds on addEvent and
 * addTicket, which all append through section, which creates a missing array first. The sign-in
 * helpers set the team config before sdk.start and then fill the login form; shownTitles reads the
 * event list back for the tests' waits.
 */
package com.dranotix.presencesdk.event_tickets;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.MainView;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener;
import com.dranotix.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** Test support for the tickets part: members, events and tickets of the tests' own in the stand-in, the SDK started as the app does. */
public final class TicketsTests {
    private TicketsTests() {
    }

    /** A team member of our own (no host account), with a ticket to each event named, put into the stand-in's data. */
    public static String addMember(String email, String... eventsAndNames) {
        JsonObject data = StandInServer.data();
        String memberId = "M-" + email;
        synchronized (data) {
            data.getAsJsonArray("members").add(JsonParser.parseString("{\"username\":\"" + email + "\",\"password\":\"secret1\","
                    + "\"service\":\"ARCHTICS\",\"member\":{\"member_id\":\"" + memberId + "\",\"email\":\"" + email + "\","
                    + "\"first_name\":\"Pat\",\"last_name\":\"Fan\",\"global_user_id\":\"G-" + email + "\",\"can_transfer\":true,"
                    + "\"can_resale\":true}}"));
            // Arguments come as id/name pairs, so an odd count throws
            // ArrayIndexOutOfBoundsException on the last id and none gives a member with no
            // events; each event gets ticket <id>-T1 at 101 A 5.
            for (int i = 0; i < eventsAndNames.length; i += 2) {
                addEvent(eventsAndNames[i], eventsAndNames[i + 1]);
                addTicket(memberId, eventsAndNames[i], eventsAndNames[i] + "-T1", "101", "A", "5");
            }
        }
        return memberId;
    }

    public static void addEvent(String eventId, String name) {
        // Values are spliced into the JSON text unescaped, so ids and names must hold no quotes or
        // backslashes.
        section("events").add(JsonParser.parseString("{\"event_id\":\"" + eventId + "\",\"name\":\"" + name + "\",\"host_event\":false,"
                + "\"event_date\":{\"datetime_utc\":\"2030-06-01T19:00:00Z\",\"date\":\"2030-06-01\"},\"venue\":{\"name\":\"Arena\"}}"));
    }

    public static void addTicket(String memberId, String eventId, String ticketId, String section, String row, String seat) {
        // The barcode is the ticket id with 99 appended, e.g. ET1-T199; transfer, posting and
        // render all start AVAILABLE.
        section("tickets").add(JsonParser.parseString("{\"ticket_id\":\"" + ticketId + "\",\"event_id\":\"" + eventId + "\","
                + "\"member_id\":\"" + memberId + "\",\"section_label\":\"" + section + "\",\"row_label\":\"" + row + "\","
                + "\"seat_label\":\"" + seat + "\",\"transfer_status\":\"AVAILABLE\",\"posting_status\":\"AVAILABLE\",\"render_status\":\"AVAILABLE\",\"delivery\":{\"segment_type\":\"BARCODE\",\"barcode\":\"" + ticketId + "99\"}}"));
    }

    public static JsonArray section(String name) {
        JsonObject data = StandInServer.data();
        // A missing section is created empty first, so appending to a new name works.
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** Sets the team up and starts the SDK as the app does, then signs in through its entrance screen. */
    public static MainView startAndSignIn(PresenceSDK sdk, AppCompatActivity activity, String email) {
        return startAndSignIn(sdk, activity, email, CoreTests.CONSUMER_KEY);
    }

    /** The same with the stand-in team of this consumer key. */
    public static MainView startAndSignIn(PresenceSDK sdk, AppCompatActivity activity, String email, String consumerKey) {
        // The team config is set before start so the SDK starts against this consumer key's team.
        CoreTests.configure(activity.getApplication(), consumerKey);
        sdk.start(activity, android.R.id.content, new PresenceSimpleLoginListener() { });
        // The form is filled only once its sign-in button exists.
        CoreTests.await(() -> activity.findViewById(R.id.presence_sdk_fed_login_sign_in) != null);
        ((EditText) activity.findViewById(R.id.presence_sdk_fed_login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.presence_sdk_fed_login_password)).setText("secret1");
        activity.findViewById(R.id.presence_sdk_fed_login_sign_in).performClick();
        // Returns right after the click; callers wait for the list themselves.
        return sdk.getMainView();
    }

    public static List<String> shownTitles(AppCompatActivity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.presence_sdk_rv_event_list);
        if (list == null) {
            return titles;
        }
        // A 1080x5000 layout lets the RecyclerView bind rows for a tall list before the titles are
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.presence_sdk_tv_event_title);
            // Rows with no title view, such as invite rows, are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
