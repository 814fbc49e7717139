/*
 * Serializable holder for the JSON "venues" array; a missing key yields an empty list.
 */
package com.cynetor.vnwebsdk.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VenueMapping(
    @SerialName("venues")
    var venues: List<VenueMap>? = listOf()
)
