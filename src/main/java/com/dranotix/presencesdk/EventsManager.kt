/*
 * Fetches an event list through a repository and reports it to a caller-supplied listener. The
 * anonymous network listener hands responses to handleResponse, which parses the JSON, sets each
 * event's member filter and converts it before calling onEventsSuccess; network errors and parse
 * failures go to onEventsFailure instead. The stored listener is shared state read at callback
 * time, so a later getEvents call redirects any pending results.
 */
package com.dranotix.presencesdk

import android.content.Context
import android.text.TextUtils
import com.dranotix.presencesdk.eventlist.PSDKEvent
import com.dranotix.presencesdk.eventlist.TmxEventListRepo
import com.dranotix.presencesdk.eventlist.TmxEventListRepoImpl
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody
import com.dranotix.presencesdk.eventlist.convertToPSDKEvent
import com.dranotix.presencesdk.network.TmxNetworkRequestListener
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.util.Log

class EventsManager(val mContext: Context) {

    private val TAG = EventsManager::class.java.simpleName

    private val eventListRepo: TmxEventListRepo =
        TmxEventListRepoImpl(mContext, TmxNetworkRequestQueue.getInstance(mContext))
    private lateinit var eventsListener: EventsListener

    fun getEvents(eventsListener: EventsListener) {
        // Must run before the request starts: callbacks read this lateinit field, and reading it
        // unset throws.
        this.eventsListener = eventsListener
        eventListRepo.getEventList(mEventsNetworkListener)
    }

    private val mEventsNetworkListener: TmxNetworkRequestListener = object : TmxNetworkRequestListener {
        override fun onResponse(response: String) {
            Log.d(TAG, "onResponse() called with: response = [$response]")
            handleResponse(response)
        }

        override fun onError(statusCode: Int, error: String?) {
            Log.d(TAG, "onError() called with: statusCode = [$statusCode], error = [$error]")
            // A -1 status with empty text only adds a log line; the failure is still reported.
            if (statusCode == -1 && TextUtils.isEmpty(error)) {
                Log.d(TAG, "Volley reports an empty error")
            }
            eventsListener.onEventsFailure(error)
        }
    }

    private fun handleResponse(response: String?) {
        val mEventsList: ArrayList<PSDKEvent> = arrayListOf<PSDKEvent>()
        val eventListResponse: TmxEventListResponseBody =
            TmxEventListResponseBody.fromJson(response) ?: run {
                eventsListener.onEventsFailure("Unable to parse event list response")
                return
            }
        for (event in eventListResponse.events) {
            event.memberIdFilter = "*HOST*"
            val psdkEvent = event.convertToPSDKEvent()
            mEventsList.add(psdkEvent)
        }

        eventsListener.onEventsSuccess(mEventsList)
    }
}
