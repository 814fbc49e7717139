/*
 * Routes SDK analytics events to observers through one shared LiveData: callers hand AnalyticsData
 * to handler.sendAnalyticsEvent, and whoever observes handler.getLiveData receives it.
 */
package com.dranotix.presencesdk.eventanalytic

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object PresenceAnalytics {

    val handler:Handler = AnalyticsEventsActionsImpl()

    interface Handler{
        fun sendAnalyticsEvent(analyticsData: AnalyticsData?)
        fun getLiveData():LiveData<AnalyticsData>
    }

    private class AnalyticsEventsActionsImpl:Handler {
        private val analyticsLiveData = MutableLiveData<AnalyticsData>()

        override fun sendAnalyticsEvent(analyticsData: AnalyticsData?) {
            // Assigning value needs the main thread, and only the latest event is kept, so a late
            // observer sees just the last one.
            analyticsLiveData.value = analyticsData
        }

        override fun getLiveData(): LiveData<AnalyticsData> {
            return analyticsLiveData
        }
    }

    data class AnalyticsData @JvmOverloads constructor(val actionName: String, val data:Bundle?=null)


}
