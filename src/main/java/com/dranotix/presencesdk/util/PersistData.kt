/*
 * Saves ids to the activity's private preferences under fixed keys. Each save uses apply(), so it
 * is written asynchronously.
 */
package com.dranotix.presencesdk.util

import android.app.Activity
import android.content.Context
import com.dranotix.presencesdk.eventlist.TmxEventListModel

internal fun Activity.persistEventId(eventItem: TmxEventListModel.EventInfo?) {
    val sharedPref = getPreferences(Context.MODE_PRIVATE) ?: return
    with(sharedPref.edit()) {
        // The first non-empty id wins, checked as host event id, then tap id, then event id. A
        // null item or all-empty ids writes nothing, so the earlier stored value stays.
        if (!eventItem?.mHostEventId.isNullOrEmpty()) {
            putString("JUMPTOEVENT_search_string", eventItem?.mHostEventId)
        } else if (!eventItem?.tapEventId.isNullOrEmpty()) {
            putString("JUMPTOEVENT_search_string", eventItem?.tapEventId)
        } else if (!eventItem?.mEventId.isNullOrEmpty()) {
            putString("JUMPTOEVENT_search_string", eventItem?.mEventId)
        }
        apply()
    }
}

internal fun Activity.persistTicketId(ticketId: String) {
    val sharedPref = getPreferences(Context.MODE_PRIVATE) ?: return
    with(sharedPref.edit()) {
        // An empty ticketId writes nothing, so any ticket id stored before is kept.
        if (ticketId.isNotEmpty()) {
            putString("ticket_to_select", ticketId)
        }
        apply()
    }
}
