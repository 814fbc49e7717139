/*
 * Supplies the ticket pager with one TmxSingleTicketView per ticket, each built from a Bundle
 * holding its position, its ticket, the current loading flag and the selected event. The adapter
 * keeps its own list, refilled by swapData; because getItemPosition reports POSITION_NONE,
 * notifyDataSetChanged rebuilds every page from the new list. setTicketsLoading reaches pages
 * created later through the stored flag and existing pages through a local broadcast.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.util.Log;

import java.util.ArrayList;
import java.util.List;

class TmxTicketsPagerAdapter extends FragmentStatePagerAdapter {

    private List<TmxEventTicketsResponseBody.EventTicket> mTicketsInfo;
    private TmxEventListModel.EventInfo mEventInfo;
    private boolean mIsLoading;

    TmxTicketsPagerAdapter(FragmentManager fm, List<TmxEventTicketsResponseBody.EventTicket> ticketsInfo,
            TmxEventListModel.EventInfo eventInfo, boolean isLoading) {
        // With this behavior only the visible page is resumed; the others stop at started.
        super(fm,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A separate list, so changes to the caller's list are not seen until swapData.
        mTicketsInfo = new ArrayList<>();
        mTicketsInfo.addAll(ticketsInfo);
        mEventInfo = eventInfo;
        mIsLoading = isLoading;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    void swapData(List<TmxEventTicketsResponseBody.EventTicket> data) {
        // The equality check is only logged; the list is replaced either way.
        Log.d("CompareLists", " Lists are the same: " + data.equals(mTicketsInfo));
        mTicketsInfo.clear();
        mTicketsInfo.addAll(data);
        this.notifyDataSetChanged();
    }

    void setTicketsLoading(boolean isLoading, Context mContext) {
        mIsLoading = isLoading;
        Intent intent = new Intent("is_loading_action");
        intent.putExtra("is_loading", isLoading);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("page_position", position);
        // The ticket travels as a Serializable, so each page gets its own ticket object when the
        // Bundle is restored.
        bundle.putSerializable("ticket_info_object_key", mTicketsInfo.get(position));
        bundle.putBoolean("is_loading", mIsLoading);
        bundle.putParcelable("selected_event", mEventInfo);

        TmxSingleTicketView singleTicketView = TmxSingleTicketView.newInstance(bundle);
        return singleTicketView;
    }

    @Override
    public int getCount() {
        // Zero for a null or empty list, otherwise its size.
        int result = 0;
        if (mTicketsInfo == null) {
            result = 0;
        } else if (mTicketsInfo.size() > 0) {
            result = mTicketsInfo.size();
        }
        return result;
    }

    @Override
    public float getPageWidth(int position) {
        return 1.0f;
    }
}
