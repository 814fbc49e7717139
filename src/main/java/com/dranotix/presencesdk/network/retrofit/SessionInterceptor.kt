/*
 * Adds authentication headers from one Data bundle, choosing the Archtics or the host token set
 * for each request by an isArchtics marker header that the caller sets.
 */
package com.dranotix.presencesdk.network.retrofit

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class SessionInterceptor constructor(
    private val data: Data
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        val newRequestBuilder: Request.Builder = originalRequest.newBuilder()
        // Only the exact string true selects the Archtics set; a missing header or any other
        // value, such as TRUE, falls back to the host token and email.
        if (originalRequest.header("isArchtics") == "true") {
            newRequestBuilder.apply {
                header("Access-Token-Archtics", data.archticsToken)
                header("Member-Id", data.memberId)
                header("x-tmx-email-archtics", data.archticsEmail)
                // Authorization repeats the chosen token as a Bearer value and replaces any
                // Authorization the request already had.
                header("Authorization", "Bearer ${data.archticsToken}")
            }
        } else {
            newRequestBuilder.header("Access-Token-Host", data.hostToken)
            newRequestBuilder.header("x-tmx-email-host", data.hostEmail)
            newRequestBuilder.header("Authorization", "Bearer ${data.hostToken}")
        }
        return chain.proceed(newRequestBuilder.build())
    }

    data class Data constructor(
        val hostToken: String,
        val archticsToken: String,
        val memberId: String,
        val hostEmail: String,
        val archticsEmail: String,
    )
}
