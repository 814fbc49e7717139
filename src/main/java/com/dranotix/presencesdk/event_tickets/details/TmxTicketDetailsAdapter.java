/*
 * Shows a ticket's details as a RecyclerView list of label/value pairs built by
 * TmxTicketDetailsHelper.getTicketData. The runtime type of each pair's second value picks the row
 * kind: a String gives a plain attribute row, a non-empty list of BreakdownPrice gives a price
 * breakdown block, and a TicketDetailsHostUSCAWithGA gives a section row. getItemViewType decides
 * the kind, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts
 * the value back and fills the views.
 */
package com.dranotix.presencesdk.event_tickets.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.PriceBreakdownItemView;
import com.dranotix.presencesdk.event_tickets.TicketDetailsHostUSCAWithGA;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;

import java.util.List;

class TmxTicketDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; any other
     * value, including -1, falls back to the standard row.
     */
    private final int STANDARD_SECTION = 0;
    private final int PRICE_SECTION = 1;
    private final int HOST_USCA_WITH_GA_SECTION = 2;

    /**
     * Each pair holds a row label in first and, in second, the value whose class selects the view
     * type.
     */
    private List<Pair<String, ?>> mValues;
    boolean displaySeatType;

    TmxTicketDetailsAdapter(Context context, TmxEventTicketsResponseBody.EventTicket ticketData) {

        // Read once here and reused by swapData, so a later config change does not reach rebuilt
        // data.
        displaySeatType = ConfigManager.getInstance(context).isNotNA();

        mValues = TmxTicketDetailsHelper.getTicketData(
                displaySeatType,
                context,
                ticketData);
    }

    @Override
    public int getItemViewType(int position) {

        Object mValue = mValues.get(position).second;

        // Checks run in order; a null value matches none and yields -1, and an empty list is not
        // treated as a price block because its first element cannot be inspected.
        if (mValue instanceof String) {
            // Handle Standard model
            return STANDARD_SECTION;
        } else if (mValue instanceof List
                && !((List) mValue).isEmpty()
                && ((List) mValue).get(0) instanceof TmxEventTicketsResponseBody.BreakdownPrice) {
            // Handle Price model
            return PRICE_SECTION;
        } else if (mValue instanceof TicketDetailsHostUSCAWithGA) {
            // Handle Hosted USCA with GA model
            return HOST_USCA_WITH_GA_SECTION;
        }

        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == PRICE_SECTION) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.presence_sdk_fragment_ticketdetailsitem_price, parent, false);
            return new PriceViewHolder(view);
        } else if (viewType == HOST_USCA_WITH_GA_SECTION) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tickets_fragment_ticketdetailsitem_host_usca_ga, parent, false);
            return new HostUSCAWithGAViewHolder(view);
        }

        // Reached for STANDARD_SECTION and for -1, so unrecognised values get the plain attribute
        // layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.presence_sdk_fragment_ticketdetailsitem, parent, false);
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Pair<String, ?> item = mValues.get(position);

        // Dispatch is on the holder class rather than the view type, which lines up because each
        // type maps to exactly one holder class.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mTicketAttributeKey.setText(item.first);
            // A null or empty string hides the value view; e.g. a row ("Row", "") shows only its
            // label.
            if (!TextUtils.isEmpty((String) item.second)) {
                viewHolder.mTicketAttributeValue.setText((String) item.second);
                viewHolder.mTicketAttributeValue.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTicketAttributeValue.setVisibility(View.GONE);
            }
        } else if (holder instanceof PriceViewHolder) {

            PriceViewHolder viewHolder = (PriceViewHolder) holder;
            viewHolder.mTicketAttributeKey.setText(item.first);

            // Recycled holders still carry rows from an earlier bind, so they are cleared first;
            // otherwise breakdown rows would pile up on each rebind.
            if (viewHolder.mPriceLayout.getChildCount() > 0) {
                viewHolder.mPriceLayout.removeAllViews();
            }

            List<TmxEventTicketsResponseBody.BreakdownPrice> ticketPriceBreakdown
                    = (List<TmxEventTicketsResponseBody.BreakdownPrice>) item.second;

            // Size is read once into the loop bound; for three breakdown entries, indices 0 to 2
            // each get a new PriceBreakdownItemView and only index 2 gets the total style.
            for (int i = 0, ticketPriceBreakdownSize = ticketPriceBreakdown.size(); i < ticketPriceBreakdownSize; i++) {
                TmxEventTicketsResponseBody.BreakdownPrice breakdownPrice = ticketPriceBreakdown.get(i);

                PriceBreakdownItemView priceItemView = new PriceBreakdownItemView(viewHolder.itemView.getContext());
                // Views are added in list order, so the final entry becomes the layout's last
                // child and is the one styled as the total.
                viewHolder.mPriceLayout.addView(priceItemView);

                priceItemView.bind(breakdownPrice.getDescription(), breakdownPrice.getCurrency(), breakdownPrice.getAmount());

                // Last row is the total
                if (i == ticketPriceBreakdownSize - 1) {
                    priceItemView.setTotalStyle();
                }
            }
        } else if (holder instanceof HostUSCAWithGAViewHolder) {
            HostUSCAWithGAViewHolder viewHolder = (HostUSCAWithGAViewHolder) holder;
            // Only the section is shown from the host USCA with GA value.
            viewHolder.mTvSeat.setText(((TicketDetailsHostUSCAWithGA) item.second).getSection());
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Replaces the list from new ticket data using the displaySeatType value computed in the
     * constructor; the context is passed through to the helper.
     */
    void swapData(Context context, TmxEventTicketsResponseBody.EventTicket ticketData) {
        mValues = TmxTicketDetailsHelper.getTicketData(
                displaySeatType,
                context,
                ticketData);
    }

    /**
     * Generic ViewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        final AppCompatTextView mTicketAttributeKey;
        final AppCompatTextView mTicketAttributeValue;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mTicketAttributeKey = view.findViewById(R.id.presence_sdk_ticket_detail_attribute_key);
            mTicketAttributeValue = view.findViewById(R.id.presence_sdk_ticket_detail_attribute_value);
        }

        @Override
        public String toString() {
            // Debug text that appends the two text views' own toString output, not their displayed
            // text.
            return super.toString() + "'" + mTicketAttributeKey + "' '" + mTicketAttributeValue + "'";
        }
    }

    /**
     * Price ViewHolder
     */
    static class PriceViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView mTicketAttributeKey;
        final LinearLayout mPriceLayout;

        PriceViewHolder(View view) {
            super(view);
            mTicketAttributeKey = view.findViewById(R.id.presence_sdk_ticket_detail_attribute_key);
            mPriceLayout = view.findViewById(R.id.presence_sdk_price_layout);
        }
    }

    /**
     * Hosted USCA with GA ViewHolder
     */
    static class HostUSCAWithGAViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvSeat;

        HostUSCAWithGAViewHolder(View view) {
            super(view);
            mTvSeat = view.findViewById(R.id.tv_sec_value);
        }
    }
}
