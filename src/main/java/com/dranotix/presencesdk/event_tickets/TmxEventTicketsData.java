/*
 * Groups the lists an event tickets screen works from: all tickets, the subsets that can be shown,
 * transferred or resold, and the posting and transfer details. Each list starts empty and is
 * changed in place, so any holder of a reference sees later changes.
 */
package com.dranotix.presencesdk.event_tickets;

import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to capture all member variables necessary for Event Tickets Fragment
 */
class TmxEventTicketsData {
    List<TmxPostingDetailsResponseBody.TmxPostingItem> mPostingDetails = new ArrayList<>();
    List<TmxEventTicketsResponseBody.EventTicket> mAllTicketsList = new ArrayList<>();
    List<TmxEventTicketsResponseBody.EventTicket> mShowableTicketsList = new ArrayList<>();
    List<TmxEventTicketsResponseBody.EventTicket> mShowableTransferStateTickets = new ArrayList<>();
    List<TmxEventTicketsResponseBody.EventTicket> mShowablePostingStateTickets = new ArrayList<>();
    List<TmxEventTicketsResponseBody.EventTicket> mTransferrableTickets = new ArrayList<>();
    List<TmxEventTicketsResponseBody.EventTicket> mResellableTickets = new ArrayList<>();
    List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> mTransferDetails = new ArrayList<>();

    /**
     * Empties the lists in place instead of replacing them, so references held elsewhere stay
     * valid. mPostingDetails is not cleared here and keeps its entries.
     */
    void clear() {
        mAllTicketsList.clear();
        mShowableTicketsList.clear();
        mShowableTransferStateTickets.clear();
        mShowablePostingStateTickets.clear();
        mTransferrableTickets.clear();
        mResellableTickets.clear();
        mTransferDetails.clear();
    }
}
