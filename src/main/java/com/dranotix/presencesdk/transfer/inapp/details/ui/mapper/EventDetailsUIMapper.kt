/*
 * Turns an EventDetails into the EventDetailUIModel the details screen holds, copying each event
 * field across unchanged and adding three values the caller passes in.
 */
package com.dranotix.presencesdk.transfer.inapp.details.ui.mapper

import com.dranotix.presencesdk.transfer.inapp.details.domain.model.EventDetails
import com.dranotix.presencesdk.transfer.inapp.details.ui.model.EventDetailUIModel

/**
 * The caller supplies eventId, inviteId and senderName; the counts and the nullable text fields
 * pass through as they are, with no defaults or checks.
 */
internal fun EventDetails.mapToUI(
    eventId: String,
    inviteId: String,
    senderName: String
) = EventDetailUIModel(
    eventId = eventId,
    inviteId = inviteId,
    senderName = senderName,
    eventName = eventName,
    eventImageLink = eventImageLink,
    streamingEvent = streamingEvent,
    ticketCount = ticketCount,
    transferCount = transferCount,
    transferCompleteCount = transferCompleteCount,
    resaleCount = resaleCount,
    resaleSoldCount = resaleSoldCount,
    eventDate = eventDate,
    eventVenue = eventVenue
)
