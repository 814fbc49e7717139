/*
 * Fetches the tickets of one order of an event over the network and hands the result to a
 * listener. getOrderTickets stores the listener, builds a GET request from the event's fields and
 * shared configuration, and adds it to the shared request queue. The response handler parses the
 * body and reports either a converted ticket list or a failure message, while transport errors go
 * straight to failure. Callbacks read the listener field when they fire, so a second call made
 * before a response arrives redirects the earlier pending result to the newer listener.
 */
package com.dranotix.presencesdk

import android.content.Context
import android.text.TextUtils

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.dranotix.presencesdk.entry.PresenceEntry
import com.dranotix.presencesdk.event_tickets.PSDKEventTicket
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.presencesdk.eventlist.GetTicketsUrlBuilder
import com.dranotix.presencesdk.eventlist.PSDKEvent
import com.dranotix.presencesdk.eventlist.convertToPSDKEventTicket
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager
import com.dranotix.presencesdk.network.RequestTag
import com.dranotix.presencesdk.network.TmxNetworkRequest
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.util.CommonUtils

import java.util.ArrayList

class EventTicketsManager(val mContext: Context) {
    /**
     * Read once in init; an empty value means no auth headers are added and enableHostRequest
     * receives false.
     */
    private val mHostAccessToken: String
    private lateinit var eventTicketsListener: EventTicketsListener
    private val mRequestQueue: TmxNetworkRequestQueue

    fun getOrderTickets(
        mEventInfo: PSDKEvent,
        orderId: String,
        eventTicketsListener: EventTicketsListener
    ) {
        // Must be set before queuing, since the lateinit field is read by the response and error
        // callbacks.
        this.eventTicketsListener = eventTicketsListener
        val eventTicketsRequest = createEventTicketsRequest(mEventInfo, orderId)
        mRequestQueue.addNewRequest(eventTicketsRequest)
    }

    private fun createEventTicketsRequest(mEventInfo: PSDKEvent, orderId: String): TmxNetworkRequest {
        val mHostEventId = mEventInfo.mHostEventId
        val mHostOrders = mEventInfo.mHostOrders
        val tapEventId = mEventInfo.tapEventId
        val seriesChild = mEventInfo.isSeriesChild
        val mBarcodeV2Enabled = ConfigManager.getInstance(mContext).mBarcodeV2Enabled
        val nfcSupported = PresenceEntry.shared.isNfcSupported(mContext)
        val hostEnvironment = ConfigManager.getInstance(mContext).hostEnvironment
        val urlPath = GetTicketsUrlBuilder.buildCompleteEventTicketsUrl(
            true, mHostEventId, mHostOrders, tapEventId, seriesChild,
            orderId, null, mBarcodeV2Enabled, nfcSupported, hostEnvironment)

        // Both callbacks route back into this manager, carrying the order id along.
        val request = object : TmxNetworkRequest(mContext, Request.Method.GET, urlPath, "",
            Response.Listener<String> { response -> processTicketsFromServer(response, orderId) },
            Response.ErrorListener { error -> processError(error, orderId) }) {
            public override fun getHeaders(): Map<String, String>? {
                // Starts from the parent's headers, or a new empty map when those are null.
                val params: MutableMap<String, String> = super.getHeaders() as MutableMap<String, String>? ?: HashMap<String, String>()
                if (TextUtils.isEmpty(mHostAccessToken)) {
                    return params
                }
                params.put("Access-Token-Host", mHostAccessToken)
                // In the TEST environment only Access-Token-Host is sent; elsewhere a token abc
                // also yields the header Authorization: Bearer abc.
                if (TmxGlobalConstants.getEnvironment() == PresenceSDK.SDKEnvironment.TEST) {
                    return params
                }
                val authorizationValue = String.format("Bearer %s", mHostAccessToken)
                params.put("Authorization", authorizationValue)
                return params
            }
        }
        // Uses the same empty-token test as getHeaders, so the headers and the host flag always
        // agree.
        request.enableHostRequest(!TextUtils.isEmpty(mHostAccessToken))
        request.setTag(RequestTag.GET_EVENT_ORDER)
        return request
    }

    private fun processTicketsFromServer(jsonFromServer: String, orderId: String) {
        // An empty body, an unparseable one, or one without a ticket list is reported through
        // onEventTicketsFailure.
        if (TextUtils.isEmpty(jsonFromServer)) {
            eventTicketsListener.onEventTicketsFailure("Empty tickets response")
            return
        }
        val mEventTicketsList: MutableList<PSDKEventTicket> = ArrayList()
        val eventTicketsResponseBody: TmxEventTicketsResponseBody? =
            TmxEventTicketsResponseBody.fromJson(jsonFromServer)
        if (eventTicketsResponseBody == null) {
            eventTicketsListener.onEventTicketsFailure("Unable to parse tickets response")
            return
        }
        // The secure entry clock is synced before the tickets reach the listener.
        if (eventTicketsResponseBody.hasRotatingEntryTicket())
            CommonUtils.getSecureEntryClock(mContext).syncTime()
        // A null list is a failure, while an empty list is reported as a success with no tickets.
        if (eventTicketsResponseBody.tickets != null) {
            val ticketList = eventTicketsResponseBody.tickets
            // Converted one by one, keeping the response order.
            ticketList!!.forEach { psdkEventTicket ->
                mEventTicketsList.add(psdkEventTicket.convertToPSDKEventTicket())
            }
            eventTicketsListener.onEventTicketsSuccess(mEventTicketsList)
        } else {
            eventTicketsListener.onEventTicketsFailure("No tickets in response")
        }
    }

    private fun processError(error: VolleyError, orderId: String) {
        // The Volley message is passed on as is and may be null.
        eventTicketsListener.onEventTicketsFailure(error.message)
    }

    init {
        // Assigned here rather than inline, so a token change after construction is not seen by
        // this instance.
        mHostAccessToken = TokenManager.getInstance(mContext)
            .getAccessToken(TMLoginApi.BackendName.HOST)
        mRequestQueue = TmxNetworkRequestQueue.getInstance(mContext)
    }
}
