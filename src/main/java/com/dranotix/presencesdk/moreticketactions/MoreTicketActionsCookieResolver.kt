/*
 * Builds an Intent that opens MoreTicketActionsWebView on a URL, first saving an access token as a
 * cookie for the host in the WebView cookie store when a non-blank token exists.
 */
package com.dranotix.presencesdk.moreticketactions

import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager

class MoreTicketActionsCookieResolver {
    fun openWebWithCookie(
        context: Context,
        host: String,
        url: String,
        cookieName: String
    ): Intent {
        // Prefer a non-blank Archtics token, otherwise fall back to the Host token
        val token = TokenManager.getInstance(context)
            .getAccessToken(TMLoginApi.BackendName.ARCHTICS)
            ?.takeIf(String::isNotBlank)
            ?: TokenManager.getInstance(context)
                .getAccessToken(TMLoginApi.BackendName.HOST)

        // A blank Host token is dropped here too, leaving an empty string; for example cookieName
        // "sid" and token "abc" give "sid=abc;".
        val cookie = token
            ?.takeIf(String::isNotBlank)
            ?.let { getCookieString(cookieName, it) }
            ?: ""

        val cookieManager = CookieManager.getInstance()
        if (cookie.isNotBlank()) {
            cookieManager.setCookie(host, cookie)
            // flush writes the in-memory cookie store to persistent storage.
            cookieManager.flush()
        } else {
            launchWebView(url, context)
        }

        // The intent is returned unstarted, so the caller must start it.
        return launchWebView(url, context)
    }

    private fun getCookieString(
        cookieName: String,
        value: String
    ) = "$cookieName=$value;"

    private fun launchWebView(url: String, context: Context): Intent {
        val intent = Intent(context, MoreTicketActionsWebView::class.java)
        // The URL travels under this literal extra key, so any reader needs the same string.
        intent.putExtra("more_ticket_actions_webView_URL", url)

        return intent
    }
}
