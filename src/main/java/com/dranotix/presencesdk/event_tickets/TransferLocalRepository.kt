package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody

/** Keeps an event's transfer details on the device. */
interface TransferLocalRepository {
    suspend fun persistTickets(tickets: List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>?, eventId: String?)
}
