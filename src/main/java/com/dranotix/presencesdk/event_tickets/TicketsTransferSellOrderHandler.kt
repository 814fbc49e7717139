/*
 * Builds web addresses for an event's transfer, sell and order-details pages and turns each into
 * an Intent through TransferSellOrdersWebView.openWebWithCookie. All three calls pass the same
 * cookie URL, host-event flag and fixed "SOTC" string. The methods differ only in the path, and
 * each appends the query string from getMobileParameters.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.Intent

import com.dranotix.presencesdk.util.LocaleHelper

class TicketsTransferSellOrderHandler(
    private val hostUrl: String,
    private val cookieUrl: String,
    private val isHostEvent: Boolean
) : TransferSellOrderHandler {

    override fun transfer(context: Context, eventId: String, encodedOrderId: String?): Intent {
        val url = "https://$hostUrl/user/events/details/transfer/$eventId/$encodedOrderId${getMobileParameters(context)}"

        return TransferSellOrdersWebView.openWebWithCookie(
            context,
            cookieUrl,
            url,
            "SOTC",
            eventId,
            isHostEvent
        )
    }

    override fun sell(context: Context, eventId: String, encodedOrderId: String?): Intent {
        val url = "https://$hostUrl/user/events/sell/$eventId/$encodedOrderId${getMobileParameters(context)}"

        return TransferSellOrdersWebView.openWebWithCookie(
            context,
            cookieUrl,
            url,
            "SOTC",
            eventId,
            isHostEvent
        )
    }

    override fun order(context: Context, eventId: String, encodedOrderId: String?): Intent {
        val url = "https://$hostUrl/user/events/upcoming/details/$eventId/$encodedOrderId${getMobileParameters(context)}"

        return TransferSellOrdersWebView.openWebWithCookie(
            context,
            cookieUrl,
            url,
            "SOTC",
            eventId,
            isHostEvent
        )
    }

    /**
     * The result begins with "?", so the paths above must not carry a query of their own. The
     * language value is read from LocaleHelper on each call, so it follows the context's current
     * locale.
     */
    private fun getMobileParameters(context: Context): String {
        return "?f_app=true&consent_categories=all&consent_vendors=all&client_platform=android&language=${LocaleHelper.getLocaleForWeb(
            context
        )}"
    }
}
