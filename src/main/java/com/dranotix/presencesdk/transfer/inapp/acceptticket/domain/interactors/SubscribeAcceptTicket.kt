/*
 * Turns the repository's accept-ticket stream into domain results through mapLatest: each emitted
 * helper model becomes Loading or Success, keeping its invite id unchanged.
 */
package com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors

import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository
import com.dranotix.presencesdk.transfer.inapp.common.AcceptTicketHelperModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest

internal class SubscribeAcceptTicket(
        private val repository: AcceptTicketRepository
) {
    /**
     * Invoke for SubscribeAcceptTicket
     * @return Flow<SubscribeAcceptTicketResult>
     */
    suspend operator fun invoke(): Flow<SubscribeAcceptTicketResult> = repository.subscribe().mapLatest {
        // There is no else branch, so this when must cover every LoadingType; adding a new value
        // stops compilation here until it is mapped.
        when (it.loadingType) {
            AcceptTicketHelperModel.LoadingType.LOADING -> {
                SubscribeAcceptTicketResult.Loading(it.inviteId)
            }
            AcceptTicketHelperModel.LoadingType.DONE -> {
                SubscribeAcceptTicketResult.Success(it.inviteId)
            }
        }
    }
}
