/*
 * Posts a form-encoded token exchange body and hands the raw response text, decoded with the
 * charset the server names, to the success listener. SportsXRRepository creates it and supplies
 * the context used to build the User-Agent header. Volley calls parseNetworkResponse, and its
 * success or error result is delivered to the listeners passed in.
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

internal class ExchangeTokenRequest(
    urlString: String,
    requestBody: String,
    successListener: Response.Listener<String>,
    errorListener: Response.ErrorListener,
    private val repository: SportsXRRepository
) : JsonRequest<String>(
        Method.POST,
        urlString,
        requestBody,
        successListener,
        errorListener
) {
    override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
        if (response == null) {
            return Response.error(NetworkError())
        }
        // Only 200 counts as success. Any other status, including other 2xx codes, becomes a
        // NetworkError carrying the response so the error listener can inspect it.
        if (response.statusCode == 200) {
            return try {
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

    override fun getBodyContentType(): String {
        return "application/x-www-form-urlencoded; charset=UTF-8"
    }
}
