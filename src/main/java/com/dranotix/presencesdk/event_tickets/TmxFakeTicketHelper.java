package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.text.TextUtils;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.HostVoidedOrder;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody.HostOrder;
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody.TmxPostingItem;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody.TmxTransferDetailItem;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody.TmxTransferDetailItem.Ticket;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.DateUtil;
import com.dranotix.presencesdk.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This Helper class is used to construct fake ticket/ticket.
 * Fake ticket is built from event information and bundled transfer information/posting information/order information
 */
final class TmxFakeTicketHelper {

    private static final String TAG = TmxFakeTicketHelper.class.getSimpleName();
    private Context mContext;
    private TmxEventListModel.EventInfo mEventInfo;

    /**
     * Constructor
     */
    TmxFakeTicketHelper(Context context, TmxEventListModel.EventInfo eventInfo) {
        mContext = context;
        mEventInfo = eventInfo;
    }

    /**
     * Construct a fake ticket with basic event information
     */
    private EventTicket setupFakeTicket() {
        EventTicket fakeTicket = new EventTicket();
        fakeTicket.mEventDescription = prepareEventDateTimeDescription();
        fakeTicket.mEventName = mEventInfo.mEventName;
        fakeTicket.mEventImageLink = mEventInfo.mEventImageLink;
        fakeTicket.mArtistName = mEventInfo.mArtistName;
        fakeTicket.mArtistId = mEventInfo.mArtistId;
        return fakeTicket;
    }

    /**
     * Construct event description text
     */
    String prepareEventDateTimeDescription() {
        String formattedEventDate = DateUtil.getFormattedDate(mContext, mEventInfo.mEventDate);
        // The description falls back to the date alone, then the venue alone, then an empty
        // string. The combined text is used only when both are present.
        if (TextUtils.isEmpty(formattedEventDate) || TextUtils.isEmpty(mEventInfo.mEventVenue)) {
            if (!TextUtils.isEmpty(formattedEventDate)) {
                // If event date is available use event date
                return formattedEventDate;
            } else if (!TextUtils.isEmpty(mEventInfo.mEventVenue)) {
                // If event location is available use event location
                return mEventInfo.mEventVenue;
            } else {
                return "";
            }
        } else {
            // Construct the event description containing both date and venue
            return mContext.getString(R.string.presence_sdk_event_date_venue, formattedEventDate, mEventInfo.mEventVenue);
        }
    }

