/*
 * Handles a ticket load failure. It switches the view to its error state, ignores the message, and
 * reports a network error to the jump handler.
 */
package com.dranotix.presencesdk.event_tickets

internal class TicketsErrorHandler(private val view: EventTicketsView) :
    (String) -> Unit {
    override fun invoke(it: String) {
        view.loadError()
        JumpToOrderEventDelegate.handler.sendResponseMessage(
            JumpToOrderOrEventResult(
                JumpToOrderOrEventResultType.NETWORK_ERROR,
                "Something went wrong."
            )
        )
    }
}
