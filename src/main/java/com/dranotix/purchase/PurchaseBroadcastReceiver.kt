/*
 * Routes each received broadcast to the purchase activity: an OAUTH_TOKEN string extra goes to
 * onOAuthAvailable, and anything else triggers loadEventAndNotifyClient.
 */
package com.dranotix.purchase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class PurchaseBroadcastReceiver constructor(private val activity: PurchaseActivity) :
    BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val oAuthToken = intent.getStringExtra("OAUTH_TOKEN")
        // A missing extra, or one not stored as a string, gives null and takes the other branch.
        if (oAuthToken != null) {
            activity.onOAuthAvailable(oAuthToken)
        } else {
            activity.loadEventAndNotifyClient()
        }
    }
}
