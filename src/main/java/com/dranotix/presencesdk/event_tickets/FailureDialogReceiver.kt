/*
 * Forwards every broadcast it receives, with its intent, to the tickets view's failure alert
 * dialog.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class FailureDialogReceiver(private val view: EventTicketsView) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        view.showFailureAlertDialog(intent)
    }
}
