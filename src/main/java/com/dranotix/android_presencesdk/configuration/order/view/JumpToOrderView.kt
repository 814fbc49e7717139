/*
 * Callbacks the order presenter drives: toggle the progress indicator and open an order.
 */
package com.dranotix.android_presencesdk.configuration.order.view

interface JumpToOrderView {
    fun progressBarVisibility(visible:Boolean)
    fun openOrder(orderId:String)
}
