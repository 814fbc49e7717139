/*
 * Builds the rows shown on the ticket details screen and hands them to the view through an
 * adapter. When a view is attached with onTakeView, it reads the serialized ticket from the view's
 * arguments and rebuilds mData from the ticket's fields in a fixed order. It then wraps mData in a
 * new adapter, gives that adapter to the view, and broadcasts a screen-shown analytics intent.
 * onDestroy drops the view reference, so any later step that checks mView returns early.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

final class TmxTicketDetailsPresenter
{
    /**
     * Set by extractDataFromView from the view's arguments, and read by every later step, so it
     * must be assigned before prepareDataForAdapter runs.
     */
    private TmxEventTicketsResponseBody.EventTicket mTicketDetails;
    private TmxTicketDetailsAdapter mAdapter;
    /**
     * Rows in display order, each a title paired with either a String or a List of BreakdownPrice.
     * The adapter is built over this same list object.
     */
    private List<Pair<String, ?>> mData = new ArrayList<>();

    @Nullable
    private TmxTicketDetailsView mView;

    /**
     * The order matters: the ticket is read before the rows are built, and the adapter is created
     * only after mData is filled. A null view is stored and nothing else happens.
     */
    void onTakeView(final TmxTicketDetailsView view)
    {
        mView = view;
        if (mView == null)
            return;

        extractDataFromView();
        prepareDataForAdapter();
        mAdapter = new TmxTicketDetailsAdapter(mData);

        refreshView();
    }

    void onDestroy()
    {
        mView = null;
    }

    private void extractDataFromView()
    {
        mTicketDetails = (TmxEventTicketsResponseBody.EventTicket) mView.getArguments().
            getSerializable(TmxTicketDetailsView.TICKET_DETAILS_INFO_KEY);
    }

    /**
     * Rows are appended in this order: seat location, event, entry gate, ticket info, barcode,
     * venue, order or account number, type, price and terms. Optional rows are skipped when their
     * value is empty. Clearing first keeps repeated calls from duplicating rows.
     */
    private void prepareDataForAdapter()
    {
        if (!mData.isEmpty())
            mData.clear();

        if (mView == null)
            return;

        final Context context = mView.getContext();
        if (context == null)
            return;
        // A missing label becomes "-", so the seat location always has three parts: section "101",
        // an empty row and seat "5" give "101/-/5".
        String sectionLabel = TextUtils.isEmpty(mTicketDetails.mSectionLabel) ? "-" : mTicketDetails.mSectionLabel;
        String rowLabel = TextUtils.isEmpty(mTicketDetails.mRowLabel) ? "-" : mTicketDetails.mRowLabel;
        String seatLabel = TextUtils.isEmpty(mTicketDetails.mSeatLabel) ? "-" : mTicketDetails.mSeatLabel;
        String seatLocation = String.format("%s/%s/%s", sectionLabel, rowLabel, seatLabel);

        addBlock(R.string.presence_sdk_ticket_details_page_seat_location, seatLocation);
        final String eventMainInfo = mTicketDetails.mEventName;
        final String eventSecondaryInfo = DateUtil.getFormattedDate(mTicketDetails.mEventDate);
        // The event row uses the event name as its title, or a default string when the name is
        // empty, and the formatted event date as its content.
        addBlock(TextUtils.isEmpty(eventMainInfo)?context.getString(R.string.title_event_default):eventMainInfo,
            eventSecondaryInfo);
        final String entryGate = mTicketDetails.mEntryGate;
        if (!TextUtils.isEmpty(entryGate))
        {
            addBlock(R.string.presence_sdk_entry_info, entryGate);
        }

        // Ticket info is chosen in this order: vipText, then for host tickets the ticket lines
        // joined with CRLF, then the ticket description, then the event description.
        String ticketInfo = "";
        if (!TextUtils.isEmpty(mTicketDetails.vipText))
        {
            ticketInfo = mTicketDetails.vipText;
        }
        else
        {
            if (mTicketDetails.mIsHostTicket && mTicketDetails.mTicketLines != null)
            {
                final StringBuilder sb = new StringBuilder();
                for (String line : mTicketDetails.mTicketLines)
                {
                    if (sb.length() > 0)
                        sb.append("\r\n");
                    sb.append(line);
                }
                ticketInfo = sb.toString();
            }
            if (TextUtils.isEmpty(ticketInfo))
                ticketInfo = mTicketDetails.mTicketDescription;
            if (TextUtils.isEmpty(ticketInfo))
                ticketInfo = mTicketDetails.mEventDescription;
        }
        if (!TextUtils.isEmpty(ticketInfo))
        {
            addBlock(R.string.presence_sdk_ticket_info, ticketInfo);
        }

        // The barcode is hidden while time remains before a set delivery date, and for the
        // CREDITCARD delivery type in any letter case.
        boolean needCountdownTimer = false;
        if (mTicketDetails.mDelivery != null && !TextUtils.isEmpty(mTicketDetails.mDelivery.mDeliveryDate))
        {
            needCountdownTimer = mTicketDetails.getDurationToDeliveryDate() > 0L;
        }
        String barcode = (needCountdownTimer || "CREDITCARD".equalsIgnoreCase(mTicketDetails.mDeliveryServiceType))
            ? "" : mTicketDetails.getBarcode();
        if (!TextUtils.isEmpty(barcode))
        {
            addBlock(R.string.presence_sdk_ticket_details_page_barcode_number, barcode);
        }

        String venue = mTicketDetails.mVenue;
        String venueAddrress = mTicketDetails.mVenueDetails;

        // With both venue and address, the venue becomes the row title and the address its
        // content. With only a venue, it goes under the venue-name label. With no venue, no row is
        // added.
        if (!TextUtils.isEmpty(venue) && !TextUtils.isEmpty(venueAddrress))
        {
            addBlock(venue, venueAddrress);
        }
        else if (!TextUtils.isEmpty(venue))
        {
            addBlock(R.string.presence_sdk_ticket_details_page_venue_name, venue);
        }
        
        if (mTicketDetails.mIsHostTicket)
        {
            // For host tickets, "cop-order-" is removed from the order id, so "cop-order-123"
            // gives "123". An empty order id falls back to the event id.
            String orderNumber = TextUtils.isEmpty(mTicketDetails.mOrderId) ? mTicketDetails.mEventId
                : mTicketDetails.mOrderId.replace("cop-order-", "");
            if (!TextUtils.isEmpty(orderNumber))
            {
                addBlock(R.string.presence_sdk_ticket_details_page_order_number, orderNumber);
            }
        }
        else
        {
            // Non-host tickets always get an account-number row, derived from the stored member
            // id.
            String accountNumber = UserInfoManager.getArchticsAccountId(
                UserInfoManager.getInstance(context).getMemberId());
            addBlock(R.string.presence_sdk_ticket_details_page_account_number, accountNumber);
        }

        final String ticketType = mTicketDetails.mTicketType;
        if (!TextUtils.isEmpty(ticketType))
        {
            addBlock(R.string.presence_sdk_ticket_details_page_ticket_type, ticketType);
        }
        // The list is copied so that appending the total row leaves the ticket's own list
        // unchanged. The elements themselves are the same objects, so relabelling the first entry
        // as the face value also changes it in the ticket. Amounts 40.0 and 5.5 give a total entry
        // of 45.5.
        if (mTicketDetails.mTicketPriceBreakdown != null && !mTicketDetails.mTicketPriceBreakdown.isEmpty())
        {
            double totalPrice = 0.0;
            for (TmxEventTicketsResponseBody.BreakdownPrice price: mTicketDetails.mTicketPriceBreakdown)
            {
                totalPrice += price.amount;
            }
            List<TmxEventTicketsResponseBody.BreakdownPrice> breakDownTickets
                    = new ArrayList<>(mTicketDetails.mTicketPriceBreakdown);

            TmxEventTicketsResponseBody.BreakdownPrice newPrice
                    = new TmxEventTicketsResponseBody.BreakdownPrice(totalPrice,
                    context.getString(R.string.presence_sdk_ticket_details_page_ticket_price_total));
            breakDownTickets.add(newPrice);
            breakDownTickets.get(0).description = context.getString(
                R.string.presence_sdk_ticket_details_price_face_value);
            addBlock(R.string.presence_sdk_ticket_details_page_ticket_price, breakDownTickets);
        }
        else if (mTicketDetails.mIsHostTicket || mTicketDetails.mTicketPrice != 0.0f)
        {
            addBlock(R.string.presence_sdk_ticket_details_page_ticket_price,
                    String.format("%s%s", "$", String.valueOf(mTicketDetails.mTicketPrice)));
        }
        if (!TextUtils.isEmpty(mTicketDetails.mTerms))
        {
            addBlock(R.string.presence_sdk_ticket_details_page_terms_and_conditions, mTicketDetails.mTerms);
        }
    }

    /**
     * Resolves the title resource through the view's context. No row is added if the view or its
     * context is gone.
     */
    private void addBlock(int titleID, String content)
    {
        if (mView == null)
            return;

        final Context context = mView.getContext();
        if (context == null)
            return;
        addBlock(context.getString(titleID), content);
    }

    private void addBlock(String title, String content)
    {
        mData.add(new Pair<String, String>(title, content));
    }

    /**
     * Same as the String-content overload, but the row's content is the price breakdown list.
     */
    private void addBlock(int titleID, List<TmxEventTicketsResponseBody.BreakdownPrice> breakDownList)
    {
        if (mView == null)
            return;

        final Context context = mView.getContext();
        if (context == null)
            return;

        addBlock(context.getString(titleID), breakDownList);
    }

    private void addBlock(String title, List<TmxEventTicketsResponseBody.BreakdownPrice> breakDownList)
    {
        mData.add(new Pair<String, List<TmxEventTicketsResponseBody.BreakdownPrice>>(title, breakDownList));
    }

    /**
     * The adapter is handed over only while a view is attached, but the analytics event is sent
     * either way.
     */
    private void refreshView()
    {
        if (mView != null)
            mView.populateEventList(mAdapter);
        sendTicketDetailsScreenShownAnalytics();
    }

    /**
     * Broadcasts the screen-shown action. The event_id extra holds the disco event id for host
     * tickets and the event id otherwise, and it is omitted when no ticket is loaded.
     */
    private void sendTicketDetailsScreenShownAnalytics()
    {
        final Intent intent =new Intent("com.dranotix.presencesdk.eventanalytic.action.TICKETDETAILSSCREENSHOWED");
        if (mTicketDetails != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("event_id", mTicketDetails.mIsHostTicket ? mTicketDetails.mDiscoEventId : mTicketDetails.mEventId);
            intent.putExtras(bundle);
        }
        PresenceEventAnalytics.sendAnalyticEvent(mView.getContext(), intent);
    }
}
