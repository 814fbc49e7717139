/*
 * Holds one purchase's details and turns them into a flat map of short query keys to string
 * values. The key and value constants are instance properties that only buildParamMap reads. That
 * method writes the fixed values first, picking the property value from isTest, then copies the
 * transaction fields in. Each call builds a new map, so calls need no order.
 */
package com.dranotix.purchase.internal

/**
 * Purchase data and the analytics query parameters built from it.
 */

internal data class InternalAnalyticsData(
    val transactionID: String,
    val transactionRevenue: Double,
    val baseProductTax: Double,
    val baseProductShippingFee: Double,
    val eventName: String,
    val eventID: String,
    val unitPrice: Double,
    val ticketQuantity: Int,
    val totalFees: Double,
    val majorCategory: String,
    val minorCategory: String,
    val currencyCode: String,
    val venueName: String,
    val venueID: String,
    val eventDate: String,
    val artistName: String,
    val eventCountry: String,
    val transactionDate: String,
    val ticketType: String,
    val transactionAffiliation: String,
    val isTest: Boolean
) {

    //The Property Key for both dev and production stream
    val PROPERTY_KEY = "tid"
    /**
     * Only one of these two values is sent per call; isTest decides which.
     */
    val PRODUCTION_PROPERTY_VALUE = "UA-00000000-2"
    val DEV_PROPERTY_VALUE = "UA-00000000-1"
    val PROTOCAL_VERSION_KEY = "v"
    val PROTOCOL_VERSION_VALUE = "1"
    val CLIENT_ID_KEY = "cid"
    val TRANSACTION_ID_KEY = "ti"

    // custom values
    val HIT_TYPE_KEY = "t"
    val HIT_TYPE_VALUE = "screenview"
    val DOCUMENT_PATH_KEY = "dp"
    val DOCUMENT_PATH_VALUE = "/cart"
    val DOCUMENT_TITLE_KEY = "dt"
    val DOCUMENT_TITLE_VALUE = "Purchase"
    val CAMPAIGN_NAME_KEY = "cn"

    val DATA_SOURCE_KEY = "ds"
    val DATA_SOURCE_VALUE = "Purchase_SDK"
    val CAMPAIGN_SOURCE_KEY = "cs"
    val CAMPAIGN_SOURCE_VALUE = "Purchase_SDK"

    val GTV_KEY = "tv"
    val BASE_PRODUCT_TAX_KEY = "tt"
    val BASE_PRODUCT_SHIPPING_FEE_KEY = "ts"
    val PRODUCT_ACTION_KEY = "pa"
    val PRODUCT_ACTION_VALUE = "purchase"
    /**
     * All the pr1 keys carry the one ticket line: name, ID, unit price, quantity, fees and
     * category.
     */
    val PRODUCT_NAME_KEY = "pr1nm"
    val PRODUCT_SKU_KEY = "pr1id"
    val PRODUCT_UNIT_PRICE_KEY = "pr1pr"
    val PRODUCT_QUANTITY_KEY = "pr1qt"
    val PRODUCT_FEES_KEY = "pr1cm1"
    val PRODUCT_CATEGORY_KEY = "pr1ca"
    val CURRENCY_KEY = "cu"

    val PRODUCT_BRAND_KEY = "pr1br"
    val PRODUCT_BRAND_VALUE = "Purchase_SDK"
    val PRODUCT_VARIANT_KEY = "pr1va"
    val PRODUCT_VARIANT_VALUE = "ticket"

    /**
     * Returns a new HashMap, so iteration order is not the insertion order. Every key is distinct,
     * so no value overwrites another, and the map has 23 entries.
     */
    fun buildParamMap(): Map<String, String> {
        val queryMap = HashMap<String, String>().apply {
            // Fixed keys and values
            if (isTest){
                this[PROPERTY_KEY] = DEV_PROPERTY_VALUE
            } else {
                this[PROPERTY_KEY] = PRODUCTION_PROPERTY_VALUE
            }
            this[PROTOCAL_VERSION_KEY] = PROTOCOL_VERSION_VALUE
            this[PRODUCT_ACTION_KEY] = PRODUCT_ACTION_VALUE
            this[HIT_TYPE_KEY] = HIT_TYPE_VALUE
            this[DOCUMENT_PATH_KEY] = DOCUMENT_PATH_VALUE
            this[DOCUMENT_TITLE_KEY] = DOCUMENT_TITLE_VALUE
            this[DATA_SOURCE_KEY] = DATA_SOURCE_VALUE
            this[CAMPAIGN_SOURCE_KEY] = CAMPAIGN_SOURCE_VALUE
            this[PRODUCT_BRAND_KEY] = PRODUCT_BRAND_VALUE
            this[PRODUCT_VARIANT_KEY] = PRODUCT_VARIANT_VALUE

            // Transaction data
            this[TRANSACTION_ID_KEY] = transactionID
            // Doubles go through Kotlin's toString, so 12.5 becomes "12.5" and 20.0 becomes "20.0"
            // and keeps its trailing ".0".
            this[GTV_KEY] = transactionRevenue.toString()
            this[BASE_PRODUCT_TAX_KEY] = baseProductTax.toString()
            this[BASE_PRODUCT_SHIPPING_FEE_KEY] = baseProductShippingFee.toString()
            this[PRODUCT_NAME_KEY] = eventName
            this[PRODUCT_SKU_KEY] = eventID
            this[PRODUCT_UNIT_PRICE_KEY] = unitPrice.toString()
            // The Int is sent as plain digits, so 3 becomes "3".
            this[PRODUCT_QUANTITY_KEY] = ticketQuantity.toString()
            this[PRODUCT_FEES_KEY] = totalFees.toString()
            // Only majorCategory reaches the map; minorCategory is not written under any key.
            this[PRODUCT_CATEGORY_KEY] = majorCategory
            this[CURRENCY_KEY] = currencyCode
        }
        return queryMap
    }
}
