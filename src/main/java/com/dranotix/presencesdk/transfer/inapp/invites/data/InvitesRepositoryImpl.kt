/*
 * Returns invites from a cache, refilling it from the remote source when a refresh is forced or
 * the cache has expired; removing an invite and checking the accepting flag touch only the cache.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.data

import com.dranotix.presencesdk.transfer.inapp.common.data.cache.InvitesCache
import com.dranotix.presencesdk.transfer.inapp.invites.data.mapper.mapToDomain
import com.dranotix.presencesdk.transfer.inapp.invites.data.remote.InvitesRemote
import com.dranotix.presencesdk.transfer.inapp.invites.domain.model.Invite
import com.dranotix.presencesdk.transfer.inapp.invites.domain.repository.InvitesRepository

class InvitesRepositoryImpl(
    private val remote: InvitesRemote,
    private val cache: InvitesCache
) : InvitesRepository {

    override suspend fun getInvites(forceRefresh: Boolean): List<Invite> {
        cache.areInvitesCached()
        val isExpired = cache.isInvitesCacheExpired()

        return if (forceRefresh || isExpired) {
            val invites = remote.fetchInvites()
            // Clearing first means invites the remote no longer returns do not linger beside the
            // new ones.
            cache.clear()
            cache.saveInvites(invites)
            cache.setLastCacheTime(System.currentTimeMillis())
            // Reads back from the cache rather than mapping the fetched list, so both branches
            // return the cache's form.
            cache.getInvites().mapToDomain()
        } else {
            cache.getInvites().mapToDomain()
        }
    }

    override suspend fun removeInvite(inviteId: String) {
        cache.removeInvite(inviteId)
    }

    override suspend fun areInvitesBeingAccepted(): Boolean =
        cache.areInvitesBeignAccepted()

}