    /**
     * Create a fake ticket from transfer info
     */
    EventTicket createFakeTicket(TmxTransferDetailItem transferInfo, List<EventTicket> mEventTickets) {
        EventTicket fakeTicket = setupFakeTicket();
        fakeTicket.mTransferDate = transferInfo.getTransferDate();
        fakeTicket.mTransferId = transferInfo.getTransferId();
        fakeTicket.setRecipient(transferInfo.getRecipient());
        // Status is matched case-insensitively. Any other status leaves the transfer status and
        // counts unset.
        if ("complete".equalsIgnoreCase(transferInfo.getStatus())) {
            fakeTicket.mTransferStatus = "TRANSFER COMPLETE";
            if (transferInfo.getTickets() != null && !transferInfo.getTickets().isEmpty()) {
                fakeTicket.mTransferClaimedCount = transferInfo.getTickets().size();
            }
            // The claimed count is the larger of the ticket count and the bundled list size, so
            // the count stays right when the list is shorter than the declared count. For example,
            // 2 bundled tickets with a ticket count of 4 gives 4.
            fakeTicket.mTransferClaimedCount = transferInfo.getTicketCount() > fakeTicket.mTransferClaimedCount ? transferInfo.getTicketCount() : fakeTicket.mTransferClaimedCount;
        } else if ("pending".equalsIgnoreCase(transferInfo.getStatus())) {
            fakeTicket.mTransferStatus = "TRANSFER PENDING";
            if (transferInfo.getTickets() != null && !transferInfo.getTickets().isEmpty()) {
                fakeTicket.mTransferSentCount = transferInfo.getTickets().size();
            }
            fakeTicket.mTransferSentCount = transferInfo.getTicketCount() > fakeTicket.mTransferSentCount ? transferInfo.getTicketCount() : fakeTicket.mTransferSentCount;
        }

        List<Ticket> bundledTickets = transferInfo.getTickets();
        List<String> bundledSeatLabels = new ArrayList<>();
        // The bundled tickets are used only when the list is non-empty and covers the whole declared count.
        // Otherwise seats are taken from the event tickets whose transfer id matches.
        if (bundledTickets == null || bundledTickets.isEmpty() || bundledTickets.size() < transferInfo.getTicketCount()) {
            // Map each event ticket with the current transfer, to obtain type, section, row and seat label
            for (EventTicket currentTicket : mEventTickets) {
                // Event tickets without a transfer or transfer id are skipped and only logged.
                if (currentTicket.mTransfer == null) {
                    Log.d(TAG, "Transfer object is null in ticket object.");
                } else {
                    String transferId = currentTicket.mTransfer.getTransferId();
                    if (TextUtils.isEmpty(transferId)) {
                        Log.d(TAG, "TransferId is null or empty in ticket");
                    } else if (transferId.equalsIgnoreCase(transferInfo.getTransferId())) {
                        // Each match overwrites type, section and row, so the last matched
                        // ticket's values are kept.
                        fakeTicket.mSeatType = currentTicket.mSeatType;
                        fakeTicket.mSectionLabel = currentTicket.mSectionLabel;
                        fakeTicket.mRowLabel = currentTicket.mRowLabel;
                        bundledSeatLabels.add(currentTicket.mSeatLabel);
                        // With a ticket count of zero this size never matches, so every event
                        // ticket is scanned.
                        if (bundledSeatLabels.size() == transferInfo.getTicketCount()) {
                            // All seats of the transfer are found, no need to continue traversal
                            break;
                        }
                    }
                }
            }
            // No ticket matched the transfer, so there is no related seat label
            if (bundledSeatLabels.isEmpty()) {
                Log.d(TAG, "No related seats are found for this transfer Id: " + transferInfo.getTransferId());
            }
            fakeTicket.mSeatLabel = CommonUtils.generateSelectedSeatsText(bundledSeatLabels);
            fakeTicket.mBundledSeatLabelList = bundledSeatLabels;
        } else {
            // Sort out transfer bundled tickets to get correct sorted bundled ticket seat labels string
            Collections.sort(bundledTickets, Ticket.seatsComparator);
            // Extract info from first (smallest number in the seat number chain) transfer ticket in the current transfer bundle, this info must be the bundle ticket price, type and seat
            Ticket firstTicket = bundledTickets.get(0);
            fakeTicket.mEventId = firstTicket.getEventId();
            for (Ticket ticket : bundledTickets) {
                bundledSeatLabels.add(ticket.getSeatLabel());
            }
            fakeTicket.mTicketPrice = firstTicket.getTicketPrice();
            fakeTicket.mIsHostTicket = firstTicket.getIsHostTicket();
            fakeTicket.mSectionLabel = firstTicket.getSectionLabel();
            fakeTicket.mRowLabel = firstTicket.getRowLabel();
            fakeTicket.mOrderId = firstTicket.getOrderId();

            // Use the seat type of the transfer bundle ticket if present, otherwise get the type from the event tickets list where the seat-transfer ID matches the seat ID
            if (TextUtils.isEmpty(firstTicket.getSeatType())) {
                for (EventTicket currentTicket : mEventTickets) {
                    // There is no break, so the last matching event ticket with a non-empty seat
                    // type sets the type.
                    if (!TextUtils.isEmpty(currentTicket.mSeatTransferId) && currentTicket.mSeatTransferId.equalsIgnoreCase(firstTicket.getSeatId())) {
                        if (!TextUtils.isEmpty(currentTicket.mSeatType)) {
                            fakeTicket.mSeatType = currentTicket.mSeatType;
                        }
                    }
                }
            } else {
                fakeTicket.mSeatType = firstTicket.getSeatType();
            }
            fakeTicket.mSeatLabel = CommonUtils.generateSelectedSeatsText(bundledSeatLabels);
            fakeTicket.mBundledSeatLabelList = bundledSeatLabels;
        }
        return fakeTicket;
    }

