/*
 * Binds a list of event summaries to the rows of an Android RecyclerView. For each position it
 * loads the event image through one Picasso instance shared by all adapters. It then fills in the
 * title, the ticket, transfer and resale counts, a date/venue line and a status label chosen by
 * handleStatus, and wires a tap that hands the event to the listener. The adapter keeps the list
 * it was given, and swapList refills that same list in place before asking for a full redraw.
 * ViewHolder looks up each row's views once, sets their typeface and adds a spoken click hint for
 * accessibility.
 */
package com.dranotix.presencesdk.eventlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.DateUtil;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * {@link RecyclerView.Adapter} that can display a {@link TmxEventListModel.EventInfo}
 */
final class TmxEventListRecyclerViewAdapter extends RecyclerView.Adapter<TmxEventListRecyclerViewAdapter.ViewHolder> {

    /**
     * This is the constructor's list kept by reference, so when swapList clears and refills it,
     * the list the caller passed in changes too.
     */
    private List<TmxEventListModel.EventInfo> mValues;
    private final TmxEventListView.OnListFragmentInteractionListener mListener;
    private Picasso mPicasso;
    /**
     * A process-wide Picasso built once from the application context, so every adapter instance
     * reuses the same loader instead of building its own.
     */
    private static Picasso sPicasso;
    private GradientDrawable mGradientDrawable;

    private Context mContext;

    TmxEventListRecyclerViewAdapter(final Context context, List<TmxEventListModel.EventInfo> items, TmxEventListView.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
        mContext = context;
        mPicasso = getSharedPicasso(mContext);

        mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        mGradientDrawable.setColor(Color.rgb(47,50,58));
    }

