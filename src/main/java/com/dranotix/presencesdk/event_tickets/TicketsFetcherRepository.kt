/*
 * Defines the suspend contract for fetching an event's tickets and a factory that picks an
 * implementation per event. Factory.create checks the host flag first. Host events get a host
 * Service proxy, which is wrapped in the one-by-one repository when the config is US or Canada and
 * in the plain host repository otherwise. Non-host events use the Archtics service. Each call
 * creates a new Retrofit service proxy.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.util.Either

import kotlinx.coroutines.CoroutineScope

import retrofit2.Retrofit

internal interface TicketsFetcherRepository {
    /**
     * Gets tickets for [globalId]
     */
    suspend fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        globalId: String,
        isNfcSupported: Boolean = false,
        coroutineScope: CoroutineScope
    ): Either<String, TmxEventTicketsResponseBody>

    class Factory(private val configManager: ConfigManager) {
        fun create(eventInfo: TmxEventListModel.EventInfo, retrofit: Retrofit): TicketsFetcherRepository {
            return if (eventInfo.mIsHostEvent) {
                createForHost(retrofit)
            } else {
                createForArchtics(retrofit)
            }
        }

        private fun createForHost(retrofit: Retrofit): TicketsFetcherRepository {
            val service = retrofit.create(HostTicketsFetcherRepository.Service::class.java)
            // For example, isCanada true gives OneByOneHostTicketsFetcherRepo. With both flags
            // false, the same Service goes to HostTicketsFetcherRepository.
            return if (configManager.isUS || configManager.isCanada) {
                OneByOneHostTicketsFetcherRepo(service)
            } else {
                HostTicketsFetcherRepository(service)
            }
        }

        private fun createForArchtics(retrofit: Retrofit): TicketsFetcherRepository {
            val service = retrofit.create(ArchticsTicketsFetcherRepository.Service::class.java)
            return  ArchticsTicketsFetcherRepository(service)
        }
    }
}
