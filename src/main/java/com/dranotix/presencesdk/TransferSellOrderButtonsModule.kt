/*
 * Builds a three-button ModuleBase whose left, middle and right buttons launch
 * TransferSellOrderHandler intents for one event's orders. build sets the texts, applies the
 * caller's visibility states, then attaches click listeners. Each listener either acts on the only
 * eligible order directly or opens SelectOrdersDialogView so the user picks one. The chosen
 * encoded order id goes into an intent launched through the shared ActivityResultLauncher. The
 * left button filters transfer-eligible orders on every click, while the middle button's resale
 * filter runs once inside build.
 */
package com.dranotix.presencesdk

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import com.dranotix.presencesdk.event_tickets.ModuleBase
import com.dranotix.presencesdk.event_tickets.OrderData
import com.dranotix.presencesdk.event_tickets.SelectOrdersDialogView
import com.dranotix.presencesdk.event_tickets.TransferSellOrderHandler
import com.dranotix.presencesdk.event_tickets.filterByResaleElegible
import com.dranotix.presencesdk.event_tickets.filterByTransferElegible
import com.dranotix.presencesdk.util.CommonUtils

/**
 * This class is used to display a configurable UI representation of buttons.
 * @param eventId id of the event whose tickets are handled.
 * @param orderDataList orders offered to the buttons.
 * @param transferSellOrderHandler creates the intents launched for a selected order.
 * @param buttonsState list of buttons types with visibility types to setup at least one button.
 */
