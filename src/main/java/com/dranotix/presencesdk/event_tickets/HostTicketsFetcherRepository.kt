/*
 * Fetches an event's host tickets over HTTP and returns the outcome as an Either instead of
 * throwing. fetchTickets turns the event's host orders, tap event id and NFC flag into query
 * parameters. It passes them to the Retrofit Service, and the parsed response body becomes the
 * Data side.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel.EventInfo
import com.dranotix.presencesdk.util.Either

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.QueryMap

internal class HostTicketsFetcherRepository(
    private val service: Service
) : TicketsFetcherRepository {

    override suspend fun fetchTickets(
        eventInfo: EventInfo,
        globalId: String,
        isNfcSupported: Boolean,
        coroutineScope: CoroutineScope
    ): Either<String, TmxEventTicketsResponseBody> {
        try {
            val params: MutableMap<String, String> = mutableMapOf()
            val oldOrderList: MutableList<String> = mutableListOf()
            val newOrderList: MutableList<String> = mutableListOf()

            // Orders missing an id are skipped, so the two lists need not have the same length or
            // line up by position.
            eventInfo.mHostOrders?.forEach {
                it.mOrderId?.let { oldOrder -> oldOrderList.add(oldOrder) }
                it.mLegacyOrderId?.let { legacyOrder -> newOrderList.add(legacyOrder) }
            }
            // joinToString uses its default comma-and-space separator, so order ids "1" and "2"
            // are sent as "1, 2".
            params["orderIds[]"] = oldOrderList.joinToString()
            // Sent as the literal text "null" unless the event is a series child with a non-blank
            // tap event id.
            val tapEventId = if (eventInfo.tapEventId.isNullOrBlank() || !eventInfo.isSeriesChild()) {
                "null"
            } else {
                eventInfo.tapEventId
            }
            params["tapOrderIds[]"] = newOrderList.joinToString()
            params["tapEventIds[]"] = tapEventId
            params["nfcCapableDevice"] = isNfcSupported.toString()
            return Either.Data(
                d = service
                    .getTickets(
                        globalId = globalId,
                        eventId = eventInfo.mEventId ?: "",
                        options = params
                    )
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation keeps propagating rather than being turned into
            // an Error.
            throw e
        } catch (e: Exception) {
            // Any other exception, whether network or parsing, becomes an Error carrying its
            // description.
            return Either.Error(
                e = e.message ?: e.toString()
            )
        }
    }

    /**
     * Retrofit request definition: a GET on the event's secure tickets path, carrying the global
     * user id header and the query map built in fetchTickets.
     */
    interface Service {
        @GET("events/securetickets/{eventId}.json")
        suspend fun getTickets(
            @Header("X-Tmx-Global-User-Id") globalId: String,
            @Path("eventId") eventId: String,
            @QueryMap options: Map<String, String>
        ): TmxEventTicketsResponseBody
    }

}
