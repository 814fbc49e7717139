/*
 * Fetches the member's pending invites over the network as a suspending call. fetchInvites builds
 * the URL from global constants, queues a TransferInAppNetworkRequest and suspends. The success
 * callback parses and maps the JSON into data models and resumes the caller. The error callback
 * first resets the stored access token on HTTP 401, then fails the caller.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.remote.api

import android.content.Context

import com.android.volley.VolleyError
import com.dranotix.presencesdk.TmxGlobalConstants
import com.dranotix.presencesdk.login.TokenManager
import com.dranotix.presencesdk.network.RequestTag
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.transfer.inapp.common.TransferInAppNetworkRequest
import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel
import com.dranotix.presencesdk.transfer.inapp.invites.data.remote.InvitesRemote
import com.dranotix.presencesdk.transfer.inapp.invites.remote.mapper.mapToData
import com.dranotix.presencesdk.transfer.inapp.invites.remote.model.invitesResponsefromJson

import java.net.HttpURLConnection

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal class InvitesApi(
        private val context: Context,
        private val requestQueue: TmxNetworkRequestQueue
) : InvitesRemote {
    /**
     * The coroutine stays suspended until one of the two callbacks below completes cont; nothing
     * else resumes it once the request is queued.
     */
    override suspend fun fetchInvites() = suspendCancellableCoroutine<List<InvitesDataModel>> { cont ->
        val invitesUrl = "${TmxGlobalConstants.TMX_BASE_URL}${TmxGlobalConstants.TMX_URL_CONFIG}/member/invites.json"

        val request = TransferInAppNetworkRequest(
                context,
                invitesUrl,
                { response: String ->
                    processBackendResponse(cont, response)
                },
                { error: Throwable ->
                    if (error is VolleyError) {
                        //Unauthorized check
                        if (error.networkResponse?.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            // A 401 resets the stored access token, but the caller still receives
                            // the original error afterwards.
                            TokenManager.resetAccessToken(context)
                        }
                    }
                    processBackendError(cont, error)
                }
        )
        request.setTag(RequestTag.LOAD_INVITES)
        requestQueue.addNewRequest(request)
    }

    private fun processBackendResponse(
            cont: CancellableContinuation<List<InvitesDataModel>>,
            response: String
    ) {
        // Skips a continuation that has already finished, such as one whose coroutine was
        // cancelled, because resuming it a second time would throw.
        if (cont.isCompleted) return

        try {
            val fromJson = response.invitesResponsefromJson()
            val data = fromJson.mapToData()
            cont.resume(data)
        } catch (t: Throwable) {
            // A parse or mapping failure ends the suspended call with that throwable as the cause,
            // so no partial list is returned.
            cont.cancel(t)
        }
    }

    private fun processBackendError(cont: CancellableContinuation<List<InvitesDataModel>>, error: Throwable) {
        cont.cancel(error)
    }

}
