/*
 * Wraps the repository's invite fetch in a flow that emits either Ignore alone, or Loading
 * followed by Success or Error.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors

import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.transfer.inapp.invites.domain.repository.InvitesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class GetInvites(
    private val repository: InvitesRepository,
    private val configManager: ConfigManager
) {

    suspend operator fun invoke(forceRefresh: Boolean): Flow<InviteResult> {
        // The flow is cold, so the key check and the fetch run only when a collector starts
        // collecting, once per collection.
        return flow {
            // Do not attempt get Invites if Archtics API Key is missing.
            if (configManager.getArchticsApiKey().isNullOrBlank()) {
                emit(InviteResult.Ignore)
                return@flow
            }

            emit(InviteResult.Loading)

            try {
                val result = repository.getInvites(forceRefresh)
                emit(InviteResult.Success(result))
            } catch (throwable: Throwable) {
                // A thrown failure becomes an Error holding the throwable's toString text instead
                // of propagating to the collector.
                emit(InviteResult.Error(throwable.toString()))
            }
        }
    }
}
