/*
 * Splits a ticket list into tickets whose posting status is AVAILABLE and tickets whose transfer
 * status is AVAILABLE, returning both in a PostingTransferTickets; a null list yields the
 * default-constructed value.
 */
package com.dranotix.presencesdk.event_tickets

internal class AvailablePostingTransferMapper {

    fun getAvailablePostingTransferTickets(
        tickets: List<TmxEventTicketsResponseBody.EventTicket>?
    ): TicketsFetcher.PostingTransferTickets {
        if (tickets == null) {
            return TicketsFetcher.PostingTransferTickets()
        }
        val transferable = mutableListOf<TmxEventTicketsResponseBody.EventTicket>()
        val postable = mutableListOf<TmxEventTicketsResponseBody.EventTicket>()
        // The two checks are independent, so a ticket can appear in both lists, and input order is
        // kept.
        tickets.forEach { ticket ->
            if (ticket.mTransferStatus == "AVAILABLE") {
                transferable.add(ticket)
            }
            if (ticket.mPostingStatus == "AVAILABLE") {
                postable.add(ticket)
            }
        }
        return TicketsFetcher.PostingTransferTickets(postable, transferable)
    }
}
