/*
 * Turns parsed invite responses into data models, one per invite, kept in the same order.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.remote.mapper

import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel
import com.dranotix.presencesdk.transfer.inapp.invites.remote.model.InvitesResponse

fun List<InvitesResponse>.mapToData(): List<InvitesDataModel> {
    return map {
        // Only the first event's id is used, and first() throws when an invite has no events.
        InvitesDataModel(
            it.sender.email,
            it.events.first().id,
            it.id
        )
    }
}
