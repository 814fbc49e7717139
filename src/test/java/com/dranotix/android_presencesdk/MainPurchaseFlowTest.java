/*
 * Walks the purchase path from start to finish. The app is configured for a team and MainActivity
 * is started with the login_launch_purchase flow type. An event id is typed into the
 * EventSelection fragment and the PurchaseActivity intent is checked. The purchase side is then
 * played by calling the TicketmasterPurchase navigation listener directly, and once the activity
 * is cycled back to the front the jump-to-order dialog is expected and accepted.
 */
package com.dranotix.android_presencesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dranotix.android_presencesdk.eventselection.EventsFragment;
import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.utils.PsdkSampleAppUtils;
import com.dranotix.presencesdk.CoreTests;
import com.dranotix.purchase.Event;
import com.dranotix.purchase.Order;
import com.dranotix.purchase.PurchaseActivity;
import com.dranotix.purchase.TicketmasterPurchase;
import com.dranotix.purchase.UserNavigationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The purchase flow picks an event, starts the purchase screen and, back with an order, offers to show it. */
@RunWith(RobolectricTestRunner.class)
public class MainPurchaseFlowTest {

    /**
     * CoreTests resets the SDK before each test. Unlike the launch test, this class does not start
     * StandInServer.
     */
    @Before
    public void freshSdk() {
        CoreTests.resetSdk();
    }

    @Test
    public void picksAnEventStartsThePurchaseAndOffersTheOrder() {
        Context context = RuntimeEnvironment.getApplication();
        // The team goes into the app's configuration preferences rather than teamConfigs.ser, and
        // the flow type extra below selects the purchase path.
        PsdkSampleAppUtils.updateConfigPrefs(context, new TeamConfig(CoreTests.CONSUMER_KEY, "Purchase Sdk Flow"));

        Intent intent = new Intent(context, MainActivity.class).putExtra("login_flow_type", "login_launch_purchase");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        // Runs pending main-looper work so the EventSelection fragment is attached before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();

        View picker = ((EventsFragment) main.getSupportFragmentManager().findFragmentByTag("EventSelection")).requireView();
        EditText eventId = picker.findViewById(R.id.edit_event_id);
        // A first id of abc is refused: the latest toast must be the empty-event-id error text.
        // Any activity started here would instead be taken at the EVENT_ID check below and fail
        // it.
        eventId.setText("abc");
        picker.findViewById(R.id.launch_purchase).performClick();
        assertEquals(main.getString(R.string.event_selection_empty_eventId_error), ShadowToast.getTextOfLatestToast());

        eventId.setText("0B005E4F");
        picker.findViewById(R.id.launch_purchase).performClick();
        // The accepted id reaches PurchaseActivity unchanged, in the EVENT_ID extra.
        Intent purchase = shadowOf(main).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("0B005E4F", purchase.getStringExtra("EVENT_ID"));

        // the purchase screen reports a completed checkout, then the app comes back to the front
        UserNavigationListener navigation = TicketmasterPurchase.getInstance().getUserNavigationListener().get();
        Event event = new Event("0B005E4F", null, "Show", null, null, null);
        navigation.onCheckoutComplete(event, new Order("ORDER-1", false, 2, 10.0, 12.0, "USD"));
        navigation.onCheckoutDismiss(event, UserNavigationListener.CheckoutDismissalReason.COMPLETED);
        // Advances the main-looper clock by one second, so work posted with a delay after the
        // dismissal runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The order offer is expected only after the activity has gone through pause, stop,
        // restart, start and resume.
        controller.pause().stop().restart().start().resume();

        // The newest dialog must carry the jump-to-order question. Pressing its positive button
        // and idling must close it.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.main_activity_confirmation_purchase_jumpt_to_order),
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
    }
}
