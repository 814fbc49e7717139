/*
 * What the details screen can be told to show: the event, a loading state, or an error message.
 */
package com.dranotix.presencesdk.transfer.inapp.details.ui.interactions

import com.dranotix.presencesdk.transfer.inapp.details.ui.model.EventDetailUIModel

interface EventDetailsUIActions {
    fun showDetails(event: EventDetailUIModel)

    fun showLoading()

    fun showError(errorMsg: String)
}
