/*
 * Holds a venue's discovery ID with an optional host ID and name.
 */
package com.dranotix.purchase

data class Venue(
    val discoveryID: String,
    val hostID: String?,
    val name: String?
)
