package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody

/** Keeps an event's posting details on the device. */
interface PostingLocalRepository {
    suspend fun persistTickets(tickets: List<TmxPostingDetailsResponseBody.TmxPostingItem>?, eventId: String?)
}
