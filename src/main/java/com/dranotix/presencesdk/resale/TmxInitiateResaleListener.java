package com.dranotix.presencesdk.resale;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;

import java.util.List;

/**
 * Interface to receive the result of a posting made in the resale dialog.
 */
public interface TmxInitiateResaleListener {
    void onResaleInitiateResponse(List<TmxEventTicketsResponseBody.EventTicket> resaleList, String priceJson);

    void onResaleInitiateError(int statuscode);
}
