/*
 * Runs a checkout web page inside a WebView and turns the page's JavaScript callbacks into UI,
 * timer and analytics actions. Setup enables scripts and storage, registers a bridge named
 * "android", installs a client that reports page loads back here, then sets a session cookie and
 * asks the listener to load checkout. The page pushes cart seconds, which restart a countdown that
 * updates timer text and, on expiry, fires a dismissal callback and shows an expired dialog. A
 * completed order stops the timer, is parsed from JSON, and goes to the completion callback,
 * Google Analytics and the completion UI. Page start and finish, and the bridge's animation calls,
 * hide and show the WebView.
 */
package com.dranotix.purchase

import android.graphics.Bitmap
import android.net.Uri
import android.os.CountDownTimer
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView

import com.google.gson.GsonBuilder
import com.dranotix.purchase.internal.OrderData
import com.dranotix.purchase.internal.utils.fireOnCheckoutCompleteCallback
import com.dranotix.purchase.internal.utils.fireOnCheckoutDismissCallback
import com.dranotix.voltron.GoogleAnalytics
import com.dranotix.voltron.NetworkCallback
import com.dranotix.voltron.NetworkFailure
import com.dranotix.voltron.datamodel.DiscoveryVenueDetailsData
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData
import com.dranotix.voltron.datamodel.query.GoogleAnalyticsQuery
import com.dranotix.voltron.datamodel.query.GoogleAnalyticsQuery.Product

/**
 * Only the token, listener and event are kept as properties; the WebView is configured once in
 * init and not stored.
 */
