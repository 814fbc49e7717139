/*
 * Hosts a ticket selection web page for one event and hands off to checkout. onCreate reads the
 * event ID and origin from the intent, builds the toolbar, progress bar and web view, then asks
 * the Discovery API for the event. Only the success callback stores the event, fills the toolbar
 * and loads the page, so every method that reads event or eventID depends on that callback having
 * run first. When a checkout URL arrives, the activity either asks the registered OAuth listener
 * for a token, which returns through a local broadcast, or opens CheckoutActivity directly. A
 * checkout result either closes the activity or reloads the selection page.
 */
package com.dranotix.purchase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.HorizontalScrollView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dranotix.purchase.internal.utils.ErrorUtils
import com.dranotix.purchase.internal.utils.TicketmasterUtils
import com.dranotix.purchase.internal.utils.fireOnCheckoutDismissCallback
import com.dranotix.purchase.internal.utils.fireOnCheckoutStartCallback
import com.dranotix.purchase.internal.utils.fireOnTicketSelectionDismissCallback
import com.dranotix.purchase.internal.utils.fireOnTicketSelectionStartCallback
import com.dranotix.voltron.Discovery
import com.dranotix.voltron.GoogleAnalytics
import com.dranotix.voltron.NetworkCall
import com.dranotix.voltron.NetworkCallback
import com.dranotix.voltron.NetworkFailure
import com.dranotix.voltron.Voltron
import com.dranotix.voltron.VoltronConfig
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData

import kotlin.jvm.JvmStatic

import unnamed.getFormattedDate
import unnamed.isThirdPartyEvent

import androidx.appcompat.app.AppCompatActivity

class PurchaseActivity : AppCompatActivity() {

    private lateinit var webView: PurchaseWebView
    private lateinit var progress: ProgressBar
    private lateinit var toolbar: Toolbar
    /**
     * Stays null until the Discovery call succeeds; it is then passed to CheckoutActivity as the
     * subtitle.
     */
    private var toolbarSubTitle: String? = null
    /**
     * Set only in the Discovery success callback, so reading it before then throws; onBackPressed
     * checks isInitialized for that reason.
     */
    private lateinit var event: DiscoveryEventDetailsData
    /**
     * Written by onCheckoutUrlReceived and read later by onOAuthAvailable when the token broadcast
     * arrives.
     */
    private lateinit var checkoutUrl: String
    /**
     * Either the event's id or its legacy id, chosen in the success callback and passed to the web
     * view.
     */
    private var eventID: String? = ""
    private var cameFrom: String? = ""
    private var discoveryNetworkCall: NetworkCall<DiscoveryEventDetailsData>? = null
    private var didFireAnalytics: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val eventIDFromBundle = intent.getStringExtra(EXTRA_EVENT_ID)
        cameFrom = intent.getStringExtra(EXTRA_CAME_FROM)

        if (TicketmasterUtils.isEventIDValid(eventIDFromBundle)) {
            Log.e(TAG, "The provided Event ID is invalid. Please provide a valid Event ID.")
            showErrorDialog()
            return
        }

        // Hide Action Bar
        hideActionBar()
        // The layout must be set before the setup calls below, because each of them looks up its
        // views with findViewById.
        setContentView(R.layout.tm_activity_ticket_selection)

        setupProgressColor()

        setupToolbar()

        setupWebview()

        //Get event data from discovery
        val discovery = Discovery(TicketmasterPurchase.getInstance().config.apiKey)
        val googleAnalytics = GoogleAnalytics(0)
        val config = VoltronConfig.Builder()
                .setLoggingEnabled(TicketmasterPurchase.getInstance().config.isDebug)
                .build()
        Voltron.with(this, config, discovery, googleAnalytics)
        // The !! throws if the intent carried no event ID.
        discoveryNetworkCall = Discovery.getInstance().getEventDetails(eventIDFromBundle!!)

