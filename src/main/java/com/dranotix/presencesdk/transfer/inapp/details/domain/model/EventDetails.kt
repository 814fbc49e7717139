/*
 * Plain data holder for one event: nullable name, image link and venue, a required date string, a
 * streaming flag, and counts of tickets, transfers and resales.
 */
package com.dranotix.presencesdk.transfer.inapp.details.domain.model

data class EventDetails(
    val eventName: String?,
    val eventImageLink: String?,
    val streamingEvent: Boolean,
    val ticketCount: Int,
    val transferCount: Int,
    val transferCompleteCount: Int,
    val transferSentCount: Int,
    val resaleCount: Int,
    val resaleSoldCount: Int,
    val eventDate: String,
    val eventVenue: String?
)
