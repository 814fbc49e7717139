/*
 * Keeps the state behind a ticket screen: the constructor sorts the incoming tickets, filters them
 * into an available list, builds vouchers from available tickets that carry added values, and maps
 * the selected position into the available list. swapTickets repeats the sort, filter and voucher
 * steps for a new list, reusing the same available and voucher list objects, so lists returned
 * earlier by the getters see the change. The current position, image URL and VIP colour are stored
 * here; event details come from the available tickets and alert messages from the data storage.
 */
package com.dranotix.presencesdk.event_tickets;

import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;
import com.dranotix.presencesdk.datastore.TmxObjectDataStorage;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TmxTicketAccessModel {

    private static final String TAG = TmxTicketAccessModel.class.getSimpleName();
    /**
     * Result of sorting the last ticket list passed in, or null when that list was null; the
     * position conversions index into this list.
     */
    private List<TmxEventTicketsResponseBody.EventTicket> tickets;
    private List<TmxEventTicketsResponseBody.EventTicket> vouchers;
    private TmxObjectDataStorage<TmxAlertMessageResponseObject> dataStorage;

    /**
     * Created once and never replaced, so it is never null; filterTickets clears and refills it in
     * place.
     */
    private List<TmxEventTicketsResponseBody.EventTicket> availableTickets = new ArrayList<>();
    private boolean filterForSuperbowlOnly;

    private int ticketPosition;
    private String[] tabTitles;
    private String imageUrl;
    private int vipColor;

    /**
     * Order matters: filterForSuperbowlOnly must be set before filterTickets reads it, and both
     * lists must be filled before the position conversion. Here the list is filtered as passed in,
     * while swapTickets filters the sorted list.
     */
    TmxTicketAccessModel(TmxObjectDataStorage<TmxAlertMessageResponseObject> dataStorage, String[] tabTitles, List<TmxEventTicketsResponseBody.EventTicket> unfilteredTickets, int selectedTicketPosition, boolean filterForSuperbowlOnly) {
        this.dataStorage = dataStorage;
        this.tabTitles = tabTitles;
        sortTicketsAndAssign(unfilteredTickets);
        this.filterForSuperbowlOnly = filterForSuperbowlOnly;
        filterTickets(unfilteredTickets);
        createVouchers();
        ticketPosition = convertAllToAvailableTicketsPosition(selectedTicketPosition);
    }

    private void sortTicketsAndAssign(List<TmxEventTicketsResponseBody.EventTicket> unfilteredTickets) {
        tickets = ((unfilteredTickets != null) ? EventTicketsSorterKt.sort(unfilteredTickets) : null);
    }

    /**
     * Returns whether the stored URL changed; a null, empty or identical value leaves it untouched
     * and returns false.
     */
    boolean updateImageUrl(String newImageUrl) {
        if (newImageUrl != null && !newImageUrl.isEmpty() && !newImageUrl.equals(imageUrl)) {
            imageUrl = newImageUrl;
            return true;
        } else {
            return false;
        }
    }

    String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns whether the stored colour changed; 0, -1 and the current value are ignored.
     */
    boolean updateVipColor(int newVipColor) {
        if (newVipColor == 0 || newVipColor == -1 || newVipColor == vipColor) {
            return false;
        } else {
            vipColor = newVipColor;
            return true;
        }
    }

    int getVipColor() {
        return vipColor;
    }

    /**
     * A null or empty list leaves the available tickets from the previous call in place, because
     * filterTickets skips clearing in that case.
     */
    void swapTickets(List<TmxEventTicketsResponseBody.EventTicket> tickets) {
        sortTicketsAndAssign(tickets);
        filterTickets(this.tickets);
        createVouchers();
    }

    private void filterTickets(List<TmxEventTicketsResponseBody.EventTicket> tickets) {
        if (tickets != null && !tickets.isEmpty()) {
            availableTickets.clear();

            for (TmxEventTicketsResponseBody.EventTicket ticket : tickets) {
                // When filterForSuperbowlOnly is false, a ticket is kept if it is available or,
                // failing that, a completed isSuperbowl ticket; when true, only completed
                // isSuperbowl tickets are kept.
                if (!filterForSuperbowlOnly && isTicketAvailable(ticket)) {
                    availableTickets.add(ticket);
                } else if (isCompletedSuperbowlTicket(ticket)) {
                    availableTickets.add(ticket);
                }
            }
        }
    }

    private boolean isCompletedSuperbowlTicket(TmxEventTicketsResponseBody.EventTicket ticket) {
        return ticket.isSuperbowl() && "COMPLETED".equalsIgnoreCase(ticket.mOrderStatus);
    }

    private boolean isTicketAvailable(TmxEventTicketsResponseBody.EventTicket ticket) {
        boolean isAvailable;
        // A transfer status of pending or complete, or a posting status of posted, pending posted
        // or sold, makes the ticket unavailable before barcode or delivery are looked at; all
        // comparisons ignore case.
        if ((ticket.mTransferStatus != null && ticket.mTransferStatus.length() != 0 && ("TRANSFER PENDING".equalsIgnoreCase(ticket.mTransferStatus) || "TRANSFER COMPLETE".equalsIgnoreCase(ticket.mTransferStatus))) || (ticket.mPostingStatus != null && ticket.mPostingStatus.length() != 0 && ("POSTED".equalsIgnoreCase(ticket.mPostingStatus) || "PENDING POSTED".equalsIgnoreCase(ticket.mPostingStatus) || "SOLD".equalsIgnoreCase(ticket.mPostingStatus)))) {
            isAvailable = false;
        } else if (ticket.getBarcode() != null && ticket.getBarcode().length() != 0 && ticket.getDurationToDeliveryDate() <= 0L || (ticket.getBarcode() != null && ticket.getBarcode().length() != 0 && !isDelayed(ticket))) {
            isAvailable = true;
        } else {
            // With no usable barcode, a non-empty delivery service type alone decides
            // availability.
            isAvailable = ticket.mDeliveryServiceType != null && ticket.mDeliveryServiceType.length() != 0;
        }

        return isAvailable;
    }

    private boolean isDelayed(TmxEventTicketsResponseBody.EventTicket ticketInfo) {
        // Compares the third-party status to the enum constant name with case-sensitive equals, so
        // a lowercase status is not treated as delayed.
        return ticketInfo.mDelivery != null && ticketInfo.mDelivery.mThirdPartyStatus != null && ticketInfo.mDelivery.mThirdPartyStatus.equals(TmxEventTicketsResponseBody.Delivery.DeliveryStatus.DELAYED.name());
    }

    int getTicketPosition() {
        return ticketPosition;
    }

    /**
     * The value is stored unchecked; getEventName copes with an out-of-range position by returning
     * an empty name.
     */
    void updateTicketPosition(int newTicketPosition) {
        ticketPosition = newTicketPosition;
    }

    String getEventName() {
        // A ticket position that is not a valid index into the available tickets yields an empty name.
        TmxEventTicketsResponseBody.EventTicket availableTicket = this.getAvailableTicket(this.getTicketPosition());
        return availableTicket != null ? availableTicket.mEventName : "";
    }

    /**
     * Date and venue come from the first available ticket regardless of the current position.
     */
    TmxEventListResponseBody.EventDate getEventDate() {
        TmxEventTicketsResponseBody.EventTicket availableTicket = this.getFirstAvailableTicket();
        return availableTicket != null ? availableTicket.mEventDate : null;
    }

    String getEventVenue() {
        TmxEventTicketsResponseBody.EventTicket availableTicket = this.getFirstAvailableTicket();
        return availableTicket != null ? availableTicket.mVenue : "";
    }

    int getAvailableTicketCount() {
        return availableTickets != null && !availableTickets.isEmpty() ? availableTickets.size() : 0;
    }

    int getVouchersCount() {
        return vouchers != null && !vouchers.isEmpty() ? vouchers.size() : 0;
    }

    TmxEventTicketsResponseBody.EventTicket getFirstAvailableTicket() {
        return !availableTickets.isEmpty() ? availableTickets.get(0) : null;
    }

    /**
     * Returns the live list, which later swaps clear and refill.
     */
    List<TmxEventTicketsResponseBody.EventTicket> getAvailableTickets() {
        return availableTickets;
    }

    List<TmxEventTicketsResponseBody.EventTicket> getVouchers() {
        return vouchers;
    }

    /**
     * A null ticket list leaves vouchers as they were, which may still be null; getVouchersCount
     * treats null as 0.
     */
    private void createVouchers() {
        if (tickets != null) {
            if (vouchers == null) {
                vouchers = new ArrayList<>();
            } else {
                vouchers.clear();
            }

            for (TmxEventTicketsResponseBody.EventTicket ticket : tickets) {
                // A voucher needs at least one added value and must also pass the same
                // availability check as the available list.
                if (ticket.addedValues != null && ticket.addedValues.size() > 0 && isTicketAvailable(ticket)) {
                    vouchers.add(ticket);
                }
            }
        }
    }

    String[] getTabTitles() {
        return tabTitles;
    }

    /**
     * Unlike createVouchers, this checks every ticket in the full list, ignoring availability.
     */
    boolean hasAddedValue() {
        if (tickets != null) {
            for (TmxEventTicketsResponseBody.EventTicket ticket : tickets) {
                if (ticket.addedValues != null && ticket.addedValues.size() > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    boolean isSafetix(TmxEventTicketsResponseBody.EventTicket ticket) {
        if (ticket == null) {
            return false;
        } else {
            TmxEventTicketsResponseBody.Delivery delivery = ticket.getDelivery();
            // Matches the delivery segment type against either rotating-symbology enum name,
            // ignoring case; a ticket without delivery is not counted.
            return delivery != null && (TmxTicketBarcodeModel.SegmentType.ROTATING_SYMBOLOGY.name().equalsIgnoreCase(delivery.segmentType) || TmxTicketBarcodeModel.SegmentType.NFC_ROTATING_SYMBOLOGY.name().equalsIgnoreCase(delivery.segmentType));
        }
    }

    boolean hasAddValue(TmxEventTicketsResponseBody.EventTicket ticket) {
        if (ticket == null) {
            return false;
        } else {
            List<TmxEventTicketsResponseBody.EventTicket.AddedValue> addedValues = ticket.addedValues;
            return addedValues != null && ticket.addedValues.size() > 0;
        }
    }

    /**
     * Maps an index in the available list to the index of the same ticket in the full list. A
     * negative index makes get throw; an index at or past the end gives 0, for example 2 available
     * tickets and index 5 give 0.
     */
    int convertAvailableToAllTicketsPosition(int selectedTicket) {
        if (availableTickets != null && tickets != null) {
            if (availableTickets.size() > selectedTicket) {
                TmxEventTicketsResponseBody.EventTicket ticket = availableTickets.get(selectedTicket);
                // indexOf compares with equals and returns -1 if the ticket is not found in the
                // full list.
                selectedTicket = tickets.indexOf(ticket);
            } else {
                selectedTicket = 0;
            }
        } else {
            selectedTicket = 0;
        }

        return selectedTicket;
    }

    TmxEventTicketsResponseBody.EventTicket getAvailableTicket(int position) {
        return availableTickets != null && position >= 0 && availableTickets.size() > position ? availableTickets.get(position) : null;
    }

    /**
     * Inverse of convertAvailableToAllTicketsPosition. A negative position makes tickets.get
     * throw, and with no available tickets the clamp gives -1.
     */
    private int convertAllToAvailableTicketsPosition(int position) {
        int check;
        if (availableTickets != null && tickets != null) {
            // A position past the end of the full list clamps to the last available index. For
            // example, 3 available tickets and a position past the full list give 2.
            if (position >= tickets.size()) {
                check = availableTickets.size() - 1;
            } else {
                // Yields -1 when the ticket at that full-list position was filtered out, since
                // indexOf finds no match.
                check = availableTickets.indexOf(tickets.get(position));
            }
        } else {
            check = 0;
        }

        return check;
    }

    TmxAlertMessageResponseObject getAlertMessages() {
        // Reads the most recent alert messages stored under this file name; what comes back when
        // nothing is stored depends on the data storage.
        return dataStorage.getLatestKnownDataFromLocalFile("alert_message_barcode_view.dat");
    }
}
