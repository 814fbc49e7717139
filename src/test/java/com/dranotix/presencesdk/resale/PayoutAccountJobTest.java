/*
 * Each test signs in a seller known to the server data, opens one payout activity with
 * Robolectric, and checks either StandInServer.data() or the result intent the activity leaves.
 * The bank account tests run openBankAccountForm, then fill, then poll bankAccounts until the
 * server's count changes. The wallet tests pass a result payload to the page's "Android" interface
 * and wait for the page to finish. Some tests put a posting policy straight into the shared
 * PostingPolicyCache. Work completes asynchronously, so conditions are polled with CoreTests.await
 * rather than asserted once.
 */
package com.dranotix.presencesdk.resale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.resale.fanwallet.FanWalletJsInterface;
import com.dranotix.presencesdk.resale.posting.PostingPolicyCache;
import com.dranotix.presencesdk.transfer.TransferTests;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import com.dranotix.standin.StandInServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The payout pages of the resale flow: a deposit bank account is added with its number encrypted with the server's
 * certificate, the server keeps it, and a number the server can't accept is refused; the fan wallet page opens with the
 * server's wallet token and hands back the deposit card chosen on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayoutAccountJobTest {
    private Application app;

    @Before
    public void setUp() {
        CoreTests.resetSdk();
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // The member, with event EP1, must exist in the server data before the sign-in below.
        TransferTests.addMember("seller1@example.com", "EP1");
        CoreTests.signIn(app, "seller1@example.com", "secret1");
    }

    /** The deposit account pages as the resale confirmation opens them, on the bank account form. */
    private TmxSetupPaymentAccountView openBankAccountForm() {
        EventTicket ticket = new EventTicket();
        ticket.mTicketId = "EP1-5";
        ticket.mEventId = "EP1";
        // The stored file name must be the one the "resale_tickets" extra below names, so that the
        // pages read this ticket.
        PresenceSdkFileUtils.storeTicketList(app, Collections.singletonList(ticket), "presence_sdk_tickets_store_for_resell_flow.ser");
        // Opened as the resale confirmation opens it for a deposit: request code 1 and a non-host
        // event.
        Intent intent = new Intent(app, TmxSetupPaymentAccountView.class)
                .putExtra("resale_tickets", "presence_sdk_tickets_store_for_resell_flow.ser")
                .putExtra("payment_flow_key", TmxResaleConfirmationView.PaymentFlow.DEPOSIT)
                .putExtra("payment_request_code", 1)
                .putExtra("is_host_event", false);
        TmxSetupPaymentAccountView pages = Robolectric.buildActivity(TmxSetupPaymentAccountView.class, intent).setup().get();
        // The button is clicked only once an encryption certificate id is available and the button
        // is in the layout, so the form that opens can encrypt with that certificate.
        CoreTests.await(() -> TmxResaleUtil.getEncryptionCertificateId(pages) != null
                && pages.findViewById(R.id.presence_sdk_btn_add_bank_account) != null);
        // The same button id first opens the bank account form and, in fill, sends it.
        pages.findViewById(R.id.presence_sdk_btn_add_bank_account).performClick();
        // The routing number field appearing shows that the form is open.
        CoreTests.await(() -> pages.findViewById(R.id.presence_sdk_tiet_routing_number) != null);
        return pages;
    }

    private static void fill(TmxSetupPaymentAccountView pages, String account, String routing) {
        ((EditText) pages.findViewById(R.id.presence_sdk_tiet_bank_account_number)).setText(account);
        ((EditText) pages.findViewById(R.id.presence_sdk_tiet_routing_number)).setText(routing);
        ((EditText) pages.findViewById(R.id.presence_sdk_tiet_account_holder_name)).setText("Pat Seller");
        pages.findViewById(R.id.presence_sdk_btn_add_bank_account).performClick();
    }

    /**
     * Locks the shared server data, as the other helpers do, and returns a deep copy so later
     * server writes can't change it. With no "achAccounts" key yet it returns an empty array, so a
     * first account takes the count from 0 to 1.
     */
    private static JsonArray bankAccounts() {
        synchronized (StandInServer.data()) {
            JsonObject wallet = StandInServer.data().getAsJsonObject("wallet");
            return wallet.has("achAccounts") ? wallet.getAsJsonArray("achAccounts").deepCopy() : new JsonArray();
        }
    }

    @Test
    public void aBankAccountIsAddedWithItsNumberEncrypted() {
        // Counting first keeps the test independent of accounts added earlier. The new account is
        // expected at index before, after all the earlier ones.
        int before = bankAccounts().size();
        TmxSetupPaymentAccountView pages = openBankAccountForm();
        fill(pages, "000123456789", "021000021");

        CoreTests.await(() -> bankAccounts().size() == before + 1);
        JsonObject account = bankAccounts().get(before).getAsJsonObject();
        // Only the last four digits of 000123456789 are kept, and the full number appears nowhere
        // in the stored JSON.
        assertEquals("6789", account.get("last_four").getAsString());
        // The stored member id is "M-" followed by the sign-in email.
        assertEquals("M-seller1@example.com", account.get("member_id").getAsString());
        assertEquals("021000021", account.get("routing_number").getAsString());
        assertFalse(account.toString().contains("000123456789"));
    }

    @Test
    public void aRoutingNumberTheServerRefusesAddsNoAccount() {
        int before = bankAccounts().size();
        TmxSetupPaymentAccountView pages = openBankAccountForm();
        // A five-digit routing number, which the server refuses; the accepted one above has nine
        // digits.
        fill(pages, "000123456789", "12345");

        // The form marks the routing number the server refused.
        EditText routing = pages.findViewById(R.id.presence_sdk_tiet_routing_number);
        // The refused field is emptied and its hint carries the message. The server's account
        // count must stay as it was.
        CoreTests.await(() -> routing.getText().length() == 0 && routing.getHint() != null
                && "Enter a valid routing number".equals(routing.getHint().toString()));
        assertEquals(before, bankAccounts().size());
    }

    /** Opens the fan wallet page for a US event in the given payment flow. */
    private FanWalletView wallet(TmxResaleConfirmationView.PaymentFlow flow) {
        // The event is built from an empty JSON object, so only the country set below is filled
        // in.
        TmxEventListModel.EventInfo event = new TmxEventListModel.EventInfo(new Gson().fromJson("{}", TmxEventListResponseBody.TmEvent.class));
        event.mCountry = "US";
        Intent intent = new Intent(app, FanWalletView.class)
                .putExtra("selected_event", event)
                .putExtra("payment_flow_key", flow);
        return Robolectric.buildActivity(FanWalletView.class, intent).setup().get();
    }

    @Test
    public void theFanWalletHandsBackTheDepositCardChosenOnIt() {
        FanWalletView wallet = wallet(TmxResaleConfirmationView.PaymentFlow.DEPOSIT);
        WebView page = wallet.findViewById(R.id.fan_wallet_web_view);

        // The wallet page opens with the token the server handed out, offering US deposit accounts.
        CoreTests.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        // Passing the URL as the message shows it if the check fails.
        assertTrue(url, url.contains("wallet-") && url.contains("debitcard"));

        // The page reports the card chosen on it through its "Android" interface.
        ((FanWalletJsInterface) shadowOf(page).getJavascriptInterface("Android")).onGettingResult("true", "{\"nonce\":\"W-1\","
                + "\"fundingInfo\":{\"fundingMethod\":\"visa\",\"fundingSource\":\"debitcard\",\"lastFour\":\"4242\"}}");
        // Handing back a result finishes the page, and the result extras are read after that.
        CoreTests.await(wallet::isFinishing);
        Intent result = shadowOf(wallet).getResultIntent();
        // The digits shown are "***" plus lastFour, and the type follows fundingSource
        // "debitcard".
        assertEquals("***4242", result.getStringExtra("deposit_account_last_digits_key"));
        assertEquals(TmxSetupPaymentAccountView.PaymentType.DEBITCARD, result.getSerializableExtra("deposit_account_type_key"));
    }

    @Test
    public void aFirstBankAccountAddedFromThePayoutPageIsHandedBack() {
        // The event allows a bank payout and the member has no deposit account yet.
        PostingPolicyCache.getInstance().setArchticsPostingPolicy(Collections.singletonList(new Gson().fromJson(
                "{\"allowed_payout_methods\":[\"bank_account\"]}", TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy.class)));
        PayoutMethodView payout = Robolectric.buildActivity(PayoutMethodView.class,
                new Intent(app, PayoutMethodView.class).putExtra("payout_method", "bank_account")).setup().get();

        // The deposit account pages hand back the account just added there.
        payout.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("deposit_account_last_digits_key", "****6789")
                .putExtra("deposit_account_type_key", TmxSetupPaymentAccountView.PaymentType.ACH));
        // Back sets the page's result. The digits pass through as given under the key without the
        // _key suffix, and deposit_account_changed is true.
        payout.onBackPressed();
        Intent result = shadowOf(payout).getResultIntent();
        assertEquals("****6789", result.getStringExtra("deposit_account_last_digits"));
        assertTrue(result.getBooleanExtra("deposit_account_changed", false));
    }

    @Test
    public void aRefundCardTheCachedPolicyDoesNotHoldYetClosesTheWalletPage() {
        // The cached policy holds none of the member's cards, as before a card added on the wallet page.
        PostingPolicyCache.getInstance().setHostPostingPolicy(Collections.singletonList(new Gson().fromJson(
                "{\"credit_cards\":[]}", TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.class)));
        // Card 1111 is not among the cached policy's cards. The test only waits for the page to
        // finish.
        FanWalletView wallet = wallet(TmxResaleConfirmationView.PaymentFlow.REFUND);
        WebView page = wallet.findViewById(R.id.fan_wallet_web_view);
        CoreTests.await(() -> shadowOf(page).getLastLoadedUrl() != null);

        ((FanWalletJsInterface) shadowOf(page).getJavascriptInterface("Android")).onGettingResult("true", "{\"nonce\":\"W-2\","
                + "\"fundingInfo\":{\"fundingMethod\":\"visa\",\"fundingSource\":\"creditcard\",\"lastFour\":\"1111\"}}");
        CoreTests.await(wallet::isFinishing);
    }

    @Test
    public void theRefundAccountPageOpensWhenTheCachedPolicyHasNoCardList() {
        // Unlike the empty list above, credit_cards is null here, and the page must still open
        // with its refund add-credit-card button.
        PostingPolicyCache.getInstance().setHostPostingPolicy(Collections.singletonList(new Gson().fromJson(
                "{\"credit_cards\":null}", TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.class)));
        // The intent carries only the REFUND flow, with no tickets or request code.
        TmxSetupPaymentAccountView pages = Robolectric.buildActivity(TmxSetupPaymentAccountView.class, new Intent(app, TmxSetupPaymentAccountView.class)
                .putExtra("payment_flow_key", TmxResaleConfirmationView.PaymentFlow.REFUND)).setup().get();
        CoreTests.await(() -> pages.findViewById(R.id.presence_sdk_btn_refund_add_credit_card) != null);
    }
}
