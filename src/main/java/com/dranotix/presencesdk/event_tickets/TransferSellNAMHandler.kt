/*
 * Maps each transfer or sell action to an Intent from NAMWebPageSettings.openWebWithCookie,
 * selecting the page by NAMFlow. Only the listing edit and cancel actions pass a posting id.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Intent

class TransferSellNAMHandler(
    private val namWebPageSettings: NAMWebPageSettings
) : TransferSellHandler {

    override fun transfer(eventId: String): Intent {
        // The posting id is skipped through the named argument, so transfer and sell rely on
        // openWebWithCookie's default for it.
        return namWebPageSettings.openWebWithCookie(eventId, namFlow = NAMWebPageSettings.NAMFlow.TRANSFER)
    }

    override fun sell(eventId: String): Intent {
        return namWebPageSettings.openWebWithCookie(eventId, namFlow = NAMWebPageSettings.NAMFlow.SELL)
    }

    override fun editListing(eventId: String, postingId: String): Intent {
        return namWebPageSettings.openWebWithCookie(eventId, postingId, NAMWebPageSettings.NAMFlow.EDIT_LISTING)
    }

    override fun cancelPosting(eventId: String, postingId: String): Intent {
        return namWebPageSettings.openWebWithCookie(eventId, postingId, NAMWebPageSettings.NAMFlow.CANCEL_POSTING)
    }

}
