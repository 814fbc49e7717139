/*
 * Declares suspending calls that save an event's tickets under an order id, member id and ticket
 * type, and load them back by the event and those same three keys.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.presencesdk.eventlist.TmxEventListModel.EventInfo

/** Keeps an event's tickets on the device between loads. */
interface TicketsLocalRepository {
    suspend fun persistTickets(
        eventInfo: EventInfo,
        tickets: List<EventTicket>,
        orderId: String,
        memberId: String,
        ticketType: String
    ): Boolean

    /**
     * The result is nullable, so callers must handle null as well as an empty list.
     */
    suspend fun loadTickets(
        eventInfo: EventInfo,
        orderId: String,
        memberId: String,
        ticketType: String
    ): MutableList<EventTicket>?
}
