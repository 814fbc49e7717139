package com.dranotix.mobile.resalesdk.internal

/**
 * What the resale web view works on: the caller's token and the event, order or posting it opened.
 */
object FanSellerRepository {
    private var token: String = ""
    val oauthToken: String
        get() = token
    var eventId: String = ""
    var orderId: String = ""
    var postingId: String = ""
    var action: Action? = null

    fun setOauthToken(oauth: String) {
        token = oauth
    }
}
