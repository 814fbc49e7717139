/*
 * Builds the request URLs for the resale flow: seller profile, payment encryption certificate,
 * posting create, update and cancel (with MFA variants), posting policy, wallet cards, bank
 * accounts and wallet token. Every URL starts from TmxGlobalConstants.TMX_BASE_URL followed by
 * TMX_URL_CONFIG, and path or query values are concatenated as given. The class holds no state and
 * can't be instantiated. The only branching logic is the posting-policy query, which either
 * expands listed ticket ids into per-seat ids or lists order ids and seat posting ids.
 */
package com.dranotix.presencesdk.util;

import android.text.TextUtils;

import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.resale.TmxSetupPaymentAccountView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ResaleUrlUtils {
    private static final String TAG = ResaleUrlUtils.class.getSimpleName();

    /**
     * Private constructor, so only the static helpers are used.
     */
    private ResaleUrlUtils() {
    }

    public static String getSellerProfileInfoUrl() {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG
                + "/postings/profile";
    }

    public static String getPaymentCertificateUrl() {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG
                + "/member/wallet/certificates/paymentEncryption.json";
    }

    /**
     * Same posting path as getUpdatePostingUrl with an "/mfa" prefix; the id is appended without a
     * ".json" suffix.
     */
    public static String getUpdatePostingUrlForMFA(String mPostingId) {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG
                + "/mfa/postings/" + mPostingId;
    }

    public static String getUpdatePostingUrl(String mPostingId) {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG
                + "/postings/" + mPostingId;
    }

    public static String getInitiateListingMfaUrl() {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG
                + "/mfa/postings.json";
    }

    public static String getInitiatePostingUrl() {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/postings.json";
    }

    /**
     * For a non-host event with a ticket list, the query carries every unbundled ticket id plus
     * the first ticket's event id and section. Otherwise it carries the first ticket's event id,
     * each distinct order id and every ticket's seat posting id.
     */
    public static String getPostingPolicyUrl(boolean isHostEvent,
            List<TmxEventTicketsResponseBody.EventTicket> eventTickets) {
        StringBuilder postingPolicyBuilder = new StringBuilder(TmxGlobalConstants.TMX_BASE_URL +
                TmxGlobalConstants.TMX_URL_CONFIG + "/postings/policy");
        if (!isHostEvent && eventTickets != null) {
            List<String> ticketIds = getUnbundledTicketIds(eventTickets);
            // Marks whether the '?' has been written, so the first ticket id opens the query and
            // later ones are joined with '&'.
            boolean firstParam = false;
            for (String ticketId : ticketIds) {
                if (!firstParam) {
                    firstParam = true;
                    postingPolicyBuilder.append('?');
                } else {
                    postingPolicyBuilder.append('&');
                }
                // For example, ids "x.1" and "x.2" give "?ticket_ids[]=x.1&ticket_ids[]=x.2".
                postingPolicyBuilder.append(String.format("%s=%s",
                        "ticket_ids[]",
                        ticketId));
            }
            // Event id and section are read from the first ticket only, so the list must hold at
            // least one ticket or get(0) throws.
            postingPolicyBuilder.append(String.format("&%s=%s", "event_id", eventTickets.get(0).mEventId));
            postingPolicyBuilder.append(String.format("&%s=%s", "section", eventTickets.get(0).mSectionLabel));
        } else {
            postingPolicyBuilder.append("?event_id=");
            postingPolicyBuilder.append(eventTickets.get(0).mEventId);

            // A set collapses tickets that share an order into one order_id parameter; HashSet has
            // no fixed iteration order, so the order_id sequence may vary.
            Set<String> orderIds = new HashSet<>();
            for (int i = 0; i < eventTickets.size(); i++) {
                orderIds.add(eventTickets.get(i).mOrderId);
            }
            for (String orderId : orderIds) {
                postingPolicyBuilder.append("&order_id=");
                postingPolicyBuilder.append(orderId);
            }

            // Unlike order ids, seat posting ids are not deduplicated: there is one parameter per
            // ticket, in list order.
            for (TmxEventTicketsResponseBody.EventTicket eventTicket : eventTickets) {
                postingPolicyBuilder.append("&seat_posting_ids[]=");
                postingPolicyBuilder.append(eventTicket.mSeatPostingId);
            }
        }
        Log.d("Posting Policy", "Url " + postingPolicyBuilder.toString());
        return postingPolicyBuilder.toString();
    }

    /**
     * Expands each listed ticket into one id per listed seat. A ticket with mResaleListedCount
     * above 1 whose id splits on '.' into exactly four parts yields that many ids, with the last
     * part raised by 0, 1, 2 and so on. For example, "a.b.c.10" with a count of 3 gives
     * "a.b.c.10", "a.b.c.11" and "a.b.c.12". Every other ticket, including one with a null id, is
     * added once as is.
     */
    private static List<String> getUnbundledTicketIds(List<TmxEventTicketsResponseBody.EventTicket> tickets) {
        List<String> ticketIds = new ArrayList<>();
        for (TmxEventTicketsResponseBody.EventTicket ticket : tickets) {
            if (ticket.mResaleListedCount > 1) {
                int qty = ticket.mResaleListedCount;
                //parse the ticket ID for the first available ticket ID
                String[] ticketStringParams = ticket.mTicketId == null ? null : ticket.mTicketId.split(Pattern.quote("."));
                if (ticketStringParams == null) {
                    ticketIds.add(ticket.mTicketId);
                } else if (ticketStringParams.length == 4) {
                    for (int i = 0; i < qty; i++) {
                        // Throws NumberFormatException when the fourth part isn't an integer.
                        int availSeat = Integer.parseInt(ticketStringParams[3]);
                        availSeat += i;
                        // Keeps everything up to and including the last '.', then appends the
                        // shifted seat number.
                        String currentTicketId = ticket.mTicketId.substring(0, ticket.mTicketId.lastIndexOf(".") + 1) + availSeat;
                        ticketIds.add(currentTicketId);
                    }
                } else {
                    ticketIds.add(ticket.mTicketId);
                }
            } else {
                ticketIds.add(ticket.mTicketId);
            }
        }
        return ticketIds;
    }

    public static String getCancelPostingsUrl(TmxEventTicketsResponseBody.EventTicket mEventTicket) {
        StringBuilder stringBuilder = new StringBuilder(TmxGlobalConstants.TMX_BASE_URL +
                TmxGlobalConstants.TMX_URL_CONFIG + "/postings/");
        // A null or empty posting id yields an empty string instead of a URL, so callers must
        // check for "" before issuing the request.
        if (TextUtils.isEmpty(mEventTicket.mPostingId)) {
            Log.e(TAG, "Posting id is missing for a cancel posting endpoint call.");
            return "";
        }
        stringBuilder.append(mEventTicket.mPostingId);
        return stringBuilder.toString();
    }

    public static String getEditCreditCardUrl(String walletId) {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/member/wallet/creditCards/" + walletId + ".json";
    }

    /**
     * DEBIT picks the debit-card path; any other value, including null, falls to the credit-card
     * path, because the check is a reference comparison.
     */
    public static String constructDeleteCardUrl(TmxSetupPaymentAccountView.PaymentCard paymentCard, String walletId) {
        return paymentCard == TmxSetupPaymentAccountView.PaymentCard.DEBIT ? getDeleteDebitCardUrl(walletId) : getDeleteCreditCardUrl(walletId);
    }

    private static String getDeleteDebitCardUrl(String walletId) {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/member/wallet/debitCards/" + walletId + ".json";
    }

    /**
     * Produces exactly the same string as getEditCreditCardUrl.
     */
    private static String getDeleteCreditCardUrl(String walletId) {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/member/wallet/creditCards/" + walletId + ".json";
    }

    public static String constructAddNewCardRequestUrl(TmxSetupPaymentAccountView.PaymentCard paymentCard) {
        String paymentCardConstant = "";
        // Switching on a null card throws NullPointerException; only CREDIT and DEBIT set a file
        // name.
        switch (paymentCard) {
            case CREDIT:
                paymentCardConstant = "creditCards.json";
                break;
            case DEBIT:
                paymentCardConstant = "debitCards.json";
                break;
        }
        // For example, DEBIT gives base plus config plus "/member/wallet/debitCards.json".
        return String.format("%s/%s", TmxGlobalConstants.TMX_BASE_URL +
                TmxGlobalConstants.TMX_URL_CONFIG + "/member/wallet", paymentCardConstant);
    }

    public static String getAddBankAccountUrl() {
        return String.format("%s/%s", TmxGlobalConstants.TMX_BASE_URL +
                TmxGlobalConstants.TMX_URL_CONFIG + "/member/wallet", "achAccounts.json");
    }

    public static String getEditBankAccountUrl(String walletId) {
        // The base and config form part of the format pattern itself, with the wallet id filling
        // %s.
        return String.format(TmxGlobalConstants.TMX_BASE_URL +
                TmxGlobalConstants.TMX_URL_CONFIG + "/member/wallet/achAccounts/%s.json", walletId);
    }

    public static String getDeleteBankAccountUrl(String walletId) {
        String deleteAchUrl = TmxGlobalConstants.TMX_BASE_URL +
                TmxGlobalConstants.TMX_URL_CONFIG + "/member/wallet/achAccounts";
        return String.format("%s/%s.json", deleteAchUrl, walletId);
    }

    public static String getFanWalletTokenUrl() {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/member/wallet/token.json";
    }
}
