/*
 * Hosts an event purchase flow in a WebView and routes each navigation it sees. Every constructor
 * runs init, which sets the web settings and installs a client. The client keeps tixhub and
 * stagepass pages in this view, hands checkout URLs to the hosting PurchaseActivity, and opens
 * other URLs in a Custom Tab before finishing the activity. loadEvent builds the first URL from
 * the country, the configured brand and the device language.
 */
package com.dranotix.purchase

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabsIntent
import java.util.Locale

class PurchaseWebView : WebView {



    /**
     * Reads back as "US" when unset or empty; loadEvent picks the US template only for "US",
     * otherwise the CA one.
     */
    var countryCode: String? = null
        get() = if (field == null || field!!.isEmpty()) "US" else field


    private lateinit var edpUrl: String


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init()
    }

    /**
     * Called from every constructor, so the settings and the client are in place whichever path
     * inflates the view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun init() {

        settings.domStorageEnabled = true

        settings.javaScriptEnabled = true
        settings.setAppCacheEnabled(true)
        settings.allowFileAccessFromFileURLs = true
        settings.allowUniversalAccessFromFileURLs = true
        // Uses cached resources even when expired, going to the network only on a cache miss.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // Returning true stops the WebView from loading the URL itself; returning false lets it
        // load here.
        webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                // This String overload acts only below API N; from N on the request overload
                // routes, and this one just returns true.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    if (!isCheckoutUrl(url)) {
                        val host = Uri.parse(url).host.orEmpty()
                        if (host.contains(".tixhub.")) {
                            return false //DO nothing so that our Webview handles the loading of the url.
                        } else if (host.contains(".stagepass.")) {
                            return false //DO nothing so that our Webview handles the loading of the url.
                        } else {
                            val uri = Uri.parse(url)
                            // The casts below require the context to be an Activity.
                            openInChromeWebview(uri)
                            //close the hosting activity
                            (context as Activity).finish()
                        }
                    } else {
                        //its a checkout url
                        startCheckout(url)

                    }
                }
                return true
            }


            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {


                if (!isCheckoutUrl(request.url.toString())) {
                    val host = request.url.host.orEmpty()
                    if (host.contains(".tixhub.")) {
                        return false //DO nothing so that our Webview handles the loading of the url.
                    } else if (host.contains(".stagepass.")) {
                        return false //DO nothing so that our Webview handles the loading of the url.
                    } else {
                        openInChromeWebview(request.url) //Open everything else in a ChromeCustomTab

                        //close the hosting activity
                        (context as Activity).finish()
                    }
                } else {
                    //its a checkout url
                    startCheckout(request.url.toString())

                }

                return true


            }




            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

                super.onPageStarted(view, url, favicon)
                visibility = View.INVISIBLE

            }

            override fun onPageFinished(view: WebView, url: String) {

                // Clears the back/forward list unless the URL contains offer-card, so Back cannot
                // reach earlier pages.
                clearHistoryIfEventListPage(url)

                super.onPageFinished(view, url)
            }

            private fun clearHistoryIfEventListPage(url: String) {
                if (!url.contains(OFFER_CARD)) {
                    clearHistory()
                }
            }

        }
    }

    /**
     * Loads the event page for the given event.
     *
     * @param eventID  Event ID
     * @param cameFrom Optional value appended as the camefrom query param
     */
    fun loadEvent(eventID: String, cameFrom: String?) {
        // A null config throws here through the non-null assertion.
        val purchase = TicketmasterPurchase.getInstance()
        val config = purchase.config
        val brand = config!!.brandName
        val lang = LANG_TAG + currentLanguage
        val edpUrlFormat: String
        edpUrlFormat = if ("US" == countryCode) {
            CCP_HOST_US
        } else {
            CCP_HOST_CA

        }
        // Example: country "US", event "E1", brand "b" and language "en-us" give the US template
        // filled with E1 and b, then &lang=en-us; Locale.US keeps formatting independent of the
        // device locale.
        edpUrl = String.format(
            java.util.Locale.US,
            edpUrlFormat,
            eventID,
            brand
        ) + lang
        // Null or blank cameFrom adds nothing; any other value is appended as given.
        if (cameFrom != null && !cameFrom.isBlank()) {
            edpUrl += "&camefrom=$cameFrom"
        }
        loadUrl(edpUrl)
    }

    val currentLanguage: String
        get() {
            // Locale.toString() separates with '_', the tags below use '-'
            val lang = Locale.getDefault().toString().replace('_', '-').lowercase()
            // Supported tags pass through; others map by substring, so fr_FR becomes fr-ca, es_MX
            // becomes es-us, and de_DE falls back to en-us.
            return when (lang) {
                "en-us", "fr-ca", "en-ca", "es-us" -> lang
                else -> when {
                    lang.contains("fr") -> "fr-ca"
                    lang.contains("es") -> "es-us"
                    else -> "en-us"
                }
            }
        }

    /**
     * True only when the host contains tixhub.example or stagepass.example and the URL contains
     * checkout/order or checkout/reserve.
     */
    private fun isCheckoutUrl(url: String?): Boolean {
        if (url == null) return false

        val uri = Uri.parse(url)

        return if (uri.host.orEmpty().contains("tixhub.example") || uri.host.orEmpty()
                .contains("stagepass.example")
        ) {
            (url.contains("checkout/order") || url.contains("checkout/reserve"))
        } else false
    }

    private fun openInChromeWebview(url: Uri) {
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(context, url)
    }


    /**
     * The context must be a PurchaseActivity; any other makes the cast throw.
     */
    private fun openModalWebView(url: String) {
        val activity = context as PurchaseActivity
        activity.onCheckoutUrlReceived(url)
    }

    fun startCheckout(checkoutUrl: String) {
        // Posting runs the hand-off after the current navigation callback returns.
        post { openModalWebView(checkoutUrl) }

    }

    companion object {

        /**
         * Both templates take the event ID, then the brand.
         */
        const val CCP_HOST_CA = "https://www1.tixhub.ca.example/event/%s?f_display_landing_popup=false&f_appview=true&f_appview_version=1&f_monetate_tag=false&brand=%s"

        const val CCP_HOST_US = "https://www1.tixhub.example/event/%s?f_display_landing_popup=false&f_appview=true&f_appview_version=1&f_monetate_tag=false&brand=%s"
        const val LANG_TAG = "&lang="
        const val OFFER_CARD = "offer-card"
    }
}
