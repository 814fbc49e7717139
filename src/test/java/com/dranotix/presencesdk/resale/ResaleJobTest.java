/*
 * Drives the resale flow under Robolectric against StandInServer. seller() and listed() seed the
 * server data before sign-in. Each test then opens the event's ticket pager and walks either the
 * sell dialog's pages (seats, price, confirmation) or a posted ticket's page, and checks the
 * server's postings and tickets. The helpers page, enterPrice, confirm and listedPage poll with
 * CoreTests.await because pages, policies and server calls complete asynchronously. Activities
 * started for a result are only recorded by Robolectric, so tests build them from the recorded
 * intents via asked and return their results through callOnActivityResult.
 */
package com.dranotix.presencesdk.resale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.common.TmxSpecificSeatSelectionView;
import com.dranotix.presencesdk.entrance.VerificationCodeActivity;
import com.dranotix.presencesdk.event_tickets.SelectOrdersDialogView;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.event_tickets.TmxSingleTicketView;
import com.dranotix.presencesdk.event_tickets.TmxTicketsPagerView;
import com.dranotix.presencesdk.event_tickets.TransferSellOrdersWebView;
import com.dranotix.presencesdk.resale.posting.PostingPolicyCache;
import com.dranotix.presencesdk.transfer.TransferTests;
import com.dranotix.standin.StandInServer;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;
import java.util.function.Predicate;

