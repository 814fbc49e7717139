/*
 * Accepts an invite through the remote API while tracking progress in the invites cache and in the
 * shared AcceptTicketHelper; subscribe returns that helper's inviteBeingAccepted flow unchanged.
 */
package com.dranotix.presencesdk.transfer.inapp.acceptticket.data

import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository
import com.dranotix.presencesdk.transfer.inapp.acceptticket.remote.AcceptTicketApi
import com.dranotix.presencesdk.transfer.inapp.common.AcceptTicketHelper
import com.dranotix.presencesdk.transfer.inapp.common.AcceptTicketHelperModel
import com.dranotix.presencesdk.transfer.inapp.common.data.cache.InvitesCache
import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel
import kotlinx.coroutines.flow.SharedFlow

class AcceptTicketRepositoryImpl(
    private val remote: AcceptTicketApi,
    private val cache: InvitesCache
) : AcceptTicketRepository {

    /**
     * Cache status moves LOADING, then DONE once the remote call returns, or back to IDLE if it
     * throws; the remote response is returned unchanged.
     */
    override suspend fun acceptTicket(inviteId: String): String {
        // The helper is marked before the cache write and the network call; if the call throws,
        // the setInviteAcceptingDone call below is not reached.
        AcceptTicketHelper.setInviteBeingAccepted(inviteId)

        cache.updateAcceptedStatus(inviteId, InvitesDataModel.AcceptedStatus.LOADING)

        val response = try {
            remote.acceptTicket(inviteId)
        } catch (e: Exception) {
            // Resetting to IDLE before rethrowing keeps a failed invite out of LOADING, and the
            // exception still reaches callers such as AcceptTicket.
            cache.updateAcceptedStatus(inviteId, InvitesDataModel.AcceptedStatus.IDLE)
            throw e
        }

        // Update existing invite data model
        cache.updateAcceptedStatus(inviteId, InvitesDataModel.AcceptedStatus.DONE)

        AcceptTicketHelper.setInviteAcceptingDone(inviteId)
        return response
    }

    /**
     * AcceptTicketHelper is used without an instance, so every repository returns the same flow.
     */
    override suspend fun subscribe(): SharedFlow<AcceptTicketHelperModel> {
        return AcceptTicketHelper.inviteBeingAccepted
    }
}
