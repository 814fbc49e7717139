package com.cynetor.vnwebsdk.protocol

import android.content.Context

/**
 * An external payment processor (registered with `CyneTorWeb.configureExternalPaymentProcessor`):
 * pays the page's transaction and hands the result to [processPayment]'s completion, which sends it
 * back to the page.
 */
interface PaymentProcessable {
    fun processPayment(context: Context, transactionData: TransactionData, completion: (PaymentRepresentable) -> Unit)

    fun completedPayment(id: String, quantity: Int, discount: Double, tips: Double, tax: Double, total: Double, paymentTypes: String)
}
