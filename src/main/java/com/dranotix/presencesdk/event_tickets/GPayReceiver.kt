/*
 * Watches package-installed broadcasts and, when the one package it checks for arrives, resumes
 * the tickets view's pending save-to-pay flow. It launches the intent that the view builds from
 * the event id and the stored URL, or shows a short error toast when no URL is stored.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

internal class GPayReceiver(private val view: EventTicketsView) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null && intent.action != null && intent.data != null) {
            //Check if package name passed is com.google.android.apps.nbu.paisa.user
            if (intent.action == Intent.ACTION_PACKAGE_ADDED) {
                // Uri equality compares the full string form, so only this exact "package:" URI
                // matches.
                if (intent.data == Uri.parse("package:com.google.android.apps.nbu.paisa.user")) {
                    // The app was just installed, so open the stored save-to-pay URL
                    if (view.saveToPayUrl.isNullOrEmpty()) {
                        Toast.makeText(
                            view.applicationContext,
                            "Google Wallet error",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        // When eventTicket is null, a null event id is passed to saveToAndroidPay.
                        view.startActivity(
                            view.saveToAndroidPay(
                                view.eventTicket?.eventId,
                                view.saveToPayUrl
                            )
                        )
                    }
                }
            }
        }
    }
}
