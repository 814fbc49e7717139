/*
 * Holds one ticket-type line of a purchase, with price parts, tax and quantity, read by Gson from
 * JSON.
 */
package com.dranotix.purchase.internal

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, since Gson leaves absent keys null.
 */
data class Item (@SerializedName("basePrice") val basePrice: Double?,
                 @SerializedName("convenienceFee") val convenienceFee: Double?,
                 @SerializedName("facilityFee") val facilityFee: Double?,
                 @SerializedName("quantity") val quantity: Int?,
                 @SerializedName("tax") val tax: Double?,
                 @SerializedName("ticketTypeID") val ticketTypeID: String?,
                 @SerializedName("ticketTypeName") val ticketTypeName: String?
)
