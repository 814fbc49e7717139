/*
 * The two outcome states of accepting a ticket, each holding the invite id.
 */
package com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors

internal sealed class SubscribeAcceptTicketResult {
    data class Loading(val inviteId: String) : SubscribeAcceptTicketResult()
    data class Success(val inviteId: String) : SubscribeAcceptTicketResult()
}
