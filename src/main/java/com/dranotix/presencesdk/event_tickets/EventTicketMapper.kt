/*
 * Copies one event's shared details onto each of its tickets and recounts the event's resale and
 * transfer totals. map zeroes the five counters on eventInfo first. For each ticket, it copies the
 * event fields and then runs the posting and transfer checks. Those checks set counts on the
 * ticket and add to the shared totals. Tickets and eventInfo are changed in place, and nothing is
 * returned.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel

class EventTicketMapper {
    fun map(
        tickets: List<TmxEventTicketsResponseBody.EventTicket>,
        eventInfo: TmxEventListModel.EventInfo,
        eventDescription: String
    ) {
        // Without this reset, a second call for the same event would add onto the previous totals.
        resetEventInfoCounts(eventInfo)
        for (ticket in tickets) {
            ticket.mEventId = eventInfo.mEventId
            // A ticket keeps its own name, and a null or blank name falls back to the event's
            // name.
            ticket.mEventName = if (ticket.mEventName.isNullOrBlank()) eventInfo.mEventName else ticket.mEventName
            ticket.mEventDescription = eventDescription
            ticket.mEventImageLink = eventInfo.mEventImageLink
            ticket.mIsPastEvent = eventInfo.mIsPastEvent
            ticket.mArtistId = eventInfo.mArtistId
            ticket.mArtistName = eventInfo.mArtistName
            ticket.mEventDate = eventInfo.mEventDate
            ticket.mVenue = eventInfo.mEventVenue
            ticket.mVenueDetails = eventInfo.mEventVenueDetails
            ticket.mIsF2FExchangeEnabled = eventInfo.mF2FExchangeEnabled
            ticket.mStreamingEvent = eventInfo.mStreamingEvent
            ticket.mPromoterBranding = eventInfo.mPromoterBranding
            ticket.mUseTmtt = eventInfo.mUseTmtt
            computePostingStatus(eventInfo, ticket)
            computeTransferStatus(eventInfo, ticket)
        }
    }

    private fun computePostingStatus(
        eventInfo: TmxEventListModel.EventInfo,
        ticket: TmxEventTicketsResponseBody.EventTicket
    ) {
        // For example, tickets with SOLD and POSTED give the event a resale count of 2 and a sold
        // count of 1, while other statuses change nothing.
        when (ticket.mPostingStatus) {
            "SOLD" -> {
                ticket.mResaleSoldCount = 1
                eventInfo.mResaleSoldCount++
                eventInfo.mResaleCount++
            }
            "POSTED",
            "PENDING POSTED" -> {
                ticket.mResaleListedCount = 1
                eventInfo.mResaleCount++
            }
        }
    }

    private fun computeTransferStatus(
        eventInfo: TmxEventListModel.EventInfo,
        ticket: TmxEventTicketsResponseBody.EventTicket
    ) {
        when (ticket.mTransferStatus) {
            "TRANSFER COMPLETE" -> {
                ticket.mTransferClaimedCount = 1
                eventInfo.mTransferCompleteCount++
                eventInfo.mTransferCount++
            }
            "TRANSFER PENDING" -> {
                // A pending ticket adds its own sent count rather than 1, so a sent count of 2
                // adds 2 to both totals.
                eventInfo.mTransferCount += ticket.mTransferSentCount
                eventInfo.mTransferSentCount += ticket.mTransferSentCount
            }
        }
    }

    /**
     * Only the event totals are zeroed here; per-ticket counts set by the checks are never
     * cleared.
     */
    private fun resetEventInfoCounts(eventInfo: TmxEventListModel.EventInfo) {
        eventInfo.mResaleCount = 0
        eventInfo.mResaleSoldCount = 0
        eventInfo.mTransferCount = 0
        eventInfo.mTransferCompleteCount = 0
        eventInfo.mTransferSentCount = 0
    }
}
