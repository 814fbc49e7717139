/*
 * Runs an authorization-code login with PKCE inside an embedded WebView. onCreate builds the
 * authorization URL with a fresh state and code verifier, keeps both in fields and loads the page.
 * The web client catches any navigation to the configured redirect scheme and sends it back to
 * this activity as a single-top ACTION_VIEW intent. handleDeepLink checks the returned state, then
 * exchangeToken posts the code and verifier, fetches user info, notifies login listeners and
 * finishes. A state mismatch, a missing code or a failed exchange shows an error dialog that
 * closes the activity when dismissed.
 */
package com.dranotix.presencesdk.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.dranotix.presencesdk.util.DialogUtils

class SportsXRLoginActivity : AppCompatActivity() {

    /**
     * Set in onCreate; while it is still blank, handleDeepLink rejects any redirect, so a callback
     * can't be accepted before a request was built.
     */
    private var expectedState: String = ""
    /**
     * Must pair with the challenge in the loaded authorization URL, so it is read from the same
     * urlData in the token exchange.
     */
    private var expectedCodeVerifier: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        val settings = ConfigManager.getInstance(this).sportsXRServiceSettings
        val creator = SportsXRUrlCreator()
        val urlData = creator.buildUrl(settings)
        val state = urlData.state
        val codeVerifier = urlData.codeVerifier
        expectedState = state
        expectedCodeVerifier = codeVerifier

        webView.settings.apply {
            javaScriptEnabled = true
        }
        webView.webViewClient = SportsXRWebClient(state, codeVerifier)
        webView.loadUrl(urlData.url)
    }

    /**
     * Because the web client starts this activity with FLAG_ACTIVITY_SINGLE_TOP, the redirect
     * reaches this running instance, whose fields still hold the state and verifier from onCreate;
     * other actions are ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        when (intent?.action) {
            Intent.ACTION_VIEW -> handleDeepLink(intent)
        }
    }

    private fun handleDeepLink(intent: Intent) {
        val uri: Uri? = intent.data
        val returnedState = uri?.getQueryParameter("state")
        val originalState = expectedState
        val originalCodeVerifier = expectedCodeVerifier
        // The code is only exchanged when the returned state matches the one sent with the request
        if (originalState.isNotBlank() && returnedState == originalState) {
            // A missing code becomes an empty string, which exchangeToken turns into the error
            // dialog.
            val code: String = uri?.getQueryParameter("code") ?: ""
            exchangeToken(code, originalCodeVerifier)
        } else {
            showDialogError()
        }
    }

    private fun exchangeToken(code: String, codeVerifier: String) {
        if (code.isBlank()) {
            showDialogError()
            return
        }
        val settings = ConfigManager.getInstance(this).sportsXRServiceSettings
        val repository = SportsXRRepository(this)
        val requestResolver = SportsXRRequestResolver(repository, settings)
        val userInfoManager = UserInfoManager.getInstance(this)

        // Login listeners are notified only when user info succeeds, but the activity finishes in
        // both cases.
        fun onInfoResponse(successful: Boolean) {
            if (successful) {
                TmxLoginNotifier.getInstance().notifyLoginListeners(null)
            }
            finish()
        }

        // Token exchange callback: a failure ends the flow with the dialog, and success chains
        // into the user info request.
        fun onResponse(successful: Boolean) {
            if (!successful) {
                showDialogError();
                return
            }
            requestResolver.requestUserInfo(userInfoManager, ::onInfoResponse)
        }
        requestResolver.exchangeTokenRequest(code, codeVerifier, ::onResponse)
    }

    /**
     * Callbacks can arrive after the user has left, and a dialog can't be shown without a live
     * window, so none is shown once the activity is finishing or destroyed.
     */
    private fun showDialogError() {
        if (isFinishing) return
        if (isDestroyed) return
        DialogUtils.showModernAccountsAlertDialog(this) { _, _ ->
            finish()
        }
    }

    inner class SportsXRWebClient(private val state: String,
                                  private val codeVerifier: String) : WebViewClient() {
        /**
         * Returning true stops the WebView from loading the redirect as a page.
         */
        override fun shouldOverrideUrlLoading(view: WebView?,
                                              request: WebResourceRequest?): Boolean {
            val url: Uri? = request?.url
            if (url != null) {
                val context: Context = this@SportsXRLoginActivity
                val scheme = ConfigManager.getInstance(context).sportsXRServiceSettings.redirectScheme
                    ?: ""
                // Matching is by prefix, so a redirect like the scheme followed by
                // "?code=x&state=y" counts as the callback.
                if (url.toString()
                        .startsWith(scheme)
                ) {
                    val i = Intent(Intent.ACTION_VIEW, url, context, this@SportsXRLoginActivity::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(i)
                    return true
                }
            }
            return false
        }
    }
}
