/*
 * Logs each Custom Tabs navigation event at info level, turning the integer event code into a
 * readable label first.
 */
package com.dranotix.presencesdk.safetix

import android.os.Bundle
import android.util.Log

import androidx.browser.customtabs.CustomTabsCallback

class CustomTabsEventMonitor : CustomTabsCallback() {
    private companion object {
        const val LOG_TAG = "CustomTabsEventMonitor"
    }

    /**
     * The extras bundle is ignored, so only the event code reaches the log.
     */
    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
        Log.i(LOG_TAG, eventToString(navigationEvent))
    }

    /**
     * Codes outside the six CustomTabsCallback constants map to "Unknown Event", so every event is
     * still logged.
     */
    private fun eventToString(eventCode: Int): String = when (eventCode) {
        TAB_SHOWN -> "Tab Shown"
        TAB_HIDDEN -> "Tab Hidden"
        NAVIGATION_STARTED -> "Navigation Started"
        NAVIGATION_FAILED -> "Navigation Failed"
        NAVIGATION_ABORTED -> "Navigation Aborted"
        NAVIGATION_FINISHED -> "Navigation Finished"
        else -> "Unknown Event"
    }
}
