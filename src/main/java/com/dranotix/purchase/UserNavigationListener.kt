package com.dranotix.purchase

/**
 * Implemented by the app to follow the purchase flow.
 */
interface UserNavigationListener {
    fun onTicketSelectionStart(event: Event)

    fun onTicketSelectionDismiss(event: Event)

    fun onCheckoutStart(event: Event)

    fun onCheckoutComplete(event: Event, order: Order)

    fun onCheckoutDismiss(event: Event, reason: CheckoutDismissalReason)

    enum class CheckoutDismissalReason {
        COMPLETED,
        CANCELED,
        CART_EXPIRED
    }
}
