/*
 * Sends a GET with an empty body to the logout URL and reduces the outcome to a fixed "Success"
 * string or an error; the response body is never read. SportsXRRepository builds it and only
 * checks which listener fires.
 */
package com.dranotix.presencesdk.login

import com.android.volley.NetworkError
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import com.dranotix.presencesdk.common.appendUserAgent

internal class LogoutRequest(
    urlString: String,
    successListener: Response.Listener<String>,
    errorListener: Response.ErrorListener,
    private val repository: SportsXRRepository
) : JsonRequest<String>(
        Method.GET,
        urlString,
        "",
        successListener,
        errorListener
) {
    override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
        if (response == null) {
            return Response.error(NetworkError())
        }
        // A 200 yields the constant "Success" and any other status yields a NetworkError holding
        // the response, so the success value itself carries no information from the server.
        if (response.statusCode == 200) {
            return try {
                Response.success("Success", HttpHeaderParser.parseCacheHeaders(response))
            } catch (je: Exception) {
                Response.error(ParseError(je))
            }
        }
        return Response.error(NetworkError(response))
    }

    override fun getHeaders(): MutableMap<String, String> {
        val header = mutableMapOf("Accept" to "application/json")
        header.appendUserAgent(repository.context)
        return header
    }
}
