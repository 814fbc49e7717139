package com.dranotix.presencesdk.transfer.inapp.common.cache.model

/**
 * An invite as the in-memory cache holds it; the accept status changes in place.
 */
data class InviteEntity(
    val sender: String,
    val eventId: String,
    val inviteId: String,
    var acceptedStatus: AcceptedStatus
) {
    enum class AcceptedStatus { IDLE, LOADING, DONE }
}
