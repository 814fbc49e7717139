/*
 * Bridges JavaScript calls from a WebView into the ticket-actions event stream. Each bridge method
 * turns its string argument into a MoreTicketActionsEvent and dispatches it from a coroutine
 * launched in the activity's lifecycleScope, which runs on the main thread and is tied to the
 * activity's lifecycle. Payloads are parsed leniently: malformed JSON gives an empty id list or a
 * null SmsData instead of throwing back into JavaScript.
 */
package com.dranotix.presencesdk.moreticketactions

import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.dranotix.presencesdk.util.Log
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class MoreTicketActionsJSInterface(
    private val activity: AppCompatActivity
) {

    @JavascriptInterface
    fun appviewCloseWebview(value: String) {
        activity.lifecycleScope.launch {
            MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnCancelTransferSelected)
        }
    }

    @JavascriptInterface
    fun closeWithDeeplink(deeplink: String?) {
        // A null deeplink returns at once, so no event is dispatched.
        if (deeplink == null) return
        activity.lifecycleScope.launch {
            MoreTicketActionsFlow.dispatch(
                MoreTicketActionsEvent.OnCloseWithDeeplinkSelected(
                    deeplink
                )
            )
        }
    }

    @JavascriptInterface
    fun appviewLaunchSMSTransfer(orderIds: String) {
        activity.lifecycleScope.launch {
            // For example, {"seat_transfer_ids":["a","b"]} yields ["a","b"]; if parsing throws
            // partway, the ids added so far are kept and the event is still dispatched, possibly
            // with an empty list.
            val seatTransferIds = mutableListOf<String>()
            try {
                val json = JSONObject(orderIds)
                val jsonArray = json.getJSONArray("seat_transfer_ids")

                for (i in 0 until jsonArray.length()) {
                    seatTransferIds.add(jsonArray.getString(i))
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing seat transfer ids", e)
            }
            MoreTicketActionsFlow.dispatch(
                MoreTicketActionsEvent.OnSMSTransferSelected(seatTransferIds)
            )
        }
    }

    @JavascriptInterface
    fun appviewComposeSMS(smsText: String) {
        activity.lifecycleScope.launch {
            // An unparseable smsText still dispatches OnSentSMSSelected, carrying a null SmsData.
            MoreTicketActionsFlow.dispatch(
                MoreTicketActionsEvent.OnSentSMSSelected(
                    SmsData.fromJson(smsText)
                )
            )
        }
    }

    internal data class SmsData(
        @SerializedName("phoneNumber") val phoneNumber: String,
        @SerializedName("message") val message: String
    ) {
        companion object {
            // Returns null when the payload cannot be parsed
            fun fromJson(response: String): SmsData? {
                return try {
                    val gson = GsonBuilder().create()
                    return gson.fromJson(response, SmsData::class.java)
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    companion object {
        internal const val MORE_TICKET_ACTIONS_JSBRIDGE = "Android"
        internal const val TAG = "MoreTicketActionsJSInterface"
    }
}
