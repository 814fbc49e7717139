/*
 * Declares a suspending fetch of an event's transfers that returns an Either of a String or the
 * transfer items, and a Retrofit service that GETs transfers.json with an eventId query and
 * returns the items directly.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody
import com.dranotix.presencesdk.util.Either

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/** Fetches the transfers of an event, keyed by [T]. */
interface TicketTransferRepository<T> {
    suspend fun fetchTransferTickets(input: T): Either<String, List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>>

    interface Service {
        // The fixed isArchtics header is sent with every call of this method.
        @Headers("isArchtics: true")
        @GET("transfers.json")
        suspend fun getArchticsTransferTickets(@Query("eventId") eventId: String): List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>
    }
}
