/*
 * Opens ticketing web pages for an event's transfer, sell and upcoming-details screens through
 * CookieResolver, always with the same host and cookie name. Each URL is built the same way: a
 * path ending in the event id, then an optional order id segment, then a fixed query string. That
 * query string marks an Android app client, grants all consent categories and vendors, and adds
 * the locale from LocaleHelper.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context

import com.dranotix.presencesdk.util.CookieResolver
import com.dranotix.presencesdk.util.LocaleHelper

class UkTransferSellOrderHandler {

    /**
     * A single resolver per handler, shared by all three page methods.
     */
    private val cookieResolver = CookieResolver()

    fun transfer(
        context: Context,
        eventId: String,
        encodedOrderId: String?
    ) {
        // For event 42 and order id abc, the path ends in transfer/42/abc and the query string
        // follows; with a null order id, it ends in transfer/42.
        cookieResolver.openWebWithCookie(
            context = context,
            host = ".ticketing.example",
            url = "https://www.ticketing.example/user/events/details/transfer/$eventId${orderIdSegment(encodedOrderId)}${getMobileParameters(context)}",
            cookieName = "SOTC",
        )
    }

    fun sell(
        context: Context,
        eventId: String,
        encodedOrderId: String?
    ) {
        cookieResolver.openWebWithCookie(
            context = context,
            host = ".ticketing.example",
            url = "https://www.ticketing.example/user/events/sell/$eventId${orderIdSegment(encodedOrderId)}${getMobileParameters(context)}",
            cookieName = "SOTC",
        )
    }

    /**
     * Unlike transfer and sell, this opens the upcoming event details page.
     */
    fun order(
        context: Context,
        eventId: String,
        encodedOrderId: String?
    ) {
        cookieResolver.openWebWithCookie(
            context = context,
            host = ".ticketing.example",
            url = "https://www.ticketing.example/user/events/upcoming/details/$eventId${orderIdSegment(encodedOrderId)}${getMobileParameters(context)}",
            cookieName = "SOTC",
        )
    }

    /**
     * A null order id gives an empty string, so no slash is added; a value like abc becomes /abc.
     */
    private fun orderIdSegment(encodedOrderId: String?) = encodedOrderId?.let { "/$it" }.orEmpty()

    /**
     * The result begins with a question mark, so it must stay the last part of each URL, after the
     * path segments.
     */
    @Suppress("MaxLineLength")
    private fun getMobileParameters(context: Context) = "?" +
            "f_app=true" +
            "&consent_categories=all" +
            "&consent_vendors=all" +
            "&client_platform=android" +
            "&language=${LocaleHelper.getLocaleForWeb(context)}"
}
