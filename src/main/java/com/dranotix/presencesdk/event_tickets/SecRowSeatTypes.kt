package com.dranotix.presencesdk.event_tickets

/** Which part of a seat location is shown: section, row or seat. */
enum class SecRowSeatTypes {
    SEC, ROW, SEAT
}
