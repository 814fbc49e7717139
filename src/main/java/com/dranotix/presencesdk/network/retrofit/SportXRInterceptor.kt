/*
 * Adds the host token under access-token-sportxr to each request, running after SessionInterceptor
 * in the SportXR client.
 */
package com.dranotix.presencesdk.network.retrofit

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class SportXRInterceptor constructor(
    private val data: SessionInterceptor.Data
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        val newRequestBuilder: Request.Builder = originalRequest.newBuilder()

        // An empty or whitespace-only token leaves the request unchanged, and the isArchtics
        // marker is not checked, so Archtics requests get this header too.
        val hasHostToken = data.hostToken.isNotBlank()
        if (hasHostToken) {
            newRequestBuilder.apply {
                header("access-token-sportxr", data.hostToken)
            }
        }

        return chain.proceed(newRequestBuilder.build())
    }
}
