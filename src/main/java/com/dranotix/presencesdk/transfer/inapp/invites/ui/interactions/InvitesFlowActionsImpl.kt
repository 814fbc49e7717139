/*
 * Sends invite-flow navigation and reload requests to the wrapped event list view. Opening details
 * starts the details activity from that view.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions

import com.dranotix.presencesdk.eventlist.TmxEventListView
import com.dranotix.presencesdk.transfer.inapp.details.TransferInAppDetailsActivity
import com.dranotix.presencesdk.transfer.inapp.details.ui.model.EventDetailUIModel

internal class InvitesFlowActionsImpl(
        private val fragment: TmxEventListView
) : InvitesFlowActions {

    override fun goToDetailsScreen(event: EventDetailUIModel) {
        TransferInAppDetailsActivity.newInstance(fragment, event)
    }

    override fun loadEvents() {
        fragment.refreshEventList(false)
    }

    override fun loadEventsSkipCache() {
        // The only difference from loadEvents is that this passes true to refreshEventList instead
        // of false.
        fragment.refreshEventList(true)
    }

}
