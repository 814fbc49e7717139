/*
 * Loads resale postings for an event through a Retrofit service and returns them as Either.Data.
 * Any failure other than cancellation returns as Either.Error with the exception's message.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody
import com.dranotix.presencesdk.util.Either
import kotlin.coroutines.cancellation.CancellationException

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

class TmxTicketPostingsRepository(
    private val service: Service
) : TicketPostingsRepository {
    override suspend fun fetchPostingTickets(eventId: String): Either<String, List<TmxPostingDetailsResponseBody.TmxPostingItem>> {
        // Any failure other than cancellation becomes an Either.Error carrying the exception's
        // message.
        return try {
            val data = service.getPostingTickets(eventId = eventId)
            Either.Data(data)
        } catch (exception: CancellationException) {
            // Cancellation is rethrown before the general catch so that cancelling the coroutine
            // still stops it.
            throw exception
        } catch (exception: Exception) {
            Either.Error(exception.message ?: exception.toString())
        }
    }

    interface Service {
        /**
         * Retrofit adds this header and the event_id query to every call, and the GET path
         * resolves against the base URL of whichever Retrofit instance creates the service.
         */
        @Headers("isArchtics: true")
        @GET("postings/postings")
        suspend fun getPostingTickets(@Query("event_id") eventId: String): List<TmxPostingDetailsResponseBody.TmxPostingItem>
    }
}
