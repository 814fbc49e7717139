/*
 * Attraction value in which discoveryID is required, while hostID and name may be null.
 */
package com.dranotix.purchase

data class Attraction(
    val discoveryID: String,
    val hostID: String?,
    val name: String?
)
