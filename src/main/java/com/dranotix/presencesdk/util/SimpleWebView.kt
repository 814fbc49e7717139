/*
 * Activity that shows one web page whose URL and title come from intent extras, with a toolbar, a
 * progress-tracking client and history navigation. It exposes a JavaScript bridge to the page
 * under the name "Android" and dispatches OnTransferSellArchticsClicked to MoreTicketActionsFlow
 * at creation. It then collects the flow's shared state: close states finish the activity, and
 * StartTransferSell dispatches a page-started event back into the same flow.
 */
package com.dranotix.presencesdk.util

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsEvent
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsFlow
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsJSInterface
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class SimpleWebView : AppCompatActivity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize UI
        onCreateSimpleWebView()
        // The lateinit field is assigned here, after onCreateSimpleWebView, and must be set before
        // any other access or Kotlin throws UninitializedPropertyAccessException.
        webView = getUIComponents().webView
        webView.setupHistoryNavigation(TAG)

        // Get intent data
        val url = intent.getStringExtra(PARAM_URL)
        // Title may be null, while the URL is forced non-null when the toolbar is set up.
        val title = intent.getStringExtra(PARAM_TITLE)

        // Setup toolbar with UI components
        val toolbar = getUIComponents().toolbar
        val backIcon = getUIComponents().backIcon
        val textButtonColor = getUIComponents().textButtonColor

        // The url!! throws NullPointerException when the PARAM_URL extra is missing, which ends
        // onCreate before the page loads.
        setupToolbar(toolbar, webView, backIcon, textButtonColor, title, url!!)

        // Create and set up WebViewClient with progress tracking
        val progressWebViewClient =
            getUIComponents().progressBar.getProgressWebViewClient()

        // Load the page
        webView.loadPage(url, progressWebViewClient)

        /**
         * Attach JS interface to webView
         */
        webView.addJavascriptInterface(MoreTicketActionsJSInterface(this), "Android")

        /**
         * Dispatch event OnTransferSellArchticsClicked to action flow
         */
        this.lifecycleScope.launch {
            MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnTransferSellArchticsClicked)
        }

        /**
         * Subscribe to listen state
         */
        subscribe()
    }

    private fun subscribe() {
        // Collection runs in lifecycleScope, so it stops when the activity is destroyed, and
        // collectLatest cancels an unfinished handler when a newer state arrives.
        this.lifecycleScope.launch {
            MoreTicketActionsFlow
                .moreTicketActionsState
                .collectLatest { moreTicketsActionsState ->
                    when (moreTicketsActionsState.webViewState) {
                        is MoreTicketActionsState.WebViewState.Close -> {
                            finish()
                        }
                        is MoreTicketActionsState.WebViewState.CloseWithDeeplink -> {
                            // The deeplink state is handled exactly like Close here.
                            finish()
                        }
                        is MoreTicketActionsState.WebViewState.Idle -> {
                            // no-op
                        }
                        is MoreTicketActionsState.WebViewState.Start -> {

                        }
                        is MoreTicketActionsState.WebViewState.StartTransferSell -> {
                            // This dispatch feeds the same flow being collected, so any state it
                            // produces comes back through this when.
                            MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnMoreTicketActionsPageStarted)
                        }
                        else -> {

                        }
                    }
                }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Menu handling is delegated to the shared optionsItemSelected helper.
        return optionsItemSelected(item)
    }

    companion object {
        private const val TAG = "SimpleWebView"

        const val PARAM_TITLE = "simple_webView_TITLE"
        /**
         * Extra keys that callers use to build the launching intent.
         */
        const val PARAM_URL = "simple_webView_URL"
        const val PARAM_TOKEN = "simple_webView_TOKEN"

    }
}
