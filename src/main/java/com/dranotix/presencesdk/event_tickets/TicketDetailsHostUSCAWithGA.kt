/*
 * Carries a single section string for host ticket details.
 */
package com.dranotix.presencesdk.event_tickets

data class TicketDetailsHostUSCAWithGA(
    val section: String
)
