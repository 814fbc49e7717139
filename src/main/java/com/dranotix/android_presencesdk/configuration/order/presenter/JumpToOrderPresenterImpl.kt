/*
 * Turns an order request into two view calls in a fixed order: first it shows the progress bar,
 * then it hands the id to the view to open.
 */
package com.dranotix.android_presencesdk.configuration.order.presenter

import com.dranotix.android_presencesdk.configuration.order.view.JumpToOrderView

class JumpToOrderPresenterImpl(private val jumpToOrderView: JumpToOrderView) : JumpToOrderPresenter {
    override fun openOrder(orderId:String) {
        jumpToOrderView.progressBarVisibility(true)
        jumpToOrderView.openOrder(orderId)
    }

    private fun validateOrderId(orderId: String?):Boolean =  orderId.isNullOrEmpty()
}
