/*
 * Fills in missing encoded order ids on the event's host orders from a tickets response, changing
 * those host order objects in place.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel.EventInfo
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody

internal class HostEncodedOrderSetter(
    val eventInfo: EventInfo
) : EncodedOrderSetter {
    override fun setEncodedOrderIdToHostOrderIfNeeded(eventTickets: TmxEventTicketsResponseBody) {
        eventInfo.mHostOrders
            ?.filter {
                it.mEncodedOrderId.isNullOrBlank()
            }?.forEach { hostOrder ->
                hostOrder.mEncodedOrderId = eventTickets.voidedOrders
                    ?.firstOrNull {
                        it.mOrderId containsOrderId hostOrder
                    }?.mEncodedOrderId
                    .takeUnless {
                        it.isNullOrBlank()
                    } ?: eventTickets.tickets
                    ?.firstOrNull {
                        it.mOrderId containsOrderId hostOrder
                    }?.mEncodedOrderId
            }
    }

    /**
     * A record matches when its order id equals either the host order's order id or its legacy id.
     */
    private infix fun String?.containsOrderId(hostOrder: TmxEventListResponseBody.HostOrder): Boolean {
        return this == hostOrder.mOrderId || this == hostOrder.mLegacyOrderId
    }
}
