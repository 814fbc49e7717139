package com.dranotix.mobile.resalesdk

import android.app.Activity

/**
 * Where the resale web flow hands control back to the host app.
 */
interface ResaleSdkNavigationListener {
    fun done(context: Activity)

    fun jumpToActiveListingPage(context: Activity)

    fun jumpToEvent(context: Activity, eventId: String)

    fun openInChromeCustomTab(context: Activity, url: String)

    fun onPageViewed()

    fun onPageAction()
}
