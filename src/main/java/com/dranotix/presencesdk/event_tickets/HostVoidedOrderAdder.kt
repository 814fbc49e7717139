/*
 * Folds a response's voided orders, with the event info, into one ticket via the mapper and
 * inserts it into the response's ticket list, changing the response in place.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel

internal class HostVoidedOrderAdder constructor(
    val eventInfo: TmxEventListModel.EventInfo,
    private val voidMapper: VoidTicketMapper
) : VoidedOrderAdder {

    override fun setupTicketAsVoidedOrderIfNeeded(eventTickets: TmxEventTicketsResponseBody) {
        val voidedOrders = eventTickets.voidedOrders
        voidedOrders?.let {
            // Null or empty voided orders leave the response untouched and skip the mapper.
            if (voidedOrders.isNotEmpty()) {
                // The combined voided-order ticket always goes at the head of the ticket list
                if (eventTickets.tickets != null) {
                    val voidTicket = voidMapper.map(voidedOrders, eventInfo)
                    eventTickets.tickets!!.add(0, voidTicket)
                } else {
                    val voidTicket = voidMapper.map(voidedOrders, eventInfo)
                    // With no existing list, the voided ticket becomes the only entry.
                    eventTickets.tickets = listOf(voidTicket)
                }
            }
        }
    }
}
