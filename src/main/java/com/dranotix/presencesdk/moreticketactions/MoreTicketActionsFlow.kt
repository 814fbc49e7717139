/*
 * Turns events from the more-ticket-actions web view into states that client code observes. Each
 * event handled by dispatch builds a fresh MoreTicketActionsState and emits it into one
 * process-wide StateFlow, so subscribers see only the latest state, not a history of events.
 */
package com.dranotix.presencesdk.moreticketactions

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * SharedFlow used to facilitate communication between more ticket actions webview and client implementation.
 *
 */
object MoreTicketActionsFlow {

    /**
     * Starts at the default-constructed state, so a collector that subscribes before any dispatch
     * receives that default value first.
     */
    private val _moreTicketActionsState = MutableStateFlow(MoreTicketActionsState())
    /**
     * asSharedFlow exposes a read-only view, so code outside this object cannot emit; only
     * dispatch changes the state.
     */
    val moreTicketActionsState = _moreTicketActionsState.asSharedFlow()

    /**
     * Every branch replaces the whole state, so a field not passed in a branch falls back to its
     * constructor default. Emitting into a MutableStateFlow does not suspend.
     */
    internal suspend fun dispatch(event: MoreTicketActionsEvent) {
        when(event) {
            is MoreTicketActionsEvent.OnSeatSelectionViewOpened -> _moreTicketActionsState.emit(MoreTicketActionsState(MoreTicketActionsState.WebViewState.Idle, MoreTicketActionsState.SeatSelectionState.SelectSeats(event.eventTickets)))
            MoreTicketActionsEvent.OnCancelTransferSelected -> _moreTicketActionsState.emit(MoreTicketActionsState(MoreTicketActionsState.WebViewState.Close))
            MoreTicketActionsEvent.OnTransferSellArchticsClicked -> _moreTicketActionsState.emit(MoreTicketActionsState(MoreTicketActionsState.WebViewState.StartTransferSell))
            MoreTicketActionsEvent.OnMoreTicketActionsClicked -> _moreTicketActionsState.emit(MoreTicketActionsState(MoreTicketActionsState.WebViewState.Start))
            // Page start, next click and deep link shown each reset to the default state, clearing
            // any earlier Close, deeplink or seat selection.
            MoreTicketActionsEvent.OnMoreTicketActionsPageStarted -> _moreTicketActionsState.emit(MoreTicketActionsState())
            MoreTicketActionsEvent.OnSeatsSelected -> _moreTicketActionsState.emit(MoreTicketActionsState(MoreTicketActionsState.WebViewState.Idle, MoreTicketActionsState.SeatSelectionState.MoveNext))
            MoreTicketActionsEvent.OnNextClicked -> _moreTicketActionsState.emit(MoreTicketActionsState())
            is MoreTicketActionsEvent.OnCloseWithDeeplinkSelected -> _moreTicketActionsState.emit(MoreTicketActionsState(MoreTicketActionsState.WebViewState.CloseWithDeeplink(event.deeplink)))
            MoreTicketActionsEvent.OnDeepLinkShown -> _moreTicketActionsState.emit(MoreTicketActionsState())
            is MoreTicketActionsEvent.OnSentSMSSelected -> _moreTicketActionsState.emit(MoreTicketActionsState(MoreTicketActionsState.WebViewState.Close, MoreTicketActionsState.SeatSelectionState.SentTextViaSMS(event.smsData) ))
            is MoreTicketActionsEvent.OnSMSTransferSelected -> _moreTicketActionsState.emit(MoreTicketActionsState(MoreTicketActionsState.WebViewState.Close, MoreTicketActionsState.SeatSelectionState.TransferViaSMS(event.eventIds)))
            else -> {
                // Do nothing
            }
        }
    }

}
