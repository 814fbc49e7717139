/*
 * Picks the tickets screen from a config flag: EventTicketsView when enableNewTicketsScreen is
 * true, otherwise TmxEventTicketsView.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.Intent
import com.dranotix.presencesdk.login.ConfigManager

class EventTicketsActivityChooser {
    companion object {
        /**
         * It only builds the Intent, so the caller must start it.
         */
        fun chooseActivity(launchFrom: Context, configManager: ConfigManager): Intent {
            return if (configManager.enableNewTicketsScreen) {
                Intent(launchFrom, EventTicketsView::class.java)
            } else {
                Intent(launchFrom, TmxEventTicketsView::class.java)
            }
        }
    }
}
