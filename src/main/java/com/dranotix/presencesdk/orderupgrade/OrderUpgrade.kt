/*
 * Opens the order-upgrade page for an optional client ID, first storing a saved access token as a
 * cookie for that page's host. The token comes from TokenManager, with the host backend tried
 * first and Archtics as the fallback. The page opens only after CookieManager confirms the cookie,
 * or at once when there is no token.
 */
package com.dranotix.presencesdk.orderupgrade

import android.content.Context
import android.webkit.CookieManager
import com.dranotix.presencesdk.TmxGlobalConstants
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager
import com.dranotix.presencesdk.util.TmxWebUriHelper

class OrderUpgrade {

    fun openOrderUpgradeWebView(context: Context, forClientID: String?) {
        // Prefer the host token; fall back to the Archtics token when it is missing or blank
        var token = TokenManager.getInstance(context)
            .getAccessToken(TMLoginApi.BackendName.HOST)
        // A blank host token such as "  " becomes null here, so the elvis below fetches the
        // Archtics token instead.
        token = when (token) {
            null -> TokenManager.getInstance(context)
                .getAccessToken(TMLoginApi.BackendName.ARCHTICS)
            else -> {
                val t = token
                if (t.isNullOrEmpty() || t.isBlank()) {
                    null
                } else {
                    token
                }
            }
        } ?: TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.ARCHTICS)

        val cookieString = token?.let {
            if (it.isNotEmpty() && it.isNotBlank()) {
                getCookieString(it)
            } else {
                ""
            }
        }
            ?: ""

        val cookieManager = CookieManager.getInstance()

        if (cookieString.isNotBlank()) {
            // Opening the page inside the setCookie callback makes sure the cookie is written
            // before the page loads.
            cookieManager.setCookie(TmxGlobalConstants.HOST_AM_TICKETMASTER, cookieString) {
                launchWebView(forClientID, context)
            }
            cookieManager.flush()
        } else {
            launchWebView(forClientID, context)
        }
    }

    private fun getCookieString(token: String): String {
        return "amsotc=$token;"
    }

    private fun launchWebView(forVenue: String?, context: Context) {
        val baseURL = TmxGlobalConstants.HOST_AM_TICKETMASTER
        // The ID is appended with no separator, so base plus "abc" gives base followed by "abc"; a
        // null or blank ID opens the base host alone.
        val finalUrl = when {
            forVenue.isNullOrBlank() -> baseURL
            else -> baseURL + forVenue
        }
        TmxWebUriHelper.openWebUriExternal(context, finalUrl)
    }
}
