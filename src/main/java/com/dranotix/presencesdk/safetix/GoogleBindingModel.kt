/*
 * Runs the Google binding request on the view model's coroutine scope and publishes the returned
 * string through LiveData. It also builds a Google Wallet save link from a ticket read out of a
 * stored ticket file.
 */
package com.dranotix.presencesdk.safetix

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.dranotix.presencesdk.event_tickets.EventTicketsView
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.presencesdk.util.PresenceSdkFileUtils

import kotlinx.coroutines.launch

class GoogleBindingModel(
    private val googleBindingRepository: GoogleBindingRepository
) : ViewModel() {

    private val _response: MutableLiveData<String> = MutableLiveData()

    val response: LiveData<String>
        get() = _response

    /**
     * Each call starts its own coroutine, which is cancelled when the view model is cleared.
     * Setting value directly works because viewModelScope runs on the main dispatcher.
     */
    fun completeGoogleBinding(googleBindingData: GoogleBindingData) {
        viewModelScope.launch {
            googleBindingRepository
                .startGoogleBinding(googleBindingData)
                .also {
                    _response.value = it
                }
        }
    }

    class Factory(
        private val viewModel: GoogleBindingModel
    ): ViewModelProvider.Factory {
        /**
         * Ignores modelClass and returns the instance the factory was built with.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return viewModel as T
        }
    }

    fun getAndroidWalletUrl(
        context: Context,
        ticketId: String
    ): String? {
        val ticketFileName = "presence_sdk_tickets_for_barcode_view.ser"

        if (ticketFileName.isEmpty()) {
            Log.e(EventTicketsView.TAG, "Error retrieving file name where event tickets are stored.")
            return null
        }

        // If the ticket list is null, the method returns null.
        val ticketList = PresenceSdkFileUtils
            .retrieveTicketList(context, ticketFileName)
            ?: return null

        // For example, id "ab12" matches a ticket stored as "AB12". The first match wins, and the
        // result is null if that ticket's wallet JWT is null or empty.
        return ticketList.firstOrNull {
            ticketId.equals(it.mTicketId, ignoreCase = true)
        }?.takeIf { ticket ->
            ticket.mDelivery?.getAndroidWalletJwt()?.isNotEmpty() == true
        }?.let { ticket ->
            getAndroidWalletUrl(
                eventTicket = ticket
            )
        }
    }

    /**
     * Only reached after the JWT has been checked as non-empty. The result is the save prefix
     * followed directly by the JWT.
     */
    private fun getAndroidWalletUrl(
        eventTicket: TmxEventTicketsResponseBody.EventTicket
    ): String = buildString {
        append("https://pay.google.com/gp/v/save/")
        append(eventTicket
            .mDelivery
            ?.getAndroidWalletJwt()
            ?.takeIf { it.isNotEmpty() }
        )
    }
}
