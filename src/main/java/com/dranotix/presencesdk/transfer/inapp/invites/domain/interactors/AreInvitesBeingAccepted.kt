/*
 * Exposes the repository's invite-acceptance check as a suspend call, returning the repository's
 * result unchanged.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors

import com.dranotix.presencesdk.transfer.inapp.invites.domain.repository.InvitesRepository

internal class AreInvitesBeingAccepted(private val repository: InvitesRepository) {
    suspend operator fun invoke() = repository.areInvitesBeingAccepted()
}
