/*
 * Holds the screen state for an invites list, an invite's details and invite acceptance, with
 * nested sealed types that name the pending load and the failed step.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.presentation

import com.dranotix.presencesdk.transfer.inapp.details.ui.model.EventDetailUIModel
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteItem

/**
 * Every field has a default, so InvitesState() is the starting state: nullable fields null, flags
 * false, Idle and None.
 */
data class InvitesState(
    val invites: List<InviteItem>? = null,
    val inviteDetails: EventDetailUIModel? = null,
    val inviteAccepted: String? = null,
    val inviteToDismiss: String? = null,
    val loadingType: LoadingType = LoadingType.Idle,
    val errorType: ErrorInviteType = ErrorInviteType.None,
    val loadEvents: Boolean = false,
    val loadInvites: Boolean = false,
    val noEventsAndNoInvites: Boolean = false,
) {

    sealed class LoadingType {
        object Idle : LoadingType()
        object Invites : LoadingType()
        object InviteDetails : LoadingType()
        /**
         * Unlike the other loading cases, this carries the id of the invite being accepted.
         */
        data class AcceptInvite(val inviteId: String) : LoadingType()
    }

    /**
     * Each failure case keeps its own message; None is the default.
     */
    sealed class ErrorInviteType {
        object None : ErrorInviteType()
        data class InvitesList(val msg: String) : ErrorInviteType()
        data class InviteDetails(val msg: String) : ErrorInviteType()
        data class AcceptInvite(val msg: String) : ErrorInviteType()
    }
}
