/*
 * Volley request used by the in-app transfer calls. It passes the body and method on to
 * TmxNetworkRequest and turns Volley's listener pair into the two Kotlin callbacks. It also builds
 * the headers from the token, config, user and device singletons.
 */
package com.dranotix.presencesdk.transfer.inapp.common

import android.content.Context
import android.text.TextUtils
import com.android.volley.Response
import com.dranotix.presencesdk.common.appendUserAgent
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.network.TmxNetworkRequest
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.DeviceIdUtils

internal class TransferInAppNetworkRequest(
    private val context: Context,
    url: String,
    successCallback: (String) -> Unit,
    errorCallback: (Throwable) -> Unit,
    requestBody: String = "",
    httpMethod: Int = Method.GET
) :
    TmxNetworkRequest(
        context,
        httpMethod,
        url,
        requestBody,
        true,
        true,
        Response.Listener { response -> successCallback.invoke(response) },
        Response.ErrorListener { error -> errorCallback.invoke(error) }
    ) {

    /**
     * Passing headers with/without authentication token.
     * @return headers
     */
    override fun getHeaders(): Map<String, String> {
        val headers = LinkedHashMap<String, String>()
        // Values are read each time headers are built rather than stored in the request, so a
        // token changed before sending is the one used.
        val tokenManager = TokenManager.getInstance(context)
        val accessToken =
            tokenManager.getAccessToken(TMLoginApi.BackendName.ARCHTICS)

        // The Archtics token header is added only when a token is present. Without one the request
        // goes out with the other headers and no token.
        if (!TextUtils.isEmpty(accessToken)) {
            headers["Access-Token-Archtics"] = accessToken
        }

        //Headers
        headers["Accept"] = "application/vnd.amgr.v1.2+json"
        // This asks for US English first, then Canadian French at weight 0.9.
        headers["Accept-Language"] = "en-US;q=1.0, fr-CA;q=0.9"
        headers["X-API-Key"] = ConfigManager.getInstance(context).consumerApiKey
        headers["X-Tmx-Client-SDK"] = "Android v" + CommonUtils.getPsdkVersionString()
        headers["X-Tmx-Device-Id"] = DeviceIdUtils.getUniqueUserId(context)
        headers["Member-Id"] = UserInfoManager.getInstance(context).memberId
        headers.appendUserAgent(context)

        return headers
    }
}
