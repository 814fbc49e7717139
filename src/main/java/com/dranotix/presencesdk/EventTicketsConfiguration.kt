/*
 * Collects an event, an order id and a tickets listener through a chainable builder and packs them
 * into a configuration whose private constructor is called from build().
 */
package com.dranotix.presencesdk

import com.dranotix.presencesdk.eventlist.PSDKEvent

class EventTicketsConfiguration private constructor(
    var psdkEvent: PSDKEvent?,
    var orderId: String?,
    var eventTicketsListener: EventTicketsListener?
) {
    data class Builder(
        var psdkEvent: PSDKEvent? = null,
        var orderId: String? = null,
        var eventTicketsListener: EventTicketsListener? = null
    ) {
        fun psdkEvent(psdkEvent: PSDKEvent) = apply { this.psdkEvent = psdkEvent }

        fun orderId(orderId: String) = apply { this.orderId = orderId }

        fun eventTicketsListener(eventTicketsListener: EventTicketsListener) =
            apply { this.eventTicketsListener = eventTicketsListener }

        /**
         * Any value never set stays null, since build passes the builder's nullable fields through
         * without checks.
         */
        fun build() =
            EventTicketsConfiguration(
                psdkEvent,
                orderId,
                eventTicketsListener
            )
    }
}
