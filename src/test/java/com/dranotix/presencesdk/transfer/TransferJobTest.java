/*
 * Tests sending tickets from the tickets screen, run against StandInServer on Robolectric. Each
 * test adds a sender who holds two tickets to an event, signs in and opens the first event's
 * ticket pager. fillSendDialog then walks the send dialog to the recipient page and fills it. The
 * dialog it leaves in the field is what later wait conditions check. After the send button is
 * pressed, the tests read the server's transfers, invites and tickets, and the screen's ticket
 * pages, to check the outcome. One send is created, one is refused and one is cancelled.
 */
package com.dranotix.presencesdk.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.event_tickets.TmxSingleTicketView;
import com.dranotix.presencesdk.event_tickets.TmxTicketsPagerView;
import com.dranotix.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Send tickets from the tickets screen: the transfer is created on the server (the tickets stand as sent there), the recipient member gets an in-app invite; a malformed recipient is refused; a pending transfer is cancelled and its tickets are the member's again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferJobTest {
    private PresenceSDK sdk;
    private AppCompatActivity activity;
    /**
     * Set by fillSendDialog and read later in wait conditions, e.g. to see that the dialog has
     * been removed after sending.
     */
    private TmxTransferDialogView dialog;

    @Before
    public void setUp() {
        CoreTests.resetSdk();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric refuses binds for this action, so opening pages cannot bind a Custom Tabs
        // browser service in the test environment.
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        // Registers Picasso's content provider under its authority, since Robolectric does not
        // start providers on its own and Picasso's default instance depends on it.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        sdk = PresenceSDK.getPresenceSDK(app);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Opens the send dialog for all the event's tickets and fills the recipient page; returns the dialog's window. */
    private View fillSendDialog(TmxTicketsPagerView pager, String recipient) {
        // The dialog is created by sendTickets as a child fragment of the pager, so it is found
        // there rather than returned.
        pager.sendTickets();
        dialog = TransferTests.child(pager, TmxTransferDialogView.class);
        // All of the pager's tickets are selected, so a send covers both of the sender's tickets.
        dialog.setSelectedTickets(pager.getPresenter().getAllTickets(), "101-A");
        dialog.nextScreen();
        // The recipient choice is made only after the send-to page's view exists, since that step
        // works on the page's views.
        CoreTests.await(() -> dialog.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TmxSendToView && f.getView() != null));
        dialog.onEnterRecipientSelected();
        // The dialog's views appear asynchronously, so the first-name field is awaited before any
        // field is filled.
        CoreTests.await(() -> dialog.getDialog().findViewById(R.id.presence_sdk_send_first_name) != null);
        View root = dialog.getDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.presence_sdk_send_first_name)).setText("Robin");
        ((EditText) root.findViewById(R.id.presence_sdk_send_last_name)).setText("Friend");
        ((EditText) root.findViewById(R.id.presence_sdk_send_mail_or_mobile)).setText(recipient);
        ((EditText) root.findViewById(R.id.presence_sdk_send_note)).setText("Enjoy the show");
        return root;
    }

    @Test
    public void sentTicketsBecomeATransferAndAnInviteForTheRecipient() {
        TransferTests.addMember("sender1@example.com", "ET1");
        // A null second argument adds the recipient without tickets of their own, leaving only the
        // sender's tickets in play.
        String friend = TransferTests.addMember("friend1@example.com", null);
        TransferTests.startAndSignIn(sdk, activity, "sender1@example.com");
        TmxTicketsPagerView pager = TransferTests.openEvent(activity, 0);
        // The activity is kept because the later lookups of ticket pages go through it rather than
        // this pager instance.
        androidx.fragment.app.FragmentActivity screen = pager.requireActivity();

        fillSendDialog(pager, "friend1@example.com").findViewById(R.id.presence_sdk_btn_initiate_transfer).performClick();

        // Both the server status and the dialog's removal are awaited, because the dialog can
        // close before or after the server records the transfer.
        CoreTests.await(() -> "TRANSFER PENDING".equals(TransferTests.find("tickets", "ticket_id", "ET1-5").get("transfer_status").getAsString())
                && !dialog.isAdded());
        JsonObject transfer = TransferTests.find("transfers", "transfer_id", TransferTests.find("tickets", "ticket_id", "ET1-6").get("transfer_id").getAsString());
        assertEquals("pending", transfer.get("status").getAsString());
        // The transfer counts two tickets, seats 5 and 6, because all tickets were selected in the
        // dialog.
        assertEquals(2, transfer.get("ticket_count").getAsInt());
        assertEquals("Enjoy the show", transfer.get("note").getAsString());
        // The invite is found through the transfer id and belongs to the recipient's member id,
        // which addMember returned.
        JsonObject invite = TransferTests.find("invites", "transfer_id", transfer.get("transfer_id").getAsString());
        assertNotNull(invite);
        assertEquals(friend, invite.get("member_id").getAsString());
        // The screen shows the tickets again, the sent ones as pending.
        CoreTests.await(() -> TransferTests.ticketPage(screen, t -> transfer.get("transfer_id").getAsString().equals(t.mTransferId)
                && "TRANSFER PENDING".equals(t.mTransferStatus)) != null);
    }

    @Test
    public void aMalformedRecipientIsRefusedAndNothingIsSent() {
        TransferTests.addMember("sender2@example.com", "ET2");
        TransferTests.startAndSignIn(sdk, activity, "sender2@example.com");
        TmxTicketsPagerView pager = TransferTests.openEvent(activity, 0);
        androidx.fragment.app.FragmentActivity screen = pager.requireActivity();

        // The address has no domain, so it should fail the dialog's recipient check before
        // anything is sent.
        View root = fillSendDialog(pager, "robin@");
        root.findViewById(R.id.presence_sdk_btn_initiate_transfer).performClick();

        CoreTests.await(() -> root.findViewById(R.id.presence_sdk_send_email_or_mobile_error).getVisibility() == View.VISIBLE);
        assertEquals("AVAILABLE", TransferTests.find("tickets", "ticket_id", "ET2-5").get("transfer_status").getAsString());
        // No transfer exists for the sender's member id, whose form matches the owner id checked
        // at the end of the cancel test.
        assertNull(TransferTests.find("transfers", "member_id", "M-sender2@example.com"));
        assertTrue(TransferTests.pager(screen).getPresenter().getAllTickets().stream().noneMatch(t -> "TRANSFER PENDING".equals(t.mTransferStatus)));
    }

    @Test
    public void cancellingAPendingTransferGivesTheTicketBack() {
        TransferTests.addMember("sender3@example.com", "ET3");
        TransferTests.addMember("friend3@example.com", null);
        TransferTests.startAndSignIn(sdk, activity, "sender3@example.com");
        TmxTicketsPagerView pager = TransferTests.openEvent(activity, 0);
        androidx.fragment.app.FragmentActivity screen = pager.requireActivity();
        fillSendDialog(pager, "friend3@example.com").findViewById(R.id.presence_sdk_btn_initiate_transfer).performClick();
        CoreTests.await(() -> "TRANSFER PENDING".equals(TransferTests.find("tickets", "ticket_id", "ET3-6").get("transfer_status").getAsString()));
        String transferId = TransferTests.find("tickets", "ticket_id", "ET3-6").get("transfer_id").getAsString();

        // The screen shows the sent ticket as pending; its page opens the cancel dialog, which is confirmed.
        java.util.function.Predicate<TmxEventTicketsResponseBody.EventTicket> sent = t -> transferId.equals(t.mTransferId)
                && "TRANSFER PENDING".equals(t.mTransferStatus);
        // The page and its cancel button are awaited together, since the pager reloads after the
        // send.
        CoreTests.await(() -> TransferTests.ticketPage(screen, sent) != null
                && TransferTests.ticketPage(screen, sent).requireView().findViewById(R.id.presence_sdk_btn_cancel_transfer) != null);
        TmxSingleTicketView page = TransferTests.ticketPage(screen, sent);
        page.getView().findViewById(R.id.presence_sdk_btn_cancel_transfer).performClick();
        // The cancel dialog opens as a child of the ticket page, and pressing its okay button
        // confirms the cancel.
        TmxCancelTransferView cancel = TransferTests.child(page, TmxCancelTransferView.class);
        cancel.getDialog().findViewById(R.id.presence_sdk_btn_okay).performClick();

        // Once the transfer is cancelled on the server, the ticket is available again and still
        // belongs to the sender.
        CoreTests.await(() -> "cancelled".equals(TransferTests.find("transfers", "transfer_id", transferId).get("status").getAsString()));
        JsonObject ticket = TransferTests.find("tickets", "ticket_id", "ET3-6");
        assertEquals("AVAILABLE", ticket.get("transfer_status").getAsString());
        assertEquals("M-sender3@example.com", ticket.get("member_id").getAsString());
    }
}
