/*
 * Builds one EventTicket per transfer record, so the output has exactly as many entries as the
 * input. Per-transfer fields are combined with the streaming, host and TMTT flags of the supplied
 * event. setTransferStatus then turns the raw status into display text after the other fields are
 * filled.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody

internal class TicketTransferMapper{

    fun map(eventInfo: TmxEventListModel.EventInfo,
            transferItemList: List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>): List<EventTicket> =
        mutableListOf<EventTicket>().apply {
            transferItemList.forEach { transferItem ->
                add(
                    EventTicket().apply {
                        mTransferDate = transferItem.transferDate
                        mTransferId = transferItem.transferId
                        setRecipient(transferItem.recipient)
                        mStreamingEvent = eventInfo.mStreamingEvent
                        mIsHostTicket = eventInfo.mIsHostEvent
                        mUseTmtt = eventInfo.mUseTmtt
                        mRefOrderId = transferItem.refOrderId
                        mSectionLabel = transferItem.sectionLabel
                        mRowLabel = transferItem.rowLabel
                        // A non-blank end seat turns the label into a range. For example, start 4
                        // and end 7 give 4-7. A null or blank end leaves only the start seat.
                        if (null != transferItem.endSeatNumber && !transferItem.endSeatNumber.isNullOrBlank()) {
                            val firstSeat = transferItem.startSeatNumber
                            val lastSeat = transferItem.endSeatNumber
                            mSeatLabel = "$firstSeat-$lastSeat"
                        } else {
                            mSeatLabel = transferItem.startSeatNumber.toString()
                        }

                        // The transfer's ticket count is stored so that a single row can stand for
                        // several sent tickets.
                        mTransferSentCount = transferItem.ticketCount
                        setTransferStatus(this, transferItem)
                    }
                )
            }
        }

    /**
     * Only the exact lowercase values complete and pending are mapped. Any other status leaves
     * mTransferStatus as the new EventTicket already had it.
     */
    private fun setTransferStatus(eventTicket: EventTicket,
        transferItem: TmxTransferDetailsResponseBody.TmxTransferDetailItem) {
        if (TRANSFER_COMPLETE_FIELD_VALUE == transferItem.status) {
            eventTicket.mTransferStatus = "TRANSFER COMPLETE"
        }

        if (TRANSFER_PENDING_FIELD_VALUE == transferItem.status) {
            eventTicket.mTransferStatus = "TRANSFER PENDING"
        }
    }

    companion object {
        /**
         * Raw status strings are compared against these constants case-sensitively.
         */
        private const val TRANSFER_COMPLETE_FIELD_VALUE = "complete"
        private const val TRANSFER_PENDING_FIELD_VALUE = "pending"
    }
}
