/*
 * Connects the view model's event-details state to the screen. After listenInvite registers an
 * observer on viewModel.eventDetails, Loading and Error states go to the UI actions, and Accepted
 * goes to the flow actions. acceptTicket only forwards the invite ID to the view model, so its
 * outcome reaches the screen only through that observer.
 */
package com.dranotix.presencesdk.transfer.inapp.details.ui

import androidx.lifecycle.LifecycleOwner
import com.dranotix.presencesdk.transfer.inapp.details.presentation.EventDetailsScreenState
import com.dranotix.presencesdk.transfer.inapp.details.presentation.EventDetailsViewModel
import com.dranotix.presencesdk.transfer.inapp.details.ui.interactions.EventDetailsFlowActions
import com.dranotix.presencesdk.transfer.inapp.details.ui.interactions.EventDetailsUIActions

internal class EventDetailsScreen(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: EventDetailsViewModel,
    private val uiActions: EventDetailsUIActions,
    private val flowActions: EventDetailsFlowActions
) {

    fun listenInvite() {
        viewModel.eventDetails.observe(lifecycleOwner, { event ->
            when (event) {
                is EventDetailsScreenState.Accepted -> flowActions.onTicketAccepted()
                is EventDetailsScreenState.Error -> uiActions.showError(event.errorMsg)
                EventDetailsScreenState.Idle -> return@observe // no action
                EventDetailsScreenState.Loading -> uiActions.showLoading()
            }
        })
    }

    fun acceptTicket(inviteId: String) = viewModel.acceptTicket(inviteId)
}
