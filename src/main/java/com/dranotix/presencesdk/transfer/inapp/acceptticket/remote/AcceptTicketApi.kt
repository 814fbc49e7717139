package com.dranotix.presencesdk.transfer.inapp.acceptticket.remote

/**
 * Accepts an in-app transfer invite on the server; the answer is the raw response string.
 */
interface AcceptTicketApi {
    suspend fun acceptTicket(eventId: String): String
}
