package com.dranotix.purchase

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Reports the checkout page's loading to its [Listener]; links that leave the checkout hosts open
 * in a Chrome custom tab instead of the web view.
 */
internal class CheckoutWebViewClient(private val listener: Listener) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        listener.onPageFinished(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        val host = request.url.host.orEmpty()
        if (host.endsWith(CheckoutActivity.WEBVIEW_HOST) || host.contains(".tixhub.") || host.contains(".stagepass.")) {
            return false
        }
        listener.openInChromeWebView(request.url)
        return true
    }

    interface Listener {
        fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)

        fun onPageFinished(view: WebView?, url: String?)

        fun openInChromeWebView(url: Uri)
    }
}
