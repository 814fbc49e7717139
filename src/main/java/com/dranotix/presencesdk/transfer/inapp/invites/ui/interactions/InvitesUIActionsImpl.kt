/*
 * Applies invite-screen state changes to the wrapped event list view: it swaps in the invites
 * list, shows short toasts for failures, toggles the invites progress bar, and updates single
 * invite rows through the view's adapter. Each per-invite change first looks the invite up by id
 * and does nothing when no invite matches. Both a successful fetch and a failed fetch hide the
 * progress bar, so it does not stay visible after a fetch ends.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.eventlist.TmxEventListView
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteItem

internal class InvitesUIActionsImpl(
        private val fragment: TmxEventListView
) : InvitesUIActions {

    override fun loadInvites(invites: List<InviteItem>) {
        hideLoadingForFetchingInvites()
        fragment.swapInvitesList(invites)
    }

    override fun showErrorForAcceptingInvite(errorMsg: String) {
        Toast.makeText(fragment.context, R.string.accept_invite_error_msg, Toast.LENGTH_SHORT).show();
    }

    override fun showErrorForFetchingInvites(errorMsg: String) {
        hideLoadingForFetchingInvites()
        Toast.makeText(fragment.context, R.string.fetch_invites_error_msg, Toast.LENGTH_SHORT).show();
    }

    override fun showErrorForFetchingDetails(errorMsg: String) {
        Toast.makeText(fragment.context, R.string.fetch_invite_details_error_msg, Toast.LENGTH_SHORT).show()
    }

    override fun showLoadingForFetchingInvites() {
        // The ?. chain makes this a no-op when the fragment has no view yet or its layout has no
        // loader with this id.
        fragment.view?.findViewById<ProgressBar>(R.id.presence_sdk_invites_loader)?.visibility = View.VISIBLE
    }

    override fun hideLoadingForFetchingInvites() {
        fragment.view?.findViewById<ProgressBar>(R.id.presence_sdk_invites_loader)?.visibility = View.GONE
    }

    override fun showLoadingForDetails() {}

    override fun showLoadingForInvite(inviteId: String) {
        // Marks the matching item as ACCEPTING in place and asks the adapter to redraw it, so its
        // row's view holder switches the accept button to its loading state.
        fragment.getInviteAtPosition(inviteId)?.apply {
            acceptingState = InviteItem.State.ACCEPTING
            fragment.mAdapter.updateInviteStatus(this)
        }
    }

    override fun showTransferCompleteBannerForInvite(inviteId: String) {
        fragment.getInviteAtPosition(inviteId)?.apply {
            acceptingState = InviteItem.State.ACCEPTED
            fragment.mAdapter.updateInviteStatus(this)
        }
    }

    override fun dismissInvite(inviteId: String) {
        fragment.getInviteAtPosition(inviteId)?.apply {
            fragment.mAdapter.removeInvite(this)
        }
    }

    override fun showNoEventsAndNoInvitesScreen() {
        fragment.reportError(true)
    }

}
