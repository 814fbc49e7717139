/*
 * Pairs the ticket details dialog's presenter, which starts it and reports a column count, with a
 * view that shows one ticket's details and sends screen-shown analytics.
 */
package com.dranotix.presencesdk.event_tickets.details;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;

/**
 * Contract between the ticket details dialog and its presenter.
 */
public interface TmxTicketDetailsContract {

    interface Presenter {

        int getColumnCount();

        void start();
    }

    interface View {

        void sendTicketDetailsScreenShownAnalytics(String eventId);

        void displayTicketDetails(TmxEventTicketsResponseBody.EventTicket eventTicketDetails);
    }
}
