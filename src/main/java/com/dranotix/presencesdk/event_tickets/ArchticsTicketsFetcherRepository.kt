/*
 * Fetches secure tickets for one event through a Retrofit service and wraps the outcome in Either.
 * fetchTickets sends the user id as a header, the event id as a path segment and the NFC flag as a
 * query value. It returns Either.Data with the parsed body, or Either.Error with a message.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.util.Either

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

class ArchticsTicketsFetcherRepository(
    private val service: Service
): TicketsFetcherRepository {

    override suspend fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        globalId: String,
        isNfcSupported: Boolean,
        coroutineScope: CoroutineScope
    ): Either<String, TmxEventTicketsResponseBody> {

        // Any exception from the request other than cancellation, whether network, HTTP or
        // parsing, becomes an Either.Error carrying its description.
        return try {
            // A null mEventId is sent as an empty path segment.
            Either.Data(
                    service.getTickets(
                        globalId,
                        eventInfo.mEventId ?: "",
                        isNfcSupported))
            } catch (e: CancellationException) {
                // Cancellation is rethrown because the broader Exception catch below would
                // otherwise turn a cancelled call into an error result.
                throw e
            } catch (e: Exception) {
                Either.Error(e.message ?: e.toString())
            }
    }

    interface Service {
        /**
         * Every request carries this fixed header alongside the per-call user id header.
         */
        @Headers("isArchtics: true")
        @GET("events/securetickets/{eventId}.json")
        suspend fun getTickets(
            @Header("X-Tmx-Global-User-Id") globalId: String,
            @Path("eventId") eventId: String,
            @Query("nfcCapableDevice") nfcCapableDevice: Boolean
        ): TmxEventTicketsResponseBody
    }
}
