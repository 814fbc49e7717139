/*
 * Loads additional info for a list of tickets from the secure-tickets info endpoint through a
 * Retrofit service, and returns the outcome as an Either instead of throwing.
 */
package com.dranotix.presencesdk.event_tickets.details.additional_info

import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.util.Either
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal class TmxAdditionalInfoRepository(private val service : Service) : AdditionalInfoRepository {

    interface Service {
        @GET("events/securetickets/{eventId}/info.json")
        suspend fun getAdditionalInfo(@Path(value = "eventId") eventId: String,
                                      @Query(value = "ticketIds[]") ticketIds: String)
                : List<AdditionalInfoResponseBody>
    }

    override suspend fun fetch(eventInfo: TmxEventListModel.EventInfo,
                               ticketIds: List<String>)
            : Either<String, List<AdditionalInfoResponseBody>> {
        return try {
            // joinToString() separates items with ", ", so tickets ["a", "b"] are sent as one
            // ticketIds[] value "a, b". A null mEventId becomes an empty path segment.
            Either.Data(service.getAdditionalInfo(eventInfo.mEventId?:"", ticketIds.joinToString()))
        } catch (exception: Exception) {
            // Any exception from the call becomes an Error without message text.
            Either.Error("")
        }
    }
}
