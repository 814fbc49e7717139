/*
 * Gets an event's host tickets from the remote repository, adjusts them, stores them locally and
 * answers with the stored copy. fetchTickets runs on Dispatchers.IO. It awaits getTicketsAsync,
 * which edits the response body and the EventInfo, then maps the tickets. It saves them under the
 * first host order id and reads them back through loadLocalTicketsAsync. Posting and transfer
 * tickets are split from the freshly mapped list. When nothing comes back from local storage, the
 * result is an Error with the remote error text.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presence.time.SecureEntryClock
import com.dranotix.presencesdk.event_tickets.TicketsFetcher.Companion.ticketInfoListName
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.presencesdk.eventlist.TmxEventListModel.EventInfo
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.util.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Implements TicketsFetcher for hosts; the eventDescription given here is passed to the mapper for
 * every fetch.
 */
internal class HostTicketsFetcher(
    private val ticketsFetcherRepository: TicketsFetcherRepository,
    private val ticketsLocalRepository: TicketsLocalRepository,
    private val eventTicketMapper: EventTicketMapper,
    private val availablePostingTransferMapper: AvailablePostingTransferMapper,
    private val secureEntryClock: SecureEntryClock,
    private val eventDescription: String,
    private val encodedOrderSetter: EncodedOrderSetter,
    private val voidedOrderAdder: VoidedOrderAdder,
    private val userInfoManager: UserInfoManager
) : TicketsFetcher {

    override suspend fun fetchTickets(
        eventInfo: EventInfo,
        isNfcSupported: Boolean
    ): Either<String, TicketsFetcher.Response> {

        return withContext(Dispatchers.IO) {
            val globalId = userInfoManager.getGlobalId()
            val getTicketDeferred =
                getTicketsAsync(eventInfo, globalId, isNfcSupported, this)

            val eventTicketsResponse = getTicketDeferred.await()
            // On a remote Error the body is null, so the list falls back to empty and
            // persistTickets later stores nothing.
            val eventTicketsResponseBody =
                if (eventTicketsResponse.isData()) (eventTicketsResponse as Either.Data<TmxEventTicketsResponseBody>).d else null
            val ticketsList = eventTicketsResponseBody?.tickets ?: mutableListOf()

            val ticketsAndTransferListMutable: MutableList<EventTicket> =
                ticketsList.toMutableList()
            // The mapper works on the mutable copy in place, so the mapped tickets are the ones
            // persisted and split below.
            eventTicketMapper.map(ticketsAndTransferListMutable, eventInfo, eventDescription)
            val ticketsAndTransferList = ticketsAndTransferListMutable
            val orderList = eventInfo.mHostOrders
            var orderId = ""
            // Only the first host order id keys storage; with no orders or a null id the key is an
            // empty string.
            if (!orderList.isNullOrEmpty()) {
                orderId = orderList[0]?.mOrderId ?: ""
            }
            persistTickets(
                ticketsAndTransferList,
                eventInfo,
                orderId,
                ticketInfoListName
            )
            // This reads whatever is stored under the key, so a failed fetch can still yield Data
            // from tickets saved earlier.
            val localTicketsAndTransfersDeferred =
                loadLocalTicketsAsync(eventInfo, orderId, ticketInfoListName, this)

            val localTicketsAndTransfer = localTicketsAndTransfersDeferred.await()

            if (localTicketsAndTransfer?.isNotEmpty() == true) {
                // The split uses the fresh list, not the local one; after a failed fetch with
                // cached tickets, both lists come from an empty input.
                val ticketsSeparation = availablePostingTransferMapper
                    .getAvailablePostingTransferTickets(ticketsAndTransferList)

                val postingTickets = ticketsSeparation.postingTickets
                val transferTickets = ticketsSeparation.transferTickets

                Either.Data(
                    TicketsFetcher.Response(
                        eventInfo,
                        localTicketsAndTransfer,
                        postingTickets,
                        transferTickets
                    )
                )
            } else {
                // wrap keeps the error text and maps a data response to an empty string, so a
                // successful but unstored fetch gives Error("").
                Either.Error(eventTicketsResponse.wrap({ it }, { "" }) as String)
            }
        }
    }

    private suspend fun getTicketsAsync(
        eventInfo: EventInfo,
        globalId: String,
        isNfcSupported: Boolean,
        coroutineScope: CoroutineScope
    ): Deferred<Either<String, TmxEventTicketsResponseBody>> {

        return coroutineScope.async {
            ticketsFetcherRepository.fetchTickets(
                eventInfo,
                globalId,
                isNfcSupported,
                this
            ).wrap({
                Either.Error(it)
            }, { responseBody ->
                if (responseBody.hasRotatingEntryTicket()) {
                    // A rotating entry ticket needs the secure entry clock synced before use.
                    secureEntryClock.syncTime()
                }
                encodedOrderSetter.setEncodedOrderIdToHostOrderIfNeeded(responseBody)
                val useTmtt = eventInfo.mUseTmtt

                // Without TMTT, tickets with a pending transfer are dropped from the list
                val needToRemoveTransferTickets = !useTmtt
                // The count is taken before pending transfers are dropped; for example, 5 tickets
                // with 2 pending gives mTicketCount 5 but a list of 3.
                responseBody.tickets?.size?.let {
                    eventInfo.mTicketCount = it
                }
                if (needToRemoveTransferTickets) {
                    val mutableTicketList = responseBody.tickets?.toMutableList()
                    if (mutableTicketList != null) {
                        // Walking from the end means removeAt never shifts an index that has not
                        // been visited yet.
                        for (index in mutableTicketList.size - 1 downTo 0) {
                            val ticket = mutableTicketList[index]
                            if (ticket.mTransferStatus == "TRANSFER PENDING")
                                mutableTicketList.removeAt(index)
                        }
                        responseBody.tickets = mutableTicketList
                    }
                } else {
                    responseBody.tickets?.forEach {
                        if (it.mTransferStatus == "TRANSFER PENDING") {
                            // With TMTT, pending transfers stay in the list and are marked as sent
                            // once.
                            it.mTransferSentCount = 1
                        }
                    }
                }
                // This runs after the filtering, so it only sees the tickets that remain.
                voidedOrderAdder.setupTicketAsVoidedOrderIfNeeded(responseBody)
                Either.Data(responseBody)
            }) as Either<String, TmxEventTicketsResponseBody>
        }
    }

    private suspend fun persistTickets(
        ticketList: List<EventTicket>?,
        eventInfo: EventInfo,
        orderId: String,
        ticketType: String
    ) {
        // A null or empty list leaves stored data untouched rather than overwriting it.
        if (ticketList?.isNotEmpty() == true) {
            ticketsLocalRepository.persistTickets(
                eventInfo,
                ticketList,
                orderId,
                "",
                ticketType
            )
        }
    }

    private suspend fun loadLocalTicketsAsync(
        eventInfo: EventInfo,
        orderId: String,
        ticketType: String,
        coroutineScope: CoroutineScope
    ): Deferred<MutableList<EventTicket>?> {

        return coroutineScope.async {
            // The empty string and ticket type match the ones given to persistTickets, so the same
            // stored entry is read back.
            ticketsLocalRepository.loadTickets(eventInfo, orderId, "", ticketType)
        }
    }
}
