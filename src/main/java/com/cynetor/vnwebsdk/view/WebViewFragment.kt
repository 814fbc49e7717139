/*
 * Hosts the SDK web app in a WebView inside a fragment and passes messages both ways between the
 * page and native code. onViewCreated sets up the WebView and its clients, registers a bridge
 * object as VN_DATA_BRIDGE, loads CyneTorWeb.currentDomain, and decodes the deep-link config from
 * the host activity's intent. The page posts JSON to JsBridgeInterface.jsBridgePostMessage, which
 * decodes it into a BridgeDataConfig for onDataReceived. Native code replies by evaluating
 * window.CYNETOR_WEBSDK.DATA_BRIDGE or DEEPLINK_BRIDGE with a quoted string. State shared across
 * methods includes the two modal flags and the deep-link route, which steer goBack, and the
 * brightness cached at start, which setBrightnessLevel falls back to.
 */
package com.cynetor.vnwebsdk.view

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.cynetor.vnwebsdk.R
import com.cynetor.vnwebsdk.VNNavigationController
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.extensions.getAsJsonArray
import com.cynetor.vnwebsdk.extensions.getAsString
import com.cynetor.vnwebsdk.models.BridgeDataConfig
import com.cynetor.vnwebsdk.models.DeepLinkConfig
import com.cynetor.vnwebsdk.protocol.PaymentRepresentable
import com.cynetor.vnwebsdk.protocol.TransactionData
import com.cynetor.vnwebsdk.types.AnalyticsEvent
import com.cynetor.vnwebsdk.types.BridgeDataMethod
import com.cynetor.vnwebsdk.types.VNWebPageType
import com.cynetor.vnwebsdk.util.Utils
import java.net.URL
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult; they
 * only need to differ from each other.
 */
private const val PERMISSIONS_REQUEST_CAMERA_CODE = 1010
private const val PERMISSIONS_REQUEST_LOCATION_CODE = 1011

class WebViewFragment : Fragment() {

    private lateinit var webView: WebView
    /**
     * Internal and lateinit, so it must be assigned before a camera permission result arrives;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var permissionRequest: PermissionRequest
    internal lateinit var fusedLocationClient: FusedLocationProviderClient
    internal lateinit var locationCallback: LocationCallback
    internal lateinit var locationRequest: LocationRequest
    /**
     * Assigned only in onViewCreated while an activity is attached; goBack reads its route, so
     * goBack throws if that assignment never ran.
     */
    private lateinit var deepLinkConfig: DeepLinkConfig

    /**
     * Set only by handleSDKModalOpen and read only by goBack; nothing else resets these flags.
     */
    private var isPaymentsModalOpen: Boolean = false
    private var isBadgeModalOpen: Boolean = false