    /**
     * Create a fake ticket from posting info
     */
    EventTicket createFakeTicketPosting(TmxPostingItem postingInfo, List<EventTicket> hostEventTickets) {
        EventTicket fakeTicket = setupFakeTicket();
        fakeTicket.mPostingId = postingInfo.getPostingId();
        fakeTicket.mPosting = new TmxPostingItem(postingInfo);
        List<TmxPostingItem.Ticket> tickets = postingInfo.getTickets();
        if (tickets != null && tickets.size() > 0) {
            // Since this is a fake ticket, first ticket is the ticket used for display
            TmxPostingItem.Ticket ticket = tickets.get(0);
            if (ticket != null) {
                fakeTicket.mSectionLabel = ticket.sectionLabel;
                fakeTicket.mRowLabel = ticket.rowLabel;
                // Empty strings are turned into null so that callers check for one empty value
                // only.
                fakeTicket.mOrderId = (!TextUtils.isEmpty(ticket.orderId)) ? ticket.orderId : null;
                fakeTicket.mTicketType = (!TextUtils.isEmpty(ticket.ticketType)) ? ticket.ticketType : null;
                // The ticket-level posting id takes precedence over the posting's own id.
                fakeTicket.mPostingId = (!TextUtils.isEmpty(ticket.postingId)) ? ticket.postingId : postingInfo.getPostingId();
                fakeTicket.mTicketPrice = ticket.ticketPrice;
                fakeTicket.mIsHostTicket = ticket.isHostTicket;
                fakeTicket.mEventId = ticket.eventId;
                fakeTicket.mTicketId = ticket.ticketId;
                if (tickets.size() > 1) {
                    // Create a range if there are more than one ticket in posting
                    String lastSeatLabel = ticket.seatLabel + "-" + tickets.get(tickets.size() - 1).seatLabel;
                    fakeTicket.mSeatLabel = lastSeatLabel;
                } else {
                    fakeTicket.mSeatLabel = ticket.seatLabel;
                    // Barcode, render and transfer status are copied only for a single-ticket
                    // posting, because a range has no single barcode.
                    fakeTicket.setBarcode(!TextUtils.isEmpty(ticket.barcode) ? ticket.barcode : null);
                    fakeTicket.setBarcodeUrl(!TextUtils.isEmpty(ticket.barcodeUrl) ? ticket.barcodeUrl : null);
                    fakeTicket.mRenderStatus = ticket.renderStatus;
                    fakeTicket.mTransferStatus = ticket.transferStatus;
                }

                // Take the pending status from the top level of posting info
                if (postingInfo.getStatus() == null) {
                    // Do not set status
                } else if (postingInfo.getStatus().equalsIgnoreCase("pending")) {
                    fakeTicket.mPostingStatus = "PENDING";
                }
            }

            // The last recognised status in list order becomes the posting status. "NOT AVAILABLE"
            // counts as listed and shows as "POSTED". Other statuses are ignored.
            for (TmxPostingItem.Ticket ticketInfo : tickets) {
                if (!TextUtils.isEmpty(ticketInfo.postingStatus)) {
                    if (ticketInfo.postingStatus.equalsIgnoreCase("POSTED")) {
                        fakeTicket.mPostingStatus = "POSTED";
                        fakeTicket.mResaleListedCount++;
                    } else if (ticketInfo.postingStatus.equalsIgnoreCase("NOT AVAILABLE")) {
                        fakeTicket.mPostingStatus = "POSTED";
                        fakeTicket.mResaleListedCount++;
                    } else if (ticketInfo.postingStatus.equalsIgnoreCase("PENDING POSTED")) {
                        fakeTicket.mPostingStatus = "PENDING POSTED";
                        fakeTicket.mResaleListedCount++;
                    } else if (ticketInfo.postingStatus.equalsIgnoreCase("SOLD")) {
                        fakeTicket.mResaleSoldCount++;
                        fakeTicket.mPostingStatus = "SOLD";
                    }
                }
            }
        }

        if (postingInfo.getTickets() != null && !postingInfo.getTickets().isEmpty()
                && !TextUtils.isEmpty(postingInfo.getTickets().get(0).seatPostingId)) {
            fakeTicket.mSeatPostingId = postingInfo.getTickets().get(0).seatPostingId;
        }
        // Seat type comes from the host ticket with the same seat posting id, compared
        // case-insensitively. If several match, the last one wins.
        for (EventTicket i : hostEventTickets) {
            if (tickets != null && !tickets.isEmpty() && !TextUtils.isEmpty(i.mSeatPostingId) && !TextUtils.isEmpty(tickets.get(0).seatPostingId)
                    && i.mSeatPostingId.equalsIgnoreCase(tickets.get(0).seatPostingId)) {
                fakeTicket.mSeatType = i.mSeatType;
            }
        }
        return fakeTicket;
    }

    /**
     * Create a fake ticket for voided orders
     */
    EventTicket createFakeTicketForVoidedOrder(List<HostVoidedOrder> voidedOrdersList) {
        EventTicket fakeTicket = setupFakeTicket();
        // The voided orders are collected into one ticket, which keeps only their order ids.
        fakeTicket.isVoidedOrder = true;
        fakeTicket.mThirdPartyResale = mEventInfo.mThirdPartyResale;
        fakeTicket.voidedOrderIds = new ArrayList<>();
        for (int i = 0; i < voidedOrdersList.size(); i++) {
            fakeTicket.voidedOrderIds.add(voidedOrdersList.get(i).mOrderId);
        }
        return fakeTicket;
    }

    /**
     * This requires voidedOrderIds to be non-null, as set by the voided-order or non-empty-order
     * factory. Ids are appended without removing duplicates.
     */
    EventTicket bundleVoidedOrders(EventTicket fakeTicket, List<HostVoidedOrder> voidedOrdersList) {
        for (int i = 0; i < voidedOrdersList.size(); i++) {
            fakeTicket.voidedOrderIds.add(voidedOrdersList.get(i).mOrderId);
        }
        return fakeTicket;
    }

    /**
     * Order ids from non-voided orders are stored in voidedOrderIds, but isFakeTicket is set
     * instead of isVoidedOrder.
     */
    public EventTicket createFakeTicketForNonEmptyOrder(List<HostOrder> orders) {
        EventTicket fakeTicket = setupFakeTicket();
        fakeTicket.isFakeTicket = true;
        fakeTicket.mThirdPartyResale = mEventInfo.mThirdPartyResale;
        fakeTicket.voidedOrderIds = new ArrayList<>();
        for (HostOrder order : orders) {
            fakeTicket.voidedOrderIds.add(order.mOrderId);
        }
        return fakeTicket;
    }
}
