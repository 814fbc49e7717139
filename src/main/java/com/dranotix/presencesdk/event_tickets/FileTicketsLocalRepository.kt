/*
 * Stores and restores an event's ticket list through a list data storage, keyed by a file name
 * built from the event, order, member and ticket type. persistTickets and loadTickets both build
 * that name with getFileName, so a load finds a stored list only when given the same four inputs
 * as the store.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.datastore.TmxListDataStorage
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.presencesdk.eventlist.TmxEventListModel.EventInfo

class FileTicketsLocalRepository(
    private val listDataStorage: TmxListDataStorage<EventTicket>
) : TicketsLocalRepository {

    override suspend fun persistTickets(
        eventInfo: EventInfo,
        tickets: List<EventTicket>,
        orderId: String,
        memberId: String,
        ticketType: String
    ): Boolean {
        val filePath = getFileName(
            eventInfo = eventInfo,
            orderId = orderId,
            memberId = memberId,
            ticketType = ticketType
        )

        return listDataStorage.storeLatestDataToLocalFile(
            tickets,
            filePath
        )
    }

    override suspend fun loadTickets(
        eventInfo: EventInfo,
        orderId: String,
        memberId: String,
        ticketType: String
    ): MutableList<EventTicket>? {

        val filePath = getFileName(
            eventInfo = eventInfo,
            orderId = orderId,
            memberId = memberId,
            ticketType = ticketType
        )
        return listDataStorage.getLatestKnownDataFromLocalFile(
            filePath
        )
    }

    /**
     * Joins five underscore-ended parts with a trailing .ser. The owner part is "host" for host
     * events and otherwise the member id with dots turned to dashes. Slashes in the order id
     * become dashes. For example, a non-host member "a.b" with event "E1", order "7/2" and type
     * "T" gives "a-b_E1_7-2__T_.ser". The empty fourth part holds "-" plus the tap event id only
     * for a series child whose tap event id is non-blank.
     */
    private fun getFileName(
        eventInfo: EventInfo,
        orderId: String,
        memberId: String,
        ticketType: String
    ) = "${if (eventInfo.mIsHostEvent) "host" else memberId.replace(".", "-")}_" +
            "${eventInfo.mEventId}_" +
            "${orderId.replace("/", "-")}_" +
            "${if (eventInfo.isSeriesChild()) {
                if (eventInfo.tapEventId?.isNullOrBlank() == false) {
                    "-" + eventInfo.tapEventId
                } else {
                    ""
                }
            } else {
                ""
            }}_" +
            "${ticketType}_" +
            ".ser"


}
