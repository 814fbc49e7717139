/*
 * Holds one event's details as read-only properties, reusing the host order, date and venue types
 * nested in TmxEventListResponseBody.
 */
package com.dranotix.presencesdk.eventlist

/**
 * Only isSeriesChild is non-null, so callers must handle null for every other field; generated
 * equals, hashCode and copy cover all thirteen properties.
 */
data class PSDKEvent(
    val tapEventId: String?,
    val mHostOrders: List<TmxEventListResponseBody.HostOrder>?,
    val isSeriesChild: Boolean,
    val mEventName: String?,
    val mEventDate: TmxEventListResponseBody.EventDate?,
    val mEventVenue: String?,
    val mEventVenueDetails: String?,
    val mHostEventId: String?,
    val eventStatus: String?,
    val mVenue: TmxEventListResponseBody.Venue?,
    val mEventTypeName: String?,
    val mChangeStatus: String?,
    val mEventCode: String?
)
