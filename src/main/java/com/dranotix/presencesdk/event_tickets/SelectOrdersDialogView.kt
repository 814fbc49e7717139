/*
 * Shows the orders handed to it as a list in a bottom sheet and reports which one the user taps.
 * newInstance puts the orders in the arguments bundle, and onViewCreated reads them back. It then
 * turns each order's tickets into seat strings grouped by section, row and GA flag, and passes
 * these to OrderSelectorAdapter. A tap gives back an index into the same OrderData list, which
 * goes to the listener. setListener has to be called before any row is tapped, because the
 * listener is lateinit.
 */
package com.dranotix.presencesdk.event_tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.base.TmxBaseBottomSheetFragment

class SelectOrdersDialogView : TmxBaseBottomSheetFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHeight(510f)
        return inflater.inflate(R.layout.presence_sdk_select_orders_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val selectOrdersRV = view.findViewById<RecyclerView>(R.id.presence_sdk_rv_select_orders)
        selectOrdersRV.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // If there are no arguments or no ORDERS entry, the list is empty, so the sheet shows no
        // rows instead of failing.
        val orders = arguments?.getParcelableArrayList<OrderData>(ORDERS)?.toList() ?: listOf()
        val displayableOrders: List<DisplayableOrder> = orders.map {
            // Seat labels grouped by section, row and GA flag
            val sectionSeatMap: MutableMap<String, String> = mutableMapOf()
            for (ticket in it.tickets) {
                // For example, section "101", row "A" and a non-GA seat give "101_A_false", and
                // every ticket with that key is merged into one entry.
                val key = "${ticket.mSectionLabel}_${ticket.mRowLabel}_${ticket.isSeatTypeGA()}"
                val seat = ticket.mSeatLabel ?: ""

                if (sectionSeatMap[key] == null) {
                    sectionSeatMap[key] = seat
                } else {
                    // Seats are joined in ticket order, so "5" then "6" gives "5, 6"; a null seat
                    // label adds an empty item after the comma.
                    sectionSeatMap[key] = sectionSeatMap[key] + ", " + seat
                }
            }

            DisplayableOrder(it.order?.legacyOrderId ?: "", sectionSeatMap.toList())
        }

        // The index can be used on orders directly because displayableOrders was mapped one-to-one
        // from orders, in the same order.
        selectOrdersRV.adapter = OrderSelectorAdapter(displayableOrders) { selectedIndex ->
            orderSelectorListener.select(orders[selectedIndex])
        }
    }

    fun setListener(listener: OrderSelectorListener) {
        orderSelectorListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OrderSelectorListener {
        fun select(orderData: OrderData)
    }

    /**
     * Tapping a row before setListener has assigned this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderSelectorListener: OrderSelectorListener

    companion object {
        const val TAG = "SelectOrdersDialogView"
        private const val ORDERS = "ORDERS"

        /**
         * The orders are stored in the arguments Bundle, so they stay with the fragment when it is
         * re-created.
         */
        fun newInstance(orders: ArrayList<OrderData>) =
            SelectOrdersDialogView().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ORDERS, orders)
                }
            }
    }
}
