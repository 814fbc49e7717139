/*
 * Fetches Archtics transfer details for an input string through the injected service. It converts
 * the outcome into an Either, giving Data on success and Error with a message on failure, so
 * callers never see ordinary exceptions.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody
import com.dranotix.presencesdk.util.Either
import kotlin.coroutines.cancellation.CancellationException

class TmxArchticsTicketTransferRepository(
    private val service: TicketTransferRepository.Service
) : TicketTransferRepository<String> {
    override suspend fun fetchTransferTickets(input: String): Either<String, List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>> {
        // Any exception from the service other than cancellation becomes an Either.Error carrying
        // the exception's message.
        return try {
            val data = service.getArchticsTransferTickets(input)
            Either.Data(data)
        } catch (exception: CancellationException) {
            // Cancellation is rethrown before the general catch so coroutine cancellation keeps
            // propagating instead of becoming an Error.
            throw exception
        } catch (exception: Exception) {
            Either.Error(exception.message ?: exception.toString())
        }

    }
}
