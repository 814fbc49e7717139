/*
 * Holds one shared, replaceable handler through which a jump-to-order-or-event result is posted
 * and observed; the default keeps only the latest result in LiveData.
 */
package com.dranotix.presencesdk.event_tickets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

internal object JumpToOrderEventDelegate {

    interface HandlerResponse {

        fun sendResponseMessage(result: JumpToOrderOrEventResult)

        fun getResponseMessage(): LiveData<JumpToOrderOrEventResult>
    }

    private class HandlerImpl : HandlerResponse {
        private val result = MutableLiveData<JumpToOrderOrEventResult>()

        override fun sendResponseMessage(result: JumpToOrderOrEventResult) {
            // Setting value must happen on the main thread.
            this.result.value = result
        }

        override fun getResponseMessage(): LiveData<JumpToOrderOrEventResult> {
            return this.result
        }
    }

    var handler: HandlerResponse = HandlerImpl()
}
