/*
 * Suspending calls to load invites, remove one by id, and ask whether any are being accepted.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.domain.repository

import com.dranotix.presencesdk.transfer.inapp.invites.domain.model.Invite

interface InvitesRepository {
    suspend fun getInvites(forceRefresh: Boolean): List<Invite>

    suspend fun removeInvite(inviteId: String)

    suspend fun areInvitesBeingAccepted(): Boolean
}
