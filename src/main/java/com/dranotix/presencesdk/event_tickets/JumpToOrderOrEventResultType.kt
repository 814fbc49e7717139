package com.dranotix.presencesdk.event_tickets

/** How a jump to an order or event ended. */
enum class JumpToOrderOrEventResultType {
    SUCCESS, EMPTY_ID, NOT_FOUND, NETWORK_ERROR
}
