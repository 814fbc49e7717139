package com.dranotix.presencesdk.event_tickets

/** Fills the encoded order ids that an event's host orders lack from a tickets response. */
internal interface EncodedOrderSetter {
    fun setEncodedOrderIdToHostOrderIfNeeded(eventTickets: TmxEventTicketsResponseBody)
}