/**
 * Jobs: sell tickets from the ticket pager (a price within the posting policy's limits is listed on the server and the
 * tickets show as listed; a price out of range is refused), edit a posting's price, cancel a posting; a seller without a
 * profile saves one from the confirmation page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResaleJobTest {
    private PresenceSDK sdk;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        CoreTests.resetSdk();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // With this, binding to the custom tabs service action fails under Robolectric.
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        // Registers Picasso's content provider under the authority Picasso expects, since Picasso
        // takes its context from that provider.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        sdk = PresenceSDK.getPresenceSDK(app);
        // The bare host activity that the TransferTests helpers sign in on and open events from.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The flag is static and outlives a test. The profile test expects it to turn true, so
        // each test starts it at false.
        TmxResaleConfirmationView.sellerProfileIsChanged = false;
    }

    /** A member with two tickets to an event whose policy lists at 10 to 500 and pays by check; the member's seller profile is complete. */
    private static String seller(String email, String eventId) {
        // The returned member id keys the seller profile written below.
        String member = TransferTests.addMember(email, eventId);
        JsonObject data = StandInServer.data();
        synchronized (data) {
            // Archtics ticket ids name the event, section, row and seat.
            for (String seat : new String[]{"5", "6"}) {
                // The tickets addMember created as <event>-5 and <event>-6 become <event>.101.A.5
                // and .6, that is section 101, row A.
                TransferTests.find("tickets", "ticket_id", eventId + "-" + seat).addProperty("ticket_id", eventId + ".101.A." + seat);
            }
            // A listing must be between 10.00 and 500.00; the price page quotes these bounds, not
            // the 5.00 minimum_price. Check is the only payout method.
            data.getAsJsonObject("postingPolicy").getAsJsonObject("events").add(eventId, JsonParser.parseString("{\"event_id\":\""
                    + eventId + "\",\"is_archtics\":true,\"allowed_payout_methods\":[\"check\"],\"posting_policy\":{"
                    + "\"minimum_price\":{\"amount\":\"5.00\",\"currency\":\"USD\"},\"maximum_price\":{\"amount\":\"500.00\",\"currency\":\"USD\"},"
                    + "\"minimum_listing_price\":{\"amount\":\"10.00\",\"currency\":\"USD\"},"
                    + "\"maximum_listing_price\":{\"amount\":\"500.00\",\"currency\":\"USD\"}}}"));
            // sellerProfiles may be absent from the data until the first seller is added.
            if (!data.has("sellerProfiles")) {
                data.add("sellerProfiles", new JsonObject());
            }
            data.getAsJsonObject("sellerProfiles").add(member, JsonParser.parseString("{\"first_name\":\"Pat\",\"last_name\":\"Fan\","
                    + "\"address\":{\"line_1\":\"1 Main St\",\"line_2\":\"\",\"city\":\"Springfield\",\"region\":\"IL\",\"postal_code\":\"62701\","
                    + "\"country\":\"US\",\"home_phone\":\"5550100\",\"mobile_phone\":\"5550101\"}}"));
        }
        return member;
    }

    /** Both tickets already listed at a payout of 45.00, as the server keeps a posting. */
    private static void listed(String member, String eventId, String postingId) {
        JsonObject data = StandInServer.data();
        synchronized (data) {
            // A LISTED posting with a check payout, covering both seats at a 45.00 payout.
            JsonObject posting = JsonParser.parseString("{\"posting_id\":\"" + postingId + "\",\"member_id\":\"" + member
                    + "\",\"status\":\"LISTED\",\"add_datetime\":\"2030-01-01T00:00:00Z\",\"is_host\":false,\"is_archtics\":true,"
                    + "\"payout_method\":\"check\",\"pricing_model\":\"fixed\",\"seat_descriptions\":[],\"is_allow_splits\":true,"
                    + "\"payout_price\":{\"amount\":\"45.00\",\"value\":\"45.00\",\"currency\":\"USD\"},\"tickets\":[{\"ticket_id\":\""
                    + eventId + ".101.A.5\",\"event_id\":\"" + eventId + "\"},{\"ticket_id\":\"" + eventId + ".101.A.6\",\"event_id\":\"" + eventId + "\"}]}").getAsJsonObject();
            data.getAsJsonArray("postings").add(posting);
            // Each ticket is marked POSTED and carries the posting id and the posting itself.
            for (String seat : new String[]{"5", "6"}) {
                JsonObject ticket = TransferTests.find("tickets", "ticket_id", eventId + ".101.A." + seat);
                ticket.addProperty("posting_status", "POSTED");
                ticket.addProperty("posting_id", postingId);
                ticket.add("posting", posting);
            }
        }
    }

    /** The dialog's page of this type, once its view is there; else null. */
    private static <T extends Fragment> T page(TmxResaleDialogView dialog, Class<T> type) {
        // Fragments whose view isn't created yet are passed over, so a caller polling with await
        // sees null until the page is on screen.
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static View forward(TmxResaleDialogView dialog) {
        // The dialog's forward control, used both to leave the price page and to confirm.
        return dialog.requireView().findViewById(R.id.presence_sdk_tv_forward);
    }

    /** Types the listing price on the price page, once the dialog no longer covers it while the posting policy loads, and goes on. */
    private static void enterPrice(TmxResaleDialogView dialog, int... keys) {
        CoreTests.await(() -> page(dialog, TmxResalePriceView.class) != null
                && dialog.requireView().findViewById(R.id.presence_sdk_resell_overlay_main).getVisibility() != View.VISIBLE);
        View price = page(dialog, TmxResalePriceView.class).requireView();
        // Each key id is one keypad tap, in order; five then zero types 50.
        for (int key : keys) {
            price.findViewById(key).performClick();
        }
        forward(dialog).performClick();
    }

    /** Confirms on the confirmation page once the seller profile and payout method let it go on. */
    private static void confirm(TmxResaleDialogView dialog) {
        // Forward stays disabled until the page lets the sale go on, so its becoming enabled is
        // the cue to tap.
        CoreTests.await(() -> page(dialog, TmxResaleConfirmationView.class) != null && forward(dialog).isEnabled());
        forward(dialog).performClick();
    }

    /** Opens the sell dialog from the ticket pager and picks all the tickets, as the seat page does. */
    private static TmxResaleDialogView sellAll(TmxTicketsPagerView pager) {
        // startResale opens the dialog as a child fragment of the pager, on the seat selection
        // page.
        pager.getPresenter().startResale();
        TmxResaleDialogView dialog = TransferTests.child(pager, TmxResaleDialogView.class);
        CoreTests.await(() -> page(dialog, TmxSpecificSeatSelectionView.class) != null);
        // Instead of tapping seats, the helper marks every ticket of the pager as selected and
        // moves on to the price page.
        dialog.setSelectedTickets(pager.getPresenter().getAllTickets());
        dialog.showNextPage();
        return dialog;
    }

    @Test
    public void soldTicketsAreListedOnTheServerAndShowAsListed() {
        String member = seller("seller2@example.com", "ES2");
        TransferTests.startAndSignIn(sdk, activity, "seller2@example.com");
        TmxTicketsPagerView pager = TransferTests.openEvent(activity, 0);
        FragmentActivity screen = pager.requireActivity();

        TmxResaleDialogView dialog = sellAll(pager);
        // Typing 50 should give a 45.00 payout on the server, that is 90% of the price.
        enterPrice(dialog, R.id.presence_sdk_btn_five, R.id.presence_sdk_btn_zero);
        confirm(dialog);

        CoreTests.await(() -> TransferTests.find("postings", "member_id", member) != null);
        JsonObject posting = TransferTests.find("postings", "member_id", member);
        assertEquals("45.00", posting.getAsJsonObject("payout_price").get("amount").getAsString());
        String postingId = posting.get("posting_id").getAsString();
        // Seat 6 becomes POSTED as well as seat 5.
        assertEquals("POSTED", TransferTests.find("tickets", "ticket_id", "ES2.101.A.6").get("posting_status").getAsString());
        // Done once the pager shows a ticket page whose ticket carries the new posting id.
        CoreTests.await(() -> TransferTests.ticketPage(screen, t -> postingId.equals(t.mPostingId)) != null);
    }

    /** Under a locale whose decimal mark is a comma, the payout shown and posted for a price typed with cents is that price's. */
    @Test
    public void aPriceWithCentsGetsItsOwnPayoutUnderAGermanLocale() {
        // The default locale is global, so it is saved here and restored in finally, even when an
        // assertion fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            String member = seller("seller10@example.com", "ES10");
            TransferTests.startAndSignIn(sdk, activity, "seller10@example.com");
            TmxResaleDialogView dialog = sellAll(TransferTests.openEvent(activity, 0));
            CoreTests.await(() -> page(dialog, TmxResalePriceView.class) != null
                    && dialog.requireView().findViewById(R.id.presence_sdk_resell_overlay_main).getVisibility() != View.VISIBLE);
            View price = page(dialog, TmxResalePriceView.class).requireView();
            // The taps 1, 2, decimal, 5 type 12.5, while GERMANY formats decimals with a comma.
            for (int key : new int[]{R.id.presence_sdk_btn_one, R.id.presence_sdk_btn_two, R.id.presence_sdk_btn_decimal, R.id.presence_sdk_btn_five}) {
                price.findViewById(key).performClick();
            }
            TextView description = price.findViewById(R.id.presence_sdk_tv_price_description);
            description.performClick();

            // The shown payout must be 11.25, that is 90% of 12.5, written with a point.
            CoreTests.await(() -> "You get 11.25 per ticket".equals(description.getText().toString()));

            forward(dialog).performClick();
            confirm(dialog);
            CoreTests.await(() -> TransferTests.find("postings", "member_id", member) != null);
            // A delta of 0 makes this an exact match with 11.25.
            assertEquals(11.25, TransferTests.find("postings", "member_id", member).getAsJsonObject("payout_price").get("amount").getAsDouble(), 0);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aPriceAboveThePolicysLimitIsRefused() {
        String member = seller("seller3@example.com", "ES3");
        TransferTests.startAndSignIn(sdk, activity, "seller3@example.com");
        TmxResaleDialogView dialog = sellAll(TransferTests.openEvent(activity, 0));

        // 600 is above the 500.00 listing maximum.
        enterPrice(dialog, R.id.presence_sdk_btn_six, R.id.presence_sdk_btn_zero, R.id.presence_sdk_btn_zero);

        TextView description = page(dialog, TmxResalePriceView.class).requireView().findViewById(R.id.presence_sdk_tv_price_description);
        // The message quotes the listing bounds, the dialog stays on the price page, and no
        // posting is made.
        assertEquals("Price must be between 10.00 and 500.00", description.getText().toString());
        assertTrue(page(dialog, TmxResalePriceView.class) != null);
        assertEquals(null, TransferTests.find("postings", "member_id", member));
    }

    /** The listed tickets' page, with its posting actions. */
    private static TmxSingleTicketView listedPage(FragmentActivity screen, String postingId) {
        // A ticket belongs to the posting when its mPostingId equals postingId.
        Predicate<EventTicket> listed = t -> postingId.equals(t.mPostingId);
        // The page counts as ready once its cancel-posting button exists. The page is looked up
        // again on return.
        CoreTests.await(() -> TransferTests.ticketPage(screen, listed) != null
                && TransferTests.ticketPage(screen, listed).requireView().findViewById(R.id.presence_sdk_btn_cancel_posting) != null);
        return TransferTests.ticketPage(screen, listed);
    }

    @Test
    public void aPostingsPriceIsChanged() {
        String member = seller("seller4@example.com", "ES4");
        listed(member, "ES4", "P-ES4");
        TransferTests.startAndSignIn(sdk, activity, "seller4@example.com");
        FragmentActivity screen = TransferTests.openEvent(activity, 0).requireActivity();

        TmxSingleTicketView page = listedPage(screen, "P-ES4");
        page.requireView().findViewById(R.id.presence_sdk_btn_edit_posting).performClick();
        TmxResaleDialogView dialog = TransferTests.child(page, TmxResaleDialogView.class);
        // Typing 60 must replace the 45.00 payout with 54.00 on the same posting id.
        enterPrice(dialog, R.id.presence_sdk_btn_six, R.id.presence_sdk_btn_zero);
        confirm(dialog);

        CoreTests.await(() -> "54.00".equals(TransferTests.find("postings", "posting_id", "P-ES4")
                .getAsJsonObject("payout_price").get("amount").getAsString()));
    }

    /** The server's seats of a posting carry their ticket price with cents. */
    @Test
    public void aPostingWhoseSeatsArePricedWithCentsShowsAsListed() {
        String member = seller("seller11@example.com", "ES11");
        listed(member, "ES11", "P-ES11");
        synchronized (StandInServer.data()) {
            // Only seat 5 gets a section entry, priced 45.5. The test passes once the listed
            // ticket page with its posting buttons appears.
            TransferTests.find("postings", "posting_id", "P-ES11").add("sections", JsonParser.parseString("[{\"section_name\":\"101\","
                    + "\"rows\":[{\"row_name\":\"A\",\"tickets\":[{\"ticket_id\":\"ES11.101.A.5\",\"seat_label\":\"5\",\"ticket_price\":45.5}]}]}]"));
        }
        TransferTests.startAndSignIn(sdk, activity, "seller11@example.com");
        listedPage(TransferTests.openEvent(activity, 0).requireActivity(), "P-ES11");
    }

    @Test
    public void aCancelledPostingGivesTheTicketsBack() {
        String member = seller("seller5@example.com", "ES5");
        listed(member, "ES5", "P-ES5");
        TransferTests.startAndSignIn(sdk, activity, "seller5@example.com");
        FragmentActivity screen = TransferTests.openEvent(activity, 0).requireActivity();

        TmxSingleTicketView page = listedPage(screen, "P-ES5");
        page.requireView().findViewById(R.id.presence_sdk_btn_cancel_posting).performClick();
        // Cancel opens a TmxCancelResaleView child of the page, and its okay button confirms the
        // cancel.
        TransferTests.child(page, TmxCancelResaleView.class).requireView().findViewById(R.id.presence_sdk_btn_okay_resale).performClick();

        // The posting must end CANCELLED and seat 5 be AVAILABLE again.
        CoreTests.await(() -> "CANCELLED".equals(TransferTests.find("postings", "posting_id", "P-ES5").get("status").getAsString()));
        assertEquals("AVAILABLE", TransferTests.find("tickets", "ticket_id", "ES5.101.A.5").get("posting_status").getAsString());
        // The pager must come back with both tickets, none of them still carrying P-ES5.
        CoreTests.await(() -> TransferTests.pager(screen) != null && TransferTests.pager(screen).getPresenter().getAllTickets().size() == 2
                && TransferTests.pager(screen).getPresenter().getAllTickets().stream().noneMatch(t -> "P-ES5".equals(t.mPostingId)));
    }

    @Test
    public void aSellerWithoutAProfileSavesOneFromTheConfirmationPage() {
        String member = seller("seller7@example.com", "ES7");
        synchronized (StandInServer.data()) {
            // Removes the profile that seller() wrote, so the member has none.
            StandInServer.data().getAsJsonObject("sellerProfiles").remove(member);
        }
        TransferTests.startAndSignIn(sdk, activity, "seller7@example.com");
        TmxTicketsPagerView pager = TransferTests.openEvent(activity, 0);
        FragmentActivity screen = pager.requireActivity();
        TmxResaleDialogView dialog = sellAll(pager);
        enterPrice(dialog, R.id.presence_sdk_btn_five, R.id.presence_sdk_btn_zero);

        // The confirmation page marks the profile as missing and opens the profile screen from its row.
        CoreTests.await(() -> page(dialog, TmxResaleConfirmationView.class) != null && page(dialog, TmxResaleConfirmationView.class)
                .requireView().findViewById(R.id.presence_sdk_tv_resale_confirmation_seller_profile_missing).getVisibility() == View.VISIBLE);
        // Without a profile, the confirmation can't go on.
        assertTrue(!forward(dialog).isEnabled());
        page(dialog, TmxResaleConfirmationView.class).requireView().findViewById(R.id.presence_sdk_fl_resale_confirmation_seller_profile).performClick();
        // The profile screen was only recorded as started, so it is built from that intent here.
        Intent started = shadowOf(screen).getNextStartedActivity();
        SellerProfileView profile = Robolectric.buildActivity(SellerProfileView.class, started).setup().get();
        profile.findViewById(R.id.presence_sdk_btn_seller_profile_save).performClick();
        int[] fields = {R.id.presence_sdk_seller_profile_first_name, R.id.presence_sdk_seller_profile_last_name,
                R.id.presence_sdk_seller_profile_mobile_number, R.id.presence_sdk_seller_profile_home_number,
                R.id.presence_sdk_seller_profile_address, R.id.presence_sdk_seller_profile_city, R.id.presence_sdk_seller_profile_zip};
        String[] values = {"Pat", "Seller", "5550101", "5550100", "1 Main St", "Springfield", "62701"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) profile.findViewById(fields[i])).setText(values[i]);
        }
        // The state list fills after the screen opens, so the test waits for entries before
        // picking IL.
        CoreTests.await(() -> ((Spinner) profile.findViewById(R.id.presence_sdk_seller_profile_state)).getCount() > 0);
        Spinner state = profile.findViewById(R.id.presence_sdk_seller_profile_state);
        // There is no break, so the last entry equal to IL is the one selected.
        for (int i = 0; i < state.getCount(); i++) {
            if ("IL".equals(state.getItemAtPosition(i))) {
                state.setSelection(i);
            }
        }
        profile.findViewById(R.id.presence_sdk_btn_seller_profile_save).performClick();

        // The screen finishing is the sign that the save went through, after which the server's
        // copy is read under its lock.
        CoreTests.await(profile::isFinishing);
        JsonObject saved;
        synchronized (StandInServer.data()) {
            saved = StandInServer.data().getAsJsonObject("sellerProfiles").getAsJsonObject(member).deepCopy();
        }
        assertEquals("Seller", saved.get("last_name").getAsString());
        assertEquals("IL", saved.getAsJsonObject("address").get("region").getAsString());
        // The country is US even though no field for it was filled.
        assertEquals("US", saved.getAsJsonObject("address").get("country").getAsString());
        assertTrue(TmxResaleConfirmationView.sellerProfileIsChanged);
    }

    /** A host event of a US team is sold on the web sell page of the order picked for its tickets (no sell dialog, so no fan wallet). */
    @Test
    public void aHostEventsTicketsAreSoldOnTheWebSellPageOfTheOrderPickedForThem() {
        TransferTests.addMember("hostseller@example.com", "EH1");
        // Turns EH1 into a host event with one order, and both of its tickets into host tickets.
        synchronized (StandInServer.data()) {
            JsonObject event = TransferTests.find("events", "event_id", "EH1");
            event.addProperty("host_event", true);
            event.addProperty("host_event_id", "EH1");
            event.add("host_orders", JsonParser.parseString("[{\"order_id\":\"HO-EH1\",\"legacy_order_id\":\"O-EH1\",\"encoded_order_id\":\"ENC-EH1\"}]"));
            for (String seat : new String[]{"5", "6"}) {
                TransferTests.find("tickets", "ticket_id", "EH1-" + seat).addProperty("is_host_ticket", true);
            }
        }
        TransferTests.startAndSignIn(sdk, activity, "hostseller@example.com");
        TmxTicketsPagerView pager = TransferTests.openEvent(activity, 0);
        View sell = pager.requireView().findViewById(R.id.presence_sdk_btn_sell_tickets);
        CoreTests.await(sell::isEnabled);
        sell.performClick();

        // The order picker shows the order with its section, row and seats.
        RecyclerView orders = TransferTests.child(pager, SelectOrdersDialogView.class).requireView().findViewById(R.id.presence_sdk_rv_select_orders);
        // The list is measured and laid out by hand on each poll so that its rows get created, and
        // getChildCount then counts the one order.
        CoreTests.await(() -> {
            orders.measure(0, 0);
            orders.layout(0, 0, 1080, 1920);
            return orders.getChildCount() == 1;
        });
        View row = orders.getChildAt(0);
        // The row shows legacy_order_id O-EH1, not order_id HO-EH1, and shows section 101 and
        // seats "5, 6".
        assertEquals("O-EH1", ((TextView) row.findViewById(R.id.presence_sdk_order_id)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.presence_sdk_section)).getText().toString().contains("101"));
        assertTrue(((TextView) row.findViewById(R.id.presence_sdk_seat)).getText().toString().contains("5, 6"));
        row.performClick();

        FragmentActivity screen = pager.requireActivity();
        // The web sell page is started as a plain activity, and the test waits for that start to
        // be recorded.
        CoreTests.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransferSellOrdersWebView.class.getName(), page.getComponent().getClassName());
        // The sell URL is built on the order's encoded_order_id.
        assertTrue(page.getStringExtra(TransferSellOrdersWebView.PARAM_URL).startsWith("https://my.dranotix.com/order/ENC-EH1/sell?"));
    }

    /** The next activity of this type started (for a result), once it is; the starts before it are passed over. */
    private static ShadowActivity.IntentForResult asked(Activity from, Class<? extends Activity> type) {
        // Inside the poll, starts of other activity types are removed from the queue until the
        // wanted type comes first. The matching start is only peeked here and is consumed on
        // return.
        CoreTests.await(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(from).peekNextStartedActivityForResult()) != null
                    && !type.getName().equals(next.intent.getComponent().getClassName())) {
                shadowOf(from).getNextStartedActivityForResult();
            }
            return next != null;
        });
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** Taps the confirmation page's payout row; the payout page it asks for. */
    private static ShadowActivity.IntentForResult payoutPage(TmxResaleDialogView dialog, FragmentActivity screen) {
        // The Archtics payout row; tapping it starts PayoutMethodView for a result.
        page(dialog, TmxResaleConfirmationView.class).requireView()
                .findViewById(R.id.presence_sdk_fl_resale_confirmation_archtics_payout_method).performClick();
        return asked(screen, PayoutMethodView.class);
    }

    @Test
    public void aPayoutWithCentsToANewBankAccountIsListedAndShown() {
        String member = seller("seller8@example.com", "ES8");
        synchronized (StandInServer.data()) {
            // The event allows the payout methods the data file's events allow.
            JsonObject events = StandInServer.data().getAsJsonObject("postingPolicy").getAsJsonObject("events");
            // seller() allows only check; copying E-100's list lets a bank account be chosen.
            events.getAsJsonObject("ES8").add("allowed_payout_methods", events.getAsJsonObject("E-100").get("allowed_payout_methods").deepCopy());
        }
        TransferTests.startAndSignIn(sdk, activity, "seller8@example.com");
        FragmentActivity screen = TransferTests.openEvent(activity, 0).requireActivity();
        TmxResaleDialogView dialog = sellAll(TransferTests.pager(screen));
        // Typing 46 should give a 41.40 payout, which is checked on the listed page at the end.
        enterPrice(dialog, R.id.presence_sdk_btn_four, R.id.presence_sdk_btn_six);
        CoreTests.await(() -> page(dialog, TmxResaleConfirmationView.class) != null);

        // The payout page's bank option opens the deposit account pages, whose bank account form adds the account.
        PayoutMethodView payout = Robolectric.buildActivity(PayoutMethodView.class, payoutPage(dialog, screen).intent).setup().get();
        payout.findViewById(R.id.presence_sdk_rb_payout_bank_account).performClick();
        TmxSetupPaymentAccountView pages = Robolectric.buildActivity(TmxSetupPaymentAccountView.class,
                asked(payout, TmxSetupPaymentAccountView.class).intent).setup().get();
        // The add button is pressed once the encryption certificate id is known. The first press
        // opens the form and the second one sends it.
        CoreTests.await(() -> TmxResaleUtil.getEncryptionCertificateId(pages) != null && pages.findViewById(R.id.presence_sdk_btn_add_bank_account) != null);
        pages.findViewById(R.id.presence_sdk_btn_add_bank_account).performClick();
        CoreTests.await(() -> pages.findViewById(R.id.presence_sdk_tiet_routing_number) != null);
        ((EditText) pages.findViewById(R.id.presence_sdk_tiet_bank_account_number)).setText("000123456789");
        ((EditText) pages.findViewById(R.id.presence_sdk_tiet_routing_number)).setText("021000021");
        ((EditText) pages.findViewById(R.id.presence_sdk_tiet_account_holder_name)).setText("Pat Seller");
        pages.findViewById(R.id.presence_sdk_btn_add_bank_account).performClick();
        CoreTests.await(pages::isFinishing);

        // The refreshed policy holds the account: the payout page, opened again, has it chosen and hands it back.
        CoreTests.await(() -> PostingPolicyCache.getInstance().getPostingPolicyArchtics() != null
                && "6789".equals(PostingPolicyCache.getInstance().getPostingPolicyArchtics().get(0).mDepositAccount.mLastDigits));
        ShadowActivity.IntentForResult asked = payoutPage(dialog, screen);
        PayoutMethodView again = Robolectric.buildActivity(PayoutMethodView.class, asked.intent).setup().get();
        // Back sets the payout page's result, which is then fed to the screen under the request
        // code it was asked with.
        again.onBackPressed();
        shadowOf(screen).callOnActivityResult(asked.requestCode, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        confirm(dialog);

        CoreTests.await(() -> TransferTests.find("postings", "member_id", member) != null);
        JsonObject posting = TransferTests.find("postings", "member_id", member);
        // The posting is made with the bank account as its payout method.
        assertEquals("bank_account", posting.get("payout_method").getAsString());
        TextView shown = listedPage(screen, posting.get("posting_id").getAsString()).requireView().findViewById(R.id.presence_sdk_tv_posted_ticket_descr);
        // The listed page must show 41.40, that is 90% of 46.
        CoreTests.await(() -> shown.getText().toString().contains("41.40"));
    }

    /** The account-link code the stand-in sent the member, or null. */
    private static String sentCode(String member) {
        // Returns null when no codes map exists yet or no code was sent to this member.
        synchronized (StandInServer.data()) {
            JsonObject codes = StandInServer.data().getAsJsonObject("accountLinkCodes");
            return codes != null && codes.has(member) ? codes.get(member).getAsString() : null;
        }
    }

    @Test
    public void aMemberWhoMustLinkTheAccountIsAskedForTheCodeOnSell() {
        String member = seller("seller9@example.com", "ES9");
        synchronized (StandInServer.data()) {
            // Only the member's ARCHTICS record is flagged as needing an account link.
            for (JsonElement e : StandInServer.data().getAsJsonArray("members")) {
                JsonObject record = e.getAsJsonObject().getAsJsonObject("member");
                if ("ARCHTICS".equals(e.getAsJsonObject().get("service").getAsString()) && member.equals(record.get("member_id").getAsString())) {
                    record.addProperty("is_account_link_required", true);
                }
            }
        }
        TransferTests.startAndSignIn(sdk, activity, "seller9@example.com");
        FragmentActivity screen = TransferTests.openEvent(activity, 0).requireActivity();
        TmxResaleDialogView dialog = sellAll(TransferTests.pager(screen));

        // Sell opens the code screen; the code sent to the member links the account and the sale goes on.
        ShadowActivity.IntentForResult asked = asked(screen, VerificationCodeActivity.class);
        Activity code = Robolectric.buildActivity(VerificationCodeActivity.class, asked.intent).setup().get();
        // The resend button makes the server send a code, which is then read back from its data.
        code.findViewById(R.id.presence_sdk_resend_code_btn).performClick();
        CoreTests.await(() -> sentCode(member) != null);
        ((EditText) code.findViewById(R.id.presence_sdk_verification_code)).setText(sentCode(member));
        code.findViewById(R.id.presence_sdk_submit_btn).performClick();
        CoreTests.await(code::isFinishing);
        // The code screen's result code is handed to the screen, with no data, under the request
        // code it was started with.
        shadowOf(screen).callOnActivityResult(asked.requestCode, shadowOf(code).getResultCode(), null);
        // With the account linked, the sale goes on through price and confirmation until a posting
        // appears.
        enterPrice(dialog, R.id.presence_sdk_btn_five, R.id.presence_sdk_btn_zero);
        confirm(dialog);

        CoreTests.await(() -> TransferTests.find("postings", "member_id", member) != null);
    }
}
