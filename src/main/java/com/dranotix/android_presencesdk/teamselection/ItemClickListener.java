/*
 * Forwards a row tap to the adapter's external listener as onItemClick with that row's index, then
 * collapses the holder; taps without a holder are ignored.
 */
package com.dranotix.android_presencesdk.teamselection;

import android.view.View;

    class ItemClickListener implements View.OnClickListener {
        final TeamSwipeListAdapter adapter;
        ItemClickListener(TeamSwipeListAdapter adapter) { this.adapter = adapter; }
        public void onClick(View view) {
            TeamSwipeListAdapter.ViewHolder h = adapter.getViewHolder(view);
            if (h == null) return;
            if (adapter.externalListener == null) { }
            else adapter.externalListener.onItemClick(h.index);
            h.collapse();
        }
    }
