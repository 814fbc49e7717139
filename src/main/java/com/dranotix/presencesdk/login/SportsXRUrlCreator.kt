package com.dranotix.presencesdk.login

import com.dranotix.presencesdk.util.buildUrlPath
import com.dranotix.presencesdk.util.generateCodeChallenge
import com.dranotix.presencesdk.util.generateCodeVerifier
import com.dranotix.presencesdk.util.generateRandomString

import java.net.URLEncoder

private const val STATE_KEY_NAME: String = "state"

/**
 * Utility class responsible for building url for sports xr login
 */
internal class SportsXRUrlCreator {

    /**
     * @param settings settings for building url
     * @return data with configs and url for webview
     */
    fun buildUrl(settings: SportsXRServiceSettings): Data {
        // The verifier goes back to the caller in Data, while only its challenge is sent in the
        // url.
        val codeVerifier = generateCodeVerifier()
        val mapOfData = buildPathMap(settings, codeVerifier)
        val encodedUrl = buildUrlPath(mapOfData)
        return Data(
            url = settings.host +
                    "/Account/Login?ReturnUrl=%2F" +
                    getParsedTenantId(settings.tenantId) +
                    "%2Fconnect%2Fauthorize%2Fcallback%3F" + encodedUrl,
            state = mapOfData[STATE_KEY_NAME] ?: "",
            codeVerifier = codeVerifier
        )
    }

    private fun buildPathMap(sportXRServiceSettings: SportsXRServiceSettings, codeVerifier: String):
            Map<String, String> {
        return mapOf<String, String>().toMutableMap().apply {
            // Returned as Data.state so the caller can match the callback against it.
            put(STATE_KEY_NAME, 16.generateRandomString())
            // A null setting leaves the parameter out instead of sending an empty value.
            sportXRServiceSettings.redirectScheme?.run {
                put("redirect_uri", sportXRServiceSettings.redirectScheme)
            }
            put("code_challenge", codeVerifier.generateCodeChallenge())
            put("response_type", "code")
            sportXRServiceSettings.scope?.run {
                put("scope", sportXRServiceSettings.scope)
            }
            sportXRServiceSettings.consumerKey?.run {
                put("client_id", sportXRServiceSettings.consumerKey)
            }
            put("code_challenge_method", "S256")
            put("nonce", 16.generateRandomString())
            sportXRServiceSettings.tenantId?.run {
                put("acr_values", sportXRServiceSettings.tenantId)
            }
        }
    }

    /**
     * @param pathMap map of params
     * @return url-encoded params joined into a path
     */
    fun buildUrlPath(pathMap: Map<String, String>): String {
        // The whole query is encoded again as one value because it sits inside ReturnUrl;
        // URLEncoder turns spaces into "+", which is swapped for "%20".
        return URLEncoder.encode(pathMap.buildUrlPath(), "utf-8").replace("+", "%20")
    }

    private fun getParsedTenantId(sportXRTenantId: String?): String {
        return if (sportXRTenantId == null)
            ""
        else {
            // Keeps the text after the last "tenant:", so "tenant:abc" gives "abc"; an id without
            // the prefix is used whole.
            sportXRTenantId.split("tenant:").last()
        }
    }

    /**
     * @property url url to process
     * @property state state of Sports XR flow
     * @property codeVerifier code generated for this url
     */
    data class Data(
        val url: String,
        val state: String,
        val codeVerifier: String
    )
}
