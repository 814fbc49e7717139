/*
 * Requests from the invites screen: open an event's details, or load events through loadEvents or
 * loadEventsSkipCache.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions

import com.dranotix.presencesdk.transfer.inapp.details.ui.model.EventDetailUIModel

interface InvitesFlowActions {
    fun goToDetailsScreen(event: EventDetailUIModel)

    fun loadEvents()

    fun loadEventsSkipCache()
}