class TransferSellOrderButtonsModule(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val eventId: String,
    private val orderDataList: ArrayList<OrderData>,
    private val transferSellOrderHandler: TransferSellOrderHandler,
    private val intentActivityResultLauncher: ActivityResultLauncher<Intent>,
    private vararg val buttonsState: ButtonsState
) {

    /**
     * Class representing states for the module of three buttons.
     * Used to create final state of buttons.
     * @param buttonType type of button to modify its state.
     * @param visibilityType type of modification of button's visibility or availability/clickability.
     */
    data class ButtonsState(
        val buttonType: ButtonType,
        val visibilityType: VisibilityType
    ) {
        enum class ButtonType {
            TRANSFER, SELL, ORDER
        }

        enum class VisibilityType {
            VISIBLE, HIDDEN, DISABLED
        }
    }

    /**
     * Function to create and return instance of the module.
     */
    fun build(): ModuleBase {
        val moduleBase = ModuleBase(context)

        val sendBtnText = moduleBase.context.getString(R.string.presence_sdk_send_tickets)
        moduleBase.setLeftButtonText(sendBtnText)

        val sellBtnText = moduleBase.context.getString(R.string.presence_sdk_sell_tickets)
        moduleBase.setMiddleButtonText(sellBtnText)

        val ordersBtnTxt = moduleBase.context.getString(R.string.presence_sdk_orders)
        moduleBase.setRightButtonText(ordersBtnTxt)

        // States are applied before the listeners are attached, and listeners go on all three
        // buttons whatever state was applied here.
        setButtonsVisibilityState(moduleBase)

        // Only the left button builds its intent with transfer; the middle and right buttons go
        // through getOrdersClickListener, which uses order.
        val moduleLeftAction: (String) -> Unit = { encodedOrderId ->
            val intent = transferSellOrderHandler.transfer(moduleBase.context, eventId, encodedOrderId)
            intentActivityResultLauncher.launch(intent)
        }

        setModuleLeftListener(moduleBase, moduleLeftAction)

        // Filtered once when build runs, so the middle listener keeps this list rather than
        // re-filtering on click as the left button does.
        val resellableOrders = orderDataList.filterByResaleElegible()

        val resellableOrdersClickListener = getOrdersClickListener(orders = resellableOrders)
        moduleBase.setMiddleClickListener(listener = resellableOrdersClickListener)

        // The right button works on the full, unfiltered order list.
        val ordersClickListener = getOrdersClickListener(orders = orderDataList)
        moduleBase.setRightClickListener(listener = ordersClickListener)

        return moduleBase
    }

    /**
     * Entries are applied in vararg order, and buttons not listed keep their layout state. VISIBLE
     * changes nothing, so (SELL, HIDDEN) followed by (SELL, VISIBLE) still leaves btn2 gone.
     */
    private fun setButtonsVisibilityState(module: ModuleBase) {
        for (buttonState in buttonsState) {
            val id = when (buttonState.buttonType) {
                ButtonsState.ButtonType.TRANSFER -> R.id.presence_sdk_module_btn1
                ButtonsState.ButtonType.SELL -> R.id.presence_sdk_module_btn2
                ButtonsState.ButtonType.ORDER -> R.id.presence_sdk_module_btn3
            }
            val view = module.findViewById<View>(id)
            when (buttonState.visibilityType) {
                ButtonsState.VisibilityType.VISIBLE -> {}
                ButtonsState.VisibilityType.HIDDEN -> {
                    view.visibility = View.GONE
                }
                ButtonsState.VisibilityType.DISABLED -> {
                    CommonUtils.setDisabled(view)
                }
            }
        }
    }

    private fun setModuleLeftListener(module: ModuleBase, moduleLeftAction: (String) -> Unit) {
        module.setLeftClickListener {
            val transferableOrders = orderDataList.filterByTransferElegible()

            // The direct path needs exactly one eligible order with at least one ticket. Two
            // orders, one order with no tickets, or no orders at all lead to the dialog, which is
            // shown even with an empty list.
            if (transferableOrders.isOrderTicketsNotEmpty()) {
                // The id is taken from the first ticket of that order, and a null id is passed on
                // as an empty string.
                val orderId = transferableOrders[0].tickets[0].mEncodedOrderId ?: ""
                moduleLeftAction(orderId)
            } else {
                transferableOrders.showOrdersDialog { moduleLeftAction(it) }
            }
        }
    }

    /**
     * Despite its name, this is true only when the list holds exactly one order and that order has
     * at least one ticket.
     */
    private fun ArrayList<OrderData>.isOrderTicketsNotEmpty(): Boolean {
        return this.size == 1 && this[0].tickets.isNotEmpty()
    }

    private fun ArrayList<OrderData>.showOrdersDialog(orderSelectionCallback: (String) -> Unit) {
        SelectOrdersDialogView.newInstance(this).apply {
            this.show(this@TransferSellOrderButtonsModule.fragmentManager, "SelectOrdersDialogView")
            this.setListener(object : SelectOrdersDialogView.OrderSelectorListener {
                override fun select(orderData: OrderData) {
                    // Prefers the order's own encoded id and falls back to the first ticket with a
                    // non-blank id. For example, a blank order id with tickets [null, "X"] yields
                    // "X", and no usable id at all yields "".
                    val encodedOrderId = orderData.order?.encodedOrderId.takeIf { !it.isNullOrBlank() }
                        ?: orderData.tickets
                            .firstOrNull { !it.mEncodedOrderId.isNullOrBlank() }
                            ?.mEncodedOrderId
                        ?: ""
                    orderSelectionCallback(encodedOrderId)
                }
            })
        }
    }

    /**
     * Returns a View click lambda that reads the captured orders list each time it is clicked.
     */
    private fun getOrdersClickListener(orders: ArrayList<OrderData>): (View) -> Unit {

        val action: (String) -> Unit = { encodedOrderId ->
            val intent = transferSellOrderHandler.order(context, eventId, encodedOrderId)
            intentActivityResultLauncher.launch(intent)
        }

        // A single order with tickets is opened directly, otherwise the user picks one
        return { _: View ->
            if (orders.isOrderTicketsNotEmpty()) {
                // Mirrors the left button's direct path, but launches the order intent instead of
                // transfer.
                action(orders[0].tickets[0].mEncodedOrderId ?: "")
            } else {
                orders.showOrdersDialog(action)
            }
        }
    }
}
