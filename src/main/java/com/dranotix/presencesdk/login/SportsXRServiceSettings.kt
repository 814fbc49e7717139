package com.dranotix.presencesdk.login

/**
 * @suppress
 */
data class SportsXRServiceSettings(
    val consumerKey: String?,
    val tenantId: String?,
    val redirectScheme: String?,
    val scope: String?,
    val host: String?,
    val cookieName: String?
)
