/*
 * Converts invites between cache entities and data models, copying sender, eventId and inviteId
 * and mapping each status constant to its same-named counterpart in both directions.
 */
package com.dranotix.presencesdk.transfer.inapp.common.cache.mapper

import com.dranotix.presencesdk.transfer.inapp.common.cache.model.InviteEntity
import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel
import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel.AcceptedStatus

fun List<InviteEntity>.mapToData(): List<InvitesDataModel> =
    map { InvitesDataModel(it.sender, it.eventId, it.inviteId, it.acceptedStatus.mapAcceptedStatusFromCacheToData()) }

fun List<InvitesDataModel>.mapToCache(): List<InviteEntity> =
    map { InviteEntity(it.sender, it.eventId, it.inviteId, it.acceptedStatus.mapAcceptedStatusFromDataToCache()) }

fun InviteEntity.AcceptedStatus.mapAcceptedStatusFromCacheToData(): AcceptedStatus =
    when (this) {
        InviteEntity.AcceptedStatus.IDLE -> AcceptedStatus.IDLE
        InviteEntity.AcceptedStatus.LOADING -> AcceptedStatus.LOADING
        InviteEntity.AcceptedStatus.DONE -> AcceptedStatus.DONE
    }

fun AcceptedStatus.mapAcceptedStatusFromDataToCache(): InviteEntity.AcceptedStatus =
    when (this) {
        AcceptedStatus.IDLE -> InviteEntity.AcceptedStatus.IDLE
        AcceptedStatus.LOADING -> InviteEntity.AcceptedStatus.LOADING
        AcceptedStatus.DONE -> InviteEntity.AcceptedStatus.DONE
    }
