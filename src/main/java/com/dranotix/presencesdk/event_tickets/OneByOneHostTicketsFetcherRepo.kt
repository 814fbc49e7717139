package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.util.Either
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Make call to fetch tickets for an event (by hostOrderId) which belongs to host.
 * Logic is to make 1 call separately for each hostOrderId.
 */
internal class OneByOneHostTicketsFetcherRepo(private val service: HostTicketsFetcherRepository.Service) :
    TicketsFetcherRepository {

    override suspend fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        globalId: String,
        isNfcSupported: Boolean,
        coroutineScope: CoroutineScope
    ): Either<String, TmxEventTicketsResponseBody> {

        // Every call is started before any is awaited, so the host orders are fetched
        // concurrently.
        val deferredBodyTicketList = mutableListOf<Deferred<Either<String, TmxEventTicketsResponseBody>>>()

        // Make Async calls separately and pass each hostOrderId's tickets from each async call
        eventInfo.mHostOrders?.forEach {
            val queries = mutableMapOf<String, String>()
            // A missing order id is sent as an empty value rather than dropping the key.
            queries["orderIds[]"] = it.mOrderId ?: ""
            queries["tapOrderIds[]"] = it.mLegacyOrderId ?: ""
            // The literal text "null" is sent unless the event is a series child with a non-blank
            // tapEventId.
            queries["tapEventIds[]"] =
                if (!eventInfo.tapEventId.isNullOrBlank() && eventInfo.isSeriesChild()) {
                    eventInfo.tapEventId ?: "null"
                } else "null"

            queries["nfcCapableDevice"] = isNfcSupported.toString()

            deferredBodyTicketList.add(
                makeGetTicketsCallAsync(
                    globalId,
                    eventInfo.mEventId ?: "",
                    queries,
                    coroutineScope
                )
            )
        }

        // Now wait for completion of all tasks before combining all responses
        val ticketsBodyList = deferredBodyTicketList.awaitAll()

        val eventTicketsBody = TmxEventTicketsResponseBody()

        if (ticketsBodyList.isNotEmpty() && ticketsBodyList.all { it is Either.Error }) return ticketsBodyList.first()

        // Combine all responses one by one
        ticketsBodyList.forEach { e ->
            e.wrap({
            }, { ticketResponseBody ->
                ticketResponseBody.tickets?.let { eventTicketsBody.tickets?.addAll(it) }
                ticketResponseBody.voidedOrders?.let { eventTicketsBody.voidedOrders?.addAll(it) }
                ticketResponseBody.pollingOrders?.let { eventTicketsBody.pollingOrders?.addAll(it) }
                eventTicketsBody
            })
        }

        // A failed order adds nothing unless every order failed (returned as Error above); null
        // or empty mHostOrders yields an empty body.
        return Either.Data(eventTicketsBody)
    }

    private suspend fun makeGetTicketsCallAsync(
        globalId: String,
        eventId: String,
        queries: Map<String, String>,
        coroutineScope: CoroutineScope
    ): Deferred<Either<String, TmxEventTicketsResponseBody>> {
        return coroutineScope.async {
            try {
                Either.Data(service.getTickets(globalId, eventId, queries))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed call becomes an Error instead of throwing, so awaitAll does not abort
                // the other orders' results.
                Either.Error(e.message ?: "")
            }
        }
    }
}
