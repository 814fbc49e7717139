/*
 * Runs one scenario end to end. A member whose EM1 tickets are flagged AVAILABLE for more actions
 * signs in, and a module delegate puts MoreTicketActionsModule on the tickets screen. The test
 * then opens the module's page three times, calling a different method on the page's Android
 * bridge each time. closeWithDeeplink must show a toast and finish the page. appviewComposeSMS
 * must start an ACTION_SENDTO intent, and appviewLaunchSMSTransfer must open the transfer dialog
 * with the named seat. openPage waits for the module button, clicks it and builds the started
 * page, using moduleButton and js to find the button and bridge.
 */
package com.dranotix.presencesdk.moreticketactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.PresenceEventOrders;
import com.dranotix.presencesdk.PresenceModuleDelegate;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.MoreTicketActionsModule;
import com.dranotix.presencesdk.event_tickets.PSDKModule;
import com.dranotix.presencesdk.event_tickets.TmxTicketsPagerView;
import com.dranotix.presencesdk.transfer.TmxSendToView;
import com.dranotix.presencesdk.transfer.TmxTransferDialogView;
import com.dranotix.presencesdk.transfer.TransferTests;
import com.dranotix.standin.StandInServer;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** The ticket pager reacts to the more ticket actions page's calls: close with a deep link, compose an SMS, transfer seats by SMS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreTicketActionsPagerTest {

    @Test
    public void pagerActsOnThePagesCalls() {
        CoreTests.resetSdk();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Binding to the custom tabs service then fails, so the screen runs with no custom tabs
        // provider.
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        // Registers Picasso's content provider under the app's authority so image loading can
        // initialise during the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        TransferTests.addMember("actions@example.com", "EM1");
        // Tickets of event EM1 are marked under the server data's lock, before sign-in loads them.
        synchronized (StandInServer.data()) {
            for (JsonElement ticket : StandInServer.data().getAsJsonArray("tickets")) {
                if (ticket.getAsJsonObject().get("event_id").getAsString().equals("EM1")) {
                    ticket.getAsJsonObject().addProperty("more_actions_status", "AVAILABLE");
                }
            }
        }
        PresenceSDK sdk = PresenceSDK.getPresenceSDK(app);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TransferTests.startAndSignIn(sdk, activity, "actions@example.com");
        // the app's module delegate puts the more ticket actions module on the tickets screen
        sdk.setPresenceModuleDelegate(new PresenceModuleDelegate() {
            @Override
            public LiveData<List<PSDKModule>> getCustomModulesLiveData(PresenceOrder presenceOrder) {
                return new MutableLiveData<>(Collections.singletonList(new MoreTicketActionsModule(presenceOrder.getEventId())));
            }

            @Override
            public void userDidPressActionButton(String buttonTitle, String callbackValue, PresenceEventOrders eventOrders) {
            }
        });
        // Opens the first event; the pager starts the page from this fragment's activity.
        FragmentActivity screen = TransferTests.openEvent(activity, 0).requireActivity();

        // close with a deep link: the page closes, the pager tells where it jumps
        MoreTicketActionsWebView page = openPage(screen);
        // The link is passed through unchanged: my-events/EM1 must produce the toast Jump to event
        // with id my-events/EM1.
        js(page).closeWithDeeplink("my-events/EM1");
        CoreTests.await(() -> "Jump to event with id my-events/EM1".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.isFinishing());

        // a composed SMS: with the permission granted the pager opens the SMS app with its number and text
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // An SMS compose activity with an ACTION_SENDTO filter on the smsto scheme lets the SMS
        // intent resolve to an activity.
        ComponentName smsApp = new ComponentName("org.example.sms", "org.example.sms.Compose");
        IntentFilter smsto = new IntentFilter(Intent.ACTION_SENDTO);
        smsto.addCategory(Intent.CATEGORY_DEFAULT);
        smsto.addDataScheme("smsto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(smsApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(smsApp, smsto);
        // A new page is opened for each call, because each call is expected to finish the page it
        // came from.
        page = openPage(screen);
        js(page).appviewComposeSMS("{\"phoneNumber\":\"5550100\",\"message\":\"your tickets\"}");
        CoreTests.await(() -> {
            // peek leaves the intent in place so that it can be taken after the wait.
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && Intent.ACTION_SENDTO.equals(next.getAction());
        });
        Intent sms = shadowOf(screen).getNextStartedActivity();
        // phoneNumber 5550100 becomes the data URI smsto:5550100, and message goes into the
        // sms_body extra.
        assertEquals("smsto:5550100", sms.getDataString());
        assertEquals("your tickets", sms.getStringExtra("sms_body"));
        assertTrue(page.isFinishing());

        // an SMS transfer of one seat: the pager opens the send dialog, the seat selection takes that seat and moves on
        page = openPage(screen);
        TmxTicketsPagerView pager = TransferTests.pager(screen);
        // seat_transfer_ids names one seat, EM1-6, which the seat selection later shows as 6.
        js(page).appviewLaunchSMSTransfer("{\"seat_transfer_ids\":[\"EM1-6\"]}");
        // The transfer dialog is a child of the pager; the wait checks that its send-to step is
        // the one showing.
        TmxTransferDialogView dialog = TransferTests.child(pager, TmxTransferDialogView.class);
        CoreTests.await(() -> dialog.getDialog() != null
                && dialog.getChildFragmentManager().findFragmentById(R.id.presence_sdk_fragments_container)
                        instanceof TmxSendToView);
        // Choosing to enter a recipient moves to the next step, where the selected seats are
        // listed.
        dialog.onEnterRecipientSelected();
        CoreTests.await(() -> dialog.getDialog().findViewById(R.id.presence_sdk_send_tickets_seats) != null);
        assertEquals("6", ((TextView) dialog.getDialog().findViewById(R.id.presence_sdk_send_tickets_seats)).getText().toString());
        assertTrue(page.isFinishing());
    }

    /** Taps the module's button on the tickets screen and opens the page it starts. */
    private static MoreTicketActionsWebView openPage(FragmentActivity screen) {
        // Waits until the module button exists and is also enabled before clicking it.
        CoreTests.await(() -> moduleButton(screen) != null && moduleButton(screen).isEnabled());
        moduleButton(screen).performClick();
        // The pager starts the page from the screen activity, so the screen's shadow is polled for
        // an intent naming MoreTicketActionsWebView.
        CoreTests.await(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(MoreTicketActionsWebView.class.getName());
        });
        // Takes that intent and builds the page activity from it, since Robolectric records
        // started activities but does not launch them.
        return Robolectric.buildActivity(MoreTicketActionsWebView.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns null while the pager, its view or the module container is missing or empty, so it
     * can be polled; otherwise it returns the first module's presence_sdk_module_btn1.
     */
    private static TextView moduleButton(FragmentActivity screen) {
        TmxTicketsPagerView pager = TransferTests.pager(screen);
        if (pager == null || pager.getView() == null) {
            return null;
        }
        ViewGroup modules = pager.getView().findViewById(R.id.presence_sdk_tickets_external_module_container);
        return modules == null || modules.getChildCount() == 0 ? null : modules.getChildAt(0).findViewById(R.id.presence_sdk_module_btn1);
    }

    private static MoreTicketActionsJSInterface js(MoreTicketActionsWebView page) {
        // Android is the name under which the page registered its bridge on page.webView; the cast
        // lets the test call the bridge's methods directly.
        return (MoreTicketActionsJSInterface) shadowOf(page.webView).getJavascriptInterface("Android");
    }
}
