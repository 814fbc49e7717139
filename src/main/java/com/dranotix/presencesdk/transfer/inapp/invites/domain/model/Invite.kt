/*
 * Domain form of an invite; unlike InvitesDataModel, its accepted status has no default.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.domain.model

data class Invite(
    val sender: String,
    val inviteId: String,
    val eventId: String,
    val acceptedStatus: AcceptedStatus
) {
    enum class AcceptedStatus { IDLE, LOADING, DONE }
}
