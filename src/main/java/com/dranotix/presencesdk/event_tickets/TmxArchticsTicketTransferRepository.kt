package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody
import com.dranotix.presencesdk.util.Either

class TmxArchticsTicketTransferRepository(
    private val service: TicketTransferRepository.Service
) : TicketTransferRepository<String> {
    override suspend fun fetchTransferTickets(input: String): Either<String, List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>> {
        // Any exception from the service becomes an Either.Error with an empty message, so callers
        // cannot tell failure causes apart.
        return try {
            val data = service.getArchticsTransferTickets(input)
            Either.Data(data)
        } catch (exception: Exception) {
            Either.Error("")
        }

    }
}
