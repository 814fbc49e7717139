/*
 * Forwards checkout and ticket-selection milestones to the UserNavigationListener registered on
 * the purchase singleton, first converting the event and order data with getEventForAnalytics and
 * getOrderForAnalytics. Each helper looks the listener up afresh on every call, so a listener set
 * or cleared later takes effect at once. When no listener is present, the safe call skips the
 * conversions and the helper does nothing.
 */
package com.dranotix.purchase.internal.utils

import com.dranotix.purchase.TicketmasterPurchase
import com.dranotix.purchase.UserNavigationListener
import com.dranotix.purchase.internal.OrderData
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData

/**
 * when checkout starts
 */
internal fun fireOnCheckoutStartCallback(event: DiscoveryEventDetailsData) {
    getUserNavigationListener()?.onCheckoutStart(getEventForAnalytics(event))
}

/**
 * when checkout completes
 */
internal fun fireOnCheckoutCompleteCallback(event: DiscoveryEventDetailsData, orderData: OrderData) {
    getUserNavigationListener()?.onCheckoutComplete(
        getEventForAnalytics(event),
        getOrderForAnalytics(orderData)
    )
}

/**
 * when checkout dismisses
 */
internal fun fireOnCheckoutDismissCallback(event: DiscoveryEventDetailsData, reason: UserNavigationListener.CheckoutDismissalReason) {
    getUserNavigationListener()?.onCheckoutDismiss(getEventForAnalytics(event), reason)
}

/**
 * when ticket selection starts
 */
internal fun fireOnTicketSelectionStartCallback(event: DiscoveryEventDetailsData) {
    getUserNavigationListener()?.onTicketSelectionStart(
        getEventForAnalytics(event)
    )
}

/**
 * when ticket selection dismisses
 */
internal fun fireOnTicketSelectionDismissCallback(event: DiscoveryEventDetailsData) {
    getUserNavigationListener()?.onTicketSelectionDismiss(
        getEventForAnalytics(event)
    )
}

/**
 * The listener sits behind get(), so either a null holder or a null result from get() makes this
 * return null.
 */
private fun getUserNavigationListener(): UserNavigationListener? {
    return TicketmasterPurchase.getInstance().userNavigationListener?.get()
}
