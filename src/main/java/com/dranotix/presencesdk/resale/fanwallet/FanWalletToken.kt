/*
 * Wraps a single token string in an internal immutable value type.
 */
package com.dranotix.presencesdk.resale.fanwallet

internal data class FanWalletToken (
    val token: String
)
