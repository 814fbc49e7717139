/*
 * Holds an optional list of label and value seat restrictions.
 */
package com.dranotix.presencesdk.event_tickets

data class TMXSeatData(
    val seatRestrictions: List<SeatRestriction>?
) {
    data class SeatRestriction(
        val label: String,

        val value: String
    )
}
