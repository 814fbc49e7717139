/*
 * Hides the activity's webView by making it INVISIBLE, which keeps its layout space.
 */
package com.dranotix.purchase

import android.view.View

internal class StartAnimatingRunnable constructor(private val jsi: PurchaseActivity.JSInterface) :
    Runnable {

    override fun run() {
        jsi.activity.webView.visibility = View.INVISIBLE
    }
}
