/*
 * Order summary of quantity, totals and currency, where every field, id included, is nullable.
 */
package com.dranotix.purchase

data class Order(
    val id: String?,
    val isResale: Boolean?,
    val ticketQuantity: Int?,
    val basePriceTotal: Double?,
    val grandTotal: Double?,
    val currencyCode: String?
)
