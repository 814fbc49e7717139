/*
 * What the invites list can be told to show: the invite rows, loading and error states for
 * fetching invites, fetching details and accepting, the accepting, completed and dismissed states
 * of one invite by id, and an empty screen.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions

import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteItem

interface InvitesUIActions {
    fun loadInvites(invites: List<InviteItem>)

    fun showErrorForAcceptingInvite(errorMsg: String)

    fun showErrorForFetchingInvites(errorMsg: String)

    fun showErrorForFetchingDetails(errorMsg: String)

    fun showLoadingForFetchingInvites()

    fun hideLoadingForFetchingInvites()

    fun showLoadingForDetails()

    fun showLoadingForInvite(inviteId: String)

    fun showTransferCompleteBannerForInvite(inviteId: String)

    fun dismissInvite(inviteId: String)

    fun showNoEventsAndNoInvitesScreen()
}
