/*
 * Fetches one event's details over the network and returns them as a data model from a suspend
 * function. fetchEventDetails builds the event's JSON URL and queues a
 * TransferInAppNetworkRequest. It then suspends until the request's success callback resumes with
 * the parsed and mapped event, or its error callback resumes with the exception.
 */
package com.dranotix.presencesdk.transfer.inapp.details.remote

import android.content.Context
import com.dranotix.presencesdk.TmxGlobalConstants
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.transfer.inapp.common.TransferInAppNetworkRequest
import com.dranotix.presencesdk.transfer.inapp.details.data.model.EventDetailsDataModel
import com.dranotix.presencesdk.transfer.inapp.details.data.remote.EventDetailsRemote
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class EventDetailsApi(
    private val context: Context,
    private val requestQueue: TmxNetworkRequestQueue
) : EventDetailsRemote {
    override suspend fun fetchEventDetails(eventId: String): EventDetailsDataModel =
        suspendCoroutine { continuation ->
            val url = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/events/eventDetails/$eventId.json"
            // Only one of the two callbacks may fire, and only once, because resuming the same
            // continuation twice throws.
            val request = TransferInAppNetworkRequest(context, url, {
                continuation.resume(it.eventDetailsFromJson().mapToData(context))
            }, { continuation.resumeWithException(it) })
            requestQueue.addNewRequest(request)
        }
}
