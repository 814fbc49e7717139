/*
 * Fetches an event's details through the remote after a 300 ms pause, then converts the result
 * with mapToDomain so that repository callers see only the domain EventDetails model.
 */
package com.dranotix.presencesdk.transfer.inapp.details.data.repository

import com.dranotix.presencesdk.transfer.inapp.details.data.mapper.mapToDomain
import com.dranotix.presencesdk.transfer.inapp.details.data.remote.EventDetailsRemote
import com.dranotix.presencesdk.transfer.inapp.details.domain.model.EventDetails
import com.dranotix.presencesdk.transfer.inapp.details.domain.repository.EventDetailsRepository
import kotlinx.coroutines.delay

internal class EventDetailsRepositoryImpl(
    private val remote: EventDetailsRemote
) : EventDetailsRepository {

    override suspend fun getEventDetails(eventId: String): EventDetails {
        // Fixed delay before fetching from the remote
        delay(300L)
        // Nothing here catches failures, so exceptions from the remote or the mapper reach the
        // caller unchanged.
        val data = remote.fetchEventDetails(eventId)

        return data.mapToDomain()
    }
}
