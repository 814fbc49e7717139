/*
 * Builds the intent that opens a URL in the SDK web view, first storing the signed-in user's
 * access token as a cookie for the given host so the page can read it. The Archtics token is used
 * when it is non-blank; otherwise the Host token is used.
 */
package com.dranotix.presencesdk.util

import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager

class CookieResolver {
    fun openWebWithCookie(
        context: Context,
        host: String,
        url: String,
        cookieName: String
    ) : Intent {
        val tokenManager = TokenManager.getInstance(context)
        // Prefer a non-blank Archtics token, otherwise fall back to the Host token
        var token = tokenManager.getAccessToken(TMLoginApi.BackendName.ARCHTICS)
            ?.takeIf { it.isNotBlank() } ?: tokenManager.getAccessToken(TMLoginApi.BackendName.HOST)
        // A null or blank token gives an empty cookie string, so no cookie is written.
        val cookieString = if (token.isNullOrBlank()) "" else getCookieString(cookieName, token)
        val cookieManager = CookieManager.getInstance()
        if (cookieString.isNotBlank()) {
            cookieManager.setCookie(host, cookieString)
            // Flushing writes the cookie to persistent storage before the web view loads the URL.
            cookieManager.flush()
        } else {
            launchWebView(url, context)
        }
        return launchWebView(url, context)
    }

    private fun getCookieString(cookieName: String, value: String): String {
        // For cookieName "sid" and token "abc" this gives "sid=abc;".
        return "$cookieName=$value;"
    }

    private fun launchWebView(url: String, context: Context): Intent {
        return TmxWebUriHelper.openWebUriWebView(
            context,
            url
        )
    }
}
