/*
 * Turns resale posting items into EventTicket rows, one row per posting at most. A posting yields
 * a row only when its ticket list is non-empty and its first ticket's status is not AVAILABLE.
 * Most fields come from that first ticket, so the output list can be shorter than the input but
 * never longer.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody

internal class TicketPostingMapper{

    fun map(postingItemList: List<TmxPostingDetailsResponseBody.TmxPostingItem>): List<EventTicket> =
        mutableListOf<EventTicket>().apply {
            postingItemList.forEach { postingItem ->
                val postingItemTickets = postingItem.tickets
                // A null or empty ticket list drops the posting entirely.
                if (!postingItemTickets.isNullOrEmpty()) {
                    val postingTicket = postingItemTickets[0]
                    // Postings whose first ticket is still available are skipped
                    if (postingTicket?.postingStatus != "AVAILABLE") {
                        add(
                            EventTicket().apply {
                                mPostingId = postingItem.postingId
                                mPosting = TmxPostingDetailsResponseBody.TmxPostingItem(postingItem)
                                mSectionLabel = postingTicket.sectionLabel
                                mRowLabel = postingTicket.rowLabel
                                mOrderId = postingTicket.orderId
                                mTicketType = postingTicket.ticketType
                                // The ticket-level posting id, when present, overrides the
                                // posting-level id assigned above.
                                if (null != postingTicket.postingId) {
                                    mPostingId = postingTicket.postingId
                                }

                                mTicketPrice = postingTicket.ticketPrice
                                mIsHostTicket = postingTicket.isHostTicket

                                mTicketId = postingTicket.ticketId
                                mSeatPostingId = postingTicket.seatPostingId
                                val multiTickets =
                                    if (postingItemTickets.size > 1) {
                                        postingItemTickets
                                    } else {
                                        null
                                    }
                                if (multiTickets != null) {
                                    // Grouped seats become a range from the first to the last
                                    // ticket in list order. For example, seats 12 and 15 give
                                    // 12-15. The list is not sorted here, so the range follows the
                                    // incoming order.
                                    val firstSeat = postingTicket.seatLabel
                                    val lastSeat = multiTickets[multiTickets.size - 1].seatLabel
                                    mSeatLabel = "$firstSeat-$lastSeat"
                                } else {
                                    // Barcode, render and transfer fields are copied only for a
                                    // single-ticket posting, so grouped postings leave them unset.
                                    mSeatLabel = postingTicket.seatLabel
                                    barcode = postingTicket.barcode
                                    barcodeUrl = postingTicket.barcodeUrl
                                    mRenderStatus = postingTicket.renderStatus
                                    mTransferStatus = postingTicket.transferStatus
                                }

                                // NOT AVAILABLE is shown as POSTED. Any other status, including
                                // null, passes through unchanged.
                                mPostingStatus =
                                    if ("NOT AVAILABLE" == postingTicket.postingStatus) {
                                        "POSTED"
                                    } else {
                                        postingTicket.postingStatus
                                    }
                            }
                        )
                    }
                }
            }
        }
}
