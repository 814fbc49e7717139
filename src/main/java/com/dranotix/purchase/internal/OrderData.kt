/*
 * Holds one purchase order that Gson reads from or writes to JSON. Each constructor property
 * carries a @SerializedName key, so the JSON field names stay fixed even if a Kotlin property is
 * renamed.
 */
package com.dranotix.purchase.internal

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, and callers must handle null for each one. When a key is missing
 * from the JSON, Gson can leave that property null, because it fills the object reflectively
 * rather than through Kotlin's null checks. The JSON key basePriceTotal maps to the property
 * baseTotal. As a data class, two orders are equal only when all listed properties are equal,
 * including the items lists compared with equals.
 */
data class OrderData(@SerializedName("orderID") val orderID: String?,
                     @SerializedName("isResale") val isResale: Boolean?,
                     @SerializedName("ticketQuantity") val ticketQuantity: Int?,
                     @SerializedName("basePriceTotal") val baseTotal: Double?,
                     @SerializedName("grandTotal") val grandTotal: Double?,
                     @SerializedName("currencyCode") val currencyCode: String?,
                     @SerializedName("artistID") val artistID: String?,
                     @SerializedName("artistName") val artistName: String?,
                     @SerializedName("billingCountry") val billingCountry: String?,
                     @SerializedName("billingPostalCode") val billingPostalCode: String?,
                     @SerializedName("billingStateProvince") val billingStateProvince: String?,
                     @SerializedName("eventID") val eventID: String?,
                     @SerializedName("eventName") val eventName: String?,
                     @SerializedName("majorCategoryID") val majorCategoryID: String?,
                     @SerializedName("majorCategoryName") val majorCategoryName: String?,
                     @SerializedName("minorCategoryID") val minorCategoryID: String?,
                     @SerializedName("minorCategoryName") val minorCategoryName: String?,
                     @SerializedName("orderDateTime") val orderDateTime: String?,
                     @SerializedName("orderProcessingFee")val orderProcessingFee: Double?,
                     @SerializedName("shippingTotal") val shippingTotal: Double?,
                     @SerializedName("taxTotal") val taxTotal: Double?,
                     @SerializedName("venueID") val venueID: String?,
                     @SerializedName("venueName") val venueName: String?,
                     @SerializedName("items") val items: List<Item>?
)
