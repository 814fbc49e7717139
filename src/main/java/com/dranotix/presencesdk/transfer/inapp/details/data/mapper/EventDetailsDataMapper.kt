/*
 * Converts the data-layer event details model into the domain EventDetails by copying all eleven
 * of its fields across unchanged.
 */
package com.dranotix.presencesdk.transfer.inapp.details.data.mapper

import com.dranotix.presencesdk.transfer.inapp.details.data.model.EventDetailsDataModel
import com.dranotix.presencesdk.transfer.inapp.details.domain.model.EventDetails

fun EventDetailsDataModel.mapToDomain(): EventDetails {
    // Arguments are passed by position, so their order must match the EventDetails constructor;
    // swapping two Int counts would still compile but silently mix up the values.
    return EventDetails(
        this.eventName,
        this.eventImageLink,
        this.streamingEvent,
        this.ticketCount,
        this.transferCount,
        this.transferCompleteCount,
        this.transferSentCount,
        this.resaleCount,
        this.resaleSoldCount,
        this.eventDate,
        this.eventVenue
    )
}
