/*
 * Defines a generic contract that turns a raw JSON response body into a typed details object. The
 * SportXR implementation uses Gson to map a top-level sportXrMember object onto member fields, and
 * gives null instead of throwing when parsing fails.
 */
package com.dranotix.presencesdk.login

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

internal interface DetailsResolver<T> {

    /**
     * Extracts detailed information from a json response object.
     * Returns null if parsing fails.
     */
    fun resolve(responseBody: String): T?

    class SportXRDetailsResolver : DetailsResolver<SportXRDetailsResolver.SportXRDetails> {

        override fun resolve(responseBody: String): SportXRDetails? {
            // Gson exceptions, such as those from malformed JSON, are caught and turned into null,
            // so callers must null-check the result instead of catching.
            return try {
                GsonBuilder().create().fromJson(responseBody, SportXRDetails::class.java)
            } catch (e: Exception) {
                null
            }
        }

        internal data class SportXRDetails(@SerializedName("sportXrMember") val sportXrMember: SportXRMember)

        internal data class SportXRMember(
            @SerializedName("id") val id: String,
            @SerializedName("firstName") val firstName: String,
            @SerializedName("lastName") val lastName: String,
            @SerializedName("email") val email: String,
            @SerializedName("postalCode") val postalCode: String,
            @SerializedName("country") val country: String
        )
    }
}
