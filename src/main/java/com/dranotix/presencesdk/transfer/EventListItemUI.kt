package com.dranotix.presencesdk.transfer

import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the event list: events and in-app invites; each binds itself to its holder.
 */
interface EventListItemUI {
    val viewType: Int

    fun bind(viewHolder: RecyclerView.ViewHolder, item: EventListItemUI)
}
