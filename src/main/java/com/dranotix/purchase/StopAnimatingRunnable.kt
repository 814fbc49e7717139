/*
 * Shows the activity's webView again by setting it VISIBLE, undoing StartAnimatingRunnable.
 */
package com.dranotix.purchase

import android.view.View

internal class StopAnimatingRunnable constructor(private val jsi: PurchaseActivity.JSInterface) :
    Runnable {

    override fun run() {
        jsi.activity.webView.visibility = View.VISIBLE
    }
}
