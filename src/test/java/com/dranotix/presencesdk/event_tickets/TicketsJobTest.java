package com.dranotix.presencesdk.event_tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.standin.StandInServer;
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
import org.robolectric.shadows.ShadowActivity;

/** Jobs: an event opened from the list shows its tickets, one page each, on the screen the config picks; a jump to an unknown id says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketsJobTest {
    private PresenceSDK sdk;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        CoreTests.resetSdk();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        sdk = PresenceSDK.getPresenceSDK(app);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Signs the member in, taps the first event of the list and starts the screen MainView asked for. */
    private AppCompatActivity openFirstEvent(String email, String consumerKey) {
        TicketsTests.startAndSignIn(sdk, activity, email, consumerKey);
        CoreTests.await(() -> !TicketsTests.shownTitles(activity).isEmpty());
        RecyclerView list = activity.findViewById(R.id.presence_sdk_rv_event_list);
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        Class<? extends AppCompatActivity> screen = started.getComponent().getClassName().equals(EventTicketsView.class.getName())
                ? EventTicketsView.class : TmxEventTicketsView.class;
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Lays the screen out (the pager makes its pages then) until the view is there. */
    private static void awaitView(AppCompatActivity screen, int id) {
        CoreTests.await(() -> {
            View decor = screen.getWindow().getDecorView();
            decor.requestLayout();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            return screen.findViewById(id) != null;
        });
    }

    private static void assertTicketPages(AppCompatActivity screen) {
        CoreTests.await(() -> {
            ViewPager pager = screen.findViewById(R.id.presence_sdk_vp_event_tickets);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
        });
        awaitView(screen, R.id.presence_sdk_desc_right_bar_section);
        TextView section = screen.findViewById(R.id.presence_sdk_desc_right_bar_section);
        TextView row = screen.findViewById(R.id.presence_sdk_desc_center_bar_row);
        TextView seat = screen.findViewById(R.id.presence_sdk_desc_left_bar_seat);
        assertEquals("101 A 5", section.getText() + " " + row.getText() + " " + seat.getText());
    }

    @Test
    public void anEventOpensOnTheNewTicketsScreenWithOnePagePerTicket() {
        String memberId = TicketsTests.addMember("pager@example.com", "ET1", "Cup Final");
        TicketsTests.addTicket(memberId, "ET1", "ET1-T2", "101", "A", "6");
        AppCompatActivity screen = openFirstEvent("pager@example.com", CoreTests.CONSUMER_KEY);
        assertTrue(screen instanceof EventTicketsView);
        assertTicketPages(screen);
    }

    @Test
    public void aTicketsBarcodeOpensOnTheTicketAccessScreen() {
        TicketsTests.addMember("barcode@example.com", "ET4", "Night Match");
        AppCompatActivity screen = openFirstEvent("barcode@example.com", CoreTests.CONSUMER_KEY);
        awaitView(screen, R.id.presence_sdk_view_barcode_btn_borderless);
        Intent[] started = new Intent[1];
        CoreTests.await(() -> {
            screen.findViewById(R.id.presence_sdk_view_barcode_btn_borderless).performClick();
            ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            started[0] = next == null ? null : next.intent;
            return started[0] != null;
        });
        Intent barcode = started[0];
        assertEquals(TmxTicketAccessPagerView.class.getName(), barcode.getComponent().getClassName());
        AppCompatActivity access = Robolectric.buildActivity(TmxTicketAccessPagerView.class, barcode).setup().get();
        CoreTests.await(() -> access.findViewById(R.id.presence_sdk_secure_entry_view) != null);
    }

    @Test
    public void aTicketsDetailsShowItsPriceBreakdown() {
        String memberId = TicketsTests.addMember("details@example.com", "ET5", "Ballet");
        synchronized (StandInServer.data()) {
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
                screen.findViewById(R.id.presence_sdk_view_caption_bar).performClick();
            }
            return screen.getSupportFragmentManager().findFragmentByTag("ticket_details_dialog") != null;
        });
        View details = screen.getSupportFragmentManager().findFragmentByTag("ticket_details_dialog").getView();
        CoreTests.await(() -> {
            details.requestLayout();
            details.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            details.layout(0, 0, 1080, 1920);
            return details.findViewById(R.id.presence_sdk_tv_price_description) != null;
        });
        assertEquals("Face value", ((TextView) details.findViewById(R.id.presence_sdk_tv_price_description)).getText().toString());
    }

    @Test
    public void aJumpToAnIdNobodyHoldsIsReportedAsNotFound() {
        TicketsTests.addMember("jump@example.com", "ET3", "Gala");
        TicketsTests.startAndSignIn(sdk, activity, "jump@example.com");
        CoreTests.await(() -> !TicketsTests.shownTitles(activity).isEmpty());
        sdk.jumpToOrderOrEvent(activity, "NO-SUCH-EVENT");
        Robolectric.buildActivity(EventTicketsView.class, shadowOf(activity).getNextStartedActivity()).setup();
        CoreTests.await(() -> {
            JumpToOrderOrEventResult result = JumpToOrderEventDelegate.INSTANCE.getHandler().getResponseMessage().getValue();
            return result != null && result.getResultType() == JumpToOrderOrEventResultType.NOT_FOUND;
        });
    }
}