        discoveryNetworkCall?.execute(object : NetworkCallback<DiscoveryEventDetailsData> {
            override fun onSuccess(result: DiscoveryEventDetailsData) {
                // The callback can arrive after the activity is gone, so views and dialogs are
                // left alone in that case.
                if (isDestroyed) return

                // A third party event is loaded by its id; any other event is loaded by its legacy
                // id.
                eventID = if (result.isThirdPartyEvent()) {
                    // Third party event: use event ID
                    result.id()
                } else {
                    // Normal event: use legacy ID
                    result.legacyId()
                }

                event = result
                title = result.name()
                toolbarSubTitle = getSubTitle(result)

                toolbar.findViewById<TextView>(R.id.title).text = title
                toolbar.findViewById<TextView>(R.id.subtitle).text = toolbarSubTitle

                // Looks up the web view again and registers the JavaScript interface on it before
                // the page loads.
                setupWebview()

                loadEventAndNotifyClient()
            }

            override fun onFail(error: NetworkFailure?) {
                if (isDestroyed) return
                // A 401 points at the API key and a 404 at the event ID; any other code, or a null
                // failure, gets the generic message. Every branch ends in the error dialog, which
                // closes the activity.
                if (error?.httpCode == 401) {
                    ErrorUtils.logErrorAndCrashIfDebug(TAG, "The API key set in TicketmasterConfig is invalid." +
                            "Please provide a valid API key.")
                    showErrorDialog()
                } else if (error?.httpCode == 404) {
                    ErrorUtils.logErrorAndCrashIfDebug(TAG, "No event found for Event ID $eventIDFromBundle" +
                            "Please provide a valid Event ID.")
                    showErrorDialog()
                } else {
                    ErrorUtils.logErrorAndCrashIfDebug(TAG, "Something seems to be wrong with Discovery API")
                    showErrorDialog()
                }
            }
        })

