/*
 * Robolectric tests that sign a member in, tap the first event row and build whichever tickets
 * activity the started Intent names, then inspect its laid-out views. Each test first seeds
 * members, events and tickets into StandInServer.data() through TicketsTests, editing the ticket
 * JSON under the data's monitor for seat ranges, VIP colours, third-party resale or price
 * breakdowns. openFirstEvent, views and collect form the shared path: views forces a 1080x1920
 * layout of the decor view and walks the whole tree for every view with one id, so every pager
 * page built so far is found. setUp resets the SDK and starts the server before any activity is
 * built.
 */
package com.dranotix.presencesdk.event_tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.PresenceEvent;
import com.dranotix.presencesdk.PresenceEventOrders;
import com.dranotix.presencesdk.PresenceOrderDelegate;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Jobs: an event opened from the list shows its tickets, one page each, on the screen the config picks; a jump to an unknown id says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketsJobTest {
    private PresenceSDK sdk;
    /**
     * Host activity the SDK is started into; its queued started intents show which screen an event
     * tap or a jump opened.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // Runs before the server start and the SDK fetch below, so each test begins from the reset
        // state.
        CoreTests.resetSdk();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric then refuses bindService for the custom-tabs action, so a bind attempt fails
        // at once instead of waiting on a service that isn't there.
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        // Sets up Picasso's content provider under the authority built from the package name, so
        // Picasso has a context when ticket screens load images.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        sdk = PresenceSDK.getPresenceSDK(app);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Signs the member in, taps the first event of the list and starts the screen MainView asked for. */
    private AppCompatActivity openFirstEvent(String email, String consumerKey) {
        // The consumer key is passed through, so the team config picked, and with it the screen
        // opened, follows the caller.
        TicketsTests.startAndSignIn(sdk, activity, email, consumerKey);
        // Tap the first event of the list shown (MainView may put a new list in) until a screen is asked for.
        CoreTests.await(() -> {
            // The guard stops a second tap once an activity start is queued; peek leaves that
            // intent in place for getNextStartedActivity below.
            if (shadowOf(activity).peekNextStartedActivity() == null && !TicketsTests.shownTitles(activity).isEmpty()) {
                ((RecyclerView) activity.findViewById(R.id.presence_sdk_rv_event_list)).getChildAt(0).performClick();
            }
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity consumes the queued intent, so later peeks in the test see only
        // activities started after this.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Any component other than EventTicketsView is built as TmxEventTicketsView; the tests
        // check with instanceof that the expected one came out.
        Class<? extends AppCompatActivity> screen = started.getComponent().getClassName().equals(EventTicketsView.class.getName())
                ? EventTicketsView.class : TmxEventTicketsView.class;
        // Building with the started intent hands the screen the extras the list put in, and
        // setup() takes it through create, start and resume.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Lays the screen out (the pager makes its pages then) until the view is there. */
    private static void awaitView(AppCompatActivity screen, int id) {
        // views lays the screen out again on every check, which is what gets the pager to create
        // its pages.
        CoreTests.await(() -> !views(screen, id).isEmpty());
    }

    /** Lays the screen out and gives the views of this id on every page made. */
    private static List<View> views(AppCompatActivity screen, int id) {
        View decor = screen.getWindow().getDecorView();
        // requestLayout drops the cached measure, then exact 1080x1920 specs force a full measure
        // and layout so pages added since the last pass get their children.
        decor.requestLayout();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        List<View> found = new ArrayList<>();
        collect(decor, id, found);
        return found;
    }

    /**
     * Depth-first: adds the view itself, then recurses into each child; for a view that is not a
     * ViewGroup the loop condition fails at once.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    private static void assertTicketPages(AppCompatActivity screen) {
        // Two pages are expected: addMember's ticket 101 A 5 plus the 101 A 6 ticket each calling
        // test adds.
        CoreTests.await(() -> {
            ViewPager pager = screen.findViewById(R.id.presence_sdk_vp_event_tickets);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
        });
        // The first page shows the first ticket's section, row and seat (its presenter fills them in).
        CoreTests.await(() -> {
            List<View> section = views(screen, R.id.presence_sdk_desc_right_bar_section);
            List<View> row = views(screen, R.id.presence_sdk_desc_center_bar_row);
            List<View> seat = views(screen, R.id.presence_sdk_desc_left_bar_seat);
            // Joins the first found section, row and seat into one string; the first ticket is
            // 101, A, 5, so it must read "101 A 5", which also shows that ticket's page comes
            // before 101 A 6.
            return !section.isEmpty() && !row.isEmpty() && !seat.isEmpty() && "101 A 5".equals(((TextView) section.get(0)).getText()
                    + " " + ((TextView) row.get(0)).getText() + " " + ((TextView) seat.get(0)).getText());
        });
        // A plain ticket's page shows its seat on the ticket colour and View barcode, but no posting, transfer or wallet button.
        CoreTests.await(() -> views(screen, R.id.presence_sdk_view_barcode_btn_borderless).stream().filter(View::isShown).count() == 2);
        // Each ticket-state frame marks one page; its parent is taken as that page's root for the
        // per-page checks.
        for (View state : views(screen, R.id.presence_sdk_fl_ticket_state)) {
            View page = (View) state.getParent();
            View seatInfo = page.findViewById(R.id.presence_sdk_rl_seat_info);
            TextView section = seatInfo.findViewById(R.id.presence_sdk_desc_right_bar_section);
            assertTrue(section.isShown());
            // The section text must differ in colour from the seat block's solid background, or it
            // would not stand out; the cast expects that background to be a ColorDrawable.
            assertNotEquals(((ColorDrawable) seatInfo.getBackground()).getColor(), section.getCurrentTextColor());
            // Uses collect instead of findViewById so every copy of each id on the page is
            // checked, not only the first.
            for (int id : new int[]{R.id.presence_sdk_btn_cancel_posting, R.id.presence_sdk_btn_edit_posting,
                    R.id.presence_sdk_btn_cancel_transfer, R.id.presence_sdk_btn_save_to_android_pay, R.id.presence_sdk_btn_save_to_google_wallet}) {
                List<View> found = new ArrayList<>();
                collect(page, id, found);
                assertTrue(found.stream().noneMatch(View::isShown));
            }
        }
        // Send and sell belong to the screen, not to a page, so each is looked up once.
        assertTrue(screen.findViewById(R.id.presence_sdk_btn_send_tickets).isShown() && screen.findViewById(R.id.presence_sdk_btn_sell_tickets).isShown());
    }

    @Test
    public void anEventOpensOnTheNewTicketsScreenWithOnePagePerTicket() {
        // addMember gives ET1 the ticket 101 A 5; this second ticket, 101 A 6, makes the two
        // pages.
        String memberId = TicketsTests.addMember("pager@example.com", "ET1", "Cup Final");
        TicketsTests.addTicket(memberId, "ET1", "ET1-T2", "101", "A", "6");
        AppCompatActivity screen = openFirstEvent("pager@example.com", CoreTests.CONSUMER_KEY);
        assertTrue(screen instanceof EventTicketsView);
        assertTicketPages(screen);
    }

    @Test
    public void anEventOpensOnTheOldTicketsScreenWhenTheConfigTurnsTheNewOneOff() {
        synchronized (StandInServer.data()) {
            // Copies the first team so the default consumer key keeps its config; only the copy
            // gets the new key and the new-screen flag set to false.
            JsonObject team = StandInServer.data().getAsJsonArray("teams").get(0).getAsJsonObject().deepCopy();
            team.addProperty("consumerKey", "old-tickets-screen-team");
            team.getAsJsonObject("config").addProperty("androidShowNewTicketsScreen_2_19_0", "false");
            StandInServer.data().getAsJsonArray("teams").add(team);
        }
        String memberId = TicketsTests.addMember("old@example.com", "ET2", "Derby");
        TicketsTests.addTicket(memberId, "ET2", "ET2-T2", "101", "A", "6");
        AppCompatActivity screen = openFirstEvent("old@example.com", "old-tickets-screen-team");
        assertTrue(screen instanceof TmxEventTicketsView);
        assertTicketPages(screen);
    }

    @Test
    public void aVipTicketsColourTintsOnlyItsOwnPage() {
        String memberId = TicketsTests.addMember("vip@example.com", "ET7", "Gala Night");
        synchronized (StandInServer.data()) {
            TicketsTests.addTicket(memberId, "ET7", "ET7-T2", "101", "A", "6");
            JsonArray tickets = TicketsTests.section("tickets");
            // addTicket appends, so the last ticket is ET7-T2; only that one gets the VIP colour.
            tickets.get(tickets.size() - 1).getAsJsonObject().addProperty("vip_color", "#FF0000");
        }
        AppCompatActivity screen = openFirstEvent("vip@example.com", CoreTests.CONSUMER_KEY);
        // Once both pages are branded, the plain ticket's header keeps its own colour, not the VIP ticket's.
        CoreTests.await(() -> views(screen, R.id.presence_sdk_tv_gate).stream().filter(v -> v.getBackground() instanceof GradientDrawable).count() == 2);
        List<View> headers = views(screen, R.id.presence_sdk_tv_gate);
        // The two headers come in view-tree order; the test only needs their colours to differ,
        // whichever page is first.
        assertNotEquals(((GradientDrawable) headers.get(0).getBackground()).getColor().getDefaultColor(),
                ((GradientDrawable) headers.get(1).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void aSeatRangeIsShownAndAThirdPartyTicketOpensItsInfoAndItsDownloadedPdf() throws IOException {
        String memberId = TicketsTests.addMember("thirdparty@example.com", "ET6", "Cup Tie");
        synchronized (StandInServer.data()) {
            JsonArray tickets = TicketsTests.section("tickets");
            // Before addTicket runs, the last ticket is addMember's ET6-T1, so that one becomes
            // the range 5 through 8, quantity 4.
            JsonObject range = tickets.get(tickets.size() - 1).getAsJsonObject();
            range.addProperty("seat_type", "RANGE");
            range.addProperty("seat_from", "5");
            range.addProperty("seat_thru", "8");
            range.addProperty("seat_qty", 4);
            TicketsTests.addTicket(memberId, "ET6", "ET6-T2", "102", "B", "1");
            // After addTicket the last ticket is ET6-T2, made a completed third-party resale with
            // a PDF delivery at a server path.
            JsonObject thirdParty = tickets.get(tickets.size() - 1).getAsJsonObject();
            thirdParty.addProperty("third_party_resale", true);
            thirdParty.addProperty("order_status", "COMPLETED");
            thirdParty.addProperty("order_id", "O-ET6");
            thirdParty.add("delivery", JsonParser.parseString("{\"type\":\"PDF\",\"third_party_url\":\"/thirdparty/tickets/ET6-T2.pdf\"}"));
        }
        AppCompatActivity screen = openFirstEvent("thirdparty@example.com", CoreTests.CONSUMER_KEY);
        // The range seat shows as from-thru, here "5-8".
        CoreTests.await(() -> views(screen, R.id.presence_sdk_desc_left_bar_seat).stream()
                .anyMatch(seat -> "5-8".contentEquals(((TextView) seat).getText())));

        // The third-party ticket shows an info icon in place of its seats; it opens the third-party ticket info.
        CoreTests.await(() -> views(screen, R.id.presence_sdk_ib_info_icon).stream().anyMatch(View::isShown));
        // The await above ensures a shown icon exists, so get() finds one.
        views(screen, R.id.presence_sdk_ib_info_icon).stream().filter(View::isShown).findFirst().get().performClick();
        CoreTests.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(TmxThirdPartyTicketInfoView.class.getName(), info.getComponent().getClassName());
        AppCompatActivity infoScreen = Robolectric.buildActivity(TmxThirdPartyTicketInfoView.class, info).setup().get();
        // The info screen counts as open once its fragment tagged third_party_ticket_order_state
        // has a view.
        CoreTests.await(() -> infoScreen.getSupportFragmentManager().findFragmentByTag("third_party_ticket_order_state") != null
                && infoScreen.getSupportFragmentManager().findFragmentByTag("third_party_ticket_order_state").getView() != null);

        // Its PDF is downloaded from the delivery link and handed to a viewer.
        CoreTests.await(() -> views(screen, R.id.presence_sdk_btn_download_pdf).stream().anyMatch(View::hasOnClickListeners));
        // The button is tapped only once, so the wait is for its listener, not just for the view.
        views(screen, R.id.presence_sdk_btn_download_pdf).stream().filter(View::hasOnClickListeners).findFirst().get().performClick();
        CoreTests.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The started intent wraps the viewer intent under EXTRA_INTENT, as a chooser does; the
        // inner one carries the PDF type and content URI.
        Intent viewer = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", viewer.getType());
        // Read as a viewer would; the stream stays open (closing a descriptor needs java.io opened to Robolectric on JDK 17).
        InputStream in = screen.getContentResolver().openInputStream(viewer.getData());
        // US_ASCII is enough for the header and the text checked; the assert's message is the
        // whole file, shown on failure.
        String pdf = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
        // The PDF text names ET6-T2's event, section, row and seat: Cup Tie, 102, B, 1.
        assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("(Cup Tie Section 102 Row B Seat 1)"));
    }

    @Test
    public void aTicketsBarcodeOpensOnTheTicketAccessScreen() {
        // Only addMember's ticket, so there is one page and one barcode button.
        TicketsTests.addMember("barcode@example.com", "ET4", "Night Match");
        AppCompatActivity screen = openFirstEvent("barcode@example.com", CoreTests.CONSUMER_KEY);
        awaitView(screen, R.id.presence_sdk_view_barcode_btn_borderless);
        // The page's button gets its listener once its presenter has the ticket: tap until the screen is asked for.
        CoreTests.await(() -> {
            // Tapping stops once a start is queued, so one intent is read below.
            if (shadowOf(screen).peekNextStartedActivity() == null) {
                screen.findViewById(R.id.presence_sdk_view_barcode_btn_borderless).performClick();
            }
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        Intent barcode = shadowOf(screen).getNextStartedActivity();
        assertEquals(TmxTicketAccessPagerView.class.getName(), barcode.getComponent().getClassName());
        AppCompatActivity access = Robolectric.buildActivity(TmxTicketAccessPagerView.class, barcode).setup().get();
        // The access screen counts as shown once the secure entry view exists.
        CoreTests.await(() -> access.findViewById(R.id.presence_sdk_secure_entry_view) != null);
    }

    @Test
    public void aTicketsDetailsShowItsPriceBreakdown() {
        String memberId = TicketsTests.addMember("details@example.com", "ET5", "Ballet");
        synchronized (StandInServer.data()) {
            // addMember's ET5-T1 is the last ticket; it gets two breakdown lines, a 40.0 USD face
            // value and a 5.5 USD fee.
            JsonObject ticket = TicketsTests.section("tickets").get(TicketsTests.section("tickets").size() - 1).getAsJsonObject();
            ticket.add("ticket_price_breakdown", JsonParser.parseString("[{\"description\":\"Face value\",\"type\":\"TICKET\","
                    + "\"amount\":40.0,\"currency\":\"USD\"},{\"description\":\"Service fee\",\"type\":\"FEE\",\"amount\":5.5,"
                    + "\"currency\":\"USD\"}]"));
        }
        AppCompatActivity screen = openFirstEvent("details@example.com", CoreTests.CONSUMER_KEY);
        awaitView(screen, R.id.presence_sdk_view_caption_bar);
        // The page's buttons get their listener once its presenter has the ticket: tap until the dialog opens.
        CoreTests.await(() -> {
            if (screen.getSupportFragmentManager().findFragmentByTag("ticket_details_dialog") == null) {
                // ifPresent lets a check with no listener-holding caption bar yet pass without a
                // tap, so the next check tries again.
                views(screen, R.id.presence_sdk_view_caption_bar).stream().filter(View::hasOnClickListeners).findFirst().ifPresent(View::performClick);
            }
            Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("ticket_details_dialog");
            return dialog != null && dialog.getView() != null;
        });
        View details = screen.getSupportFragmentManager().findFragmentByTag("ticket_details_dialog").getView();
        // The dialog's view is laid out at 1080x1920 on each check, as views() does for the
        // screen, until its price rows exist.
        CoreTests.await(() -> {
            details.requestLayout();
            details.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            details.layout(0, 0, 1080, 1920);
            return details.findViewById(R.id.presence_sdk_tv_price_description) != null;
        });
        // findViewById returns the first price row, which holds the first breakdown entry, Face
        // value.
        assertEquals("Face value", ((TextView) details.findViewById(R.id.presence_sdk_tv_price_description)).getText().toString());
    }

    @Test
    public void theOrderDelegateHearsOfTheTicketsWhenTheCachedEventListIsGone() {
        TicketsTests.addMember("delegate@example.com", "ET8", "Cup Replay");
        // Filled by the delegate; only didUpdateTickets records anything, didUpdateEvents is
        // ignored.
        List<PresenceEventOrders> told = new ArrayList<>();
        sdk.setPresenceOrderDelegate(new PresenceOrderDelegate() {
            @Override
            public void didUpdateEvents(List<PresenceEvent> events) {
            }

            @Override
            public void didUpdateTickets(PresenceEventOrders eventOrders) {
                told.add(eventOrders);
            }
        });
        TicketsTests.startAndSignIn(sdk, activity, "delegate@example.com");
        CoreTests.await(() -> !TicketsTests.shownTitles(activity).isEmpty());
        // The cached list file is deleted after the list is shown and before the tap, so the
        // tickets screen opens without it and the delegate must still hear of ET8's tickets.
        new TmxListDataStorage<>(activity, TmxEventListResponseBody.TmEvent.class).deleteFile("TmxEventList.ser");
        ((RecyclerView) activity.findViewById(R.id.presence_sdk_rv_event_list)).getChildAt(0).performClick();
        CoreTests.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Built as EventTicketsView directly, since the default team opens that screen, as the
        // first test shows.
        Robolectric.buildActivity(EventTicketsView.class, shadowOf(activity).getNextStartedActivity()).setup();
        CoreTests.await(() -> !told.isEmpty());
        // The first report must be for ET8, the member's only event.
        assertEquals("ET8", told.get(0).getEvent().getIdentifier());
    }

    @Test
    public void aJumpToAnIdNobodyHoldsIsReportedAsNotFound() {
        TicketsTests.addMember("jump@example.com", "ET3", "Gala");
        TicketsTests.startAndSignIn(sdk, activity, "jump@example.com");
        CoreTests.await(() -> !TicketsTests.shownTitles(activity).isEmpty());
        // The id matches no event or order the member holds.
        sdk.jumpToOrderOrEvent(activity, "NO-SUCH-EVENT");
        CoreTests.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The jump starts EventTicketsView; building it lets it look the id up and post the
        // result.
        Robolectric.buildActivity(EventTicketsView.class, shadowOf(activity).getNextStartedActivity()).setup();
        CoreTests.await(() -> {
            // The result is read from the handler of the JumpToOrderEventDelegate singleton; the
            // check passes only on NOT_FOUND.
            JumpToOrderOrEventResult result = JumpToOrderEventDelegate.INSTANCE.getHandler().getResponseMessage().getValue();
            return result != null && result.getResultType() == JumpToOrderOrEventResultType.NOT_FOUND;
        });
    }
}