    /**
     * Synchronized so that two adapters created at once on different threads cannot both see null
     * and build two instances. The application context is used so that the static field does not
     * hold on to an activity.
     */
    private static synchronized Picasso getSharedPicasso(Context context) {
        if (sPicasso == null) {
            sPicasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return sPicasso;
    }

    /**
     * A null argument is ignored and nothing is redrawn. When data is the adapter's own list, the
     * copy is skipped, because clearing it first would also empty the source. In either case
     * notifyDataSetChanged rebinds every visible row.
     */
    void swapList(List<TmxEventListModel.EventInfo> data) {
        if (data == null) {
            return;
        }
        if (mValues != data) {
            mValues.clear();
            mValues.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public TmxEventListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.presence_sdk_fragment_events, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TmxEventListModel.EventInfo eventInfo = mValues.get(position);

        mPicasso.load(eventInfo.mEventImageLink)
                .error(R.drawable.presence_sdk_placeholder_event_image)
                .fit()
                .into(holder.mEventImageView);
        holder.mEventNameView.setText(eventInfo.mEventName);

        // Zero hides the ticket line. Any other count is shown with the formatted string.
        if (eventInfo.mTicketCount != 0) {
            holder.mEventTickets.setVisibility(View.VISIBLE);
            holder.mEventTickets.setText(String.format(mContext.getString(R.string.presence_sdk_event_tickets), eventInfo.mTicketCount));
        } else {
            holder.mEventTickets.setVisibility(View.GONE);
        }

        if (eventInfo.mTransferCount > 0) {
            holder.mSentTickets.setVisibility(View.VISIBLE);

            // There are three cases. If every transfer is complete (e.g. 3 of 3), the claimed
            // string gets the total. If only some are complete (3 sent, 1 complete), both counts
            // are passed. If none are complete, the sent string is used. A complete count above
            // the total also falls into the middle case.
            if (eventInfo.mTransferCount == eventInfo.mTransferCompleteCount) {
                holder.mSentTickets.setText(String.format(mContext.getString(R.string.presence_sdk_tickets_claimed), eventInfo.mTransferCount));
            } else if (eventInfo.mTransferCompleteCount > 0) {
                holder.mSentTickets.setText(mContext.getString(R.string.presence_sdk_tickets_sent_and_claimed, eventInfo.mTransferCount, eventInfo.mTransferCompleteCount));
            } else {
                holder.mSentTickets.setText(String.format(mContext.getString(R.string.presence_sdk_tickets_sent), eventInfo.mTransferCount));
            }

        } else {
            holder.mSentTickets.setVisibility(View.GONE);
        }

        if (eventInfo.mResaleCount > 0) {
            holder.mSoldTickets.setVisibility(View.VISIBLE);
            // The same three-way split applies to resale: all listed tickets sold, some sold, or
            // none sold. Every branch sets both the visibility and the text, so a recycled row
            // never keeps the previous event's values.
            if (eventInfo.mResaleSoldCount == eventInfo.mResaleCount) {
                holder.mSoldTickets.setText(String.format(mContext.getString(R.string.presence_sdk_tickets_sold), eventInfo.mResaleCount));
            } else if (eventInfo.mResaleSoldCount > 0) {
                holder.mSoldTickets.setText(mContext.getString(R.string.presence_sdk_tickets_sold_and_listed, eventInfo.mResaleCount, eventInfo.mResaleSoldCount));
            } else {
                holder.mSoldTickets.setText(String.format(mContext.getString(R.string.presence_sdk_tickets_listed), eventInfo.mResaleCount));
            }

        } else {
            holder.mSoldTickets.setVisibility(View.GONE);
        }

        String eventDate = DateUtil.getFormattedDate(eventInfo.mEventDate);
        // Date and venue share one line. When both are present the combined string is shown.
        // Otherwise whichever one is non-empty is shown alone, and the line is hidden when both
        // are empty.
        if (!TextUtils.isEmpty(eventDate) && !TextUtils.isEmpty(eventInfo.mEventVenue)) {
            holder.mEventDateTimeView.setVisibility(View.VISIBLE);
            holder.mEventDateTimeView.setText(mContext.getString(R.string.presence_sdk_event_date_venue, eventDate, eventInfo.mEventVenue));
        } else if(!TextUtils.isEmpty(eventInfo.mEventVenue)) {
            holder.mEventDateTimeView.setVisibility(View.VISIBLE);
            holder.mEventDateTimeView.setText(eventInfo.mEventVenue);
        } else if(!TextUtils.isEmpty(eventDate)) {
            holder.mEventDateTimeView.setVisibility(View.VISIBLE);
            holder.mEventDateTimeView.setText(eventDate);
        } else {
            holder.mEventDateTimeView.setVisibility(View.GONE);
        }

        holder.enablePastEventOverlay(eventInfo.mIsPastEvent);

        handleStatus(holder, eventInfo);

        // The overlay and the enabled state are set on every bind, because holders are reused
        // across positions and would otherwise keep a previous event's state.
        holder.mView.setEnabled(!eventInfo.mIsPastEvent);
        // A new listener is attached on each bind so that it captures the event at this position
        // rather than one from an earlier bind of the same holder.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(eventInfo);
                }
            }
        });
    }

    /**
     * Collapses host orders to their distinct status strings. HashSet order does not matter,
     * because the caller reads element 0 only when there is exactly one status. Strings that
     * differ only in case count as separate entries here.
     */
    private List<String> getOrderStatuses(List<TmxEventListResponseBody.HostOrder> hostOrders) {
        Set<String> hostOrdersStatusSet = new HashSet<>();
        for (TmxEventListResponseBody.HostOrder order : hostOrders) {
            hostOrdersStatusSet.add(order.mOrderStatus);
        }
        return new ArrayList<>(hostOrdersStatusSet);
    }

    /**
     * Only one label is shown, picked by the first match in this order: past event, then
     * postponed, cancelled or rescheduled (compared ignoring case), then third-party resale
     * orders. For resale, two or more distinct order statuses show the multiple label, and a
     * single CONFIRMED or TICKET_NOTIFICATION status gets its own label. Any other status hides
     * the label. For example, a past event that is also cancelled shows only the past label.
     */
    private void handleStatus(ViewHolder holder, TmxEventListModel.EventInfo eventInfo) {
        if (eventInfo.mIsPastEvent) {
            showStatusLabel(holder, R.string.presence_sdk_past_event, R.color.presence_sdk_past_event_background);
        } else if (!TextUtils.isEmpty(eventInfo.eventStatus) && eventInfo.eventStatus.equalsIgnoreCase("POSTPONED")) {
            showStatusLabel(holder, R.string.presence_sdk_event_status_postponed, R.color.presence_sdk_tm_red);
        } else if (!TextUtils.isEmpty(eventInfo.eventStatus) && eventInfo.eventStatus.equalsIgnoreCase("CANCELLED")) {
            showStatusLabel(holder, R.string.presence_sdk_event_status_canceled, R.color.presence_sdk_tm_red);
        } else if (!TextUtils.isEmpty(eventInfo.eventStatus) && eventInfo.eventStatus.equalsIgnoreCase("RESCHEDULED")) {
            showStatusLabel(holder, R.string.presence_sdk_event_status_rescheduled, R.color.presence_sdk_event_status_rescheduled_color);
        } else if (eventInfo.mThirdPartyResale && eventInfo.mHostOrders != null && !eventInfo.mHostOrders.isEmpty()) {
            List<String> orderStatuses = getOrderStatuses(eventInfo.mHostOrders);
            if (orderStatuses.size() > 1) {
                showStatusLabel(holder, R.string.presence_sdk_order_status_ticket_multiple, R.color.presence_sdk_order_status_background);
            } else {
                if (!orderStatuses.isEmpty() && orderStatuses.get(0).equalsIgnoreCase("CONFIRMED")) {
                    showStatusLabel(holder, R.string.presence_sdk_order_status_confirmed, R.color.presence_sdk_order_status_background);
                } else if (!orderStatuses.isEmpty() && orderStatuses.get(0).equalsIgnoreCase("TICKET_NOTIFICATION")) {
                    showStatusLabel(holder, R.string.presence_sdk_order_delayed, R.color.presence_sdk_order_status_background);
                } else {
                    holder.statusLabel.setVisibility(View.GONE);
                }
            }
        } else {
            holder.statusLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The text colour follows the background. The order status background gets its matching text
     * colour, and every other background gets white.
     */
    private void showStatusLabel(ViewHolder holder, int string_resource_id, int color) {
        holder.statusLabel.setVisibility(View.VISIBLE);
        holder.statusLabel.setText(string_resource_id);
        holder.statusLabel.setBackgroundColor(ContextCompat.getColor(mContext, color));
        holder.statusLabel.setTextColor(ContextCompat.getColor(mContext,
                color == R.color.presence_sdk_order_status_background ?
                        R.color.presence_sdk_third_party_order_status_text_color : android.R.color.white));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mValues != null && mValues.size() > 0 ? mValues.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final AppCompatTextView mEventDateTimeView;
        final AppCompatTextView mEventNameView;
        final ImageView mEventImageView;
        final AppCompatTextView mEventTickets;
        final AppCompatTextView mSentTickets;
        final AppCompatTextView mSoldTickets;
        final View mPastEventOverlay;
        final TextView statusLabel;
        final LinearLayout mEventContainer;

        /**
         * Each row view is looked up once here so that binding does not repeat the lookups. The
         * casts rely on the layout holding these widget types under these ids.
         */
        ViewHolder(View view) {
            super(view);
            mView = view;
            mEventDateTimeView = (AppCompatTextView) view.findViewById(R.id.presence_sdk_tv_event_date);
            mEventNameView = (AppCompatTextView) view.findViewById(R.id.presence_sdk_tv_event_title);
            mEventImageView = (ImageView) view.findViewById(R.id.presence_sdk_iv_event_image);
            mEventTickets = (AppCompatTextView) view.findViewById(R.id.presence_sdk_tv_ticket_count);
            mSentTickets = (AppCompatTextView) view.findViewById(R.id.presence_sdk_tv_sent);
            mSoldTickets = (AppCompatTextView) view.findViewById(R.id.presence_sdk_tv_sold);
            mPastEventOverlay = view.findViewById(R.id.presence_sdk_past_event_overlay_main);
            statusLabel = (TextView) view.findViewById(R.id.presence_sdk_status_label);
            mEventContainer = (LinearLayout) view.findViewById(R.id.presence_sdk_event_layout);

            // The image, overlay and container are left out because they show no text.
            List<View> widgetsToChangeFont = new ArrayList<>();
            widgetsToChangeFont.add(mEventDateTimeView);
            widgetsToChangeFont.add(mEventNameView);
            widgetsToChangeFont.add(mEventTickets);
            widgetsToChangeFont.add(mSentTickets);
            widgetsToChangeFont.add(mSoldTickets);
            widgetsToChangeFont.add(statusLabel);
            TypeFaceUtil.setTypeFace(widgetsToChangeFont);

            // Gives the container's click action a spoken label, so accessibility services
            // announce the double-tap hint string instead of a generic click. mContext is read
            // from the enclosing adapter each time the node info is built.
            ViewCompat.setAccessibilityDelegate(mEventContainer, new AccessibilityDelegateCompat(){
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat customClick = new AccessibilityNodeInfoCompat
                            .AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, mContext.getString(R.string.presence_sdk_double_tap_tickets));
                    info.addAction(customClick);
                }
            });
        }

        /**
         * Both visibility and enabled state are set, so a reused holder loses the overlay when it
         * is bound to an upcoming event.
         */
        void enablePastEventOverlay(boolean isPastEvent) {
            mPastEventOverlay.setVisibility(isPastEvent ? View.VISIBLE : View.GONE);
            mPastEventOverlay.setEnabled(isPastEvent);
        }

        @Override
        public String toString() {
            // Adds the current title text after the default holder description, which makes
            // holders identifiable when they are logged.
            return super.toString() + " '" + mEventNameView.getText() + "'";
        }
    }
}
