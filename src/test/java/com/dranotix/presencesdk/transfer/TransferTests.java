package com.dranotix.presencesdk.transfer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.TmxTicketsPagerView;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener;
import com.dranotix.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

/** Test support for the transfer and resale jobs: members with tickets in the stand-in, sign-in and the tickets screen. */
public final class TransferTests {
    private TransferTests() {
    }

    /** A member of our own holding two transferable, sellable tickets (section 101, row A, seats 5 and 6) to one event. */
    public static String addMember(String email, String eventId) {
        JsonObject data = StandInServer.data();
        String memberId = "M-" + email;
        synchronized (data) {
            for (String service : new String[]{"HOST", "ARCHTICS"}) {
                data.getAsJsonArray("members").add(JsonParser.parseString("{\"username\":\"" + email + "\",\"password\":\"secret1\","
                        + "\"service\":\"" + service + "\",\"member\":{\"member_id\":\"" + memberId + "\",\"email\":\"" + email + "\","
                        + "\"first_name\":\"Pat\",\"last_name\":\"Fan\",\"global_user_id\":\"G-" + email + "\",\"can_transfer\":true,"
                        + "\"can_resale\":true}}"));
            }
            if (eventId != null) {
                data.getAsJsonArray("events").add(JsonParser.parseString("{\"event_id\":\"" + eventId + "\",\"name\":\"Show " + eventId
                        + "\",\"host_event\":false,\"event_date\":{\"datetime_utc\":\"2030-06-01T19:00:00Z\",\"date\":\"2030-06-01\"},"
                        + "\"venue\":{\"name\":\"Arena\"}}"));
                for (String seat : new String[]{"5", "6"}) {
                    data.getAsJsonArray("tickets").add(JsonParser.parseString("{\"ticket_id\":\"" + eventId + "-" + seat + "\","
                            + "\"event_id\":\"" + eventId + "\",\"member_id\":\"" + memberId + "\",\"order_id\":\"O-" + eventId + "\","
                            + "\"section_label\":\"101\",\"row_label\":\"A\",\"seat_label\":\"" + seat + "\",\"transfer_status\":\"AVAILABLE\","
                            + "\"posting_status\":\"AVAILABLE\",\"delivery\":{\"segment_type\":\"BARCODE\",\"barcode\":\"" + eventId + seat + "\"}}"));
                }
            }
        }
        return memberId;
    }

    /** Like CoreTests.await, and lets the main looper's clock run on, so that delayed work (coroutine delays) comes due. */
    public static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        CoreTests.await(condition);
    }

    /**
     * Lets the JVM's HttpURLConnection send PATCH, as Android's does (accepting an invite is a PATCH); the JDK's list of
     * methods has no PATCH, so its last entry (TRACE, which the app never sends) is made PATCH.
     */
    public static void allowPatch() {
        try {
            java.lang.reflect.Field methods = java.net.HttpURLConnection.class.getDeclaredField("methods");
            java.lang.reflect.Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            String[] names = (String[]) unsafe.getObject(unsafe.staticFieldBase(methods), unsafe.staticFieldOffset(methods));
            if (!java.util.Arrays.asList(names).contains("PATCH")) {
                names[names.length - 1] = "PATCH";
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clears what the invites keep for the process (their cache outlives one screen, as in the app). */
    public static void clearInvitesCache() {
        com.dranotix.presencesdk.transfer.inapp.common.cache.InvitesLocalStorage.INSTANCE.getInvitesList().clear();
        com.dranotix.presencesdk.transfer.inapp.common.cache.InvitesLocalStorage.INSTANCE.setLastCacheTime(0L);
    }

    /** The record of a section whose field has the value, or null. */
    public static JsonObject find(String section, String field, String value) {
        JsonObject data = StandInServer.data();
        synchronized (data) {
            for (JsonElement e : data.has(section) ? data.getAsJsonArray(section) : new JsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(field) && value.equals(o.get(field).getAsString())) {
                    return o;
                }
            }
        }
        return null;
    }

    /** Starts the SDK as the app does and signs in through its entrance screen; waits for the event list's first row. */
    public static void startAndSignIn(PresenceSDK sdk, AppCompatActivity activity, String email) {
        CoreTests.signIn(activity.getApplication(), email, "secret1");
        sdk.start(activity, android.R.id.content, new PresenceSimpleLoginListener() { });
        CoreTests.await(() -> rows(activity).getChildCount() > 0);
    }

    /** The event list, laid out so that its rows exist. */
    public static RecyclerView rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.presence_sdk_rv_event_list);
        if (list != null) {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 5000);
        }
        return list == null ? new RecyclerView(activity) : list;
    }

    /** Taps the event row at the position and opens the tickets screen it starts; returns its ticket pager once it shows tickets. */
    public static TmxTicketsPagerView openEvent(AppCompatActivity activity, int position) {
        rows(activity).getChildAt(position).performClick();
        CoreTests.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> screen = (Class<? extends FragmentActivity>) classOf(started);
        FragmentActivity tickets = Robolectric.buildActivity(screen, started).setup().get();
        CoreTests.await(() -> pager(tickets) != null && !pager(tickets).getPresenter().getAllTickets().isEmpty());
        return pager(tickets);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The ticket pager the tickets screen shows now (the screen replaces it when its tickets change). */
    public static TmxTicketsPagerView pager(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TmxTicketsPagerView) {
                return (TmxTicketsPagerView) f;
            }
        }
        return null;
    }

    /** The ticket page the screen's current pager shows for a ticket that matches, once its view is there; else null. */
    public static com.dranotix.presencesdk.event_tickets.TmxSingleTicketView ticketPage(FragmentActivity screen,
            java.util.function.Predicate<com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket> match) {
        TmxTicketsPagerView pager = pager(screen);
        for (Fragment f : pager == null ? java.util.List.<Fragment>of() : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof com.dranotix.presencesdk.event_tickets.TmxSingleTicketView && f.getView() != null
                    && match.test((com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket)
                    f.requireArguments().getSerializable("ticket_info_object_key"))) {
                return (com.dranotix.presencesdk.event_tickets.TmxSingleTicketView) f;
            }
        }
        return null;
    }

    /** The child fragment of the given type the fragment shows, once its view is there. */
    public static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        CoreTests.await(() -> parent.getChildFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return type.cast(parent.getChildFragmentManager().getFragments().stream().filter(f -> type.isInstance(f) && f.getView() != null).findFirst().get());
    }
}
