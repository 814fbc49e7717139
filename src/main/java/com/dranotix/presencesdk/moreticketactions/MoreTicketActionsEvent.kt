/*
 * Defines the closed set of events for the more-ticket-actions flow: singleton objects signal
 * actions with no payload, while data classes carry a deeplink, event ids, optional SMS data or
 * the tickets to show.
 */
package com.dranotix.presencesdk.moreticketactions

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody

/**
 * Being sealed, all its subtypes are declared here, so a when over an event can be exhaustive
 * without an else branch.
 */
internal sealed class MoreTicketActionsEvent {
    object OnMoreTicketActionsClicked : MoreTicketActionsEvent()
    object OnTransferSellArchticsClicked : MoreTicketActionsEvent()
    object OnMoreTicketActionsPageStarted: MoreTicketActionsEvent()
    object OnCancelTransferSelected: MoreTicketActionsEvent()
    data class OnCloseWithDeeplinkSelected(val deeplink: String): MoreTicketActionsEvent()
    object OnDeepLinkShown: MoreTicketActionsEvent()
    data class OnSMSTransferSelected(val eventIds: List<String>): MoreTicketActionsEvent()
    data class OnSentSMSSelected(val smsData: MoreTicketActionsJSInterface.SmsData?): MoreTicketActionsEvent()
    data class OnSeatSelectionViewOpened(val eventTickets: List<TmxEventTicketsResponseBody.EventTicket>
    ) : MoreTicketActionsEvent()
    object OnSeatsSelected: MoreTicketActionsEvent()
    object OnNextClicked: MoreTicketActionsEvent()
}
