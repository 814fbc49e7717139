/*
 * Ends the details flow once a ticket is accepted by finishing the hosting Activity.
 */
package com.dranotix.presencesdk.transfer.inapp.details.ui.interactions

import android.app.Activity

internal class EventDetailsFlowActionsImpl(private val activity: Activity) : EventDetailsFlowActions {

    override fun onTicketAccepted() = activity.finish()
}
