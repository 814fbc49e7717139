/*
 * Adds the JSON content type, a versioned Accept type, the locale, the SDK version, an API key, a
 * user agent and a device id to every outgoing request, then passes it down the OkHttp chain.
 * RetrofitObject installs it first in each client, so later interceptors see these headers already
 * set.
 */
package com.dranotix.presencesdk.network.retrofit

import android.content.Context
import com.dranotix.presencesdk.common.buildUserAgent
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.DeviceIdUtils
import com.dranotix.presencesdk.util.LocaleHelper
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class EnvironmentInterceptor(private val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        val newRequestBuilder = originalRequest.newBuilder()
        // header() replaces any value with the same name, so a caller's own Content-Type, Accept,
        // API key or User-Agent is overwritten, and every value is read again on each request.
        newRequestBuilder.header("Content-Type", "application/json")
        newRequestBuilder.header("Accept", "application/vnd.amgr.v1.2+json")
        newRequestBuilder.header("Accept-Language", LocaleHelper.getAcceptLanguageHeader())
        newRequestBuilder.header("X-Tmx-Client-SDK",
                "Android v${CommonUtils.getPsdkVersionString()}")
        newRequestBuilder.header("X-API-Key", ConfigManager.getInstance(context).consumerApiKey)
        newRequestBuilder.header("User-Agent", context.buildUserAgent())
        // Only add a device id when the caller did not supply one
        if (originalRequest.header("x-tmx-device-id") == null) {
            newRequestBuilder.header(
                    "x-tmx-device-id",
                    DeviceIdUtils.getUniqueUserId(context)
            )
        }

        return chain.proceed(newRequestBuilder.build())
    }
}
