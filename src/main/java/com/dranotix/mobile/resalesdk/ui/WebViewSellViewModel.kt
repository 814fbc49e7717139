/*
 * Gives a WebView sell screen its OAuth token and three resale URLs, built from string resources
 * and the event, order and posting ids held in FanSellerRepository, each read on the IO dispatcher
 * when its LiveData becomes active. It also decides, for each navigation or request, whether the
 * WebView carries on or ResaleSdk.navigationListener takes over.
 */
package com.dranotix.mobile.resalesdk.ui

import android.app.Activity
import android.app.Application
import android.webkit.WebResourceRequest
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.liveData
import com.dranotix.mobile.resalesdk.R
import com.dranotix.mobile.resalesdk.ResaleSdk
import com.dranotix.mobile.resalesdk.internal.FanSellerRepository
import kotlinx.coroutines.Dispatchers

class WebViewSellViewModel(application: Application) :
    AndroidViewModel(application) {

    val accessToken = liveData(Dispatchers.IO) { emit(FanSellerRepository.oauthToken) }
    val resaleWithEventUrl = liveData(Dispatchers.IO) {
        emit(application.getString(R.string.fan_seller_url, FanSellerRepository.eventId))
    }

    val resaleWithOrderUrl = liveData(Dispatchers.IO) {
        emit(
            application.getString(
                R.string.resale_select_tickets_url,
                FanSellerRepository.orderId
            )
        )
    }

    val editPostUrl = liveData(Dispatchers.IO) {
        emit(
            application.getString(
                R.string.resale_edit_price_url,
                FanSellerRepository.orderId,
                FanSellerRepository.postingId
            )
        )
    }

    /**
     * False lets the WebView load the URL (login redirects, identity or auth pages); true means
     * the listener handles it, even when navigationListener is null. Branches are tried in order,
     * so a URL containing the stored event id reaches jumpToEvent before the /event/ check.
     */
    fun handleOverrideUrl(context: Activity, url: String): Boolean {
        if (url.contains("login?redirect")) {
            return false
        }
        return when {
            ((url.contains("identity.ticketmaster")
                    || (url.contains("auth.ticketmaster")))) -> false

            // An exact match, so a query string or trailing slash falls through to later branches.
            url == context.getString(R.string.fan_seller_listing_url) -> {
                ResaleSdk.navigationListener?.jumpToActiveListingPage(context)
                true
            }

            ((FanSellerRepository.eventId.isNotEmpty()
                    && url.contains(FanSellerRepository.eventId))) ->
                ResaleSdk.navigationListener?.jumpToEvent(context, FanSellerRepository.eventId)
                    .let { true }

            (url.contains("www.dranotix.com") && url.contains("/event/")) -> {
                ResaleSdk.navigationListener?.jumpToEvent(context, getEventFromUrl(url))
                    .let { true }
            }
            else -> {
                ResaleSdk.navigationListener?.openInChromeCustomTab(context, url)
                true
            }
        }
    }

    fun handleInterceptRequest(context: Activity, request: WebResourceRequest?): Boolean {
        // A null request makes the URL text "null", which matches neither check, so the method
        // returns false.
        if (request?.url.toString().contains("widget.arrive.com")
            && request?.url.toString().contains("purchase-confirmation")
        ) {
            ResaleSdk.navigationListener?.done(context)
            return true
        }
        return false
    }

    private fun getEventFromUrl(url: String): String {
        // Event id runs up to the query string, or to the end when there is none
        val end = url.indexOf("?").let { if (it < 0) url.length else it }
        return url.substring((url.indexOf("/event/") + "/event/".length), end)
    }
}
