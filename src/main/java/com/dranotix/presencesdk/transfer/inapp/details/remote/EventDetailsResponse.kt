/*
 * Parses a JSON string into a TmEvent with Gson, using a TypeToken to supply the target type at
 * runtime.
 */
package com.dranotix.presencesdk.transfer.inapp.details.remote

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody

internal fun String.eventDetailsFromJson(): TmxEventListResponseBody.TmEvent {
    val gson = Gson()
    val TmEventType = object : TypeToken<TmxEventListResponseBody.TmEvent>() {}.type
    return gson.fromJson(this, TmEventType)
}
