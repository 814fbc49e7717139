/*
 * Runs the token exchange, token refresh and logout calls against a remote login service through
 * the shared TmxNetworkRequestQueue, and turns their results into stored tokens and listener
 * notifications. A successful exchange or refresh parses the body into ResponseData, sets a
 * SharedPreferences flag recording where the token came from, then stores the id token and the
 * access and refresh tokens in TokenManager. Every refresh outcome calls tokensRefreshFinished for
 * HOST before notifying listeners, and a successful logout clears the flag.
 */
package com.dranotix.presencesdk.login

import android.content.Context
import androidx.core.util.Consumer
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue

internal class SportsXRRepository(internal val context: Context) {

    companion object {
        private const val SPORTSXR_PREFERENCES = "SPORTSXR_PREFERENCES"
        private const val TOKEN_IS_FROM_SPORTS_XR = "TOKEN_IS_FROM_SPORTS_XR"
    }

    /**
     * The consumer receives true only when the body is non-empty and parses into ResponseData,
     * after the tokens are stored. An HTTP failure gives false, then reports a login failure with
     * the error's network response, which Volley leaves null for failures such as timeouts.
     */
    fun exchangeToken(urlString: String, requestBody: String, responseConsumer: Consumer<Boolean>) {
        val successListener: Response.Listener<String> = Response.Listener { responseData ->
            responseConsumer.accept(handleExchangeSuccessResponse(
                    responseData))
        }
        val errorListener: Response.ErrorListener = Response.ErrorListener { error ->
            responseConsumer.accept(false)
            TokenManager.getInstance(context).tokensRefreshFinished(TMLoginApi.BackendName.HOST)
            TmxLoginNotifier.getInstance().notifyLoginFailed(context, TMLoginApi.BackendName.HOST, error.networkResponse)
        }
        val queue = TmxNetworkRequestQueue.getInstance(context)
        val request = ExchangeTokenRequest(urlString, requestBody, successListener, errorListener, this)
        queue.addNewRequest(request)
    }

    private fun handleExchangeSuccessResponse(responseData: String): Boolean {
        if (responseData.isNotEmpty()) {
            val authResponse = ResponseData.fromJson(responseData)
            if (authResponse != null) {
                handleSuccessfulTokenResponse(authResponse)
                return true
            }
        }
        return false
    }

    /**
     * Nothing is returned to the caller. Results reach others only through TokenManager and
     * TmxLoginNotifier: REFRESH_TOKEN_FAILED on HTTP errors or an unusable body, and
     * TOKEN_REFRESHED with the new access token on success.
     */
    fun refreshToken(urlString: String, requestBody: String) {
        val responseListener: Response.Listener<String> = Response.Listener { responseData ->
            handleRefreshSuccessResponse(responseData)
        }
        val errorListener: Response.ErrorListener = Response.ErrorListener { error ->
            TokenManager.getInstance(context).tokensRefreshFinished(TMLoginApi.BackendName.HOST)
            TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.REFRESH_TOKEN_FAILED,
                    TMLoginApi.BackendName.HOST)
            TMLoginApi.getInstance(context).checkForRelogin(TMLoginApi.BackendName.HOST, error,
                    context)
        }

