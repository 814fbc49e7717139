/*
 * Converts event and ticket network response models into the SDK's PSDKEvent and PSDKEventTicket,
 * copying fields by position into their constructors.
 */
@file:JvmName("NetworkRequestResponseBodyExtKt")

package com.dranotix.presencesdk.eventlist

import com.dranotix.presencesdk.event_tickets.PSDKEventTicket
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody

internal fun TmxEventListResponseBody.TmEvent.convertToPSDKEvent(): PSDKEvent {

    // With no venue, the address stays an empty string while the venue name stays null.
    var mEventVenueDetails = ""
    var mEventVenue: String? = null

    this.venue?.let { venue1 ->
        mEventVenueDetails = venue1.venueAddress
        mEventVenue = venue1.venueName
    }

    // Arguments are positional, so their order must match the PSDKEvent constructor.
    return PSDKEvent(
        tapEventId,
        mHostOrders,
        isSeriesChild(),
        eventName,
        eventDate,
        mEventVenue,
        mEventVenueDetails,
        mHostEventId,
        eventStatus,
        mVenue,
        mEventTypeName,
        mChangeStatus,
        mEventCode
    )
}

internal fun TmxEventTicketsResponseBody.EventTicket.convertToPSDKEventTicket(): PSDKEventTicket {
    // A null order purchase date, print status, print eligibility or order source becomes an empty
    // string.
    return PSDKEventTicket(
        mEventId,
        mEventCode,
        mEventName,
        mTicketId,
        mTicketType,
        mSeatLabel,
        mSectionLabel,
        mRowLabel,
        mOrderId,
        mOrderStatus,
        delivery,
        mDeliveryServiceType,
        mTransferStatus,
        mPurchaseDate,
        mOrderPurchaseDate ?: "",
        mPrintStatus ?: "",
        mPrintEligibility ?: "",
        mOrderSource ?: "",
        eventCPRStatus
    )
}
