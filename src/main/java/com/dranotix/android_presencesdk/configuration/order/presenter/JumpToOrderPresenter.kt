/*
 * Declares the one action the order screen delegates: opening an order by id.
 */
package com.dranotix.android_presencesdk.configuration.order.presenter

interface JumpToOrderPresenter {
    fun openOrder(orderId:String)
}
