/*
 * An invite in the data layer; its accepted status is IDLE unless the caller gives one.
 */
package com.dranotix.presencesdk.transfer.inapp.common.data.model

data class InvitesDataModel(
    val sender: String,
    val eventId: String,
    val inviteId: String,
    val acceptedStatus: AcceptedStatus = AcceptedStatus.IDLE
) {
    enum class AcceptedStatus { IDLE, LOADING, DONE }
}
