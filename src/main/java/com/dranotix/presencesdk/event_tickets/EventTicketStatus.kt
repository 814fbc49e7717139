package com.dranotix.presencesdk.event_tickets

/** The state a ticket is shown in, see [status]. */
enum class EventTicketStatus {
    REGULAR, UPSELL, SENT, LISTED, CLAIMED, SOLD, VOIDED, CANCELED
}
