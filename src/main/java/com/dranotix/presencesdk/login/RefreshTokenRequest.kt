/*
 * Posts a form-encoded refresh body and returns the server's reply as a string decoded with the
 * charset from its Content-Type header. It parses exactly like the exchange request, but
 * SportsXRRepository gives it a 30 second timeout with a single retry, and its error listener
 * triggers the relogin check.
 */
package com.dranotix.presencesdk.login

import com.android.volley.NetworkError
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import com.dranotix.presencesdk.common.appendUserAgent
import java.nio.charset.Charset

internal class RefreshTokenRequest(
    urlString: String,
    requestBody: String,
    responseListener: Response.Listener<String>,
    errorListener: Response.ErrorListener,
    private val repository: SportsXRRepository
) : JsonRequest<String>(
        Method.POST,
        urlString,
        requestBody,
        responseListener,
        errorListener
) {

    override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
        if (response == null) {
            return Response.error(NetworkError())
        }
        if (response.statusCode == 200) {
            return try {
                // Charset.forName throws on an unknown or malformed charset name. The catch turns
                // that into a ParseError instead of letting it escape parsing.
                val encoding = HttpHeaderParser.parseCharset(response.headers)
                val jsonString = String(response.data, Charset.forName(encoding))
                Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response))
            } catch (je: Exception) {
                Response.error(ParseError(je))
            }
        }
        return Response.error(NetworkError(response))
    }

    override fun getHeaders(): MutableMap<String, String> {
        val header = mutableMapOf("Content-Type" to "application/x-www-form-urlencoded")
        header.appendUserAgent(repository.context)
        return header
    }

    /**
     * Declares UTF-8, the charset JsonRequest uses when encoding requestBody.
     */
    override fun getBodyContentType(): String {
        return "application/x-www-form-urlencoded; charset=UTF-8"
    }
}
