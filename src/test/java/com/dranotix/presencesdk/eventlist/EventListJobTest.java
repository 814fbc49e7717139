/*
 * Robolectric tests of the event list MainView shows after sign-in: titles, pull to refresh, a
 * failing refresh, the account switch, an empty member and invite rows. Each test seeds
 * StandInServer.data() through TicketsTests, signs in, and waits on what the list's RecyclerView
 * shows. shownList finds the resumed TmxEventListView so refreshEventList and loadInvites can be
 * called on it directly. Tests that change shared state, the server's events or the invites cache,
 * put it back in finally blocks.
 */
package com.dranotix.presencesdk.eventlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.MainView;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.common.TmxNotificationInfoView;
import com.dranotix.presencesdk.event_tickets.TicketsTests;
import com.dranotix.presencesdk.login.DualLoginView;
import com.dranotix.presencesdk.login.IdentityLoginView;
import com.dranotix.presencesdk.transfer.TransferTests;
import com.dranotix.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** After sign-in, MainView lists the member's events from the server; pull to refresh, an empty list, an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventListJobTest {
    private PresenceSDK sdk;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        CoreTests.resetSdk();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        sdk = PresenceSDK.getPresenceSDK(app);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void signedInMemberSeesTheirEventsAndPullToRefreshShowsANewOne() {
        String memberId = TicketsTests.addMember("lists@example.com", "EL1", "Opening Night", "EL2", "Season Finale");
        TicketsTests.startAndSignIn(sdk, activity, "lists@example.com");
        // Two seeded events, so exactly two titles.
        CoreTests.await(() -> TicketsTests.shownTitles(activity).size() == 2);
        assertTrue(TicketsTests.shownTitles(activity).contains("Opening Night"));
        assertTrue(TicketsTests.shownTitles(activity).contains("Season Finale"));

        synchronized (StandInServer.data()) {
            TicketsTests.addEvent("EL3", "Encore");
            TicketsTests.addTicket(memberId, "EL3", "EL3-T1", "202", "B", "7");
        }
        CoreTests.await(() -> shownList() != null);
        // Called on the list fragment found resumed now, since MainView may replace it after
        // sign-in.
        shownList().refreshEventList(true);
        CoreTests.await(() -> TicketsTests.shownTitles(activity).contains("Encore"));
        // Also waits for the refresh spinner to stop, so the refresh has ended and not just
        // delivered the new row.
        CoreTests.await(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.presence_sdk_sw_event_list)).isRefreshing());
    }

    @Test
    public void aFailingRefreshKeepsTheCachedEventsUnderAnErrorBanner() {
        TicketsTests.addMember("failing@example.com", "EL4", "Cup Run");
        TicketsTests.startAndSignIn(sdk, activity, "failing@example.com");
        CoreTests.await(() -> TicketsTests.shownTitles(activity).contains("Cup Run"));
        JsonObject data = StandInServer.data();
        // Kept to be put back in finally, since later tests read the same data.
        JsonElement events;
        synchronized (data) {
            // The server faults on event records it can't read (it answers 500) until they are put back.
            events = data.remove("events");
            data.add("events", new JsonObject());
        }
        try {
            CoreTests.await(() -> shownList() != null);
            shownList().refreshEventList(true);
            String failed = activity.getString(R.string.presence_sdk_banner_get_events_failed);
            CoreTests.await(() -> {
                TextView banner = activity.findViewById(R.id.presence_sdk_banner_text2);
                return banner != null && banner.getText().toString().contains(failed);
            });
            // The cached list stays exactly as it was, one title, under the banner.
            assertEquals(Arrays.asList("Cup Run"), TicketsTests.shownTitles(activity));
        } finally {
            synchronized (data) {
                data.add("events", events);
            }
        }
    }

    @Test
    public void theAccountSwitchShowsTheTeamAccountAndOffersTheOtherSignIn() {
        TicketsTests.addMember("switch@example.com", "EL5", "Derby Day");
        TicketsTests.startAndSignIn(sdk, activity, "switch@example.com");
        CoreTests.await(() -> TicketsTests.shownTitles(activity).contains("Derby Day"));
        CoreTests.await(() -> {
            TextView account = activity.findViewById(R.id.presence_sdk_switch_account_selector_text);
            // Pat Fan is the name addMember gives every member.
            return account != null && account.isShown() && account.getText().toString().startsWith("Pat Fan");
        });
        activity.findViewById(R.id.presence_sdk_account_selector_wrapper).performClick();
        ListView accounts = activity.findViewById(R.id.presence_sdk_switch_account_list);
        assertEquals(View.VISIBLE, accounts.getVisibility());
        // Signed in to the team only: the last row signs in to the other service.
        accounts.performItemClick(null, accounts.getAdapter().getCount() - 1, 0);
        CoreTests.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String signIn = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
        assertTrue(signIn, signIn.equals(IdentityLoginView.class.getName()) || signIn.equals(DualLoginView.class.getName()));
    }

    @Test
    public void choosingARelatedAccountOnTheSwitchShowsThatAccountsEvents() {
        String memberId = TicketsTests.addMember("related@example.com", "EL6", "Home Opener");
        synchronized (StandInServer.data()) {
            // Copies the first team so the default key keeps its config; only the copy turns the
            // account switch on.
            JsonObject team = StandInServer.data().getAsJsonArray("teams").get(0).getAsJsonObject().deepCopy();
            team.addProperty("consumerKey", "account-switch-team");
            team.getAsJsonObject("config").addProperty("accountSwitchEnabled", "true");
            StandInServer.data().getAsJsonArray("teams").add(team);
            JsonArray members = StandInServer.data().getAsJsonArray("members");
            // addMember appended this member last, so the related accounts go on it: the current
            // Own Seats and M-club's Club Seats.
            members.get(members.size() - 1).getAsJsonObject().getAsJsonObject("member").add("member_related_accounts",
                    JsonParser.parseString("[{\"member_id\":\"" + memberId + "\",\"name\":\"Own Seats\",\"is_current\":true,"
                            + "\"is_default\":true},{\"member_id\":\"M-club\",\"name\":\"Club Seats\"}]"));
            TicketsTests.addEvent("EL7", "Club Night");
            // Club Night's ticket belongs to M-club only, so it can show only after switching.
            TicketsTests.addTicket("M-club", "EL7", "EL7-T1", "300", "C", "1");
        }
        TicketsTests.startAndSignIn(sdk, activity, "related@example.com", "account-switch-team");
        CoreTests.await(() -> TicketsTests.shownTitles(activity).contains("Home Opener"));
        CoreTests.await(() -> {
            TextView account = activity.findViewById(R.id.presence_sdk_switch_account_selector_text);
            return account != null && account.isShown() && account.getText().toString().equals("Own Seats");
        });
        activity.findViewById(R.id.presence_sdk_account_selector_wrapper).performClick();
        ListView accounts = activity.findViewById(R.id.presence_sdk_switch_account_list);
        assertEquals(3, accounts.getAdapter().getCount());
        // Position 1 is expected to switch to Club Seats, after which the list must show only Club
        // Night.
        accounts.performItemClick(null, 1, 1);
        CoreTests.await(() -> TicketsTests.shownTitles(activity).equals(Arrays.asList("Club Night")));
    }

    @Test
    public void aMemberWithoutEventsIsToldThereAreNoTickets() {
        // No event pairs, so the member has no events or tickets.
        TicketsTests.addMember("empty@example.com");
        MainView mainView = TicketsTests.startAndSignIn(sdk, activity, "empty@example.com");
        CoreTests.await(() -> {
            // Passes once the fragment in MainView's container is a TmxNotificationInfoView with a
            // visible view.
            Fragment shown = mainView.getChildFragmentManager().findFragmentById(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer);
            return shown instanceof TmxNotificationInfoView && shown.getView() != null && shown.getView().getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void aNewBatchOfInvitesTakesTheOldOnesPlaceAboveTheEvents() {
        String memberId = TicketsTests.addMember("invited@example.com", "EL8", "First Leg", "EL9", "Second Leg");
        // Cleared before seeding so invites cached by earlier tests are not counted.
        TransferTests.clearInvitesCache();
        invite("I-81", memberId);
        invite("I-82", memberId);
        TicketsTests.startAndSignIn(sdk, activity, "invited@example.com");
        try {
            // Two invite rows and both event titles must be shown before the titles are recorded.
            CoreTests.await(() -> inviteRows() == 2 && TicketsTests.shownTitles(activity).size() == 2);
            List<String> titles = TicketsTests.shownTitles(activity);

            invite("I-83", memberId);
            // Cleared again after adding I-83 so the earlier cached batch is not used for the
            // reload.
            TransferTests.clearInvitesCache();
            CoreTests.await(() -> shownList() != null);
            shownList().loadInvites(false);
            CoreTests.await(() -> inviteRows() == 3);
            // Invite rows go from 2 to 3 while the event titles stay the same.
            assertEquals(titles, TicketsTests.shownTitles(activity));
        } finally {
            // The invites cache is shared by every test of this run.
            TransferTests.clearInvitesCache();
        }
    }

    private static void invite(String inviteId, String memberId) {
        synchronized (StandInServer.data()) {
            // Each invite is pending, sent by a HOST friend, for event EL8, with no ticket ids.
            StandInServer.data().getAsJsonArray("invites").add(JsonParser.parseString("{\"id\":\"" + inviteId + "\",\"status\":\"pending\","
                    + "\"member_id\":\"" + memberId + "\",\"note\":\"\",\"creationDatetime\":\"2030-01-01T00:00:00Z\","
                    + "\"expirationDatetime\":\"2030-02-01T00:00:00Z\",\"sender\":{\"email\":\"friend@example.com\",\"memberType\":\"HOST\"},"
                    + "\"events\":[{\"id\":\"EL8\"}],\"ticket_ids\":[]}"));
        }
    }

    /** The invite rows the list shows. */
    private int inviteRows() {
        RecyclerView list = activity.findViewById(R.id.presence_sdk_rv_event_list);
        if (list == null) {
            return 0;
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row counts as an invite when it has an accept button.
            rows += list.getChildAt(i).findViewById(R.id.presence_sdk_transfer_inapp_accept_button) != null ? 1 : 0;
        }
        return rows;
    }

    /** The event list MainView shows, once it is resumed (MainView may put a new one in after sign-in). */
    private TmxEventListView shownList() {
        Fragment shown = sdk.getMainView().getChildFragmentManager().findFragmentById(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer);
        // Gives null until the container holds a resumed TmxEventListView, so it works as an await
        // condition.
        return shown instanceof TmxEventListView && shown.isResumed() ? (TmxEventListView) shown : null;
    }
}