        // Registration happens only after the Discovery call has started, so an early return above
        // never registers the receiver.
        LocalBroadcastManager.getInstance(applicationContext)
                .registerReceiver(broadcastReceiver, IntentFilter(OAUTH_EVENT))


    }

    // Receives the login result broadcast sent after the client obtained an OAuth token
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val oAuthToken = intent?.getStringExtra(EXTRA_OAUTH_TOKEN)
            // A login-cancelled broadcast carries no token extra. In that case checkout is
            // dismissed as cancelled and the ticket selection page is reloaded.
            if (oAuthToken != null) {
                onOAuthAvailable(oAuthToken)
            } else {
                onOAuthUnavailable()
            }
        }
    }

    // Formatted date, followed by " - " when present, then the first venue's name
    private fun getSubTitle(result: DiscoveryEventDetailsData): String {
        var subTitle = result.getFormattedDate()
        if (subTitle.isNotEmpty()) {
            subTitle += " - "
        }
        // With no venue the template inserts the text null. When the formatted date is empty, the
        // dash is skipped and the subtitle starts directly with the venue name.
        subTitle = "$subTitle${result.venueDataList()?.firstOrNull()?.name()}"
        return subTitle
    }

    private fun hideActionBar() {
        supportActionBar?.hide()
    }

    private fun setupWebview() {
        webView = findViewById(R.id.webview_purchase)
        // Hardware layer rendering is requested for the page.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Page scripts reach JSInterface as the global object named android.
        webView.addJavascriptInterface(JSInterface(), "android")
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.findViewById<HorizontalScrollView>(R.id.horizontalScrollView).isHorizontalScrollBarEnabled = false
        toolbar.setBackgroundColor(TicketmasterPurchase.getInstance().config.brandColor)
        // The up button then routes through onSupportNavigateUp into the same back handling as the
        // system back key.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun setupProgressColor() {
        progress = findViewById(R.id.progressbar)
        // Tints the spinner with the brand color from the purchase config.
        progress.indeterminateDrawable.setColorFilter(TicketmasterPurchase.getInstance().config.brandColor, PorterDuff.Mode.SRC_ATOP)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun loadEventAndNotifyClient() {
        // Every load fires the ticket selection start callback, including reloads after checkout
        // or a cancelled login.
        fireOnTicketSelectionStartCallback(event)

        webView.loadEvent(eventID!!, cameFrom)

        // The country code comes from the first venue and stays null when the event has no venues.
        webView.countryCode = event.venueDataList()?.firstOrNull()?.countryCode()
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            val historySize = webView.copyBackForwardList().size
            // Jumps back to the first history entry instead of one step. For example, a list of 4
            // entries gives a step of -3.
            webView.goBackOrForward(-(historySize - 1))
        } else {
            if (::event.isInitialized) fireOnTicketSelectionDismissCallback(event)
            finish()
        }
    }

    fun onCheckoutUrlReceived(url: String) {
        // Requires event to be set, so this is only valid after the Discovery call has succeeded.
        fireOnCheckoutStartCallback(event)

        this.checkoutUrl = url

        val oAuthListener = TicketmasterPurchase.getInstance().oAuthListener
        val activityWeakReference = oAuthListener?.get()

        // When a listener is registered, checkout waits for the token broadcast handled by
        // broadcastReceiver; otherwise it opens without a token.
        if (activityWeakReference != null) {
            activityWeakReference.getOAuthToken()
        } else openCheckoutActivity(url)
    }

    private fun onOAuthAvailable(oAuthToken: String) {
        openCheckoutActivity(checkoutUrl, oAuthToken)
    }

    private fun onOAuthUnavailable() {
        // A login without a token counts as a cancelled checkout, after which the selection page
        // is loaded again.
        fireOnCheckoutDismissCallback(event, UserNavigationListener.CheckoutDismissalReason.CANCELED)
        loadEventAndNotifyClient()
    }

    private fun openCheckoutActivity(url: String, oauthToken: String? = null) {
        val checkoutActivity = Intent(this, CheckoutActivity::class.java)

        checkoutActivity.putExtra("TITLE", title)
        checkoutActivity.putExtra("SUBTITLE", toolbarSubTitle)
        checkoutActivity.putExtra("CHECKOUT_URL", url)
        checkoutActivity.putExtra("OAUTH_TOKEN", oauthToken)
        checkoutActivity.putExtra("DISCOVERY_EVENT", event)

        // The result comes back in onActivityResult, which either closes this activity or reloads
        // the page.
        startActivityForResult(checkoutActivity, ACTIVITY_REQUEST_CODE_CHECKOUT)
    }

    inner class JSInterface {
        @JavascriptInterface
        fun startAnimating() {
            // JavaScript interface methods run off the main thread, so every view change is posted
            // to the UI thread.
            runOnUiThread{
                if (!progress.isActivated) {
                    progress.visibility = View.VISIBLE
                }
            }
        }

        @JavascriptInterface
        fun stopAnimating() {
            runOnUiThread {
                if (progress.isShown) {
                    progress.visibility = View.GONE
                }
            }
        }
        @JavascriptInterface
        fun presentError(error: String){
             runOnUiThread{
                 showErrorDialog()
             }
         }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other result code, including a cancelled checkout, reloads the event and fires the
        // start callback again.
        if (resultCode == ACTIVITY_RESULT_CODE_PURCHASE_COMPLETION) {
            finish()
        } else loadEventAndNotifyClient()
    }

    private fun showErrorDialog() {
        // Posted to the UI thread because the JavaScript interface also calls this. The dialog
        // cannot be cancelled, so only OK dismisses it, and that also finishes the activity.
        runOnUiThread {
            AlertDialog.Builder(this)
                    .setMessage("Something went wrong. Please try again later.")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                    .show()
        }
    }

    companion object {
        private const val EXTRA_EVENT_ID = "EVENT_ID"
        private const val EXTRA_CAME_FROM = "CAME_FROM"

        /**
         * The result code that onActivityResult treats as a finished purchase. Unlike the other
         * constants here, it is public.
         */
        const val ACTIVITY_RESULT_CODE_PURCHASE_COMPLETION = 200
        private const val ACTIVITY_REQUEST_CODE_CHECKOUT = 100
        /**
         * Action shared by both login broadcast intents below and by the receiver registered in
         * onCreate.
         */
        private const val OAUTH_EVENT = "OAUTH_BROADCAST"
        private const val EXTRA_OAUTH_TOKEN = "OAUTH_TOKEN"
        private const val TAG = "TicketSelectionActivity"

        @JvmStatic
        fun createIntent(context: Context, eventID: String?): Intent {
            return Intent(context, PurchaseActivity::class.java).apply {
                putExtra(EXTRA_EVENT_ID, eventID)
            }
        }

        @JvmStatic
        fun createIntent(context: Context, eventID: String?, cameFrom: String?): Intent {
            return Intent(context, PurchaseActivity::class.java).apply {
                putExtra(EXTRA_EVENT_ID, eventID)
                putExtra(EXTRA_CAME_FROM, cameFrom)
            }
        }

        @JvmStatic
        fun createLoginSuccessBroadcastIntent(oAuthToken: String): Intent {
            return Intent(OAUTH_EVENT).apply {
                putExtra(EXTRA_OAUTH_TOKEN, oAuthToken)
            }
        }

        @JvmStatic
        fun createLoginCancelledBroadcastIntent(): Intent {
            // Carries no token extra, so the receiver takes the cancelled path.
            return Intent(OAUTH_EVENT)
        }
    }

    override fun onDestroy() {
        // Unregistering is tied to destruction to match the registration made in onCreate.
        LocalBroadcastManager.getInstance(applicationContext)
                .unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }
}
