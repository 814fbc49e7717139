/*
 * Backs InvitesCache with the process-wide InvitesLocalStorage singleton, so every instance shares
 * one invite list and one timestamp. Saving converts data models to cache entities, and reading
 * converts them back with the mapper extensions. Expiry depends on setLastCacheTime: until it is
 * called, lastCacheTime stays 0, so the cache reports as expired.
 */
package com.dranotix.presencesdk.transfer.inapp.common.cache

import com.dranotix.presencesdk.transfer.inapp.common.cache.mapper.mapAcceptedStatusFromDataToCache
import com.dranotix.presencesdk.transfer.inapp.common.cache.mapper.mapToCache
import com.dranotix.presencesdk.transfer.inapp.common.cache.mapper.mapToData
import com.dranotix.presencesdk.transfer.inapp.common.data.cache.InvitesCache
import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel
import java.util.concurrent.TimeUnit

class InvitesCacheImpl : InvitesCache {

    override fun clear() {
        InvitesLocalStorage.invitesList.clear()
    }

    override fun getInvites(): List<InvitesDataModel> {
        return InvitesLocalStorage.invitesList.mapToData()
    }

    override fun saveInvites(invites: List<InvitesDataModel>) {
        // Appends without replacing existing entries, so saving the same invites twice leaves
        // duplicates unless clear runs first.
        InvitesLocalStorage.invitesList.addAll(invites.mapToCache())
    }

    override fun updateAcceptedStatus(inviteId: String, status: InvitesDataModel.AcceptedStatus) {
        // Changes only the first entry with this id, and an unknown id does nothing.
        InvitesLocalStorage.invitesList.firstOrNull { it.inviteId == inviteId }?.apply {
            this.acceptedStatus = status.mapAcceptedStatusFromDataToCache()
        }
    }

    override fun removeInvite(inviteId: String) {
        // Removes only the first matching entry, and a missing id does nothing.
        val invite = InvitesLocalStorage.invitesList.firstOrNull { it.inviteId == inviteId }
        if (invite != null)
            InvitesLocalStorage.invitesList.remove(invite)
    }

    override fun areInvitesBeignAccepted(): Boolean {
        // True while any invite's status is LOADING.
        return InvitesLocalStorage.invitesList.mapToData().any { inviteDataModel -> inviteDataModel.acceptedStatus == InvitesDataModel.AcceptedStatus.LOADING }
    }

    override fun setLastCacheTime(lastCache: Long) {
        InvitesLocalStorage.lastCacheTime = lastCache
    }

    /**
     * Counts as cached whenever the list is non-empty, even if it has expired.
     */
    override fun areInvitesCached(): Boolean {
        return InvitesLocalStorage.invitesList.isNotEmpty()
    }

    override fun isInvitesCacheExpired(): Boolean {
        // For example, with a cache time of 1_000_000 ms, the cache expires at 1_030_001, because
        // 30_001 > 30_000; at exactly 30_000 ms it is still fresh.
        return System.currentTimeMillis() - InvitesLocalStorage.lastCacheTime > TimeUnit.SECONDS.toMillis(INVITES_CACHE_EXPIRATION_TIME)
    }

    private companion object {
        private const val INVITES_CACHE_EXPIRATION_TIME = 30L
    }
}
