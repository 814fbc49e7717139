/*
 * Follows the same flow as the Archtics fetcher, except that the result also carries an order id
 * taken from the event's host data.
 */
package com.dranotix.presencesdk.event_tickets.details.additional_info

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.util.Either

internal class HostAdditionalInfoFetcher (
    private val additionalInfoRepository: AdditionalInfoRepository
) : AdditionalInfoFetcherInterface {
    override suspend fun fetchAdditionalInfo(
        eventsResponseBody: TmxEventTicketsResponseBody,
        eventInfo: TmxEventListModel.EventInfo,
        ticketIds: List<String>) : Either<String, AdditionalInfoWithOrderId> {
        // An empty or null mHostOrders list falls back to mHostEventId, and so does a first order
        // whose mOrderId is null. If mHostEventId is null as well, the id is an empty string; e.g.
        // orders [] with host event id "H1" yields "H1".
        return additionalInfoRepository.fetch(eventInfo, ticketIds).wrap({ Either.Error(it) },
            { additionalList ->
            Either.Data(
                AdditionalInfoWithOrderId(
                    EventTicketsAdditionalInfo.Builder(eventsResponseBody).setPriceCodes(additionalList)
                        .build().getResponseBody(),
                    // First host order id, falling back to the host event id
                    eventInfo.mHostOrders?.takeIf { it.isNotEmpty() }?.get(0)?.mOrderId
                        ?: eventInfo.mHostEventId ?: ""
                ))
        }) as Either<String, AdditionalInfoWithOrderId>
    }
}
