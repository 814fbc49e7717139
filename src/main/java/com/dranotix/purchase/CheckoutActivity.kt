/*
 * Hosts a checkout web page under a brand-colored toolbar and reacts to callbacks from a
 * CheckoutController. onCreate builds the controller from the WebView, an OAuth token, this
 * activity as listener and the event read from the intent. Through the Listener methods, the
 * controller loads the checkout URL, shows or hides the WebView, updates the countdown and opens
 * links in a Custom Tab. It also reports completion, errors and timer expiry. Back and up
 * navigation share one exit path: once isPurchaseComplete is set it finishes with a result, and
 * before that it asks the user to confirm releasing the tickets.
 */
package com.dranotix.purchase

import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.HorizontalScrollView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent

import com.dranotix.purchase.internal.utils.fireOnCheckoutDismissCallback
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData

internal class CheckoutActivity : AppCompatActivity(), CheckoutController.Listener {
    private lateinit var checkoutWebView: WebView
    private lateinit var timerTextview: TextView
    private lateinit var progress: ProgressBar
    private lateinit var navigationView: TextView
    private lateinit var checkoutController: CheckoutController
    private lateinit var event: DiscoveryEventDetailsData
    /**
     * Set only on the UI thread by updateUIToShowPurchaseCompletion. It decides whether leaving
     * counts as a completed checkout or needs the release warning.
     */
    private var isPurchaseComplete: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tm_activity_checkout)
        checkoutWebView = findViewById(R.id.checkout_webview)
        setupViews()
        setupProgressColor()
        // The event extra is required, so a launch without it throws here. intent.extras must also
        // be non-null for the token read below, though the token itself may be null.
        event = intent.getParcelableExtra(EXTRA_DISCOVERY_EVENT)!!
        val oauthToken = intent.extras!!.getString(EXTRA_OAUTH_TOKEN)
        // Created last, so the views and the event are set before the controller receives this
        // listener.
        checkoutController = CheckoutController(checkoutWebView, oauthToken, this, event)
    }

    private fun setupViews() {
        hideActionBar()
        setupToolBar()
    }

    private fun setupToolBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.findViewById<HorizontalScrollView>(R.id.horizontalScrollView)
            .apply { isHorizontalScrollBarEnabled = false }
        val config = TicketmasterPurchase.getInstance().config
        // The shared purchase configuration must already exist, or this throws. Its brandColor
        // tints both the toolbar and the progress spinner.
        toolbar.setBackgroundColor(config!!.brandColor)

        navigationView = toolbar.findViewById(R.id.navigationView)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // updateUIToShowPurchaseCompletion later replaces this close icon with a check mark.
            setHomeAsUpIndicator(R.drawable.ic_close)
        }
        timerTextview = findViewById(R.id.timer)
        toolbar.findViewById<TextView>(R.id.title).text = intent.extras!!.getString(EXTRA_TITLE)
        toolbar.findViewById<TextView>(R.id.subtitle).text = intent.extras!!.getString(EXTRA_SUBTITLE)
    }

    private fun setupProgressColor() {
        progress = findViewById(R.id.progressbar)
        // SRC_ATOP keeps the spinner's shape and paints it in the brand color.
        progress.indeterminateDrawable.setColorFilter(
            TicketmasterPurchase.getInstance().config!!.brandColor, PorterDuff.Mode.SRC_ATOP
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        // Routing up through onBackPressed applies the same exit rules to both: the confirmation
        // dialog before completion, a direct finish after it.
        onBackPressed()
        return true
    }

    private fun hideActionBar() {
        if (supportActionBar != null) supportActionBar!!.hide()
    }

    override fun updateTimerText(time: String) {
        // Posting to the view's queue lets the controller call this from any thread. The timer
        // stays hidden until the first update arrives.
        timerTextview.post {
            with(timerTextview) {
                visibility = View.VISIBLE
                text = time
            }
        }
    }

    override fun openInChromeWebView(url: Uri) {
        val builder = CustomTabsIntent.Builder()
        // Built with default options, so the tab does not use the brand color.
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(this, url)
    }

    override fun showWebView() {
        runOnUiThread {
            checkoutWebView.visibility = View.VISIBLE
        }
    }

    override fun hideWebView() {
        runOnUiThread {
            checkoutWebView.visibility = View.INVISIBLE
        }
    }

    override fun loadCheckout() {
        val checkoutURL = intent.getStringExtra(EXTRA_CHECKOUT_URL)
        // The checkout URL extra is required, and its absence throws when the controller asks for
        // the page.
        checkoutWebView.loadUrl(checkoutURL!!)
    }

    override fun updateUIToShowPurchaseCompletion() {
        runOnUiThread {
            timerTextview.visibility = View.GONE
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_check_circle)
            // Set in the same UI-thread block as the icon change, so onBackPressed, which also
            // runs on the UI thread, sees both changes together.
            isPurchaseComplete = true
        }
    }

    override fun onBackPressed() {
        if(isPurchaseComplete) {
            // Only the completed path sets a result. The release, error and expiry paths finish
            // without one.
            setResult(0xc8)
            fireOnCheckoutDismissCallback(event, UserNavigationListener.CheckoutDismissalReason.COMPLETED)
            finish()
        } else {
            showTicketReleaseCautionDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including configuration changes, so the cart timer is cleared
        // whenever this activity instance goes away.
        checkoutController.clearCartTimer()
    }

    private fun showTicketReleaseCautionDialog() {
        // Skipped while the activity is finishing, so no dialog is shown over a closing window.
        if(!isFinishing) {
            var ticketReleaseDialog = AlertDialog.Builder(this, R.style.tm__DialogStyle).create()
            val message = getString(R.string.tm__ticket_release_message)
            ticketReleaseDialog.apply {
                // Not cancelable: back presses and outside taps do not close it, so the user must
                // choose a button.
                setCancelable(false)
                setMessage(message)
                setButton(
                    AlertDialog.BUTTON_POSITIVE, getString(R.string.tm__release_tickets),
                    { _, _ ->
                        finish()
                        // CANCELED is reported after finish is requested. The negative button only
                        // dismisses the dialog, keeping the checkout open and reporting nothing.
                        fireOnCheckoutDismissCallback(event, UserNavigationListener.CheckoutDismissalReason.CANCELED)
                    })
                setButton(
                    AlertDialog.BUTTON_NEGATIVE, getString(R.string.tm__cancel),
                    { dialog, _ -> dialog.dismiss() })
                show()
            }
        }
    }

    override fun showErrorDialog() {
        // Runs on the UI thread, so a background callback can trigger it. OK finishes the activity
        // without firing the dismissal callback.
        runOnUiThread {
            var errorDialog = AlertDialog.Builder(this, R.style.tm__DialogStyle).create()
            errorDialog.apply {
                setCancelable(false)
                setMessage(getString(R.string.tm__rco_error_dialog_message))
                setButton(
                    AlertDialog.BUTTON_POSITIVE, getString(R.string.tm__ok),
                    { _, _ ->
                        finish()
                    }
                )
                show()
            }
        }
    }

    override fun showExpiredTimerDialog() {
        // Guarded like the release dialog. OK finishes the activity without firing the dismissal
        // callback.
        if(!isFinishing){
            var timerExpirationDialog = AlertDialog.Builder(this, R.style.tm__DialogStyle).create()
            val message = getString(R.string.tm__timer_dialog_message)
            val title = getString(R.string.tm__sorry)
            with(timerExpirationDialog) {
                setCancelable(false)
                setTitle(title)
                setMessage(message)
                setButton(
                    AlertDialog.BUTTON_POSITIVE, getString(R.string.tm__ok),
                    { _, _ ->
                        finish()
                    }
                )
                show()
            }
        }
    }

    companion object {
        const val WEBVIEW_HOST = ".dranotix.com"

        const val MS_SEC = 1000L
        const val MS_MIN = MS_SEC * 60L

        /**
         * The launching code must use these same keys, or onCreate, setupToolBar and loadCheckout
         * will not find their values.
         */
        const val EXTRA_CHECKOUT_URL = "CHECKOUT_URL"
        const val EXTRA_TITLE = "TITLE"
        const val EXTRA_SUBTITLE = "SUBTITLE"
        const val EXTRA_OAUTH_TOKEN = "OAUTH_TOKEN"
        const val EXTRA_DISCOVERY_EVENT = "DISCOVERY_EVENT"
    }

}
