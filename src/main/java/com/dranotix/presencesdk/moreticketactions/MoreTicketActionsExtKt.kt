/*
 * Extension functions connect three views to the shared MoreTicketActionsFlow state stream. Each
 * view collects moreTicketActionsState, acts on the sub-state it handles, then dispatches an event
 * back to the flow. The pager view opens the web view, shows a deeplink toast, starts an SMS
 * transfer or sends text by SMS. The seat selection view preselects seats, and the transfer dialog
 * advances a screen. The remaining helpers convert between ticket lists, ticket id lists and
 * per-group maps.
 */
@file:JvmName("MoreTicketActionsExtKt")

package com.dranotix.presencesdk.moreticketactions

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.dranotix.presencesdk.common.TmxSpecificSeatGroupAdapter
import com.dranotix.presencesdk.common.TmxSpecificSeatSelectionView
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.presencesdk.event_tickets.TmxTicketsPagerView
import com.dranotix.presencesdk.transfer.TmxTransferDialogView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal fun TmxTicketsPagerView.subscribeMoreTicketActions() {
    viewLifecycleOwner.lifecycleScope.launch {
        // collectLatest cancels the running block for a state as soon as a newer state is emitted,
        // so each block is kept short or hands longer work to separately launched coroutines.
        MoreTicketActionsFlow.moreTicketActionsState.collectLatest { state: MoreTicketActionsState ->
            // Browse
            if (state.webViewState is MoreTicketActionsState.WebViewState.Start) {
                moreTicketActionsModule.openWebView()
                // Launched in the view's own lifecycleScope rather than as a child of the
                // collector, so a newer emission cancelling this block does not cancel the
                // dispatch.
                lifecycleScope.launch {
                    MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnMoreTicketActionsPageStarted)
                }
            } else if (state.webViewState is MoreTicketActionsState.WebViewState.CloseWithDeeplink) {
                Toast
                    .makeText(
                        context,
                        "Jump to event with id ${(state.webViewState as MoreTicketActionsState.WebViewState.CloseWithDeeplink).deeplink}",
                        Toast.LENGTH_LONG
                    )
                    .show()
                lifecycleScope.launch {
                    MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnDeepLinkShown)
                }
            }

            // Transfer
            if (state.seatSelectionState is MoreTicketActionsState.SeatSelectionState.TransferViaSMS) {
                val transferableTickets = presenter.getTransferableTickets()

                // Keeps transferable tickets whose id appears in selectedEventIds, in the
                // transferable list's order; e.g. tickets A, B, C with ids [C, A] give [A, C].
                val selectedTickets =
                    transferableTickets.filter { ticket ->
                        (state.seatSelectionState as MoreTicketActionsState.SeatSelectionState.TransferViaSMS)
                            .selectedEventIds
                            .contains(ticket.mTicketId)
                    }

                // launchWhenResumed suspends until the view is resumed before starting the
                // transfer, and only then reports the selected tickets through
                // OnSeatSelectionViewOpened.
                lifecycleScope.launchWhenResumed {
                    presenter.startTransfer()
                    MoreTicketActionsFlow.dispatch(
                        MoreTicketActionsEvent.OnSeatSelectionViewOpened(selectedTickets)
                    )
                }
            }

            // Send Text via SMS
            if (state.seatSelectionState is MoreTicketActionsState.SeatSelectionState.SentTextViaSMS) {
                lifecycleScope.launchWhenResumed {
                    presenter.startSendTextSMS(
                        (state.seatSelectionState as MoreTicketActionsState.SeatSelectionState.SentTextViaSMS)
                            .smsData
                    )
                    MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnCancelTransferSelected)
                }
            }
        }
    }
}

internal fun TmxSpecificSeatSelectionView.subscribeMoreTicketActions() {
    // Here collection itself runs inside launchWhenResumed, so states are only handled while this
    // view is resumed.
    lifecycleScope.launchWhenResumed {
        MoreTicketActionsFlow.moreTicketActionsState.collectLatest { state: MoreTicketActionsState ->
            if (state.seatSelectionState is MoreTicketActionsState.SeatSelectionState.SelectSeats) {
                val seats: Map<String, List<TmxEventTicketsResponseBody.EventTicket>> =
                    getTransferableSelectedSeatsForMoreTicketActionsFlow(
                        (state.seatSelectionState as MoreTicketActionsState.SeatSelectionState.SelectSeats).selectedEvents
                    )

                // Each entry is one seat group key with its selected tickets, applied group by
                // group before OnSeatsSelected is dispatched once.
                seats.forEach { seat ->
                    selectSeatsFromMoreTicketActionsFlow(seat.key, seat.value)
                }
                MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnSeatsSelected)
            }
        }
    }
}

internal fun TmxTransferDialogView.subscribeMoreTicketActions() {
    viewLifecycleOwner.lifecycleScope.launch {
        MoreTicketActionsFlow.moreTicketActionsState.collectLatest { state ->
            if (state.seatSelectionState is MoreTicketActionsState.SeatSelectionState.MoveNext) {
                // The screen advances before OnNextClicked is dispatched.
                nextScreen()
                MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnNextClicked)
            }
        }
    }
}

/**
 * Helper function to get selected transferable tickets from MoreTicketActions Flow
 */
internal fun List<TmxEventTicketsResponseBody.EventTicket>.getEventTicketsFromTicketIds(eventIds: List<String>) =
    this.filter { eventTicket ->
        eventIds.contains(eventTicket.mTicketId)
    }

/**
 * Null or blank ids become empty strings rather than being dropped, so the result always has one
 * entry per ticket in the same order.
 */
internal fun List<TmxEventTicketsResponseBody.EventTicket>.getTicketIdsFromEventTickets(): ArrayList<String> =
    arrayListOf<String>().apply {
        this@getTicketIdsFromEventTickets.forEach { ticket ->
            add(
                ticket.mTicketId.takeIf { !it.isNullOrBlank() } ?: ""
            )
        }
    }

internal fun TmxSpecificSeatGroupAdapter.getSelectedTicketsForTransferBySeatGroup(
    selectedTickets: List<TmxEventTicketsResponseBody.EventTicket>
): MutableMap<String, List<TmxEventTicketsResponseBody.EventTicket>> {
    val transferableTickets =
        hashMapOf<String, List<TmxEventTicketsResponseBody.EventTicket>>()

    // Groups with no selected tickets are left out of the result; e.g. group X [t1, t2], group Y
    // [t3] and selection [t2] give {X: [t2]}. Matching uses the tickets' equals.
    ticketsMap.forEach { ticketMap ->
        ticketMap
            .value
            .filter { ticket ->
                selectedTickets.contains(ticket)
            }
            .takeIf { it.isNotEmpty() }
            ?.let {
                transferableTickets[ticketMap.key] = it
            }
    }

    return transferableTickets
}
