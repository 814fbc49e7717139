/*
 * Holds one event ticket and a column count for the ticket details view. getTicketEventID returns
 * the disco event id for host tickets and the plain event id otherwise.
 */
package com.dranotix.presencesdk.event_tickets.details;

import androidx.annotation.NonNull;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;

class TmxTicketDetailsModel {


    private final EventTicket mTicketDetails;
    private final int mColumnCount;

    TmxTicketDetailsModel(@NonNull EventTicket ticketDetails, int columnCount) {
        mTicketDetails = ticketDetails;
        mColumnCount = columnCount;
    }

    public int getColumnCount() {
        return mColumnCount;
    }


    String getTicketEventID() {
        return mTicketDetails.isHostTicket() ? mTicketDetails.getDiscoEventId() : mTicketDetails.getEventId();
    }

    EventTicket getTicketData() {
        return mTicketDetails;
    }
}
