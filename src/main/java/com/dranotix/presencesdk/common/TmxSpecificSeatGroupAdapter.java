/*
 * Shows one list row per ticket group taken from a map keyed by group. Each row has a header
 * (section, row, ticket count) and a horizontal nested TmxSpecificSeatAdapter that lists that
 * group's tickets. The map keys are copied into an array once, in the constructor, and every
 * adapter position indexes that array. When a seat is tapped, the holder's listener reports the
 * group key, the ticket and the current selection to GroupSelectedListener. The caller is then
 * expected to call setGroupTicketSelected, which stores the chosen group and tickets and rebinds
 * every row so the other groups are dimmed.
 */
package com.dranotix.presencesdk.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TmxSpecificSeatGroupAdapter extends RecyclerView.Adapter<TmxSpecificSeatGroupAdapter.GroupHolder> {
    /**
     * View-type codes returned by getItemViewType; only position 0 gets GROUP_HOLDER_WITH_MESSAGE.
     */
    private static final int GROUP_HOLDER_WITH_MESSAGE = 0;
    private static final int GROUP_HOLDER = 1;

    /**
     * Alpha for a row's seat list: dimmed when another group holds the selection, full otherwise.
     */
    private static final float ALPHA_DISABLED = 0.3f;
    private static final float ALPHA_ENABLED = 1.0f;

    private static final String TAG = TmxSpecificSeatGroupAdapter.class.getSimpleName();

    private Context mContext;
    private GroupSelectedListener mListener;
    private String mInfoText;
    /**
     * Key order comes from the map's iteration order at construction time, which fixes the order
     * of the rows.
     */
    private String[] ticketMapKeys;
    private Map<String, List<TmxEventTicketsResponseBody.EventTicket>> mTicketsMap;

    /**
     * -1 means no group is selected, and in that state every row is drawn enabled.
     */
    private int selectedGroupPosition = -1;
    private List<TmxEventTicketsResponseBody.EventTicket> selectedTickets = new ArrayList<>();

    TmxSpecificSeatGroupAdapter(Context context, Map<String, List<TmxEventTicketsResponseBody.EventTicket>> ticketsMap,
                                GroupSelectedListener listener, String infoMessage) {
        mContext = context;
        mTicketsMap = ticketsMap;
        mListener = listener;
        ticketMapKeys = ticketsMap.keySet().toArray(new String[0]);
        mInfoText = infoMessage;
    }

    public Map<String, List<TmxEventTicketsResponseBody.EventTicket>> getTicketsMap() {
        return mTicketsMap;
    }

    void setGroupTicketSelected(String groupKey, List<TmxEventTicketsResponseBody.EventTicket> selectedTickets) {
        // If groupKey is not among the keys, position stays -1, which clears the group selection
        // while still storing the given tickets.
        int position = -1;
        for (int x = 0; x < ticketMapKeys.length; x++) {
            if (ticketMapKeys[x].equals(groupKey)) {
                position = x;
                break;
            }
        }
        selectedGroupPosition = position;
        this.selectedTickets = selectedTickets;

        // A full rebind is needed because the alpha and the selected tickets of every row depend
        // on the new selection, not just those of the chosen row.
        notifyDataSetChanged();
    }

    List<TmxEventTicketsResponseBody.EventTicket> getSelectedTickets() {
        return selectedTickets;
    }

    String getSelectedGroupKey() {
        // Returns an empty string rather than null when nothing is selected.
        return selectedGroupPosition >= 0 ? ticketMapKeys[selectedGroupPosition] : "";
    }

    @Override
    public TmxSpecificSeatGroupAdapter.GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Position 0 uses the message layout only when info text exists. Otherwise it gets a plain
        // GroupHolder, whose getSeatGroupType reports GROUP_HOLDER, so onBindViewHolder never
        // casts it.
        if (viewType == GROUP_HOLDER_WITH_MESSAGE && !TextUtils.isEmpty(mInfoText)) {
            return new GroupWithMessageHolder(inflateView(parent, R.layout.presence_sdk_pod_seating_info_message));
        } else {
            return new GroupHolder(inflateView(parent, R.layout.presence_sdk_view_group_seat_selection_row));
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return GROUP_HOLDER_WITH_MESSAGE;
        } else {
            return GROUP_HOLDER;
        }
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {

        // The check uses the holder's own type rather than the position, so the cast runs only on
        // holders built as GroupWithMessageHolder.
        if (holder.getSeatGroupType() == GROUP_HOLDER_WITH_MESSAGE) {
            GroupWithMessageHolder groupWithMessageHolder = (GroupWithMessageHolder) holder;
            groupWithMessageHolder.setText(mInfoText);
        }

        assignSeatGroupInfo(holder, position);

        List<TmxEventTicketsResponseBody.EventTicket> ticketList = mTicketsMap.get(ticketMapKeys[position]);
        // Recycled holders keep their layout manager and nested adapter, so each is created only
        // on the first bind.
        RecyclerView.LayoutManager layoutManager = holder.seatSelectionRv.getLayoutManager();
        if (layoutManager == null) {
            holder.seatSelectionRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }

        TmxSpecificSeatAdapter adapter;
        if (holder.seatSelectionRv.getAdapter() == null) {
            //there is no adapter let's set it:
            adapter = new TmxSpecificSeatAdapter(mContext, ticketList, holder.groupSelectedListener);
            holder.seatSelectionRv.setAdapter(adapter);
        } else {
            //there is an adapter, its seat group is updated only if the list is different
            adapter = (TmxSpecificSeatAdapter) holder.seatSelectionRv.getAdapter();
            // Uses List.equals, so the seat group is replaced only when the contents differ, not
            // when the reference is new.
            if (!adapter.getSeatGroup().equals(ticketList)) {
                adapter.setSeatGroup(ticketList);
            }
        }

        // The selection is pushed into every row's nested adapter on each bind, so seat
        // highlighting in all groups follows the latest setGroupTicketSelected call.
        adapter.setSelectedTickets(selectedTickets);
        adapter.notifyDataSetChanged();

        // Example: with selectedGroupPosition 2, row 2 gets alpha 1.0 and rows 0, 1 and 3 get 0.3;
        // with -1, all rows get 1.0.
        boolean shouldEnabledRecyclerView = selectedGroupPosition == -1 || position == selectedGroupPosition;
        holder.seatSelectionRv.setAlpha(shouldEnabledRecyclerView ? ALPHA_ENABLED : ALPHA_DISABLED);
    }

    private View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Creating the header of the group.
     *
     * @param holder   Holder instance.
     * @param position Position of the holder.
     */
    private void assignSeatGroupInfo(GroupHolder holder, int position) {
        // The header is built from the first ticket only, so every ticket in a group is assumed to
        // share its section and row.
        List<TmxEventTicketsResponseBody.EventTicket> tickets = mTicketsMap.get(ticketMapKeys[position]);
        String groupName;
        String groupNameDescription;
        String totalTickets;
        // For a null or empty list, only a log line is written and the header views keep whatever
        // text they had before.
        if (tickets != null && !tickets.isEmpty()) {
            String rowLabel = "";
            StringBuilder builder = new StringBuilder();
            StringBuilder builderDescription = new StringBuilder();

            builder.append(mContext.getString(R.string.presence_sdk_section_title_label)).append(" ");
            builder.append(tickets.get(0).mSectionLabel);

            builderDescription.append(mContext.getString(R.string.presence_sdk_section)).append(" ");
            builderDescription.append(tickets.get(0).mSectionLabel);

            String sectionLabel = tickets.get(0).mSectionLabel;

            // The row part is left out only when the seat type is GA and the row label is empty.
            // Example: section "101" with row "C" gives "<section title> 101, <row title> C" and
            // tag "101:C"; a GA ticket with no row gives "<section title> 101" and tag "101:".
            if (!"GA".equalsIgnoreCase(tickets.get(0).mSeatType)
                    || !TextUtils.isEmpty(tickets.get(0).mRowLabel)) {
                builder.append(", ").append(mContext.getString(R.string.presence_sdk_row_title_label)).append(" ");
                builder.append(tickets.get(0).mRowLabel);

                builderDescription.append(", ").append(mContext.getString(R.string.presence_sdk_row_title_label)).append(" ");
                builderDescription.append(tickets.get(0).mRowLabel);
                rowLabel = tickets.get(0).mRowLabel;
            }

            groupName = builder.toString();
            groupNameDescription = builderDescription.toString();
            // The ticket count is used both to pick the plural form and as its format argument.
            totalTickets = mContext.getResources().getQuantityString(R.plurals.presence_sdk_resale_ticket_group_count,
                    tickets.size(),
                    tickets.size());

            holder.mTvGroupName.setText(groupName);
            holder.mTvGroupName.setTag(sectionLabel + ":" + rowLabel);
            holder.mTvGroupTotalTickets.setText(totalTickets);
            holder.mTvGroupName.setContentDescription(groupNameDescription);
        } else {
            Log.d(TAG, "Empty ticket list.");
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from the map, while binding indexes ticketMapKeys, so the two must
        // stay the same size.
        return mTicketsMap.size();
    }

    class GroupHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView mTvGroupName;
        private AppCompatTextView mTvGroupTotalTickets;
        private RecyclerView seatSelectionRv;

        /**
         * Each holder forwards seat taps from its nested adapter, looking up the group key at tap
         * time from the holder's current adapter position.
         */
        private TmxSpecificSeatAdapter.SeatSelectedListener groupSelectedListener = new TmxSpecificSeatAdapter.SeatSelectedListener() {
            @Override
            public void onSeatSelected(TmxEventTicketsResponseBody.EventTicket ticket) {
                // getAdapterPosition can be -1 while a layout update is pending; the bounds check
                // below drops the tap in that case.
                int position = getAdapterPosition();
                boolean isValidPosition = (position >= 0) && (position < ticketMapKeys.length);

                if (isValidPosition) {
                    String currentSelectedGroupKey = getSelectedGroupKey();
                    // The previous group key and selected tickets are passed along so the listener
                    // can compare the new tap against the existing selection.
                    mListener.onSeatGroupSelected(ticketMapKeys[position],
                            ticket,
                            currentSelectedGroupKey,
                            selectedTickets);
                }
            }
        };

        GroupHolder(View itemView) {
            super(itemView);
            seatSelectionRv = itemView.findViewById(R.id.presence_sdk_seat_selection_rv);
            mTvGroupName = itemView.findViewById(R.id.presence_sdk_group_title_tv);
            mTvGroupTotalTickets = itemView.findViewById(R.id.presence_sdk_tickets_count_tv);

            List<View> widgetsToSetFonts = new ArrayList<>();
            widgetsToSetFonts.add(mTvGroupName);
            widgetsToSetFonts.add(mTvGroupTotalTickets);

            // Applies the SDK typeface to the header and count text views.
            TypeFaceUtil.setTypeFace(widgetsToSetFonts);

        }

        int getSeatGroupType() {
            return GROUP_HOLDER;
        }
    }

    /**
     * Extending new holder for group info message if needed
     */
    class GroupWithMessageHolder extends GroupHolder {

        private TextView mMessage;

        /**
         * The message layout must also contain the seat list, title and count view IDs, because
         * the superclass constructor looks them up.
         */
        GroupWithMessageHolder(View itemView) {
            super(itemView);
            mMessage = itemView.findViewById(R.id.presence_sdk_tv_message);
        }

        @Override
        int getSeatGroupType() {
            return GROUP_HOLDER_WITH_MESSAGE;
        }

        void setText(String text) {
            mMessage.setText(text);
        }
    }

    interface GroupSelectedListener {
        /**
         * sectionId receives the group key from ticketMapKeys, not necessarily a section label.
         */
        void onSeatGroupSelected(String sectionId,
                                 TmxEventTicketsResponseBody.EventTicket selectedTicket,
                                 String currentSelectedGroupKey,
                                 List<TmxEventTicketsResponseBody.EventTicket> selectedTickets);
    }
}
