/*
 * Splits seat selection into a Presenter and a View. The Presenter is started with the tickets,
 * the operation and any earlier selection. The View shows the tickets grouped under a string key
 * and marks the selected group. It raises the contiguous-seats error or the different-groups
 * warning, then moves on with the chosen tickets.
 */
package com.dranotix.presencesdk.common;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;

import java.util.List;
import java.util.Map;

/** Contract between {@link TmxSpecificSeatSelectionView} and {@link TmxSeatSelectionPresenter}. */
interface TmxSeatSelectionContract {

    interface View {
        /**
         * Takes a string resource id rather than text, so the view resolves it.
         */
        void showTitle(int resIdForTitle);

        void showSeats(Map<String, List<EventTicket>> groupedTickets, String finePrintText);

        void selectSeats(String selectedGroupKey, List<EventTicket> selectedTickets);

        void showDialogContiguousSeatsError();

        void showDialogDifferentGroupsWarning(String groupKey, EventTicket ticket,
                                              String currentSelectedGroupKey, List<EventTicket> currentSelectedTickets);

        void showNextPage(List<EventTicket> selectedTickets);
    }

    interface Presenter {
        void start(List<EventTicket> tickets, TmxSpecificSeatSelectionView.TicketOperation ticketOperation,
                   String selectedGroupKey, List<EventTicket> selectedTickets);

        void onSeatGroupSelected(String groupKey, EventTicket ticket, boolean clicked,
                                 String selectedGroupKey, List<EventTicket> ticketList);

        void onResaleClick(List<EventTicket> ticketList);
    }
}
