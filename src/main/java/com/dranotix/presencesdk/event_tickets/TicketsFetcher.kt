/*
 * Declares how a screen gets the tickets for one event, and builds the matching implementation.
 * Factory.create assembles the shared pieces: the remote repository, a file-backed local store of
 * EventTicket, the mappers, the secure entry clock and the transfer service. It then sends host
 * events to HostTicketsFetcher and all other events to ArchticsTicketsFetcher. Callers invoke
 * fetchTickets, which yields either a String or a Response that bundles event info with the ticket
 * lists.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import com.dranotix.presence.time.SecureEntryClock
import com.dranotix.presencesdk.datastore.TmxListDataStorage
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.presencesdk.eventlist.TmxEventListModel.EventInfo
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.Either
import retrofit2.Retrofit

internal interface TicketsFetcher {
    /**
     * Every field defaults to null, so a result may carry only part of the data; ticketToSelect is
     * a single ticket rather than a list.
     */
    data class Response(
        val eventInfo: EventInfo? = null,
        val ticketInfoList: List<EventTicket>? = null,
        val resealableTickets: List<EventTicket>? = null,
        val transferableTickets: List<EventTicket>? = null,
        val ticketToSelect: EventTicket? = null
    )

    /**
     * The caller passes NFC support along with the event; as a suspend function it must be called
     * from a coroutine.
     */
    suspend fun fetchTickets(
        eventInfo: EventInfo, isNfcSupported: Boolean
    ): Either<String, Response>

    /**
     * The ConfigManager builds the remote repository and is later handed to the Archtics fetcher.
     */
    class Factory(private val configManager: ConfigManager) {
        fun create(
            eventInfo: EventInfo,
            retrofit: Retrofit,
            context: Context,
            eventDescription: String
        ): TicketsFetcher {
            // Each call to create builds new repository, storage and mapper objects for the
            // fetcher it returns.
            val repository = TicketsFetcherRepository.Factory(configManager).create(
                eventInfo, retrofit
            )
            val transferServiceApi = retrofit.create(TicketTransferRepository.Service::class.java)
            // Local tickets persist through a TmxListDataStorage typed to EventTicket, which the
            // file-backed local repository wraps.
            val dataStorage =
                TmxListDataStorage<EventTicket>(context, EventTicket::class.java)
            val localRepository = FileTicketsLocalRepository(dataStorage)
            val ticketMapper = TicketTransferMapper()
            val eventTicketMapper = EventTicketMapper()
            // Used by both branches: wrapped in HostVoidedOrderAdder for host events, and passed
            // directly to the Archtics fetcher otherwise.
            val voidTicketMapper = VoidTicketMapper()
            val availablePostingTransferMapper = AvailablePostingTransferMapper()
            val secureEntryClock = CommonUtils.getSecureEntryClock(context)
            val hostEncodedOrderSetter = HostEncodedOrderSetter(eventInfo)
            val hostVoidedOrderAdder = HostVoidedOrderAdder(eventInfo, voidTicketMapper)
            // Only the mIsHostEvent flag picks the implementation. A host event gets
            // HostTicketsFetcher with the encoded-order setter and voided-order adder; any other
            // event gets ArchticsTicketsFetcher with posting and transfer repositories.
            return if (eventInfo.mIsHostEvent) {
                createForHost(
                    repository,
                    transferServiceApi,
                    localRepository,
                    eventTicketMapper,
                    availablePostingTransferMapper,
                    secureEntryClock,
                    eventDescription,
                    hostEncodedOrderSetter,
                    hostVoidedOrderAdder,
                    context
                )
            } else {
                createForArchtics(
                    repository,
                    transferServiceApi,
                    localRepository,
                    ticketMapper,
                    eventTicketMapper,
                    voidTicketMapper,
                    availablePostingTransferMapper,
                    secureEntryClock,
                    eventDescription,
                    context,
                    retrofit
                )
            }
        }

        private fun createForHost(
            ticketsFetcherRepository: TicketsFetcherRepository,
            transferService: TicketTransferRepository.Service,
            localRepository: TicketsLocalRepository,
            eventTicketMapper: EventTicketMapper,
            availablePostingTransferMapper: AvailablePostingTransferMapper,
            secureEntryClock: SecureEntryClock,
            eventDescription: String,
            hostEncodedOrderSetter: EncodedOrderSetter,
            hostVoidedOrderAdder: VoidedOrderAdder,
            context: Context
        ): TicketsFetcher {
            return HostTicketsFetcher(
                ticketsFetcherRepository,
                localRepository,
                eventTicketMapper,
                availablePostingTransferMapper,
                secureEntryClock,
                eventDescription,
                hostEncodedOrderSetter,
                hostVoidedOrderAdder,
                UserInfoManager.getInstance(context)
            )
        }

        private fun createForArchtics(
            ticketsFetcherRepository: TicketsFetcherRepository,
            transferService: TicketTransferRepository.Service,
            localRepository: TicketsLocalRepository,
            ticketTransferMapper: TicketTransferMapper,
            eventTicketMapper: EventTicketMapper,
            voidTicketMapper: VoidTicketMapper,
            availablePostingTransferMapper: AvailablePostingTransferMapper,
            secureEntryClock: SecureEntryClock,
            eventDescription: String,
            context: Context,
            retrofit: Retrofit
        ): TicketsFetcher {
            // Archtics needs its own transfer and posting repositories, both built from the same
            // Retrofit instance passed to create.
            val ticketTransferRepository = TmxArchticsTicketTransferRepository(transferService)
            val ticketPostingsService =
                retrofit.create(TmxTicketPostingsRepository.Service::class.java)
            val ticketPostingsRepository = TmxTicketPostingsRepository(ticketPostingsService)
            val ticketPostingMapper = TicketPostingMapper()
            // Archtics member info is read from storage once here, when the fetcher is built, not
            // on each fetch.
            val archticsMember = UserInfoManager.getInstance(context)
                .getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS)
            return ArchticsTicketsFetcher(
                ticketsFetcherRepository,
                ticketPostingsRepository,
                ticketTransferRepository,
                localRepository,
                ticketTransferMapper,
                ticketPostingMapper,
                eventTicketMapper,
                voidTicketMapper,
                availablePostingTransferMapper,
                secureEntryClock,
                archticsMember,
                eventDescription,
                configManager,
                UserInfoManager.getInstance(context)
            )
        }
    }

    /**
     * Container class for tickets currently being posted/transfered.
     */
    data class PostingTransferTickets(
        val postingTickets: List<EventTicket> = emptyList(),
        val transferTickets: List<EventTicket> = emptyList()
    )

    companion object {
        /**
         * Holds the same text as the Response property name ticketInfoList.
         */
        val ticketInfoListName = "ticketInfoList"
    }
}
