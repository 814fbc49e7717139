/*
 * Maps an event-list entry from the network response onto the public event type that callers of
 * this package receive.
 */
@file:JvmName("TmEventPresenceKt")

package com.dranotix.presencesdk.util

import com.dranotix.presencesdk.PresenceEvent
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody

/**
 * Arguments are positional, so their order must match the event type's constructor. The manage URL
 * is read through the nullable ticket management and is null when that block is absent, while the
 * whole block is still passed on as the last argument.
 */
fun TmxEventListResponseBody.TmEvent.toPresenceEvent(): PresenceEvent {
    return PresenceEvent(
        eventId,
        tapEventId,
        hostEventId,
        eventName,
        mEventImage,
        ticketManagement?.manageUrl,
        mArchticsEventCode,
        eventStatus,
        mColor,
        eventDate,
        isPastEvent,
        isHostEvent,
        isSeriesChild,
        isStreamingEvent,
        isSportXREvent,
        mPromoterBranding,
        mHealthCheck,
        mVenue,
        mAttraction,
        hostOrders,
        eventOrderIds,
        mTicketCount,
        isF2FExchangeEnabled,
        ticketManagement
    )
}
