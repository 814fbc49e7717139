/*
 * Holds an order id and its string-pair sections for display.
 */
package com.dranotix.presencesdk.event_tickets

data class DisplayableOrder(val orderId: String, val sections: List<Pair<String, String>>) {
    fun hasAdditionalSections(): Boolean = sections.size > 1 }
