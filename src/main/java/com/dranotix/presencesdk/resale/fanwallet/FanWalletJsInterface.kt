/*
 * Bridges script in the fan wallet WebView to a FanWalletWebViewListener, passing each JSON string
 * unchanged to the matching listener method; page-view logs are ignored. These methods run on a
 * WebView background thread, so any listener code that touches views must switch to the main
 * thread.
 */
package com.dranotix.presencesdk.resale.fanwallet

import android.webkit.JavascriptInterface

public class FanWalletJsInterface(private var listener: FanWalletWebViewListener) {

    @JavascriptInterface
    public fun appviewLogPageView(json: String) {
    }

    @JavascriptInterface
    public fun appViewLogAction(json: String) {
        listener?.didPerformActionWith(json)
    }

    @JavascriptInterface
    public fun appViewOnNoContent(json: String) {
        listener?.onNoContent(json)
    }

    @JavascriptInterface
    public fun appViewOnError(json: String) {
        listener?.onError(json)
    }

    @JavascriptInterface
    public fun appViewOnWalletItemChange(json: String) {
        listener?.onWalletItemChange(json)
    }

    @JavascriptInterface
    fun onGettingResult(hasSeletedItem: String, json: String) {
        listener?.onGettingResult(hasSeletedItem, json)
    }

}
