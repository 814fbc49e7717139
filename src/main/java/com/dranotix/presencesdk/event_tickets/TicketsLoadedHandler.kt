/*
 * Applies a successful ticket fetch response to the tickets view. It loads the ticket details,
 * shows the save-to-phone banner for the loaded tickets, and refreshes the event list's ticket
 * count. Only after these steps does it report success to the jump handler.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.R

internal class TicketsLoadedHandler(private val view: EventTicketsView) :
    (TicketsFetcher.Response) -> Unit {
    override fun invoke(it: TicketsFetcher.Response) {
        view.loadTicketDetails(
            it.eventInfo,
            it.ticketInfoList,
            it.resealableTickets,
            it.transferableTickets,
            it.ticketToSelect
        )
        view.displayAddToPhoneBanner(
            view.getString(R.string.presence_sdk_save_to_phone_banner_message),it.ticketInfoList)
        view.updateTicketCountOnEventList(it.eventInfo)
        JumpToOrderEventDelegate.handler.sendResponseMessage(JumpToOrderOrEventResult(JumpToOrderOrEventResultType.SUCCESS, "Completed"))
    }
}
