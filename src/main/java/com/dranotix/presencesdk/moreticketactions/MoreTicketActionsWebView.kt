/*
 * Shows a web page on its own screen and closes itself when shared state asks it to. On creation
 * it reads the URL and title from the launching intent, sets up the toolbar and back-history
 * handling, and loads the page. It also exposes MoreTicketActionsJSInterface to the page's scripts
 * under the name "Android". It then collects MoreTicketActionsFlow state while the lifecycle scope
 * lives, finishing on a Close or CloseWithDeeplink state.
 */
package com.dranotix.presencesdk.moreticketactions

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranotix.presencesdk.util.getProgressWebViewClient
import com.dranotix.presencesdk.util.getUIComponents
import com.dranotix.presencesdk.util.loadPage
import com.dranotix.presencesdk.util.onCreateSimpleWebView
import com.dranotix.presencesdk.util.optionsItemSelected
import com.dranotix.presencesdk.util.setupHistoryNavigation
import com.dranotix.presencesdk.util.setupToolbar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MoreTicketActionsWebView : AppCompatActivity() {
    lateinit var webView: WebView

    @SuppressLint("AddJavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onCreateSimpleWebView()

        this.webView = getUIComponents().webView
        webView.setupHistoryNavigation(TAG)

        val intent = intent
        val url = intent.getStringExtra(PARAM_URL)
        val title = intent.getStringExtra(PARAM_TITLE)
        val toolbar = getUIComponents().toolbar
        val backIcon = getUIComponents().backIcon
        val textButtonColor = getUIComponents().textButtonColor

        // The non-null assertion makes a launch without the PARAM_URL extra throw a
        // NullPointerException here, while the title may be null.
        setupToolbar(toolbar, webView, backIcon, textButtonColor, title, url!!)

        webView.loadPage(url, getUIComponents().progressBar.getProgressWebViewClient())
        webView.addJavascriptInterface(MoreTicketActionsJSInterface(this), "Android")
        subscribe()
    }

    private fun subscribe() {
        lifecycleScope.launch {
            // Collection runs in lifecycleScope, so it stops when the activity is destroyed, and
            // collectLatest cancels handling of an older state when a newer one arrives.
            MoreTicketActionsFlow.moreTicketActionsState.collectLatest {
                if (it.webViewState == MoreTicketActionsState.WebViewState.Close) {
                    finish()
                } else if (it.webViewState is MoreTicketActionsState.WebViewState.CloseWithDeeplink) {
                    finish()
                }
            }
        }
    }

    /**
     * Delegates menu item handling to the shared web view helper.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        optionsItemSelected(item)

    companion object {
        // These are the intent extra keys callers set when starting this activity, and the URL one
        // must be present.
        const val PARAM_URL = "more_ticket_actions_webView_URL"
        const val PARAM_TITLE = "more_ticket_actions_webView_TITLE"

        private const val TAG = "MoreTicketActionsWebView"
    }
}
