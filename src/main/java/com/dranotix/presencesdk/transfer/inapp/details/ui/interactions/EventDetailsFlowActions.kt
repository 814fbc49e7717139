/*
 * Lets the details screen report that a ticket was accepted.
 */
package com.dranotix.presencesdk.transfer.inapp.details.ui.interactions

interface EventDetailsFlowActions {
    fun onTicketAccepted()
}
