package com.cynetor.vnwebsdk.view

import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar

import com.cynetor.vnwebsdk.R
import com.cynetor.vnwebsdk.CyneTorWeb

import java.net.MalformedURLException
import java.net.URL

/**
 * Implementation of the WebViewFragment WebViewClient interface that enables interception of events
 * from the WebView
 *
 * @constructor Creates an instance of the WebViewClient class
 * @param fragment - Fragment that is hosting the WebView
 */
class WebViewClientImpl(val fragment: WebViewFragment): WebViewClient() {

  /**
   * Override of the onPageFinished() method.  After the page is loaded, sends the configuration
   * to the page
   *
   * @param view - WebView that is hosting the page
   * @param url - URL of the page that finished loading
   */
  override fun onPageFinished(view: WebView?, url: String?) {
    super.onPageFinished(view, url)
    // The config is sent again after every page load, not only the first one.
    fragment.sendConfig()
  }

  /**
   * Intercept by the WebView to detect when the URL has change and, then, update the UI by removing
   * the back arrow if the return page matches /orders/ or /experience_orders/
   *
   * @param view - WebView that is hosting the page
   * @param url - URL that the WebView has intercepted
   * @param isReload - true if the URL was intercepeted during a reload, else false for a history
   *  forward or backward
   */
  override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
    super.doUpdateVisitedHistory(view, url, isReload)
    // Back-arrow hiding on order pages applies only when multiple orders are not supported.
    if (!CyneTorWeb.supportsMultipleOrders) {
      // A null url or one with an unknown scheme is skipped.
      val urlSuffix = try {
        URL(url ?: return)
          .path
      } catch (e: MalformedURLException) {
        return
      }
      // Matches anywhere in the path, so /x/orders/123 also matches. The query string is not
      // checked.
      if (urlSuffix.contains("/orders/") || urlSuffix.contains("/experience_orders/")) {
        val toolbar = fragment.requireView()
          .findViewById<Toolbar>(R.id.toolbar)
        // The icon is not restored here when navigating away from an order page.
        toolbar.navigationIcon = null
      }
    }
  }
}
