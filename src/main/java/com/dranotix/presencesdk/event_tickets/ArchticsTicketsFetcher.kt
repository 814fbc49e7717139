/*
 * Collects one event's tickets for the Archtics account by starting up to three requests in
 * parallel on the IO dispatcher: the ticket list, resale postings and transfer details. The
 * posting and transfer requests start only when the marketplace config enables them and the member
 * is allowed to resell or transfer. The three results are merged into one list, mapped with the
 * event details and saved to the local ticket store under the member's local id. That stored copy
 * is then read back, and the response is built from it, together with the subsets available for
 * posting and for transfer.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presence.time.SecureEntryClock
import com.dranotix.presencesdk.event_tickets.TicketsFetcher.Companion.ticketInfoListName
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody
import com.dranotix.presencesdk.util.Either
import com.dranotix.presencesdk.util.isNativePostingEnabledInCurrentMarketPlace
import com.dranotix.presencesdk.util.isNativeTransferEnabledInCurrentMarketPlace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Class responsible to retrieve tickets from the Archtics APIs.
 * The tickets, postings and transfers information may be drawn from different sources in parallel.
 */
internal class ArchticsTicketsFetcher(
    private val ticketsFetcherRepository: TicketsFetcherRepository,
    private val postingsRepository: TicketPostingsRepository,
    private val transferRepository: TicketTransferRepository<String>,
    private val ticketsLocalRepository: TicketsLocalRepository,
    private val ticketTransferMapper: TicketTransferMapper,
    private val ticketPostingMapper: TicketPostingMapper,
    private val eventTicketMapper: EventTicketMapper,
    private val voidMapper: VoidTicketMapper,
    private val availablePostingTransferMapper: AvailablePostingTransferMapper,
    private val secureEntryClock: SecureEntryClock,
    private val archticsMember: UserInfoManager.MemberInfo?,
    private val eventDescription: String,
    private val configManager: ConfigManager,
    private val userInfoManager: UserInfoManager
) : TicketsFetcher {

    /**
     * A failed remote call is not reported on its own; it just adds no tickets. The outcome
     * depends only on what the local store returns after persisting, so an empty store gives an
     * error even if every request succeeded.
     */
    override suspend fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        isNfcSupported: Boolean
    ): Either<String, TicketsFetcher.Response> {
        // The IO scope is the parent passed to every async helper, so the requests run
        // concurrently and this block does not return until all of them finish.
        return withContext(Dispatchers.IO) {
            val ticketsAndPostingsAndTransfers = mutableListOf<EventTicket>()
            val guid = eventInfo.mEventId ?: ""
            val globalId = userInfoManager.globalId
            
            val ticketsResponse =
                getTicketsAsync(
                    globalId,
                    eventInfo,
                    isNfcSupported,
                    this
                )
            // This stays null when posting is disabled, and the helper itself can also return
            // null, so the awaits below use safe calls.
            val postingsResponse =
                if (configManager.isNativePostingEnabledInCurrentMarketPlace(eventInfo)) {
                    getPostingTicketsAsync(
                        guid,
                        this
                    )
                } else {
                    null
                }
            val transfersResponse =
                if (configManager.isNativeTransferEnabledInCurrentMarketPlace(
                        eventInfo
                    )
                ) {
                    getTransferTicketsAsync(
                        eventInfo,
                        guid,
                        this
                    )
                } else {
                    null
                }
            // All requests are started before any await, which lets them overlap; awaiting the
            // tickets first would run them one after another.
            val ticketsResultResponse = ticketsResponse.await()
            val postingsResultResponse = postingsResponse?.await()
            val transferResultResponse = transfersResponse?.await()
            
            // The safe cast drops an Either.Error from any source, so an error leaves that source
            // contributing an empty list.
            val ticketsData: TmxEventTicketsResponseBody? =
                (ticketsResultResponse as? Either.Data)?.d
            val postingDetails =
                (postingsResultResponse as? Either.Data)?.d
            val transferDetails =
                (transferResultResponse as? Either.Data)?.d
            val ticketsFromApi = ticketsData?.tickets ?: listOf()
            val ticketsFromPostings =
                postingDetails?.let { ticketPostingMapper.map(it) } ?: listOf()
            val ticketsFromTransfers =
                transferDetails?.let { ticketTransferMapper.map(eventInfo, it) } ?: listOf()
            // Order of the merge: API tickets first, then postings and then transfers, each
            // inserted at index 0, which reverses each batch. Example: API [A, B], postings [P1,
            // a] where a matches A's id ignoring case, transfers [T1, T2] gives [T2, T1, P1, A,
            // B].
            ticketsAndPostingsAndTransfers.addAll(ticketsFromApi)
            // Posting tickets are only added when no ticket with the same id is present yet
            ticketsAndPostingsAndTransfers.let { data ->
                ticketsFromPostings.forEach { ticketFromPosting ->
                    if (data.none {
                            // The id match ignores case, so a posting whose id differs only in
                            // case is still treated as a duplicate.
                            it.mTicketId.equals(
                                ticketFromPosting.mTicketId,
                                true
                            )
                        }) data.add(0, ticketFromPosting)
                }
            }
            // Transfers get no duplicate check, so the same ticket id can appear both from the API
            // and from a transfer.
            ticketsAndPostingsAndTransfers.let { data ->
                ticketsFromTransfers.forEach { ticketFromTransfer ->
                    data.add(0, ticketFromTransfer)
                }
            }
            eventTicketMapper.map(
                ticketsAndPostingsAndTransfers,
                eventInfo,
                eventDescription
            )
            // Without a member or local id, an empty string is used as the key for both persisting
            // and loading.
            val memberId =
                archticsMember?.localId
                    ?: ""
            // Nothing is written when the merged list is empty, so the load below sees only what
            // the store already holds for this event and member.
            persistTickets(
                ticketsAndPostingsAndTransfers,
                eventInfo,
                memberId,
                TicketsFetcher.ticketInfoListName
            )
            // The deferred is awaited right away, so this load runs in sequence, after the persist
            // above.
            val locallyStoredTickets =
                loadLocalTicketsAsync(
                    eventInfo,
                    memberId,
                    TicketsFetcher.ticketInfoListName,
                    this
                ).await()
            if (locallyStoredTickets.isNullOrEmpty()) return@withContext Either.Error("")
            val availableTickets =
                availablePostingTransferMapper.getAvailablePostingTransferTickets(
                    locallyStoredTickets
                )
            return@withContext Either.Data(
                TicketsFetcher.Response(
                    eventInfo,
                    locallyStoredTickets,
                    availableTickets.postingTickets,
                    availableTickets.transferTickets
                )
            )
        }
    }
    
    /**
     * On success, returns the ticket body after it has been filtered in place, with a
     * voided-orders ticket added when there is one; an error is passed on unchanged.
     */
    private suspend fun getTicketsAsync(
        globalId: String,
        eventInfo: TmxEventListModel.EventInfo,
        isNfcSupported: Boolean,
        coroutineScope: CoroutineScope
    ): Deferred<Either<String, TmxEventTicketsResponseBody>> {
        return coroutineScope.async {
            ticketsFetcherRepository
                .fetchTickets(
                    eventInfo,
                    globalId,
                    isNfcSupported,
                    this
                )
                .wrap(
                    { Either.Error(it) },
                    {
                        // The secure entry clock is synced before the tickets are handed back
                        // whenever the body contains a rotating entry ticket.
                        if (it.hasRotatingEntryTicket()) {
                            secureEntryClock.syncTime()
                        }
                        // The event's ticket count is taken before filtering. Example: 5 tickets,
                        // 2 of them POSTED and no member, gives mTicketCount 5 but 3 tickets in
                        // the list.
                        it.tickets?.let { tickets ->
                            eventInfo.mTicketCount = tickets.count()
                            val mutableList = tickets.toMutableList()
                            // Walk backwards so removals keep the remaining indices valid
                            for (index in mutableList.size - 1 downTo 0) {
                                val item = mutableList[index]
                                // Without an Archtics member, tickets in any posted, pending or
                                // sold resale state are removed.
                                if (archticsMember == null && item.mPostingStatus in listOf(
                                        "POSTED",
                                        "PENDING POSTED",
                                        "PENDING CANCELED",
                                        "SOLD"
                                    )
                                ) {
                                    mutableList.removeAt(index)
                                    continue
                                }
                                // This check only runs on an item that is still in the list.
                                if (item.mTransferStatus == "TRANSFER PENDING") {
                                    // For TMTT events a pending transfer stays in the list with a
                                    // sent count of 1; for other events it is removed, and the
                                    // separate transfer request supplies transfer data instead.
                                    if (eventInfo.mUseTmtt) {
                                        item.mTransferSentCount = 1
                                    } else
                                        mutableList.removeAt(index)
                                }
                            }
                            it.tickets = mutableList
                        }
                        it.voidedOrders?.let { voidedOrders ->
                            if (voidedOrders.isNotEmpty()) {
                                // All voided orders become one ticket placed first. If the body
                                // had no ticket list, a new list holding just that ticket is
                                // created.
                                it.tickets?.add(0, voidMapper.map(voidedOrders, eventInfo))
                                    ?: run {
                                        it.tickets =
                                            listOf(voidMapper.map(voidedOrders, eventInfo))
                                    }
                            }
                        }
                        Either.Data(it)
                    }) as Either<String, TmxEventTicketsResponseBody>
        }
    }
    
    /**
     * Returns null when there is no member or the member cannot resell; the caller then skips
     * posting data. A null posting list from the repository becomes an empty list.
     */
    private suspend fun getPostingTicketsAsync(
        guid: String,
        coroutineScope: CoroutineScope
    ): Deferred<Either<String, List<TmxPostingDetailsResponseBody.TmxPostingItem>>>? {
        return archticsMember?.let {
            if (it.canResell()) {
                coroutineScope.async {
                    val either = postingsRepository.fetchPostingTickets(guid)
                    either.wrap({ Either.Error(it) }, {
                        Either.Data(it ?: listOf())
                    }) as Either<String, List<TmxPostingDetailsResponseBody.TmxPostingItem>>
                }
            } else {
                null
            }
        }
    }
    
    private suspend fun getTransferTicketsAsync(
        eventInfo: TmxEventListModel.EventInfo,
        guid: String,
        coroutineScope: CoroutineScope
    ): Deferred<Either<String, List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>>>? {
        // Returns null when there is no member, the member cannot transfer, or the event uses
        // TMTT, because TMTT pending transfers are kept in the main ticket list.
        return archticsMember?.let {
            if (it.canTransfer()) {
                if (eventInfo.mUseTmtt) {
                    null
                } else {
                    coroutineScope.async {
                        val either = transferRepository.fetchTransferTickets(guid)
                        either.wrap({ Either.Error(it) }, {
                            Either.Data(it ?: listOf())
                        }) as Either<String, List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>>
                    }
                }
            } else {
                null
            }
        }
    }
    
    /**
     * Writes nothing for a null or empty list, which leaves any earlier stored tickets for this
     * event and member in place.
     */
    private suspend fun persistTickets(
        ticketList: List<EventTicket>?,
        eventInfo: TmxEventListModel.EventInfo,
        memberId: String,
        ticketType: String
    ) {
        ticketList?.let {
            if (it.isNotEmpty()) {
                ticketsLocalRepository
                    .persistTickets(
                        eventInfo,
                        it,
                        "",
                        memberId,
                        ticketType
                    )
            }
        }
    }
    
    /**
     * Reads from the same store with the same empty third argument, member id and ticket type used
     * by persistTickets, so it reads back what that call wrote.
     */
    private suspend fun loadLocalTicketsAsync(
        eventInfo: TmxEventListModel.EventInfo,
        memberId: String,
        ticketType: String,
        coroutineScope: CoroutineScope
    ): Deferred<MutableList<EventTicket>?> {
        return coroutineScope.async {
            ticketsLocalRepository.loadTickets(
                eventInfo,
                "",
                memberId,
                ticketType
            )
        }
    }
}
