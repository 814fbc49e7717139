/*
 * Turns the accept-ticket use case's flow of results into screen states that a view observes
 * through LiveData. A caller starts the work with acceptTicket and an invite id. Each emitted
 * result becomes Loading, Error with its message, or Accepted, and is posted to one shared state
 * holder.
 */
package com.dranotix.presencesdk.transfer.inapp.details.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicketResult
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class EventDetailsViewModel(
    private val acceptTicketUseCase: AcceptTicket,
    private val subscribeAcceptTicket: SubscribeAcceptTicket
) : ViewModel() {

    private val _eventDetails = MutableLiveData<EventDetailsScreenState>()
    val eventDetails: LiveData<EventDetailsScreenState>
        get() = _eventDetails

    /**
     * Runs on the IO dispatcher with NonCancellable, so clearing the view model does not stop the
     * collection. postValue is used because updates arrive on a background thread.
     */
    fun acceptTicket(inviteId: String) = viewModelScope.launch(Dispatchers.IO + NonCancellable) {
        acceptTicketUseCase.invoke(inviteId).collect {
            when(it) {
                is AcceptTicketResult.Error -> _eventDetails.postValue(EventDetailsScreenState.Error(it.errorMsg))
                AcceptTicketResult.Loading -> _eventDetails.postValue(EventDetailsScreenState.Loading)
                AcceptTicketResult.Success -> _eventDetails.postValue(EventDetailsScreenState.Accepted)
            }
        }
    }
}
