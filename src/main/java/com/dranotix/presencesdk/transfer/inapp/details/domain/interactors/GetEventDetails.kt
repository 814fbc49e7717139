/*
 * Wraps the repository lookup in a cold Flow that emits Loading, then the fetched details or an
 * error.
 */
package com.dranotix.presencesdk.transfer.inapp.details.domain.interactors

import com.dranotix.presencesdk.transfer.inapp.details.domain.repository.EventDetailsRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetEventDetails(
    private val repository: EventDetailsRepository
){
    operator fun invoke(inviteId:String): Flow<EventDetailsResult> = flow {
        emit(EventDetailsResult.Loading)
        // Any Throwable from the lookup ends the flow with one Error holding its toString text
        // instead of propagating.
        try {
            val eventDetails = repository.getEventDetails(inviteId)
            emit(EventDetailsResult.Success(data = eventDetails))
        } catch (e: Throwable) {
            emit(EventDetailsResult.Error(errorMsg = e.toString()))
        }
    }
}
