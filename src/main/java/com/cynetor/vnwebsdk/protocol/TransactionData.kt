package com.cynetor.vnwebsdk.protocol

import kotlinx.serialization.Serializable

/**
 * Transaction summary data.
 *
 * All amounts are held as strings.
 *
 * @property subtotal Subtotal amount.
 * @property discount Discount amount.
 * @property serviceCharge Service charge amount.
 * @property tax Tax amount.
 * @property tip Tip amount.
 * @property orderTotal Order total.
 * @property email Customer email.
 */
@Serializable
data class TransactionData(
    var subtotal: String? = null,
    var discount: String? = null,
    var serviceCharge: String? = null,
    var tax: String? = null,
    var tip: String? = null,
    var orderTotal: String? = null,
    var email: String? = null
)
