/*
 * Converts cached invite data models into domain invites, copying the sender and IDs and
 * translating the accepted status one to one.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.data.mapper

import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel
import com.dranotix.presencesdk.transfer.inapp.invites.domain.model.Invite

fun List<InvitesDataModel>.mapToDomain(): List<Invite> =
    map { invite ->
        Invite(
            sender = invite.sender,
            inviteId = invite.inviteId,
            eventId = invite.eventId,
            acceptedStatus = when (invite.acceptedStatus) {
                // This `when` has no else branch, so a new data status without a matching case
                // here fails to compile.
                InvitesDataModel.AcceptedStatus.IDLE -> Invite.AcceptedStatus.IDLE
                InvitesDataModel.AcceptedStatus.LOADING -> Invite.AcceptedStatus.LOADING
                InvitesDataModel.AcceptedStatus.DONE -> Invite.AcceptedStatus.DONE
            }
        )
    }
