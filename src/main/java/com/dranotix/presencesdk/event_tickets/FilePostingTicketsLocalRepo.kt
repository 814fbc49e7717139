/*
 * Saves the resale posting items for one event to a local file named after that event, through the
 * injected list storage.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.datastore.TmxListDataStorage
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody

class FilePostingTicketsLocalRepo(
    private val listDataStorage: TmxListDataStorage<TmxPostingDetailsResponseBody.TmxPostingItem>
) : PostingLocalRepository {
    override suspend fun persistTickets(tickets: List<TmxPostingDetailsResponseBody.TmxPostingItem>?, eventId: String?) {
        // For example, eventId "123" gives "123_archtics_postingdetails.ser"; a null eventId is
        // formatted as "null".
        val fileName = String.format(
            "%s_%s%s",
            eventId,
            "archtics_postingdetails",
            ".ser"
        )
        listDataStorage.storeLatestDataToLocalFile(tickets,fileName)
    }

}
