/*
 * Turns screen events into a stream of InvitesState snapshots for an Android invites screen. Most
 * events start a coroutine in viewModelScope that collects a domain flow (invites list, event
 * details, ticket acceptance). Each emission becomes a new InvitesState, so it replaces the
 * previous state instead of merging into it. A subscription started at construction also writes
 * acceptance progress to the same LiveData. Whichever source emits last decides what the screen
 * shows. Dismissing an invite chains three steps: removal, a dismiss signal, and a reload request
 * when no acceptance is running.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicketResult
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicketResult
import com.dranotix.presencesdk.transfer.inapp.details.domain.interactors.EventDetailsResult
import com.dranotix.presencesdk.transfer.inapp.details.domain.interactors.GetEventDetails
import com.dranotix.presencesdk.transfer.inapp.details.ui.mapper.mapToUI
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.AreInvitesBeingAccepted
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.GetInvites
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.InviteResult
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.RemoveInvite
import com.dranotix.presencesdk.transfer.inapp.invites.domain.model.Invite
import com.dranotix.presencesdk.transfer.inapp.invites.presentation.InvitesState.ErrorInviteType
import com.dranotix.presencesdk.transfer.inapp.invites.presentation.InvitesState.LoadingType
import com.dranotix.presencesdk.transfer.inapp.invites.ui.InvitesEvents
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteItem

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * The six interactors are called as functions. Every coroutine they drive is launched in
 * viewModelScope, so the work is cancelled when the ViewModel is cleared.
 */
internal class InvitesViewModel(
    private val getInvites: GetInvites,
    private val removeInvite: RemoveInvite,
    private val areInvitesBeingAccepted: AreInvitesBeingAccepted,
    private val getEventDetails: GetEventDetails,
    private val acceptTicket: AcceptTicket,
    private val subscribeAcceptTicket: SubscribeAcceptTicket
) : ViewModel() {

    /**
     * Only this class writes the state; observers get the read-only view through invites.
     * viewModelScope runs on the main dispatcher, which makes the direct value assignments below
     * legal.
     */
    private val _state = MutableLiveData<InvitesState>()
    val invites: LiveData<InvitesState> get() = _state

    init {
        // Started in init so acceptance progress is observed for the ViewModel's whole lifetime,
        // whichever dispatch triggered the acceptance.
        viewModelScope.launch {
            subscribeAcceptTicket()
                .collectLatest { result ->
                    when (result) {
                        is SubscribeAcceptTicketResult.Loading -> {
                            // The loading state carries the invite id so the view can mark only
                            // that invite as being accepted.
                            _state.value =
                                InvitesState(
                                    loadingType = LoadingType.AcceptInvite(inviteId = result.inviteId)
                                )
                        }
                        is SubscribeAcceptTicketResult.Success -> {
                            // Reports which invite finished accepting; every other state field
                            // keeps its default.
                            _state.value =
                                InvitesState(inviteAccepted = result.inviteId)
                        }
                    }
                }
        }
    }

    /**
     * Every event except LoadEvents starts its own coroutine. Earlier collectors stay active
     * alongside newer ones until their flow completes or the ViewModel is cleared.
     */
    fun dispatch(event: InvitesEvents) {

        when (event) {

            is InvitesEvents.LoadInvites -> {
                viewModelScope.launch {
                    // forceRefresh is passed straight to GetInvites; isEventsEmpty is not used by
                    // the interactor and only shapes the resulting state.
                    getInvites(event.forceRefresh)
                        .collectLatest { result ->
                            _state.value =
                                when (result) {
                                    InviteResult.Loading -> InvitesState(loadingType = LoadingType.Invites)
                                    // Ignore carries no list, so the view receives either the
                                    // empty-screen flag or a default state with nothing to render.
                                    InviteResult.Ignore -> {
                                        if (event.isEventsEmpty) {
                                            InvitesState(noEventsAndNoInvites = true)
                                        } else {
                                            InvitesState()
                                        }
                                    }
                                    is InviteResult.Success -> {
                                        // The empty-screen flag needs both lists empty. For
                                        // example, data = [] with isEventsEmpty = false falls to
                                        // the else branch and yields invites = an empty list.
                                        if (result.data.isEmpty() && event.isEventsEmpty) {
                                            InvitesState(noEventsAndNoInvites = true)
                                        } else {
                                            val recyclerViewData =
                                                result.data.map { invite ->
                                                    InviteItem(
                                                        senderName = invite.sender,
                                                        inviteId = invite.inviteId,
                                                        eventId = invite.eventId,
                                                        acceptingState = when (invite.acceptedStatus) {
                                                            // Domain acceptance statuses map one to one onto row
                                                            // states: IDLE to NORMAL, LOADING to ACCEPTING, DONE
                                                            // to ACCEPTED.
                                                            Invite.AcceptedStatus.IDLE -> InviteItem.State.NORMAL
                                                            Invite.AcceptedStatus.LOADING -> InviteItem.State.ACCEPTING
                                                            Invite.AcceptedStatus.DONE -> InviteItem.State.ACCEPTED
                                                        }
                                                    )
                                                }
                                            InvitesState(invites = recyclerViewData)
                                        }
                                    }
                                    is InviteResult.Error -> InvitesState(errorType = ErrorInviteType.InvitesList(result.errorMsg))
                                }

                        }
                }
            }

            is InvitesEvents.ViewInviteDetails -> {
                viewModelScope.launch {
                    getEventDetails(event.eventId)
                        .collectLatest { result ->
                            _state.value =
                                when (result) {
                                    // A Loading emission replaces any invite list previously held
                                    // in the state with a details-loading marker.
                                    EventDetailsResult.Loading -> InvitesState(loadingType = LoadingType.InviteDetails)
                                    is EventDetailsResult.Success -> {
                                        // The event id, invite id and sender name come from the
                                        // dispatched event, not from the details result.
                                        InvitesState(inviteDetails = result.data.mapToUI(
                                            event.eventId,
                                            event.inviteId,
                                            event.senderName
                                        )
                                        )
                                    }
                                    is EventDetailsResult.Error -> InvitesState(errorType = ErrorInviteType.InviteDetails(result.errorMsg))
                                }
                        }
                }
            }

            is InvitesEvents.DismissInvite -> {
                viewModelScope.launch {
                    // The dismiss state is posted only after the removal call returns, so
                    // observers see the dismissal after the invite is removed.
                    removeInvite.invoke(event.id)
                    _state.value = InvitesState(inviteToDismiss = event.id)
                    // A reload is requested only when no acceptance is in progress. Otherwise the
                    // dismiss state stays as the latest value.
                    val invitesAccepted = areInvitesBeingAccepted.invoke()
                    if (invitesAccepted.not()) {
                        _state.value = InvitesState(loadInvites = true)
                    }
                }
            }

            is InvitesEvents.AcceptInvite -> {
                viewModelScope.launch {
                    acceptTicket(event.id)
                        .collectLatest { result ->
                            when (result) {
                                // Loading and Success produce no state here; the screen sees
                                // acceptance progress through the subscription started in init.
                                // Only failures are reported from this flow.
                                AcceptTicketResult.Loading -> {}
                                is AcceptTicketResult.Error -> {
                                    _state.value = InvitesState(
                                        errorType = ErrorInviteType.AcceptInvite(
                                            result.errorMsg
                                        )
                                    )
                                }
                                AcceptTicketResult.Success -> {}
                            }
                        }
                }
            }

            // Handled synchronously without a coroutine; the flag asks the view to load events.
            InvitesEvents.LoadEvents -> _state.value = InvitesState(loadEvents = true)

        }
    }
}
