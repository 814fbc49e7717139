package com.dranotix.presencesdk.event_tickets

import android.content.Intent

/** Builds the screens that send, sell, edit or cancel an event's tickets. */
interface TransferSellHandler {
    fun transfer(eventId: String): Intent

    fun sell(eventId: String): Intent

    fun editListing(eventId: String, postingId: String): Intent

    fun cancelPosting(eventId: String, postingId: String): Intent
}
