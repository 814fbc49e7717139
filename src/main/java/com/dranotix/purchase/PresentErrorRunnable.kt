/*
 * Shows the error dialog of the activity held by the JSInterface.
 */
package com.dranotix.purchase

internal class PresentErrorRunnable constructor(private val jsi: PurchaseActivity.JSInterface) :
    Runnable {

    override fun run() {
        jsi.activity.showErrorDialog()
    }
}
