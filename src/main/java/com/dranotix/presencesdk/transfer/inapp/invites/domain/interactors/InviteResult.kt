/*
 * The closed set of states GetInvites emits: loading, fetched invites, an error message, or a
 * skipped fetch.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors

import com.dranotix.presencesdk.transfer.inapp.invites.domain.model.Invite

internal sealed class InviteResult {

    object Loading : InviteResult()

    data class Success(val data: List<Invite>) : InviteResult()

    data class Error(val errorMsg: String) : InviteResult()

    object Ignore : InviteResult()
}
