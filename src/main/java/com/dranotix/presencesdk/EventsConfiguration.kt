/*
 * Holds an optional Android context and events listener, built through a nested builder whose
 * setters return the builder so calls can be chained.
 */
package com.dranotix.presencesdk

import android.content.Context

class EventsConfiguration private constructor(mContext: Context?, mEventListener: EventsListener?) {

    var context: Context? = mContext
    var eventsListener: EventsListener? = mEventListener

    data class Builder(var mContext: Context? = null, var mEventsListener: EventsListener? = null) {
        fun context(context: Context) = apply { mContext = context }

        fun eventsListener(eventsListener: EventsListener) =
            apply { mEventsListener = eventsListener }

        /**
         * Unset builder fields pass through, so either property may be null.
         */
        fun build() = EventsConfiguration(mContext, mEventsListener)
    }
}
