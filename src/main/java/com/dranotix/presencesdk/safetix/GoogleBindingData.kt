/*
 * Carries the two ID tokens that Gson serializes under the names tmIdToken and googleIdToken.
 */
package com.dranotix.presencesdk.safetix

import com.google.gson.annotations.SerializedName

data class GoogleBindingData(
    @SerializedName("tmIdToken")
    val tmIdToken: String,

    @SerializedName("googleIdToken")
    val googleIdToken: String
)
