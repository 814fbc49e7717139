/*
 * Declares one callback per analytics event the page can report; the host implements them and
 * registers the implementation, and each call carries that event's fields as plain values.
 */
package com.cynetor.vnwebsdk.protocol

/**
 * Receives the analytics events that the web page sends over the bridge
 * (registered with `CyneTorWeb.configureAnalytics`).
 */
interface VNAnalyticsInterface {
    fun trackUserId(id: String, email: String?, name: String?)

    fun trackUserAffiliations(affiliations: List<String>)

    fun trackRvcSelection(id: String, name: String, category: String)

    fun trackMenuItemSelection(id: String, name: String, category: String, variant: String, price: Double)

    fun trackBeginCheckout()

    fun trackAddItemToCart(id: String, name: String, category: String, variant: String, price: Double, quantity: Long)

    fun trackRemoveItemFromCart(id: String, name: String, category: String, variant: String, price: Double, quantity: Long)

    /**
     * Takes the same parameters, in the same order, as PaymentProcessable.completedPayment.
     */
    fun trackCompletedPurchase(id: String, quantity: Int, discount: Double, tips: Double, tax: Double, total: Double, paymentTypes: String)

    fun trackCheckoutProgress(id: String, state: String)
}
