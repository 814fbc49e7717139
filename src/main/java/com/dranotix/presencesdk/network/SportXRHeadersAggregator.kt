/*
 * Adds a SportXR access-token header to an outgoing request's header map, but only when the
 * SportXR service settings hold a non-blank consumer key.
 */
package com.dranotix.presencesdk.network

import android.content.Context

import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager

class SportXRHeadersAggregator(private val context: Context) {

    fun addHeaders(headers: MutableMap<String, String>) {

        val sportXRKey =
            ConfigManager
                .getInstance(context)
                .sportsXRServiceSettings
                .consumerKey

        // Without a SportXR consumer key no SportXR header is sent
        if (sportXRKey.isNullOrBlank()) return

        val sportXRAccessToken =
            TokenManager
                .getInstance(context)
                .getAccessToken(TMLoginApi.BackendName.HOST)

        // Any value already under this key is overwritten, and the token is read for the HOST
        // backend.
        headers["access-token-sportxr"] = sportXRAccessToken
    }
}
