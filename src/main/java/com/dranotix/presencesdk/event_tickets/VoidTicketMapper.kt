/*
 * Builds an EventTicket that stands for an event's voided orders. The ticket is marked as voided,
 * takes the event's third-party resale value and gets the list of voided order ids.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel

class VoidTicketMapper {
    fun map(
        voidedOrders: List<TmxEventTicketsResponseBody.HostVoidedOrder>?,
        eventInfo: TmxEventListModel.EventInfo
    ): TmxEventTicketsResponseBody.EventTicket {
        val ticket = TmxEventTicketsResponseBody.EventTicket()
        ticket.isVoidedOrder = true
        ticket.mThirdPartyResale = eventInfo.mThirdPartyResale
        // When voidedOrders is null, voidedOrderIds keeps whatever value EventTicket gives it.
        if (voidedOrders != null) {
            val voidedIdList = ArrayList<String>()
            // One id per order, in list order; a null mOrderId becomes an empty string, so orders
            // with ids "A" and null give ["A", ""].
            for (voidOrder in voidedOrders) {
                voidedIdList.add(
                    voidOrder.mOrderId ?: ""
                )
            }
            ticket.voidedOrderIds = voidedIdList
        }
        return ticket
    }
}