internal class CheckoutController(webView: WebView,
                                  val oAuthToken: String?,
                                  val listener: Listener,
                                  val event: DiscoveryEventDetailsData):
         CheckoutWebViewClient.Listener{


    /**
     * Holds the running countdown so a new expiry value or a finished order can cancel it; null
     * when no countdown is active. Both writers are synchronized on this controller.
     */
    internal var cartTimer: CountDownTimer? = null

    init {
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        webView.settings.setAppCacheEnabled(true)
        // Page scripts reach the JSInterface methods as window.android; only methods marked
        // @JavascriptInterface are callable.
        webView.addJavascriptInterface(JSInterface(), "android")
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // This controller is the client's listener, so page start and finish arrive in
        // onPageStarted and onPageFinished below.
        webView.webViewClient = CheckoutWebViewClient(this)

        // Runs after the settings and bridge are in place, because it ends by asking the listener
        // to load the checkout page.
        setOAuthCookie()
    }

    internal fun setOAuthCookie() {
        // The checkout page reads the OAuth token from this session cookie
        val cookieManager = CookieManager.getInstance()
        cookieManager.setCookie(".checkout.example", "SOTC=" + oAuthToken)
        // Persists the cookie before loadCheckout below requests the page that reads it.
        cookieManager.flush()
        // The WebView stays hidden until the first onPageFinished calls stopAnimating.
        listener.hideWebView()
        listener.loadCheckout()
    }

    /**
     * Bridge methods are invoked by the WebView on a background thread, not the UI thread.
     */
    inner class JSInterface {
        @JavascriptInterface
        fun startAnimating() {
            this@CheckoutController.startAnimating()
        }

        @JavascriptInterface
        fun stopAnimating() {
            this@CheckoutController.stopAnimating()
        }

        @JavascriptInterface
        fun presentError(error: String) {
            // The error text is not used; the listener shows its own dialog.
            this@CheckoutController.listener.showErrorDialog()
        }

        @JavascriptInterface
        fun cartExpirationTimerDidUpdate(timeRemaining: String) {
            // Surrounding whitespace is trimmed, so " 90 " gives 90; text that is not an integer,
            // including an empty string, is ignored.
            val seconds = timeRemaining.trim().toIntOrNull() ?: return
            startTimer(seconds)
        }

        @JavascriptInterface
        fun didCompleteOrder(json: String) {
            onOrderComplete(json)
        }
    }

    @Synchronized
    internal fun startTimer(seconds: Int) {
        // Zero or negative values leave any current countdown running unchanged.
        if (seconds > 0) {
            cartTimer?.cancel()
            // The countdown length is seconds times 1000 ms, ticking every second; 90 gives 90000
            // ms.
            cartTimer = object : CountDownTimer(seconds * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Example: 83500 ms left gives 1 minute and 23500 ms, so 23 seconds, shown as
                    // "1:23".
                    val minutes = millisUntilFinished / 60000
                    val seconds = millisUntilFinished % 60000 / 1000
                    val strTime = "$minutes:${String.format("%02d", seconds)}"
                    listener.updateTimerText(strTime)
                }

                override fun onFinish() {
                    listener.updateTimerText("0:00")
                    // Dismissal is reported as CART_EXPIRED before the expired dialog is shown.
                    fireOnCheckoutDismissCallback(event, UserNavigationListener.CheckoutDismissalReason.CART_EXPIRED)
                    listener.showExpiredTimerDialog()
                }
            }
            cartTimer?.start()
        }
    }

    internal fun onOrderComplete(orderJson: String) {
        // Stopping the timer first keeps the expiry callback and dialog from firing after a
        // purchase.
        clearCartTimer()
        val orderData = parseOrder(orderJson)
        sendAnalyticCallback(orderData)
        logDataInGA(orderData)
        listener.updateUIToShowPurchaseCompletion()
    }

    internal fun logDataInGA(order: OrderData) {
        // Success and failure are both ignored, so analytics never affects the checkout flow.
        GoogleAnalytics.getInstance().trackData(buildQueryMap(order))
                .execute(object : NetworkCallback<Any> {
                    override fun onSuccess(result: Any) {
                        //Nothing to do here
                    }

                    override fun onFail(error: NetworkFailure?) {
                        //Nothing to do here
                    }
                })
    }

    internal fun buildQueryMap(orderData: OrderData): MutableMap<String, String> {
        // Takes the text before the first 'T' and splits it on '-', giving year, month and day;
        // null when there is no order time.
        val orderDateArr: List<String>? = orderData.orderDateTime?.substring(0, orderData.orderDateTime!!.indexOf('T'))?.split("-")
        // Resale orders use a prefixed ID; other orders append the order date as month, day, year
        val transactionId: String =
                if (orderData.isResale == true) {
                    "cop-order-" + orderData.orderID
                } else {
                    // Reorders the date parts as month, day, year after the order ID.
                    orderData.orderID + orderDateArr?.get(1) + orderDateArr?.get(2) + orderDateArr?.get(0)
                }
        // Builds the analytics query and returns its parameter map for trackData.
        return GoogleAnalyticsQuery.builder()
                .setIsTestEvent(event.test())
                .setCurrencyCode(orderData.currencyCode)
                .setTransactionRevenue(orderData.grandTotal)
                .setBaseProductTax(orderData.taxTotal)
                .setBaseProductShippingFee(orderData.shippingTotal)
                .setProducts(buildProductList(orderData))
                .setCustomDimensionsMap(buildCustomDimensionMap(orderData, transactionId))
                .setTransactionID(transactionId)
                .build()
                .queryMap()

    }

    private fun buildProductList(orderData: OrderData): MutableList<Product> {
        val products: MutableList<Product> = mutableListOf()
        orderData.items?.forEach {
            // One product per order item; every product shares the order's event name, event ID
            // and major category.
            val product: Product = Product.builder()
                    .setProductName(orderData.eventName)
                    .setProductID(orderData.eventID)
                    .setQuantity(it.quantity)
                    .setTicketType(it.ticketTypeName)
                    .setUnitPrice(it.basePrice)
                    .setMajorCategory(orderData.majorCategoryName)
                    .setFees((it.facilityFee ?: 0.0) + (it.convenienceFee ?: 0.0))
                    .build()
            products.add(product)
        }
        return products
    }

    private fun buildCustomDimensionMap(orderData: OrderData,
                                        transactionId: String): Map<Int, String?> {
        val startDateTime: String? = event.dates()?.eventStartData()?.dateTime()
        val venueData: DiscoveryVenueDetailsData? = event.venueDataList()?.firstOrNull()
        // Keeps only the date part of the event start, the text before 'T'.
        val eventDate: String? = startDateTime?.substring(0, startDateTime.indexOf('T'))
        // An empty string stands in when there is no venue or no country code.
        val venueCountryCode = venueData?.countryCode() ?: ""
        val ticketMode = if (orderData.isResale == true) "Resale" else "Primary"
        val purchaseDate = orderData.orderDateTime?.substring(0, orderData.orderDateTime!!.indexOf('T'))
        // Price class comes from the first order item only.
        val priceClass = orderData.items?.get(0)?.ticketTypeName
        // Keys are analytics custom dimension indexes; values may be null.
        return mapOf(
                1 to orderData.eventID,
                2 to orderData.venueName,
                4 to eventDate,
                6 to orderData.artistName,
                7 to orderData.artistID,
                12 to venueCountryCode,
                13 to orderData.majorCategoryName,
                14 to orderData.minorCategoryName,
                15 to ticketMode,
                17 to purchaseDate,
                19 to orderData.venueID,
                22 to priceClass,
                23 to orderData.eventName,
                42 to transactionId
        )
    }

    internal fun sendAnalyticCallback(orderData: OrderData) {
        fireOnCheckoutCompleteCallback(event, orderData)
    }

    internal fun parseOrder(orderJson: String): OrderData {
        // Maps JSON fields onto OrderData by field name; malformed JSON makes Gson throw.
        val gson = GsonBuilder().create()
        return gson.fromJson(orderJson, OrderData::class.java)
    }

    @Synchronized
    internal fun clearCartTimer() {
        cartTimer?.cancel()
        cartTimer = null
    }

    /**
     * The loading state is shown by hiding the WebView; stopAnimating shows it again.
     */
    internal fun startAnimating() {
        listener.hideWebView()
    }

    internal fun stopAnimating() {
        listener.showWebView()
    }

    @Override
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        startAnimating()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        stopAnimating()
    }

    /**
     * Links the web view client wants opened outside this WebView are passed to the listener.
     */
    override fun openInChromeWebView(url: Uri) {
        listener.openInChromeWebView(url)
    }

    /**
     * Implemented by the screen that hosts the WebView; the controller drives all visible changes
     * through it.
     */
    interface Listener {
        fun hideWebView()
        fun showWebView()
        fun loadCheckout()
        fun openInChromeWebView(url: Uri)
        fun showErrorDialog()
        fun showExpiredTimerDialog()
        fun updateTimerText(time: String)
        fun updateUIToShowPurchaseCompletion()
    }
}
