/*
 * Holds the state for extra ticket actions as two independent sealed sub-states, web view and seat
 * selection, both defaulting to Idle, so copy can change one without touching the other.
 */
package com.dranotix.presencesdk.moreticketactions

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody

data class MoreTicketActionsState(
    val webViewState: WebViewState = WebViewState.Idle,
    val seatSelectionState: SeatSelectionState = SeatSelectionState.Idle
) {
    sealed class WebViewState {
        object Idle : WebViewState()
        object Start : WebViewState()
        object StartTransferSell : WebViewState()
        object Close : WebViewState()

        /**
         * Unlike Close, this carries a deeplink string along with the close.
         */
        data class CloseWithDeeplink(val deeplink: String) : WebViewState()
    }

    sealed class SeatSelectionState {
        object Idle : SeatSelectionState()
        data class TransferViaSMS(val selectedEventIds: List<String>) : SeatSelectionState()
        /**
         * Internal, so only this module can build it; its SMS data may be null.
         */
        internal data class SentTextViaSMS(val smsData: MoreTicketActionsJSInterface.SmsData?) :
            SeatSelectionState()

        data class SelectSeats(val selectedEvents: List<TmxEventTicketsResponseBody.EventTicket>) :
            SeatSelectionState()

        object MoveNext : SeatSelectionState()
    }
}
