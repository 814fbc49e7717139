/*
 * Converts internal order data and discovery event details into the public Order and Event types
 * used for analytics. The event path reads ids, name and GMT date, then has two private helpers
 * map venues and attractions, keeping a missing list as null instead of empty.
 */
package com.dranotix.purchase.internal.utils

import com.dranotix.purchase.Attraction
import com.dranotix.purchase.Event
import com.dranotix.purchase.Order
import com.dranotix.purchase.Venue
import com.dranotix.purchase.internal.OrderData
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData
import unnamed.getGMTDate

internal fun getOrderForAnalytics(orderData: OrderData): Order {

    val orderID = orderData.orderID
    val isResale = orderData.isResale
    val ticketQuantity = orderData.ticketQuantity
    val baseTotal = orderData.baseTotal
    val total = orderData.grandTotal
    val currencyCode = orderData.currencyCode

    return Order(orderID, isResale, ticketQuantity, baseTotal, total, currencyCode)
}

internal fun getEventForAnalytics(event: DiscoveryEventDetailsData): com.dranotix.purchase.Event {
    // Throws NullPointerException if the event has no id or name, while legacyId may be null.
    val id = event.id()!!
    val legacyID = event.legacyId()
    val name = event.name()!!
    val date = event.getGMTDate()
    val attractionList = getAttractionListForAnalytics(event)
    val venueList = getVenueListForAnalytics(event)

    return Event(id, legacyID, name, date, attractionList, venueList)

}

private fun getVenueListForAnalytics(event: DiscoveryEventDetailsData): List<Venue>? {

    val venueList = event.venueDataList()
    // A venue with a null id throws NullPointerException and aborts the whole list.
    return venueList?.map { Venue(it.id()!!, it.legacyId(), it.name()) }
}

private fun getAttractionListForAnalytics(event: DiscoveryEventDetailsData): List<Attraction>? {
    val attractionList = event.attractionDataList()
    return attractionList?.map { Attraction(it.id()!!, it.legacyId(), it.name()) }
}
