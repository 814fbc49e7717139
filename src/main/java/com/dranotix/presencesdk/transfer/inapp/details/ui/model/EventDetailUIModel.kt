/*
 * Holds one invite's event details for the UI: identifiers, sender, event text and ticket counts.
 */
package com.dranotix.presencesdk.transfer.inapp.details.ui.model

import java.io.Serializable

/**
 * Java serialization works here because every property is a String, Boolean or Int.
 */
data class EventDetailUIModel(
    val eventId: String,
    val inviteId: String,
    val senderName: String,
    val eventName: String?,
    val eventImageLink: String?,
    val streamingEvent: Boolean,
    val ticketCount: Int,
    val transferCount: Int,
    val transferCompleteCount: Int,
    val resaleCount: Int,
    val resaleSoldCount: Int,
    val eventDate: String?,
    val eventVenue: String?
) : Serializable
