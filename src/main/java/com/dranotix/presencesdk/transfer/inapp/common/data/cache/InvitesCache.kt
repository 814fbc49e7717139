/*
 * Local store of invites: save, read, clear or remove them, set one invite's accepted status, and
 * record the caching time, alongside checks for presence, expiry and ongoing accepts.
 */
package com.dranotix.presencesdk.transfer.inapp.common.data.cache

import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel

interface InvitesCache {
    fun clear()

    fun getInvites(): List<InvitesDataModel>

    fun saveInvites(invites: List<InvitesDataModel>)

    fun updateAcceptedStatus(inviteId: String, status: InvitesDataModel.AcceptedStatus)

    fun removeInvite(inviteId: String)

    fun areInvitesBeignAccepted(): Boolean

    fun setLastCacheTime(lastCache: Long)

    fun areInvitesCached(): Boolean

    fun isInvitesCacheExpired(): Boolean
}
