/*
 * Accepts an invite by id and offers a SharedFlow of AcceptTicketHelperModel accept events to
 * collect.
 */
package com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.repository

import com.dranotix.presencesdk.transfer.inapp.common.AcceptTicketHelperModel
import kotlinx.coroutines.flow.SharedFlow

interface AcceptTicketRepository {
    suspend fun acceptTicket(inviteId: String): String

    suspend fun subscribe(): SharedFlow<AcceptTicketHelperModel>
}
