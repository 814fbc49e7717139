/*
 * Runs a repository accept inside a cold flow that emits Loading, then either Success or an Error
 * holding the exception's toString text.
 */
package com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors

import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AcceptTicket(private val repository: AcceptTicketRepository) {
    operator fun invoke(inviteId: String): Flow<AcceptTicketResult> =
        flow {

            emit(AcceptTicketResult.Loading)
            try {
                repository.acceptTicket(inviteId)
            } catch (e: Throwable) {
                emit(AcceptTicketResult.Error(e.toString()))
                // Returning here keeps Success from following an Error.
                return@flow
            }
            emit(
                AcceptTicketResult.Success
            )
        }
}
