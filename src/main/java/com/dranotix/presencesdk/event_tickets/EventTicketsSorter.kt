/*
 * Derives a display status for each event ticket from its transfer, posting and type fields, then
 * sorts the tickets by that status through a chain of boolean keys.
 */
package com.dranotix.presencesdk.event_tickets

/**
 * Because false sorts before true, each key pushes its status later, giving REGULAR, UPSELL, SENT,
 * LISTED, CLAIMED, SOLD, VOIDED, CANCELED; sortedWith is stable, so tickets with equal status keep
 * their input order.
 */
fun List<TmxEventTicketsResponseBody.EventTicket>.sort(): List<TmxEventTicketsResponseBody.EventTicket> =
    sortedWith(
        compareBy<TmxEventTicketsResponseBody.EventTicket> { it.status == EventTicketStatus.CANCELED }
            .thenBy { it.status == EventTicketStatus.VOIDED }
            .thenBy { it.status == EventTicketStatus.SOLD }
            .thenBy { it.status == EventTicketStatus.CLAIMED }
            .thenBy { it.status == EventTicketStatus.LISTED }
            .thenBy { it.status == EventTicketStatus.SENT }
            .thenBy { it.status == EventTicketStatus.UPSELL }
            .thenBy { it.status == EventTicketStatus.REGULAR }
    )

/**
 * Matching ignores case, so transfer "transfer pending" with posting "SOLD" yields SENT.
 */
val TmxEventTicketsResponseBody.EventTicket.status: EventTicketStatus
    get() = when {
        // first matching check wins, so the order of the branches matters
        "TRANSFER PENDING".equals(mTransferStatus, true) -> EventTicketStatus.SENT
        "PENDING POSTED".equals(mPostingStatus, true) -> EventTicketStatus.LISTED
        "POSTED".equals(mPostingStatus, true) -> EventTicketStatus.LISTED
        "TRANSFER COMPLETE".equals(mTransferStatus, true) -> EventTicketStatus.CLAIMED
        "PENDING SOLD".equals(mPostingStatus, true) -> EventTicketStatus.SOLD
        "SOLD".equals(mPostingStatus, true) -> EventTicketStatus.SOLD
        // A voided order whose posting is SOLD still reports SOLD.
        isVoidedOrder -> EventTicketStatus.VOIDED
        "PENDING CANCELED".equals(mPostingStatus, true) -> EventTicketStatus.CANCELED
        "CANCELED".equals(mPostingStatus, true) -> EventTicketStatus.CANCELED
        "UPSELL".equals(mTicketType, true) -> EventTicketStatus.UPSELL
        else -> EventTicketStatus.REGULAR
    }
