/*
 * Connects an invites view model to UI and navigation callbacks: it observes the view model's
 * invites state, reacts to each emission, and turns user requests into dispatched events. Per
 * emission, only the first set field in a fixed priority order is handled, so a state carrying
 * several fields triggers just one reaction. The public load and accept methods only dispatch
 * events; their results reach the screen solely through the observer that listenEvents registers.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.dranotix.presencesdk.transfer.inapp.invites.presentation.InvitesState.ErrorInviteType
import com.dranotix.presencesdk.transfer.inapp.invites.presentation.InvitesState.LoadingType
import com.dranotix.presencesdk.transfer.inapp.invites.presentation.InvitesViewModel
import com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions.InvitesFlowActions
import com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions.InvitesUIActions
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class InvitesScreen (
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: InvitesViewModel,
    private val uiAction: InvitesUIActions,
    private val flowAction: InvitesFlowActions
) {

    fun listenEvents() {
        // Branches are checked top to bottom and the first match wins, so a state with both a
        // non-null invites list and an error shows only the invites.
        viewModel.invites.observe(lifecycleOwner, Observer {
            if (it.invites != null) {
                uiAction.loadInvites(it.invites)
            } else if (it.inviteDetails != null) {
                flowAction.goToDetailsScreen(it.inviteDetails)
            } else if (it.inviteAccepted != null) {
                val inviteId = it.inviteAccepted
                // This coroutine runs in the owner's lifecycle scope, so destroying the owner
                // cancels any pending steps. The timeline is banner at 0 s, events reloaded at 5
                // s, and invite dismissed at 10 s.
                lifecycleOwner.lifecycleScope.launch {
                    // Display transfer complete banner
                    uiAction.showTransferCompleteBannerForInvite(inviteId)

                    // Wait before refetching events without the cache
                    delay(5000L)
                    flowAction.loadEventsSkipCache()

                    // Wait again before removing the invite from the invites list
                    delay(5000L)
                    // Removal is dispatched back through the view model rather than being applied
                    // to the UI directly.
                    viewModel.dispatch(InvitesEvents.DismissInvite(inviteId))
                }
            } else if (it.inviteToDismiss != null) {
                uiAction.dismissInvite(it.inviteToDismiss)
            } else if (it.loadingType != LoadingType.Idle) {
                // Idle is already excluded by the enclosing check; the empty else makes any other
                // loading type a no-op.
                when (it.loadingType) {
                    is LoadingType.AcceptInvite -> {
                        uiAction.showLoadingForInvite(it.loadingType.inviteId)
                    }
                    LoadingType.InviteDetails -> {
                        uiAction.showLoadingForDetails()
                    }
                    LoadingType.Invites -> {
                        uiAction.showLoadingForFetchingInvites()
                    }
                    else -> {}
                }
            } else if (it.errorType != ErrorInviteType.None) {
                when (it.errorType) {
                    is ErrorInviteType.AcceptInvite -> {
                        uiAction.showErrorForAcceptingInvite(it.errorType.msg)
                    }
                    is ErrorInviteType.InviteDetails -> {
                        uiAction.showErrorForFetchingDetails(it.errorType.msg)
                    }
                    is ErrorInviteType.InvitesList -> {
                        uiAction.showErrorForFetchingInvites(it.errorType.msg)
                    }
                    else -> {}
                }
            } else if (it.loadEvents) {
                // When both flags are set, loadEvents wins over loadInvites because it is checked
                // first.
                flowAction.loadEvents()
            } else if (it.loadInvites) {
                viewModel.dispatch(InvitesEvents.LoadInvites(true))
            } else if (it.noEventsAndNoInvites) {
                uiAction.showNoEventsAndNoInvitesScreen()
            }
        })
    }

    fun loadEvents() {
        viewModel.dispatch(InvitesEvents.LoadEvents)
    }

    fun loadInvites(isEventsEmpty: Boolean) {
        // forceRefresh is false here, while the observer's reload path passes a single positional
        // true instead.
        viewModel.dispatch(InvitesEvents.LoadInvites(
            isEventsEmpty = isEventsEmpty,
            forceRefresh = false
        ))
    }

    fun loadDetails(eventId: String, inviteId: String, senderName: String) {
        viewModel.dispatch(InvitesEvents.ViewInviteDetails(eventId, inviteId, senderName))
    }

    fun acceptInvite(id: String) {
        viewModel.dispatch(InvitesEvents.AcceptInvite(id))
    }

}