        val queue = TmxNetworkRequestQueue.getInstance(context)
        val request = RefreshTokenRequest(urlString, requestBody, responseListener, errorListener, this)
        // A 30 000 ms timeout, one retry and a backoff multiplier of 0 mean the retry also waits
        // 30 s. The worst case is about 60 s before the error listener runs.
        request.setRetryPolicy(DefaultRetryPolicy(30000, 1, 0f))
        queue.addNewRequest(request)
    }

    fun logout(urlString: String, consumer: Consumer<Boolean>) {
        // The consumer is told true before the flag is cleared, so an isTokenFromSportsXR call
        // made synchronously from it still returns true. A failed logout leaves the flag set.
        val responseListener: Response.Listener<String> = Response.Listener {
            consumer.accept(true)
            clearTokenIsFromSportsXR()
        }
        val errorListener: Response.ErrorListener = Response.ErrorListener {
            consumer.accept(false)
        }

        val queue = TmxNetworkRequestQueue.getInstance(context)
        val request = LogoutRequest(urlString, responseListener, errorListener, this)
        queue.addNewRequest(request)
    }

    private fun handleSuccessfulTokenResponse(responseData: ResponseData) {
        saveTokenIsFromSportXR()
        saveResponseData(TMLoginApi.BackendName.HOST, responseData)
        writeAuthTokens(TMLoginApi.BackendName.HOST, responseData)
    }

    fun isTokenFromSportsXR(): Boolean {
        val sharedPrefs = context.getSharedPreferences(SPORTSXR_PREFERENCES, Context.MODE_PRIVATE)
        // Returns false until a successful exchange or refresh has written the flag, and again
        // after a successful logout.
        return sharedPrefs.getBoolean(TOKEN_IS_FROM_SPORTS_XR, false);
    }

    private fun saveTokenIsFromSportXR() {
        val sharedPrefs = context.getSharedPreferences(SPORTSXR_PREFERENCES, Context.MODE_PRIVATE)
        sharedPrefs.edit().putBoolean(TOKEN_IS_FROM_SPORTS_XR, true).apply()
    }

    private fun clearTokenIsFromSportsXR() {
        val sharedPrefs = context.getSharedPreferences(SPORTSXR_PREFERENCES, Context.MODE_PRIVATE)
        sharedPrefs.edit().putBoolean(TOKEN_IS_FROM_SPORTS_XR, false).apply()
    }

    private fun saveResponseData(backend: TMLoginApi.BackendName, responseData: ResponseData) {
        if (backend == TMLoginApi.BackendName.HOST) {
            TokenManager.getInstance(context).setHostIdToken(responseData.idToken)
        } else {
            TokenManager.getInstance(context).archticsIdToken = responseData.idToken
        }
    }

    /**
     * Worked example: expires_in 3600 gives now + 3600 * 1000 / 2 = now + 1 800 000 ms, so the
     * stored expiry is 30 minutes ahead. The member id is read from UserInfoManager at write time.
     */
    private fun writeAuthTokens(backend: TMLoginApi.BackendName, responseData: ResponseData) {
        // Stored expiry time is half of the reported token lifetime
        TokenManager.getInstance(context).writeAuthorizationTokens(backend, responseData.accessToken,
                responseData.refreshToken,
                System.currentTimeMillis() + responseData.expiresIn * 1000 / 2,
                UserInfoManager.getInstance(context).memberId)
    }

    /**
     * A null, blank or unparseable body marks the refresh finished and reports
     * REFRESH_TOKEN_FAILED.
     */
    private fun handleRefreshSuccessResponse(responseData: String?) {
        if (responseData == null) {
            notifyRefreshFailed()
            return
        }
        // Unlike the exchange path, which only rejects an empty body, this path also rejects a
        // whitespace-only body before parsing.
        if (responseData.isNotBlank()) {
            val authResponse = ResponseData.fromJson(responseData)
            if (authResponse != null) {
                handleSuccessfulTokenResponse(authResponse)
                notifyRefreshListeners(authResponse)
                return
            }
        }
        notifyRefreshFailed()
    }

    private fun notifyRefreshFailed() {
        TokenManager.getInstance(context).tokensRefreshFinished(TMLoginApi.BackendName.HOST)
        TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.REFRESH_TOKEN_FAILED,
                TMLoginApi.BackendName.HOST)
    }

    private fun notifyRefreshListeners(responseData: ResponseData) {
        TokenManager.getInstance(context).tokensRefreshFinished(TMLoginApi.BackendName.HOST)
        TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.TOKEN_REFRESHED,
                TMLoginApi.BackendName.HOST, responseData.accessToken)
    }

    /**
     * Holds the JSON token response. SerializedName maps the snake_case keys, and writeAuthTokens
     * treats expires_in as seconds, multiplying it by 1000 to get milliseconds.
     */
    data class ResponseData(
        @SerializedName("access_token") val accessToken: String,
        @SerializedName("id_token") val idToken: String,
        @SerializedName("expires_in") val expiresIn: Long,
        @SerializedName("refresh_token") val refreshToken: String) {

        companion object {
            /**
             * Any Gson failure, such as malformed JSON or a type mismatch, yields null instead of
             * throwing, and callers treat null as an unusable body.
             */
            fun fromJson(dataString: String) =
                    try {
                        val gson = GsonBuilder().create()
                        gson.fromJson(dataString, ResponseData::class.java)
                    } catch (e: Exception) {
                        null
                    }
        }
    }
}
