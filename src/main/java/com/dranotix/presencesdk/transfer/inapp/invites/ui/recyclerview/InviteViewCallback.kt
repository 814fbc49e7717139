/*
 * Actions on an invite row, each handed the InviteItem concerned.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview

interface InviteViewCallback {
    val onDetails: (InviteItem) -> Unit
    val onAccept: (InviteItem) -> Unit
}
