/*
 * Holds event details in the data layer until mapToDomain turns them into the domain EventDetails.
 */
package com.dranotix.presencesdk.transfer.inapp.details.data.model

/**
 * Name, image link and venue may be null, but eventDate and every count always hold a value.
 */
data class EventDetailsDataModel(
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
