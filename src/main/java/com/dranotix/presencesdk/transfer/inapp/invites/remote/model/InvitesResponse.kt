/*
 * Mirrors one invite from the JSON response, with nested shapes for its events and sender.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.remote.model

data class InvitesResponse(
    val creationDatetime: String,
    val events: List<EventResponse>,
    val expirationDatetime: String,
    val id: String,
    val note: String,
    val sender: SenderResponse,
    val status: String
) {
    /**
     * Mapping to data reads only the id of the first event.
     */
    data class EventResponse(
        val id: String
    )

    data class SenderResponse(
        val email: String,
        val memberType: String
    )
}
