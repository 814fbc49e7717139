package com.dranotix.presencesdk

import com.dranotix.presencesdk.eventlist.PSDKEvent

/** Result of [PresenceSDK.getEvents]: the member's events, or the failure message. */
interface EventsListener {
    fun onEventsSuccess(events: List<PSDKEvent>)

    fun onEventsFailure(errorMessage: String?)
}
