/*
 * Singleton bridge that opens the resale web view for a ticket and reacts to that web view's
 * navigation callbacks. Callers must call setActivityContext before postTickets or editPosting;
 * otherwise those calls return without doing anything. Each launch first passes the host-backend
 * access token to ResaleSdk, then finds the encoded order id by matching the ticket against the
 * host orders. The callbacks close the hosting activity, notify the optional listener, or open
 * URLs outside the web view.
 */
package com.dranotix.presencesdk.resale.resalesdk

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

import com.dranotix.mobile.resalesdk.ResaleSdk
import com.dranotix.mobile.resalesdk.ResaleSdkNavigationListener
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager

import java.lang.ref.WeakReference

object ResaleSdkDelegate : ResaleSdkNavigationListener {

    /**
     * Weak references keep this long-lived object from holding the activity or listener alive;
     * once collected, calls see null.
     */
    private lateinit var activity: WeakReference<Activity>
    private lateinit var listener: WeakReference<ResaleSdkListener>

    fun setListener(listener: ResaleSdkListener) {
        this.listener = WeakReference(listener)
    }

    fun setActivityContext(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun postTickets(
        ticket: TmxEventTicketsResponseBody.EventTicket,
        hostOrders: List<TmxEventListResponseBody.HostOrder>
    ) {
        if (!this::activity.isInitialized || activity.get() == null) return
        val accessToken = TokenManager.getInstance(activity.get())
            .getAccessToken(TMLoginApi.BackendName.HOST)
        ResaleSdk.setAccessToken(accessToken)

        val orderId = getEncodedOrderId(
            ticket,
            hostOrders
        )

        // Nothing is launched when no host order matches the ticket.
        if (orderId != null) {
            ResaleSdk.startResaleWebviewWithOrder(
                activity.get() as AppCompatActivity,
                orderId,
                this
            )
        }
    }

    fun editPosting(
        ticket: TmxEventTicketsResponseBody.EventTicket,
        hostOrders: List<TmxEventListResponseBody.HostOrder>
    ) {
        if (!this::activity.isInitialized || activity.get() == null) return
        val accessToken = TokenManager.getInstance(activity.get())
            .getAccessToken(TMLoginApi.BackendName.HOST)
        ResaleSdk.setAccessToken(accessToken)

        val orderId = getEncodedOrderId(
            ticket,
            hostOrders
        )

        val postingId = ticket.mPostingId

        // Editing needs both ids; a null or empty value for either ends the call silently.
        if (orderId.isNullOrEmpty() || postingId.isNullOrEmpty()) return
        else ResaleSdk.editPostingWithResaleWebView(activity.get()!!, orderId, postingId, this)
    }

    private fun getEncodedOrderId(
        ticket: TmxEventTicketsResponseBody.EventTicket,
        hostOrders: List<TmxEventListResponseBody.HostOrder>
    ): String? {
        // The first order wins if it matches either pair: its mOrderId against the ticket's
        // mRefOrderId, or its mLegacyOrderId against the ticket's mOrderId.
        hostOrders.forEach {
            if (it.mOrderId == ticket.mRefOrderId || it.mLegacyOrderId == ticket.mOrderId)
                return it.mEncodedOrderId
        }
        return null
    }

    override fun done(context: Activity) {
        // The resale screen is finished before the listener is told, and the listener is called
        // only if one was set and is still alive.
        context.finish()
        if (this::listener.isInitialized) {
            listener.get()?.done()
        }
    }

    override fun jumpToActiveListingPage(context: Activity) {
        context.finish()
    }

    override fun jumpToEvent(context: Activity, eventId: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The event id is placed into a string resource template to build the URL.
        val url: String =
            context.getString(R.string.presence_sdk_event_url, eventId)
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }

    override fun openInChromeCustomTab(context: Activity, url: String) {
        val uri = Uri.parse(url)
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(context, uri)
    }

    /**
     * Page view and page action callbacks are received but do nothing.
     */
    override fun onPageViewed() {
    }

    override fun onPageAction() {
    }
}
