package com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview

import androidx.recyclerview.widget.RecyclerView
import com.dranotix.presencesdk.eventlist.TmxEventListAdapter
import com.dranotix.presencesdk.transfer.EventListItemUI

/**
 * An invite row of the event list (view type INVITE_SECTION); its accept state changes in place.
 */
class InviteItem(
    val senderName: String,
    val inviteId: String,
    val eventId: String,
    var acceptingState: State
) : EventListItemUI {
    override val viewType: Int = TmxEventListAdapter.INVITE_SECTION

    override fun bind(viewHolder: RecyclerView.ViewHolder, item: EventListItemUI) {
        (viewHolder as InvitesViewHolder).bindItems(item as InviteItem)
    }

    enum class State { NORMAL, ACCEPTING, ACCEPTED }
}
