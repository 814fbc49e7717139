/*
 * Groups an event's required discoveryID and name with a nullable date, attractions and venues.
 */
package com.dranotix.purchase

import java.util.Date

data class Event(
        val discoveryID: String,
        val hostID: String?,
        val name: String,
        val date: Date?,
        val attractions: List<Attraction>?,
        val venues: List<Venue>?
)
