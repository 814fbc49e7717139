package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.Intent

/** Builds the web pages that send, sell or show an order of an event. */
interface TransferSellOrderHandler {
    fun transfer(context: Context, eventId: String, encodedOrderId: String?): Intent

    fun sell(context: Context, eventId: String, encodedOrderId: String?): Intent

    fun order(context: Context, eventId: String, encodedOrderId: String?): Intent
}
