/*
 * States AcceptTicket emits: Loading first, then Success or Error with text.
 */
package com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors

sealed class AcceptTicketResult {
    object Loading : AcceptTicketResult()
    object Success : AcceptTicketResult()
    data class Error(val errorMsg: String) : AcceptTicketResult()
}
