/*
 * Wraps event info as a view-type-1 recycler row bound through the event list holder; the
 * companion wraps whole lists and strips event rows from mixed lists.
 */
package com.dranotix.presencesdk.transfer

import androidx.recyclerview.widget.RecyclerView
import com.dranotix.presencesdk.eventlist.TmxEventListAdapter
import com.dranotix.presencesdk.eventlist.TmxEventListModel

class EventItemUI(val eventInfo: TmxEventListModel.EventInfo) : EventListItemUI{
    override val viewType: Int = 1

    override fun bind(viewHolder: RecyclerView.ViewHolder, item: EventListItemUI) {
        // Both casts assume the adapter pairs this row with this holder type; any other pairing
        // throws ClassCastException.
        val p = viewHolder as TmxEventListAdapter.ViewHolder
        val c = item as EventItemUI
        p.bindItems(c.eventInfo)
    }

    companion object {
        @JvmStatic
        fun mapToEventItemUI(eventInfoList: List<TmxEventListModel.EventInfo>) : MutableList<EventListItemUI> {
            val list = mutableListOf<EventListItemUI>()
            for (eventInfo in eventInfoList) {
                list.add(EventItemUI(eventInfo))
            }

            return list
        }

        @JvmStatic
        fun clear(items: MutableList<EventListItemUI>) {
            // Removing through the iterator avoids ConcurrentModificationException, and rows of
            // other types are kept in order.
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item is EventItemUI) {
                    iterator.remove()
                }
            }
        }
    }
}
