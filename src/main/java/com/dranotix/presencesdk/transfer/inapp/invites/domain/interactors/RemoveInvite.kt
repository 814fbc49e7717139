/*
 * Forwards an invite id to the repository's removeInvite as a suspend call and returns its result.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors

import com.dranotix.presencesdk.transfer.inapp.invites.domain.repository.InvitesRepository

internal class RemoveInvite(private val repository: InvitesRepository) {
    suspend operator fun invoke(inviteId: String) = repository.removeInvite(inviteId)
}
