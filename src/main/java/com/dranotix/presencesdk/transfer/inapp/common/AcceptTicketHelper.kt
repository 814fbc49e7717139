/*
 * Broadcasts LOADING and then DONE states, keyed by invite id, through one process-wide shared
 * flow that any collector can observe.
 */
package com.dranotix.presencesdk.transfer.inapp.common

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Publishes the loading state of invites that are being accepted.
 */
internal object AcceptTicketHelper {

    /**
     * The argument is the replay count. The five latest models are kept for new collectors, and
     * emit suspends only while a slow collector leaves that buffer full.
     */
    private val _inviteBeingAccepted = MutableSharedFlow<AcceptTicketHelperModel>(5)
    val inviteBeingAccepted: SharedFlow<AcceptTicketHelperModel> = _inviteBeingAccepted.asSharedFlow()

    suspend fun setInviteBeingAccepted(inviteId: String) {
        _inviteBeingAccepted.emit(
            AcceptTicketHelperModel(inviteId, AcceptTicketHelperModel.LoadingType.LOADING)
        )
    }

    suspend fun setInviteAcceptingDone(inviteId: String) {
        _inviteBeingAccepted.emit(
            AcceptTicketHelperModel(inviteId, AcceptTicketHelperModel.LoadingType.DONE)
        )
    }
}
