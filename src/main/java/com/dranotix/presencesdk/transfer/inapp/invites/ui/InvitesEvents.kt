/*
 * Closed set of invite-screen events; being sealed lets a `when` over them cover every case
 * without an else branch.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.ui

internal sealed class InvitesEvents {
    data class LoadInvites(
        val forceRefresh: Boolean,
        val isEventsEmpty: Boolean = false
    ) : InvitesEvents()

    data class AcceptInvite(val id: String) : InvitesEvents()
    data class ViewInviteDetails(
        val eventId: String,
        val inviteId: String,
        val senderName: String
    ) : InvitesEvents()

    data class DismissInvite(val id: String) : InvitesEvents()
    /**
     * Has no payload, so one shared instance stands for every request.
     */
    object LoadEvents : InvitesEvents()
}
