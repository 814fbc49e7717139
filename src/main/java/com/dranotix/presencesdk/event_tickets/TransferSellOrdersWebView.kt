/*
 * Shows a ticket transfer or sell-orders web page in an activity built on the SDK's shared web
 * view helpers. A caller gets the launch Intent from the companion functions, optionally after an
 * auth cookie for the host has been stored in the WebView CookieManager. When created, the
 * activity reads the URL, title and event id extras back. onCreate sets up history navigation and
 * the toolbar before loading the URL. The options menu adds a help item whose click goes to the
 * SDK's context menu listener and is reported to two analytics channels.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics
import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics
import com.dranotix.presencesdk.eventlist.ContextMenuListener
import com.dranotix.presencesdk.login.TokenManager
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.DeviceIdUtils
import com.dranotix.presencesdk.util.getCookieByToken
import com.dranotix.presencesdk.util.getUIComponents
import com.dranotix.presencesdk.util.loadPage
import com.dranotix.presencesdk.util.onCreateSimpleWebView
import com.dranotix.presencesdk.util.optionsItemSelected
import com.dranotix.presencesdk.util.setupHistoryNavigation
import com.dranotix.presencesdk.util.setupToolbar
import java.lang.ref.WeakReference

class TransferSellOrdersWebView : AppCompatActivity() {
    /**
     * Weak reference to the listener held by the PresenceSDK instance, so this activity does not
     * keep it alive; it stays null until onCreate has finished.
     */
    private var contextMenuListener: WeakReference<ContextMenuListener>? = null
    lateinit var mHelpButton: MenuItem
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before getUIComponents, which supplies the web view, toolbar, back icon and
        // button color used below.
        onCreateSimpleWebView()
        // Setup webView history navigation
        val webView = getUIComponents().webView
        webView.setupHistoryNavigation(TAG)

        val intent = intent
        // The URL extra is required, because the url!! below throws if the launching Intent lacks
        // it. The title may be null, since newInstance never sets that extra.
        val url = intent.getStringExtra(PARAM_URL)
        val title = intent.getStringExtra(PARAM_TITLE)

        // Setup Toolbar
        setupToolbar(
            getUIComponents().toolbar,
            webView,
            getUIComponents().backIcon,
            getUIComponents().textButtonColor,
            title,
            url!!
        )

        // Rendering URl in webview
        webView.loadPage(url)
        contextMenuListener = PresenceSDK.getPresenceSDK(this).contextMenuListener
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.presence_sdk_menu_experience, menu)
        setHelpVisibility(menu)
        return true
    }

    private fun setHelpVisibility(menu: Menu) {
        // Assigned each time the menu is created, so mHelpButton must not be read before
        // onCreateOptionsMenu has run.
        mHelpButton = menu.findItem(R.id.action_help)
        // Help is shown only in the TM app, not in French, and when the SDK allows it
        mHelpButton.isVisible = CommonUtils.checkIfTmApp(this) &&
                !DeviceIdUtils.isFrench() &&
                PresenceSDK.getPresenceSDK(this).canShowHelp
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_help) {
            // The help click is consumed (returns true) even when no listener is set. The event id
            // comes from the EVENT_ID extra that newInstance stores, and eventId!! throws without
            // it.
            if (contextMenuListener != null) {
                val eventId = intent.getStringExtra(EVENT_ID)
                contextMenuListener!!.get()!!.openHelp(this, eventId!!)
                val analytic = PresenceEventAnalytics(this)
                analytic.sendAnalyticEvent("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP")
                // The same action name is sent through both PresenceEventAnalytics and the
                // PresenceAnalytics handler.
                PresenceAnalytics.handler.sendAnalyticsEvent(
                    PresenceAnalytics.AnalyticsData(
                        "com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP"
                    )
                )
            }
            return true
        } else {
            return optionsItemSelected(item)
        }
    }

    companion object {
        const val PARAM_URL = "TransferSellOrdersWebViewUrl"
        const val EVENT_ID = "TransferSellOrdersWebViewEventId"
        const val PARAM_TITLE = "TransferSellOrdersWebViewTitle"
        const val TAG = "TransferSellOrdersWebViewTag"

        /**
         * Builds the explicit Intent for this activity carrying only the URL and event id extras;
         * the caller must start it.
         */
        fun newInstance(context: Context, url: String, eventId: String): Intent {
            val intent = Intent(context, TransferSellOrdersWebView::class.java)
            intent.putExtra(PARAM_URL, url)
            intent.putExtra(EVENT_ID, eventId)
            return intent
        }

        /**
         * Looks up a cookie from TokenManager by cookieName, choosing with isHostEvent, and stores
         * it for host so the page's requests can carry it. In every case the result is the Intent
         * from newInstance.
         */
        fun openWebWithCookie(
            context: Context,
            host: String,
            url: String,
            cookieName: String,
            eventId: String,
            isHostEvent: Boolean
        ): Intent {
            val manager = TokenManager.getInstance(context)
            val cookie = manager.getCookieByToken(cookieName, isHostEvent)
            val cookieManager = CookieManager.getInstance()
            // A blank cookie skips setCookie. flush writes the stored cookie to persistent storage
            // before the web view loads the page.
            cookie.takeIf { it.isNotBlank() }?.run {
                cookieManager.setCookie(host, cookie)
                cookieManager.flush()
            } ?: launchWebView(eventId, url, context)
            return launchWebView(eventId, url, context)
        }

        private fun launchWebView(
            eventId: String,
            url: String,
            context: Context
        ): Intent {
            return newInstance(context, url, eventId)
        }
    }
}
