/*
 * Enriches an event's tickets with extra data from a repository. When that data or the response is
 * missing, it falls back to the tickets already in the response. The single method collects the
 * ids of tickets for the given event, fetches data for them, and lets the fetch result's wrap
 * choose between the unchanged list and a rebuilt one.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.event_tickets.details.additional_info.AdditionalInfoRepository
import com.dranotix.presencesdk.event_tickets.details.additional_info.EventTicketsAdditionalInfo
import com.dranotix.presencesdk.eventlist.TmxEventListModel

class AdditionalInfoFetcher(private val additionalInfoRepository: AdditionalInfoRepository) {
    suspend fun getTicketsWithAdditionalInfo(
        eventInfo: TmxEventListModel.EventInfo?,
        eventId: String?,
        ticketsResponseBody: TmxEventTicketsResponseBody?
    ): List<TmxEventTicketsResponseBody.EventTicket> {
        // A null response body becomes an empty list, so every fallback path below yields an empty
        // list rather than null.
        val currentTickets = ticketsResponseBody?.tickets ?: emptyList()
        val ticketIdList = TmxEventTicketsResponseBody.EventTicket.getTicketIdsWithSameEventId(eventId, currentTickets)
        return additionalInfoRepository
            .fetch(eventInfo, ticketIdList)
            .wrap(
                { currentTickets },
                {
                    // Rebuilding needs both the original body and the fetched value; if either is
                    // null, the current tickets are returned unchanged.
                    if (ticketsResponseBody == null || it == null) {
                        currentTickets
                    } else {
                        // The fetched value is applied as price codes. A null from build, or a
                        // missing body or ticket list at any step, falls back to currentTickets.
                        EventTicketsAdditionalInfo.Builder(ticketsResponseBody)
                            .setPriceCodes(it)
                            .build()
                            ?.responseBody
                            ?.tickets
                            ?: currentTickets
                    }
                }
            ) as List<TmxEventTicketsResponseBody.EventTicket>
    }
}
