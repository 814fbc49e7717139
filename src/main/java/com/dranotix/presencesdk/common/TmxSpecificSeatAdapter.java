/*
 * Shows the tickets of one seat group as a list of rows for a resale listing, each row with a text
 * label and a selection checkbox. The constructor takes the tickets and a listener. The caller can
 * later swap the ticket list or the list of selected tickets. Each bind reads both lists to set a
 * row's label and checked state. A tap on a row hands its ticket to the listener and flips that
 * row's checkbox.
 */
package com.dranotix.presencesdk.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used by TMX to display a group of tickets for the Resale Listing Details
 * Renders views for each of the specific seat ticket.
 */
class TmxSpecificSeatAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<TmxSpecificSeatAdapter.SeatHolder> {

	/**
	 * Tickets backing the rows, indexed by adapter position; may be null, which getItemCount
	 * treats as empty.
	 */
	private List<EventTicket> mSeatGroup;
	/**
	 * Tickets whose rows bind as checked; starts empty until setSelectedTickets replaces it.
	 */
	private List<EventTicket> mSelectedTickets;
	private SeatSelectedListener mListener;
	private Context mContext;

	/**
	 * Callback the adapter uses to hand a tapped row's ticket back to its owner.
	 */
	interface SeatSelectedListener {
		void onSeatSelected(EventTicket ticket);
	}

	TmxSpecificSeatAdapter(Context context, List<EventTicket> seatGroup, SeatSelectedListener listener) {
		super();
		this.mSelectedTickets = new ArrayList<>();
		this.mContext = context;
		this.mListener = listener;
		this.mSeatGroup = seatGroup;
	}

	@NonNull
	@Override
	public SeatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.presence_sdk_view_seat_selection_item, parent, false);
		return new SeatHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull SeatHolder holder, int position) {
		EventTicket ticket = mSeatGroup.get(position);
		String titleString;
		String numberString;
		// General admission tickets and tickets without a seat label are shown by their position
		if (!"GA".equalsIgnoreCase(ticket.mSeatType) && !TextUtils.isEmpty(ticket.mSeatLabel)) {
			titleString = mContext.getString(R.string.presence_sdk_resale_specific_seat_info_name);
			numberString = ticket.mSeatLabel;
		} else {
			titleString = mContext.getString(R.string.presence_sdk_resale_specific_seat_info_ticket);
			// Position is zero-based, so the first GA ticket reads as the ticket string followed
			// by "1".
			numberString = String.valueOf(position + 1);
		}
		holder.mTvSeatNumber.setText(String.format("%s %s", titleString, numberString));
		// The tag holds the raw seat label even for GA rows, whose visible text shows the position
		// instead.
		holder.mTvSeatNumber.setTag(ticket.mSeatLabel);
		// Checked state comes only from the selected list, so a checkbox flipped by a tap is reset
		// on rebind unless the owner has added that ticket.
		boolean contains = mSelectedTickets.contains(ticket);
		holder.mCbSeat.setChecked(contains);
	}

	List<EventTicket> getSeatGroup() {
		return mSeatGroup;
	}

	void setSeatGroup(List<EventTicket> seatGroup) {
		this.mSeatGroup = seatGroup;
	}

	void setSelectedTickets(List<EventTicket> selectedTickets) {
		// Keeps the given list itself rather than a copy, so later changes to it show on the next
		// bind.
		this.mSelectedTickets = selectedTickets;
	}

	@Override
	public int getItemCount() {
		return mSeatGroup == null || mSeatGroup.isEmpty() ? 0 : mSeatGroup.size();
	}

	class SeatHolder extends RecyclerView.ViewHolder {
		AppCompatTextView mTvSeatNumber;
		AppCompatCheckBox mCbSeat;

		/**
		 * SeatHolder is an inner class, so it uses the adapter's context, list and listener
		 * directly.
		 */
		SeatHolder(View itemView) {

			super(itemView);
			GradientDrawable specificSeatDrawable = (GradientDrawable) mContext.getResources()
					.getDrawable(R.drawable.presence_sdk_top_rounded_blue_background);
			// Tints the label background with the branding ticket colour before it is applied to
			// the label.
			specificSeatDrawable.setColor(PresenceSdkBrandingColor.getTicketColor(mContext));
			mTvSeatNumber = itemView.findViewById(R.id.presence_sdk_tv_specific_seat_number);
			mTvSeatNumber.setBackground(specificSeatDrawable);
			mTvSeatNumber.setTextColor(PresenceSdkThemeUtil.getTheme(mContext).getColor());
			mCbSeat = itemView.findViewById(R.id.presence_sdk_seat_selected_chb);
			itemView.setOnClickListener(seatListener);
			List<View> widgetsToSetFont = new ArrayList<>();
			widgetsToSetFont.add(mTvSeatNumber);
			TypeFaceUtil.setTypeFace(widgetsToSetFont);
		}

		private View.OnClickListener seatListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position is read at click time, because the holder may have been rebound to
				// another row since it was created.
				int position = getAdapterPosition();
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				EventTicket ticket = mSeatGroup.get(position);
				mListener.onSeatSelected(ticket);
				mCbSeat.setChecked(!mCbSeat.isChecked());
			}
		};
	}
}
