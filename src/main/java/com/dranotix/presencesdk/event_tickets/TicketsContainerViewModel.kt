/*
 * Loads an event's tickets and clears two serialized ticket stores used by the resell and send
 * flows. fetchTickets starts a coroutine in viewModelScope and publishes the fetcher's Either
 * result through the tickets LiveData. deleteTempFiles runs both deletions concurrently on the IO
 * dispatcher. Factory hands back the instance it was given instead of building one.
 */
package com.dranotix.presencesdk.event_tickets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.util.Either

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TicketsContainerViewModel(
    private val ticketsFetcher: TicketsFetcher,
    private val ticketsTempFilesDeleter: FileDeleter
) : ViewModel() {
    /**
     * Left holds a String error and Right holds the response; the value stays null until the first
     * fetch completes.
     */
    private val _tickets = MutableLiveData<Either<String, TicketsFetcher.Response>>()
    val tickets: LiveData<Either<String, TicketsFetcher.Response>> = _tickets

    fun fetchTickets(eventInfo: TmxEventListModel.EventInfo, isNfcSupported: Boolean) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed
            // after the suspend call returns.
            _tickets.value = ticketsFetcher.fetchTickets(eventInfo, isNfcSupported)
        }
    }

    /**
     * withContext waits for both child launches to finish, so the returned Job is the second
     * deletion's Job and has already completed.
     */
    suspend fun deleteTempFiles(): Job = withContext(Dispatchers.IO) {
        launch {
            ticketsTempFilesDeleter.deleteFile("presence_sdk_tickets_store_for_resell_flow.ser")
        }
        launch {
            ticketsTempFilesDeleter.deleteFile("presence_sdk_tickets_store_for_send_flow.ser")
        }
    }

    internal class Factory(private val viewModel: TicketsContainerViewModel) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns the same instance for any requested modelClass; the unchecked cast is not
            // checked against it.
            return viewModel as T
        }
    }
}
