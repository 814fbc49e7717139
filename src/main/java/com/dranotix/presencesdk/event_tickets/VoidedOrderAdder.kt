package com.dranotix.presencesdk.event_tickets

/** Adds the voided orders of a tickets response to its tickets. */
internal interface VoidedOrderAdder {
    fun setupTicketAsVoidedOrderIfNeeded(eventTickets: TmxEventTicketsResponseBody)
}
