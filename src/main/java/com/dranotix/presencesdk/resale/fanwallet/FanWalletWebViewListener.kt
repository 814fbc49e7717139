/*
 * Callbacks for what the fan wallet page reports; every payload arrives as strings, or as a string
 * map for page views.
 */
package com.dranotix.presencesdk.resale.fanwallet

/**
 * What the fan wallet page reports through FanWalletJsInterface.
 */
interface FanWalletWebViewListener {
    fun onNoContent(content: String)

    fun onWalletItemChange(content: String)

    fun onError(error: String)

    fun didViewPage(data: Map<String, String>)

    fun didPerformActionWith(actionID: String)

    fun onGettingResult(hasWalletItems: String, selectedCard: String)
}
