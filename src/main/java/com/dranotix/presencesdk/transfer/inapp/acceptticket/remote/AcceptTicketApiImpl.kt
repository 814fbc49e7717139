/*
 * Marks an invite as accepted by sending a PATCH whose JSON body is {"status":"accepted"} to an
 * invites URL built from the event id. The call suspends until the queued request answers, then
 * returns the response string or rethrows the error.
 */
package com.dranotix.presencesdk.transfer.inapp.acceptticket.remote

import android.content.Context
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dranotix.presencesdk.TmxGlobalConstants
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.transfer.inapp.common.TransferInAppNetworkRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class AcceptTicketApiImpl(
    private val context: Context,
    private val requestQueue: TmxNetworkRequestQueue,
) : AcceptTicketApi {

    override suspend fun acceptTicket(eventId: String): String {
        // Each callback below resumes this continuation. A continuation may be resumed only once,
        // so only one of the two callbacks may fire for this request.
        return suspendCoroutine { continuation ->
            val url: String =
                TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG +
                    "/member/invites/" + eventId + ".json"
            val gson = Gson()
            // The body is built with Gson rather than by joining strings, so the key and value
            // come out as quoted JSON.
            val bodyObject = JsonObject().apply {
                addProperty("status", "accepted")
            }
            val body: String = gson.toJson(bodyObject)

            val request = TransferInAppNetworkRequest(
                context,
                url,
                successCallback = { response ->
                    continuation.resume(response)
                },
                errorCallback = { throwable ->
                    continuation.resumeWithException(throwable)
                },
                requestBody = body,
                httpMethod = Request.Method.PATCH
            )

            // Nothing resumes the coroutine until the queued request calls back.
            requestQueue.addNewRequest(request)
        }
    }
}
