package com.dranotix.presencesdk

import com.dranotix.presencesdk.event_tickets.PSDKEventTicket

/** Result of [PresenceSDK.getOrderTickets]: the tickets of the event, or the failure message. */
interface EventTicketsListener {
    fun onEventTicketsSuccess(eventTickets: List<PSDKEventTicket>)

    fun onEventTicketsFailure(errorMessage: String?)
}