    /**
     * Window brightness captured in onViewCreated before any bridge request changes it, so
     * setBrightnessLevel can restore it.
     */
    private var cachedBrightness: Float = 0f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to the container; all WebView setup waits for onViewCreated,
        // when the views exist.
        return inflater.inflate(R.layout.vn_fragment_webview, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView = view.findViewById(R.id.webviewView)
        // Remote debugging of web contents is turned on only when the host app is built
        // debuggable; the setting is static and applies to every WebView in the process.
        if (view.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Both clients receive this fragment, so they can call back into its methods.
        webView.webViewClient = getWebViewClient()
        webView.webChromeClient = getWebChromeClient()

        // WebView Settings
        val webViewSettings: WebSettings = webView.settings
        // JavaScript is required for the page and the bridge, DOM storage gives the page
        // localStorage, and media may autoplay without a tap.
        webViewSettings.javaScriptEnabled = true
        webViewSettings.domStorageEnabled = true
        webViewSettings.mediaPlaybackRequiresUserGesture = false

        // JavaScript Interface
        context?.let { webView.addJavascriptInterface(getJsBridgeInterface(it), "VN_DATA_BRIDGE") }

        // Load WebView content
        webView.loadUrl(CyneTorWeb.currentDomain)

        // Cache current window brightness
        activity?.let {
            val window = it.window
            val attr = window.attributes
            cachedBrightness = attr.screenBrightness
            // The intent extra must hold a JSON DeepLinkConfig; if it is missing, !! throws
            // NullPointerException, and if it is malformed, decoding throws.
            val DeepLinkConfigData = it.intent.getStringExtra("WEBVIEW_EXTRA_ID")
            deepLinkConfig = Json.decodeFromString(DeepLinkConfig.serializer(), DeepLinkConfigData!!)
        }

        // The navigation icon goes back through goBack, so it steps through modal and page history
        // before it closes the screen.
        val closeBtnIcon = R.drawable.chevron_left;
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(closeBtnIcon)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            goBack()
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.vn_main_menu)
        // Only action_close does anything; the listener returns true for every item, so each click
        // counts as handled.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.action_close -> {
                    handleClose()
                }
                else -> {
                }
            }
            true
        }

        context?.let {
            requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon?.setTint(
                ContextCompat.getColor(
                    it,
                    R.color.vnColorOnPrimary
                )
            )
        }
    }

    /**
     * Checks in priority order. If a modal is open and the deep-link route is some other page, the
     * page is told to close the modal. Otherwise WebView history is used, and with no history the
     * screen closes. For example, with route "/wallet?showPayments=1" and the payments flag set,
     * control skips to history or close, because that modal is the screen's own entry point.
     */
    fun goBack() {
        if ((isBadgeModalOpen || isPaymentsModalOpen) && !(deepLinkConfig.route == "/wallet?showPayments=1" || deepLinkConfig.route == "/wallet?showBadge=1")) {
            // The flags stay set here; they change only when the page reports new modal state
            // through handleSDKModalOpen.
            sendData(BridgeDataConfig(BridgeDataMethod.SDK_GO_BACK))
        } else if (webView.canGoBack()) {
            webView.goBack()
        } else {
            handleClose()
        }
    }

    private fun getWebViewClient(): WebViewClient = WebViewClientImpl(this)

    private fun getWebChromeClient(): WebChromeClient = WebChromeClientImpl(this)

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Each request asks for one permission, so only the first result is checked; an empty
        // array means the user cancelled the dialog.
        when (requestCode) {
            PERMISSIONS_REQUEST_LOCATION_CODE -> {
                // A denied or cancelled location request ends silently, and the page gets nothing
                // back.
                if (grantResults.isEmpty()) return
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) return //if permission is denied

                // Get Users Location
                getLastKnownLocation()
            }

            PERMISSIONS_REQUEST_CAMERA_CODE -> {
                // Cancellation counts as denial too, so the page's pending camera request always
                // gets an answer.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    permissionRequest.deny() // if permission is denied
                    return
                }

                // Permission granted to use it's camera from website
                permissionRequest.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
            }

            else -> {
            }
        }
    }

    private fun getJsBridgeInterface(context: Context): JsBridgeInterface = JsBridgeInterfaceImpl(this, context, context)

    /**
     * Sends the raw intent extra, the same JSON decoded into deepLinkConfig, to the page. Unlike
     * sendData, it does not post to the UI thread, so callers must already be on it, as WebView
     * calls require.
     */
    internal fun sendConfig() {
        // Send Deep Link request config through JS Bridge to WebView
        activity?.let {
            val config = it.intent.getStringExtra("WEBVIEW_EXTRA_ID")
            webView.evaluateJavascript("window.CYNETOR_WEBSDK.DEEPLINK_BRIDGE('${Utils.encodeForJSEval(config)}')", null)
        }
    }

    /**
     * Serializes the whole BridgeDataConfig, then posts the evaluation to the UI thread, because
     * bridge messages arrive on a WebView background thread. Nothing is sent while the fragment is
     * detached.
     */
    internal fun sendData(data: BridgeDataConfig) {
        // Send arbitrary data request through JS Bridge to WebView
        val config = Json.encodeToString(data)
        activity?.let {
            Utils.Thread.runOnUiThread(it, Runnable {
                webView.evaluateJavascript("window.CYNETOR_WEBSDK.DATA_BRIDGE('${Utils.encodeForJSEval(config)}')", null)
            })
        }
    }

    /**
     * Reads data["level"] as a string float, for example "0.8" → 0.8. A missing or unparsable
     * level, such as "abc", restores cachedBrightness. The attributes must be reassigned to the
     * window for the change to take effect.
     */
    fun setBrightnessLevel(config: BridgeDataConfig) {
        activity?.let {
            Utils.Thread.runOnUiThread(it, Runnable {
                val attr = it.window.attributes
                // Use the requested level, or fall back to the cached one
                attr.screenBrightness = config.data?.get("level")?.getAsString()?.toFloatOrNull() ?: cachedBrightness
                it.window.attributes = attr
            })
        }
    }

    /**
     * Does nothing while detached. Without permission it only asks for it, and location starts
     * later from onRequestPermissionsResult.
     */
    fun checkLocation() {
        if (activity != null) {
            // Check for location permissions
            if (ContextCompat.checkSelfPermission(
                    activity!!, Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission is not granted
                this.requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    PERMISSIONS_REQUEST_LOCATION_CODE
                )
            } else {
                getLastKnownLocation()
            }
        }
    }

    /**
     * Checks permission again because it is also reached from the permission result. Rather than
     * one read, it starts continuous updates delivered to LastKnownLocationCallback, and each call
     * overwrites the client, request and callback fields.
     */
    private fun getLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(
                activity!!, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)

            // Create Location Request
            locationRequest = LocationRequest()
            // With these values, updates come at most every 100 ms, and only after the device has
            // moved at least 100 m.
            locationRequest.interval = 250   // in millis
            locationRequest.fastestInterval = 100  // in millis
            locationRequest.smallestDisplacement = 100f  // in meters
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

            // Setup Location Callback
            locationCallback = LastKnownLocationCallback(this)

            // Request updates to keep getting the most accurate location
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                null
            )
        }
    }

    /**
     * Notifies each navigation listener while webView.url is still readable, then finishes the
     * activity and destroys the WebView last. A null listener list still closes the screen. A
     * detached fragment does nothing.
     */
    fun handleClose() {
        activity?.let { fragmentActivity ->
            VNNavigationController.navigationListeners?.forEach {
                // A null url becomes an empty string, so the parse never sees null; each listener
                // gets the type from VNWebPageType.getType for that path and query.
                val uri = Uri.parse(webView.url ?: "")

                it.vnFinish()
                it.vnDidDismissWebView(getWebViewPageType())
                activity?.let { activityIt ->
                    val originClass = activityIt.intent.getStringExtra("WEBVIEW_EXTRA_ORIGIN_CONTEXT")
                    it.vnFinish(VNWebPageType.getType(uri.path, uri.query), originClass)
                }
            }

            // Finish Activity
            fragmentActivity.finish()

            // Destroy WebView
            webView.destroy()
        }
    }

    fun getWebViewPageType(): VNWebPageType {
        val url = webView.url
        val path = runCatching { URL(url).path }.getOrNull() ?: ""

        return if (path.contains("/orders/")) {
            VNWebPageType.RECEIPT
        } else if (path.contains("/experience_orders/")) {
            VNWebPageType.RECEIPT
        } else if (path.contains("/menu/")) {
            VNWebPageType.MENU
        } else if (path.contains("/experiences/")) {
            VNWebPageType.MENU
        } else if (path == "/") {
            VNWebPageType.VENDORS
        } else {
            VNWebPageType.UNKNOWN
        }
    }

    // Tells sdk that a given modal type was launched from one of the webpages
    // so that the sdk knows how to deal with goBack appropriately.
    fun handleSDKModalOpen(config: BridgeDataConfig) {
        // The keys are independent; an absent key leaves its flag unchanged. Only "yes" sets a
        // flag, and any other value clears it, so {"badge":"true"} sets isBadgeModalOpen to false.
        val badge = config.data?.get("badge")?.getAsString()
        val payments = config.data?.get("payments")?.getAsString()

        if (badge != null) {
            if (badge == "yes") {
                isBadgeModalOpen = true
            } else {
                isBadgeModalOpen = false
            }
        }

        if (payments != null) {
            if (payments == "yes") {
                isPaymentsModalOpen = true
            } else {
                isPaymentsModalOpen = false
            }
        }
    }

    fun handleAnalyticsEvent(config: BridgeDataConfig) {
        // The event string must exactly match an AnalyticsEvent constant, or valueOf throws
        // IllegalArgumentException; a missing event or data throws NullPointerException. In each
        // branch, a required key that is absent throws at !!, and numeric strings throw
        // NumberFormatException if unparsable, for example quantity "1.5" under toLong.
        when (AnalyticsEvent.valueOf(config.data?.get("event")?.getAsString()!!)) {
            AnalyticsEvent.TRACK_USER_ID -> {
                // With null data this event reaches no listener.
                config.data?.let { params ->
                    CyneTorWeb.analyticsListeners?.forEach {
                        it.trackUserId(
                            params["id"]?.getAsString()!!,
                            params["email"]?.getAsString(),
                            params["name"]?.getAsString()
                        )
                    }
                }
            }

            AnalyticsEvent.TRACK_USER_AFFILIATIONS -> {
                config.data?.let { params ->
                    CyneTorWeb.analyticsListeners?.forEach {
                        // Expects an array of objects whose values are all strings, each with a
                        // "name"; for example [{"name":"A","id":"1"}] → ["A"]. The list is rebuilt
                        // for each listener, and a missing "affiliations" key throws at ids!!.
                        val ids = params["affiliations"]?.getAsJsonArray()?.map { arrayItem ->
                            val item = Json.decodeFromJsonElement<Map<String, String>>(arrayItem)
                            return@map item["name"]!!
                        }

                        it.trackUserAffiliations(
                            ids!!.toList()
                        )
                    }
                }
            }

            AnalyticsEvent.TRACK_RVC_SELECTION -> {
                config.data?.let { params ->
                    CyneTorWeb.analyticsListeners?.forEach {
                        it.trackRvcSelection(
                            params["id"]?.getAsString()!!,
                            params["name"]?.getAsString()!!,
                            params["category"]?.getAsString()!!,
                        )
                    }
                }
            }

            AnalyticsEvent.TRACK_MENU_ITEM_SELECTION -> {
                config.data?.let { params ->
                    CyneTorWeb.analyticsListeners?.forEach {
                        it.trackMenuItemSelection(
                            params["id"]?.getAsString()!!,
                            params["name"]?.getAsString()!!,
                            params["category"]?.getAsString()!!,
                            params["variant"]?.getAsString()!!,
                            params["price"]?.getAsString()!!.toDouble()
                        )
                    }
                }
            }

            // Takes no parameters, so it fires even when data is null.
            AnalyticsEvent.TRACK_BEGIN_CHECKOUT -> {
                CyneTorWeb.analyticsListeners?.forEach {
                    it.trackBeginCheckout()
                }
            }

            AnalyticsEvent.TRACK_ADD_ITEMS_TO_CART -> {
                config.data?.let { params ->
                    CyneTorWeb.analyticsListeners?.forEach {
                        it.trackAddItemToCart(
                            params["id"]?.getAsString()!!,
                            params["name"]?.getAsString()!!,
                            params["category"]?.getAsString()!!,
                            params["variant"]?.getAsString()!!,
                            params["price"]?.getAsString()!!.toDouble(),
                            params["quantity"]?.getAsString()!!.toLong()
                        )
                    }
                }
            }

            AnalyticsEvent.TRACK_REMOVE_ITEM_FROM_CART -> {
                config.data?.let { params ->
                    CyneTorWeb.analyticsListeners?.forEach {
                        it.trackRemoveItemFromCart(
                            params["id"]?.getAsString()!!,
                            params["name"]?.getAsString()!!,
                            params["category"]?.getAsString()!!,
                            params["variant"]?.getAsString()!!,
                            params["price"]?.getAsString()!!.toDouble(),
                            params["quantity"]?.getAsString()!!.toLong()
                        )
                    }
                }
            }

            // The same fields go first to analytics listeners, then to processor listeners; a
            // parse failure during the first loop stops the second from running.
            AnalyticsEvent.TRACK_COMPLETED_PURCHASE -> {
                config.data?.let { params ->
                    // fire off analytics events
                    CyneTorWeb.analyticsListeners?.forEach {
                        it.trackCompletedPurchase(
                            params["id"]?.getAsString()!!,
                            params["quantity"]?.getAsString()!!.toInt(),
                            params["discount"]?.getAsString()!!.toDouble(),
                            params["tips"]?.getAsString()!!.toDouble(),
                            params["tax"]?.getAsString()!!.toDouble(),
                            params["total"]?.getAsString()!!.toDouble(),
                            params["paymentTypes"]?.getAsString()!!
                        )
                    }

                    // fire off payment event to payment listeners
                    CyneTorWeb.processorListeners?.forEach {
                        it.completedPayment(
                            params["id"]?.getAsString()!!,
                            params["quantity"]?.getAsString()!!.toInt(),
                            params["discount"]?.getAsString()!!.toDouble(),
                            params["tips"]?.getAsString()!!.toDouble(),
                            params["tax"]?.getAsString()!!.toDouble(),
                            params["total"]?.getAsString()!!.toDouble(),
                            params["paymentTypes"]?.getAsString()!!
                        )
                    }
                }
            }

            AnalyticsEvent.TRACK_CHECKOUT_PROGRESS -> {
                config.data?.let { params ->
                    CyneTorWeb.analyticsListeners?.forEach {
                        it.trackCheckoutProgress(
                            params["id"]?.getAsString()!!, params["state"]?.getAsString()!!
                        )
                    }
                }
            }
        }
    }

    /**
     * All seven fields are required strings, and TransactionData is built once before any listener
     * runs. Each processor listener gets finalizePayment as its callback but is skipped while no
     * context is attached.
     */
    internal fun handleSDKPaymentRequest(config: BridgeDataConfig) {
        config.data?.let { data ->
            val transactionData = TransactionData(
                subtotal = data["subtotal"]?.getAsString()!!,
                discount = data["discount"]?.getAsString()!!,
                serviceCharge = data["serviceCharge"]?.getAsString()!!,
                tax = data["tax"]?.getAsString()!!,
                tip = data["tip"]?.getAsString()!!,
                orderTotal = data["orderTotal"]?.getAsString()!!,
                email = data["email"]?.getAsString()!!
            )

            CyneTorWeb.processorListeners?.forEach {
                context?.let { context ->
                    it.processPayment(context, transactionData, this::finalizePayment)
                }
            }
        }
    }

    /**
     * Answers the page's payment request with the same SDK_PAYMENT_REQUEST method, carrying the
     * nonce and the instrument as "type"; it goes through sendData, so it is safe to call from any
     * thread.
     */
    private fun finalizePayment(response: PaymentRepresentable) {
        sendData(
            data = BridgeDataConfig(
                method = BridgeDataMethod.SDK_PAYMENT_REQUEST, data = hashMapOf<String, JsonElement>(
                    "nonce" to Json.encodeToJsonElement(response.nonce),
                    "type" to Json.encodeToJsonElement(response.instrument)
                )
            )
        )
    }

    /**
     * Base bridge object. Only jsBridgePostMessage is annotated, so it is the one method the page
     * can call, as VN_DATA_BRIDGE.jsBridgePostMessage(json). It runs on the WebView's bridge
     * thread, not the main thread.
     */
    open class JsBridgeInterface(val context: Context) {
        @JavascriptInterface
        fun jsBridgePostMessage(serializedData: String) {
            // Malformed JSON throws a serialization exception here, and onDataReceived is then
            // skipped.
            val data = Json.decodeFromString(BridgeDataConfig.serializer(), serializedData)
            onDataReceived(data)
        }

        /**
         * Does nothing by default; a subclass overrides it to act on decoded messages.
         */
        open fun onDataReceived(data: BridgeDataConfig) {

        }
    }
}
