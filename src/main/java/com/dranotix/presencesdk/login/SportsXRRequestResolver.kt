/*
 * Builds form-encoded parameter strings for the host's token and end-session endpoints and hands
 * them to the repository. Each method puts the required parameters in a map and adds the client id
 * or redirect value only when settings hold one. The map is then flattened with buildUrlPath and
 * passed on with the caller's Boolean callback where there is one. exchangeTokenRequest followed
 * by requestUserInfo makes up the login sequence that the login activity drives.
 */
package com.dranotix.presencesdk.login

import androidx.core.util.Consumer

import com.dranotix.presencesdk.util.buildUrlPath

import java.net.URLEncoder

internal class SportsXRRequestResolver(
    private val repository: SportsXRRepository,
    private val settings: SportsXRServiceSettings
) {

    fun exchangeTokenRequest(code: String, codeVerifier: String,
                                     consumer: Consumer<Boolean>) {
        // linkedMapOf keeps insertion order, so the body lists grant_type, code, redirect_uri,
        // client_id and code_verifier in that order, skipping the optional ones.
        val bodyMap = linkedMapOf(
            "grant_type" to "authorization_code",
            "code" to code
        )
        // When redirectScheme is null the parameter is left out instead of being sent empty.
        settings.redirectScheme?.let { bodyMap["redirect_uri"] = URLEncoder.encode(it, "utf-8") }
        settings.consumerKey?.let { bodyMap["client_id"] = it }
        bodyMap["code_verifier"] = codeVerifier

        val urlString = settings.host + "/connect/token"
        createRequest(urlString, bodyMap, consumer)
    }

    private fun createRequest(urlString: String, bodyMap: Map<String, String>,
                              consumer: Consumer<Boolean>) {
        val body = bodyMap.buildUrlPath()
        repository.exchangeToken(urlString, body, consumer)
    }

    fun requestUserInfo(userInfoManager: UserInfoManager,
                        consumer: Consumer<Boolean>) {
        userInfoManager.requestUserInfo(TMLoginApi.BackendName.HOST, consumer)
    }

    /**
     * Takes no callback, so the caller gets no result from this method.
     */
    fun refreshToken(refreshToken: String) {
        val bodyMap = mutableMapOf(
            "grant_type" to "refresh_token",
            "refresh_token" to refreshToken,
        )
        settings.consumerKey?.let { bodyMap["client_id"] = it }

        val body = bodyMap.buildUrlPath()
        val urlString = settings.host + "/connect/token"
        repository.refreshToken(urlString, body)
    }

    fun logoutRequest(
        idToken: String,
        consumer: Consumer<Boolean>
    ) {
        val bodyMap = mutableMapOf(
            "id_token_hint" to idToken,
        )
        settings.redirectScheme?.let { bodyMap["post_logout_redirect_uri"] = URLEncoder.encode(it, "utf-8") }
        val body = bodyMap.buildUrlPath()
        // Unlike the token calls, end-session parameters travel in the URL query string rather
        // than in a body.
        val urlString = settings.host + "/connect/endsession?" + body
        repository.logout(urlString, consumer)
    }
}
