package com.dranotix.purchase

/**
 * Implemented by the app: asked for the user's OAuth token when checkout starts. The app answers
 * through [TicketmasterPurchase.onOAuthAvailable] or [TicketmasterPurchase.onOAuthUnavailable].
 */
interface OAuthListener {
    fun getOAuthToken()
}
