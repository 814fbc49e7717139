package com.dranotix.presencesdk.transfer;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface to receive callbacks of a ticket transfer started from the transfer dialog.
 */
public interface TmxInitiateTransferListener {
    void onTransferInitiateStarted(TmxInitiateTransferPostBody transferPostBody);

    void onTransferInitiateResponse(ArrayList<EventTicket> transferredTicketList, TmxInitiateTransferResponseBody responseBody);

    void onTransferInitiateError(TmxTransferError transferError);

    void onTransferInitiateCompleted(List<EventTicket> tickets);

    void onTransferDismissed();
}
