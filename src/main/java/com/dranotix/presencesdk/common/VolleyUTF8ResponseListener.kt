package com.dranotix.presencesdk.common

import com.android.volley.Response

import java.nio.charset.StandardCharsets

abstract class VolleyUTF8ResponseListener : Response.Listener<String> {
    // Re-reads the ISO-8859-1 response text as UTF-8 before handing it on
    override fun onResponse(response: String?) =
        onJsonResponse(
            response?.toByteArray(StandardCharsets.ISO_8859_1)?.let {
                // ISO-8859-1 maps each char back to exactly one byte, so the original bytes are
                // recovered before UTF-8 decoding. A null response stays null.
                String(
                    it,
                    StandardCharsets.UTF_8
                )
            }
        )

    abstract fun onJsonResponse(response: String?)
}
