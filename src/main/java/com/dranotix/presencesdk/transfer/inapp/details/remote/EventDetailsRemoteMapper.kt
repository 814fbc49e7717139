/*
 * Converts an event from the event-list response into the details data model. It first wraps the
 * event in TmxEventListModel.EventInfo and then copies that object's fields across.
 */
package com.dranotix.presencesdk.transfer.inapp.details.remote

import android.content.Context
import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody
import com.dranotix.presencesdk.transfer.inapp.details.data.model.EventDetailsDataModel
import com.dranotix.presencesdk.util.DateUtil

internal fun TmxEventListResponseBody.TmEvent.mapToData(context: Context): EventDetailsDataModel {
    val eventInfo = TmxEventListModel.EventInfo(this)
    return EventDetailsDataModel(
        eventName = eventInfo.mEventName,
        eventImageLink = eventInfo.mEventImageLink,
        streamingEvent = eventInfo.mStreamingEvent,
        ticketCount = eventInfo.mTicketCount,
        transferCount = eventInfo.mTransferCount,
        transferCompleteCount = eventInfo.mTransferCompleteCount,
        transferSentCount = eventInfo.mTransferSentCount,
        resaleCount = eventInfo.mResaleCount,
        resaleSoldCount = eventInfo.mResaleSoldCount,
        eventDate = DateUtil.getFormattedDate(context, eventInfo.mEventDate),
        eventVenue = eventInfo.mEventVenue
    )
}
