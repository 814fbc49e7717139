/*
 * Shows a list of orders in a RecyclerView, one row per DisplayableOrder, for the user to pick
 * from. Each row shows the order id and the order's first section entry, and any further entries
 * are inflated into a nested LinearLayout. Each section entry is a Pair: the first value holds
 * section, row and a GA flag joined by underscores, and the second holds the seats. Tapping a row
 * passes the holder's adapter position to the click listener, so the caller maps that position
 * back to its own list.
 */
package com.dranotix.presencesdk.event_tickets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dranotix.presencesdk.R

internal class OrderSelectorAdapter(
    private val orders: List<DisplayableOrder>,
    private val clickListener: (Int) -> Unit
) : RecyclerView.Adapter<OrderSelectorAdapter.ViewHolder>() {

    /**
     * The inflater is passed into the holder so that bind can inflate the extra section rows
     * without looking one up again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ViewHolder(
            layoutInflater.inflate(
                R.layout.presence_sdk_select_order_item,
                parent,
                false
            ),
            clickListener,
            layoutInflater
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(orders[position])
    }

    override fun getItemCount() = orders.size

    /**
     * A holder is reused for many orders, so bind must reset every view it touches.
     */
    class ViewHolder(
        private val view: View,
        private val clickListener: (Int) -> Unit,
        private val layoutInflater: LayoutInflater
    ) : RecyclerView.ViewHolder(view) {
        fun bind(orderData: DisplayableOrder) {
            view.findViewById<TextView>(R.id.presence_sdk_order_id).text = orderData.orderId
            // With no sections, the empty pair yields a blank section string and blank seats, so
            // both the section and seat views are hidden.
            val firstSection = if (orderData.sections.isEmpty()) Pair("", "") else orderData.sections.first()
            setSectionAndSeat(view, firstSection)
            // Clearing is needed because recycled holders still hold the extra rows from their
            // previous order, and these would otherwise pile up.
            val otherSectionsView = view.findViewById<LinearLayout>(R.id.presence_sdk_other_sections)
                .apply { removeAllViews() }

            if (orderData.hasAdditionalSections()) {
                // Starts at 1 because index 0 is already shown in the row's own section and seat
                // views.
                for (i in 1 until orderData.sections.size) {
                    setSectionAndSeat(
                        layoutInflater.inflate(
                            R.layout.presence_sdk_select_order_section_seat,
                            otherSectionsView,
                            false
                        ),
                        orderData.sections[i]
                    ).also {
                        otherSectionsView.addView(it)
                    }
                }
            }

            view.setOnClickListener {
                // adapterPosition is read when the click happens rather than captured at bind
                // time, so it stays correct after items move.
                clickListener(adapterPosition)
            }
        }

        /**
         * Fills the section and seat views found inside the given view and returns that same view,
         * so the caller can add it to a parent.
         */
        private fun setSectionAndSeat(
            view: View,
            sectionRowAndSeats: Pair<String, String>
        ): View {
            // For example, "101_A_true" gives section "101", row "A" and isGA true, while "101"
            // gives only a section and isGA false; toBoolean is true only for "true" in any case.
            val sectionRow = sectionRowAndSeats.first.split("_")
            val section = if (sectionRow.isNotEmpty()) sectionRow.first() else ""
            val row = if (sectionRow.size > 1) sectionRow[1] else ""
            val isGA = if (sectionRow.size > 2) sectionRow[2].toBoolean() else false
            val secRow =getSecRowText(section, row, isGA)
            val sectionView = view.findViewById<TextView>(R.id.presence_sdk_section)
            if (secRow.isNotBlank()) {
                sectionView.visibility = View.VISIBLE
                sectionView.text = secRow
            } else {
                sectionView.visibility = View.GONE
            }

            val seats = sectionRowAndSeats.second
            // Seats are shown only when they are non-blank and the entry is not GA; GA entries
            // never show a seat line.
            view.findViewById<TextView>(R.id.presence_sdk_seat).apply {
                if (seats.isBlank())
                    visibility = View.GONE
                else if(!isGA) {
                    visibility = View.VISIBLE
                    text = view.context.getString(R.string.precense_sdk_seat_holder,seats)
                } else
                    visibility = View.GONE
            }
            return view
        }

        /**
         * GA entries show the raw section and row joined by a space, and other entries wrap each
         * part in its placeholder string; blank parts are skipped.
         */
        private fun getSecRowText(section: String, row: String, isGA: Boolean): String {
            val secRowStringBuilder = StringBuilder()
            if (section.isNotBlank()) {
                if (isGA) {
                    secRowStringBuilder.append(section)
                } else {
                    secRowStringBuilder.append(
                        view.context.getString(R.string.presence_sdk_sec_placeholder,section)
                    )
                }
            }
            if (row.isNotBlank()) {
                if (isGA) {
                    secRowStringBuilder.append(" $row")
                } else {
                    // The space is added even when the section was blank, so a row-only entry
                    // begins with a space.
                    val separately = " "
                    secRowStringBuilder.append(separately + view.context.getString(R.string.presence_sdk_row_placeholder,
                     row))
                }
            }
            return secRowStringBuilder.toString()
        }

    }
}
