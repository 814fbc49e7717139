/*
 * Merges per-ticket additional info for an event into the tickets response, with no order id
 * attached. A repository error string passes through as an Error. A list of info bodies is set as
 * price codes on the response through EventTicketsAdditionalInfo.Builder.
 */
package com.dranotix.presencesdk.event_tickets.details.additional_info

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.util.Either

internal class ArchticsAdditionalInfoFetcher(
    private val additionalInfoRepository: AdditionalInfoRepository
) : AdditionalInfoFetcherInterface {
    override suspend fun fetchAdditionalInfo(
        eventsResponseBody: TmxEventTicketsResponseBody,
        eventInfo: TmxEventListModel.EventInfo,
        ticketIds: List<String>
    ): Either<String, AdditionalInfoWithOrderId> {
        // The order id is always the empty string here, unlike in the host fetcher.
        return additionalInfoRepository.fetch(eventInfo, ticketIds).wrap({ Either.Error(it) },
            { additionalList ->
                Either.Data(
                    AdditionalInfoWithOrderId(
                        EventTicketsAdditionalInfo.Builder(eventsResponseBody).setPriceCodes(additionalList)
                            .build().getResponseBody(), ""))
            }) as Either<String, AdditionalInfoWithOrderId>
    }
}
