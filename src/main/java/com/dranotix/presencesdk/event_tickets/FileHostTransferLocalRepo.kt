/*
 * Saves the host transfer detail items for one event to a local file named after that event,
 * through the injected list storage.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.datastore.TmxListDataStorage
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody

class FileHostTransferLocalRepo(
    private val listDataStorage: TmxListDataStorage<TmxTransferDetailsResponseBody.TmxTransferDetailItem>
) : TransferLocalRepository {
    override suspend fun persistTickets(tickets: List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>?, eventId: String?) {
        // For example, eventId "123" gives "123_host_transferdetails.ser"; a null eventId is
        // formatted as "null".
        val fileName = String.format(
            "%s_%s%s",
            eventId,
            "host_transferdetails",
            ".ser"
        )
        listDataStorage.storeLatestDataToLocalFile(tickets,fileName)
    }

}
