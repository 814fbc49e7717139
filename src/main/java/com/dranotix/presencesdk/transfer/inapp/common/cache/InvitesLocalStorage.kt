package com.dranotix.presencesdk.transfer.inapp.common.cache

import com.dranotix.presencesdk.transfer.inapp.common.cache.model.InviteEntity

// In-memory store shared by all cache instances
object InvitesLocalStorage {
    val invitesList: MutableList<InviteEntity> = mutableListOf()
    /**
     * Zero until first set, so the cache starts out expired.
     */
    var lastCacheTime = 0L
}
