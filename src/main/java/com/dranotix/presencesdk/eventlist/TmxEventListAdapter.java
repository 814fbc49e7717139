/*
 * Backs a RecyclerView that shows invite rows and event rows from one mixed list of
 * EventListItemUI items, built from the model's EventInfo data. Each item reports its own view
 * type and binds itself, and the adapter supplies the matching holder: the invites factory builds
 * invite holders, and the inner ViewHolder is used for event rows. The swap methods replace the
 * invites or the events in that shared list and then send the matching change notifications. The
 * event holder fills in text, images, counts and a status label. Because holders are recycled, it
 * sets the visibility of each optional view on every bind.
 */
package com.dranotix.presencesdk.eventlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.transfer.EventItemUI;
import com.dranotix.presencesdk.transfer.EventListItemUI;
import com.dranotix.presencesdk.transfer.inapp.invites.di.InvitesDIFactory;
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteItem;
import com.dranotix.presencesdk.util.DateUtil;
import com.dranotix.presencesdk.util.ImageViewKt;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public final class TmxEventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type values compared with each item's getViewType; onCreateViewHolder builds an invite
     * holder only for INVITE_SECTION, and any other value gets an event row.
     */
    public final static int INVITE_SECTION = 0;
    public final static int EVENT_SECTION = 1;
    private final TmxEventListView.OnListFragmentInteractionListener mListener;
    private Picasso mPicasso;
    private static Picasso sPicasso;
    /**
     * Holds invites and events together, so an adapter position is an index into this list and
     * every notify call below must use positions from it.
     */
    private List<EventListItemUI> mEventInfoList;
    private final InvitesDIFactory mInvitesDIFactory;

    TmxEventListAdapter(@NonNull Context context,
                        @NonNull List<TmxEventListModel.EventInfo> items,
                        @NonNull TmxEventListView.OnListFragmentInteractionListener listener,
                        @NonNull InvitesDIFactory invitesDIFactory) {
        // Events are turned into UI items here and again in swapList, so both paths fill the list
        // with the same item types.
        mEventInfoList = EventItemUI.mapToEventItemUI(items);
        mListener = listener;
        mInvitesDIFactory = invitesDIFactory;
        // One Picasso instance, built from the application context, is shared by every adapter
        // and reused for every row image.
        if (sPicasso == null) {
            sPicasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        // The per-adapter field points at the shared instance, so the inner ViewHolder loads every
        // image through it.
        mPicasso = sPicasso;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Invite rows are inflated here but handed to the DI factory, so the invite holder's type
        // and binding come from that factory rather than from this class.
        if (viewType == INVITE_SECTION) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.presence_sdk_view_transfer_inapp, parent, false);
            return mInvitesDIFactory.newViewHolder(view);
        }

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.presence_sdk_view_events_row, parent, false);
        // The inner ViewHolder is non-static, which lets bindItems use the adapter's Picasso and
        // listener directly.
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Mixing item kinds in one list works because each item chooses its own type;
        // onBindViewHolder then gets the holder built for that type.
        return mEventInfoList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is delegated to the item, which receives the holder built for its own view type
        // together with itself.
        mEventInfoList.get(position).bind(holder, mEventInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        // A list that is null or empty yields zero rows.
        return mEventInfoList == null ? 0 : mEventInfoList.size() > 0 ? mEventInfoList.size() : 0;
    }

    /**
     * Replaces every invite in the list with the given invites. The new invites go to the front,
     * and the events keep their relative order behind them.
     */
    void swapInviteList(List<InviteItem> data) {
        if (data == null) {
            return;
        }

        final List<Integer> itemsRemoved = new ArrayList<>();
        // Starts at -1 and is raised before each next(), so each recorded index is the item's
        // position in the list as it was before any removal.
        int currentIndex = -1;
        final ListIterator<EventListItemUI> iterator = mEventInfoList.listIterator();
        while (iterator.hasNext()) {
            currentIndex++;
            // Example: for [invite, invite, event] positions 0 and 1 are recorded and removed,
            // leaving [event].
            if (!(iterator.next() instanceof InviteItem)) continue;
            itemsRemoved.add(currentIndex);
            iterator.remove();
        }
        mEventInfoList.addAll(0, data);
        // If invites were replaced, their old positions are reported removed, from the last one
        // back so each recorded position still holds, and the new invites inserted at the front.
        // With no previous invites, the whole list is redrawn.
        if (!itemsRemoved.isEmpty()) {
            for (int i = itemsRemoved.size() - 1; i >= 0; i--) {
                notifyItemRemoved(itemsRemoved.get(i));
            }
            // If data is empty but old invites were removed, this inserts a range of size zero, so
            // only the removals are reported.
            notifyItemRangeInserted(0, data.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the list from the given events. A null list leaves the current rows unchanged.
     */
    void swapList(List<TmxEventListModel.EventInfo> data) {
        if (data == null) {
            return;
        }

        List<EventListItemUI> eventItemUIList = EventItemUI.mapToEventItemUI(data);
        // EventItemUI.clear is run on the current list before the newly mapped items are appended
        // to it, so the list object itself is kept and not replaced.
        EventItemUI.clear(mEventInfoList);
        mEventInfoList.addAll(eventItemUIList);
        // No per-position changes are tracked here, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public void updateInviteStatus(final InviteItem invite) {
        // Finds the row through the invite's equals, so the invite passed in must match an item
        // already in the list.
        notifyItemChanged(mEventInfoList.indexOf(invite));
    }

    /**
     * The invite must be in the list: the same index found by indexOf is used both to remove the
     * item and to report which position changed.
     */
    public void removeInvite(final InviteItem invite) {
        final int inviteToRemote = mEventInfoList.indexOf(invite);
        mEventInfoList.remove(inviteToRemote);
        notifyItemRemoved(inviteToRemote);
    }

    /**
     * Scans the list in order and returns the first invite whose id equals inviteId. Events are
     * skipped, and null is returned when no invite matches.
     */
    public InviteItem getInviteAtPosition(final String inviteId) {
        for (final EventListItemUI event : mEventInfoList) {
            if (!(event instanceof InviteItem)) {
                continue;
            }
            if (((InviteItem) event).getInviteId().equals(inviteId)) {
                return (InviteItem) event;
            }
        }

        return null;
    }

    /**
     * Row holder for events; its views are looked up once here and then refilled on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final AppCompatTextView mEventDateTimeView;
        final AppCompatTextView mEventNameView;
        final AppCompatTextView mSoldTickets;
        final AppCompatTextView mSentTickets;
        final AppCompatTextView mEventTickets;
        final ImageView mEventImageView;
        final ImageView mHealthCheck;
        final ConstraintLayout mEventContainer;
        final View mPastEventOverlay;
        final TextView mStatusLabel;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mEventDateTimeView = view.findViewById(R.id.presence_sdk_tv_event_date);
            mEventNameView = view.findViewById(R.id.presence_sdk_tv_event_title);
            mEventImageView = view.findViewById(R.id.presence_sdk_iv_event_image);
            mHealthCheck = view.findViewById(R.id.health_check);
            mEventTickets = view.findViewById(R.id.presence_sdk_tv_ticket_count);
            mSentTickets = view.findViewById(R.id.presence_sdk_tv_sent);
            mSoldTickets = view.findViewById(R.id.presence_sdk_tv_sold);
            mPastEventOverlay = view.findViewById(R.id.presence_sdk_past_event_overlay_main);
            mStatusLabel = view.findViewById(R.id.presence_sdk_status_label);
            mEventContainer = view.findViewById(R.id.presence_sdk_event_layout);
            List<View> widgetsToChangeFont = new ArrayList<>();
            widgetsToChangeFont.add(mEventDateTimeView);
            widgetsToChangeFont.add(mEventNameView);
            widgetsToChangeFont.add(mEventTickets);
            widgetsToChangeFont.add(mSentTickets);
            widgetsToChangeFont.add(mSoldTickets);
            widgetsToChangeFont.add(mStatusLabel);
            // The row's text views get the SDK typeface once per holder, not on each bind.
            TypeFaceUtil.setTypeFace(widgetsToChangeFont);

            // Gives the event container a click action labelled with the tickets hint string, so
            // accessibility services announce what activating the row does.
            ViewCompat.setAccessibilityDelegate(mEventContainer, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    final AccessibilityNodeInfoCompat.AccessibilityActionCompat customClick =
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_FOCUS;
                    info.addAction(
                            new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                    AccessibilityNodeInfoCompat.ACTION_CLICK, mView.getContext().getString(R.string.presence_sdk_double_tap_tickets)));
                }
            });
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mEventNameView.getText() + "'";
        }

        /**
         * Fills the row for one event. Every optional view gets an explicit visibility in each
         * branch, because a recycled holder still carries the state of the event it showed last.
         */
        public void bindItems(final TmxEventListModel.EventInfo data) {
            // The placeholder drawable is passed in for the event image, so a row without an image
            // link still shows an image.
            ImageViewKt.loadWithPicasso(mEventImageView, mPicasso, data.mEventImageLink, R.drawable.presence_sdk_placeholder_event_image);
            if (data.mHealthCheck == null) {
                mHealthCheck.setVisibility(View.GONE);
            } else {
                if (data.mHealthCheck.mLargeIcon != null) {
                    mHealthCheck.setVisibility(View.VISIBLE);
                    // fit() sizes the icon to the ImageView, and the bundled health_check drawable
                    // is shown if loading the large icon fails.
                    mPicasso.load(data.mHealthCheck.mLargeIcon).error(R.drawable.health_check).fit().into(mHealthCheck);
                } else {
                    mHealthCheck.setVisibility(View.GONE);
                }
            }

            mEventNameView.setText(data.mEventName);
            if (data.mStreamingEvent) {
                mEventNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.presence_sdk_icon_live_stream, 0);
            } else {
                mEventNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Any nonzero count, including a negative one, shows the label; the count is both the
            // plural quantity and the number in the text.
            if (data.mTicketCount != 0) {
                mEventTickets.setVisibility(View.VISIBLE);
                mEventTickets.setText(mEventTickets.getResources().
                        getQuantityString(R.plurals.presence_sdk_event_tickets, data.mTicketCount, data.mTicketCount));
            } else {
                mEventTickets.setVisibility(View.GONE);
            }

            // Example: with transfer 3 and complete 3 the label reads as claimed 3. With complete
            // 1 it combines claimed 1 with the sent text for mTransferSentCount. With complete 0
            // only the sent text is shown. Both sent texts use mTransferSentCount, not
            // mTransferCount.
            if (data.mTransferCount > 0) {
                mSentTickets.setVisibility(View.VISIBLE);
                if (data.mTransferCount == data.mTransferCompleteCount) {
                    mSentTickets.setText(mSentTickets.getResources().
                            getQuantityString(R.plurals.presence_sdk_tickets_claimed, data.mTransferCount, data.mTransferCount));
                } else if (data.mTransferCompleteCount > 0) {
                    mSentTickets.setText(mSentTickets.getContext().
                            getString(R.string.presence_sdk_tickets_sent_and_claimed,
                                    mSentTickets.getResources().getQuantityString(R.plurals.presence_sdk_tickets_claimed, data.mTransferCompleteCount, data.mTransferCompleteCount),
                                    mSentTickets.getResources().getQuantityString(R.plurals.presence_sdk_tickets_sent, data.mTransferSentCount, data.mTransferSentCount)));
                } else {
                    mSentTickets.setText(mSentTickets.getResources().
                            getQuantityString(R.plurals.presence_sdk_tickets_sent, data.mTransferSentCount, data.mTransferSentCount));
                }
            } else {
                mSentTickets.setVisibility(View.GONE);
            }

            // Example: with resale 4 and sold 4 the sold text shows 4. With sold 2, resale 4 and
            // sold 2 are passed to the combined string in that order. With sold 0 the listed text
            // shows 4.
            if (data.mResaleCount > 0) {
                mSoldTickets.setVisibility(View.VISIBLE);
                if (data.mResaleSoldCount == data.mResaleCount && data.mResaleCount > 0) {
                    mSoldTickets.setText(String.format(mSoldTickets.getContext().getString(R.string.presence_sdk_tickets_sold), data.mResaleCount));
                } else if (data.mResaleSoldCount > 0) {
                    mSoldTickets.setText(mSoldTickets.getContext().getString(R.string.presence_sdk_tickets_sold_and_listed, data.mResaleCount, data.mResaleSoldCount));
                } else {
                    mSoldTickets.setText(String.format(mSoldTickets.getContext().getString(R.string.presence_sdk_tickets_listed), data.mResaleCount));
                }
            } else {
                mSoldTickets.setVisibility(View.GONE);
            }
            setDateAndVenue(data);
            enablePastEventOverlay(data.mIsPastEvent);
            handleStatus(data);
            // Past events get a disabled row in addition to the overlay and the status label.
            mView.setEnabled(!data.mIsPastEvent);

            // The listener is replaced on every bind so that it captures this bind's data, and a
            // recycled row reports the event it currently shows.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onListFragmentInteraction(data);
                    }
                }
            });
        }

        /**
         * Shows "date + venue" when both exist, otherwise whichever one is present, and hides the
         * view when neither is.
         */
        private void setDateAndVenue(TmxEventListModel.EventInfo eventInfo) {
            // The date text comes from DateUtil; an empty result counts as having no date in the
            // checks below.
            String date = DateUtil.getFormattedDate(mEventDateTimeView.getContext(), eventInfo.mEventDate);
            if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(eventInfo.mEventVenue)) {
                mEventDateTimeView.setVisibility(View.VISIBLE);
                mEventDateTimeView.setText(mEventDateTimeView.getContext().getString(R.string.presence_sdk_event_date_venue, date, eventInfo.mEventVenue));
            } else if (!TextUtils.isEmpty(eventInfo.mEventVenue)) {
                mEventDateTimeView.setVisibility(View.VISIBLE);
                mEventDateTimeView.setText(eventInfo.mEventVenue);
            } else if (!TextUtils.isEmpty(date)) {
                mEventDateTimeView.setVisibility(View.VISIBLE);
                mEventDateTimeView.setText(date);
            } else {
                mEventDateTimeView.setVisibility(View.GONE);
            }
        }

        private void enablePastEventOverlay(boolean enable) {
            // The overlay's enabled state follows its visibility.
            mPastEventOverlay.setVisibility(enable ? View.VISIBLE : View.GONE);
            mPastEventOverlay.setEnabled(enable);
        }

        /**
         * Picks one status label in priority order. Past events come first, then the event status
         * matched without regard to case (postponed, cancelled, rescheduled). After that, only
         * third-party resale events with a non-empty host order list can show an order status.
         * Every other case hides the label.
         */
        private void handleStatus(TmxEventListModel.EventInfo eventInfo) {
            if (eventInfo.mIsPastEvent) {
                showStatusLabel(R.string.presence_sdk_past_event, R.color.presence_sdk_past_event_background);
            } else if (!TextUtils.isEmpty(eventInfo.eventStatus) && eventInfo.eventStatus.equalsIgnoreCase("POSTPONED")) {
                showStatusLabel(R.string.presence_sdk_event_status_postponed, R.color.presence_sdk_order_status_background);
            } else if (!TextUtils.isEmpty(eventInfo.eventStatus) && eventInfo.eventStatus.equalsIgnoreCase("CANCELLED")) {
                showStatusLabel(R.string.presence_sdk_event_status_canceled, R.color.presence_sdk_tm_red);
            } else if (!TextUtils.isEmpty(eventInfo.eventStatus) && eventInfo.eventStatus.equalsIgnoreCase("RESCHEDULED")) {
                showStatusLabel(R.string.presence_sdk_event_status_rescheduled, R.color.presence_sdk_event_status_rescheduled_color);
            } else if (!eventInfo.mThirdPartyResale) {
                mStatusLabel.setVisibility(View.GONE);
            } else if (eventInfo.mHostOrders == null) {
                mStatusLabel.setVisibility(View.GONE);
            } else if (!eventInfo.mHostOrders.isEmpty()) {
                // Statuses are first reduced to distinct values. Example: orders CONFIRMED and
                // CONFIRMED give one status, so the confirmed label is shown. CONFIRMED and
                // TICKET_NOTIFICATION give two, so the multiple label is shown.
                final List<String> orderStatuses = getOrderStatuses(eventInfo.mHostOrders);
                if (orderStatuses.size() > 1) {
                    showStatusLabel(R.string.presence_sdk_order_status_ticket_multiple, R.color.presence_sdk_order_status_background);
                } else if (!orderStatuses.isEmpty() && orderStatuses.get(0).equalsIgnoreCase("CONFIRMED")) {
                    showStatusLabel(R.string.presence_sdk_order_status_confirmed, R.color.presence_sdk_order_status_background);
                } else if (!orderStatuses.isEmpty() && orderStatuses.get(0).equalsIgnoreCase("TICKET_NOTIFICATION")) {
                    showStatusLabel(R.string.presence_sdk_order_delayed, R.color.presence_sdk_order_status_background);
                } else {
                    mStatusLabel.setVisibility(View.GONE);
                }
            } else {
                mStatusLabel.setVisibility(View.GONE);
            }
        }

        /**
         * Both arguments are resource ids. The background colour id also chooses the text colour:
         * the order-status background gets its own text colour, and every other background gets
         * white text.
         */
        private void showStatusLabel(int label, int bgColor) {
            mStatusLabel.setVisibility(View.VISIBLE);
            mStatusLabel.setText(label);
            mStatusLabel.setBackgroundColor(ContextCompat.getColor(mStatusLabel.getContext(), bgColor));

            int textColor;
            if (bgColor == R.color.presence_sdk_order_status_background) {
                textColor = R.color.presence_sdk_third_party_order_status_text_color;
            } else {
                textColor = android.R.color.white;
            }
            mStatusLabel.setTextColor(ContextCompat.getColor(mStatusLabel.getContext(), textColor));
        }
    }

    /**
     * A HashSet removes duplicate statuses, so the size of the returned list is the number of
     * distinct statuses. Its order is not defined, which handleStatus can accept because it reads
     * element 0 only when there is exactly one status.
     */
    private List<String> getOrderStatuses(List<TmxEventListResponseBody.HostOrder> hostOrders) {
        Set<String> hostOrdersStatusSet = new HashSet<>();
        for (TmxEventListResponseBody.HostOrder order : hostOrders) {
            hostOrdersStatusSet.add(order.mOrderStatus);
        }
        return new ArrayList<>(hostOrdersStatusSet);
    }
}
