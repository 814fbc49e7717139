/*
 * Helpers for an activity that shows a single web page. onCreateSimpleWebView sets the layout, and
 * getUIComponents then gathers the web view, toolbar, progress bar and a theme-based icon color
 * into a SimpleWebViewComponent. getUIComponents must run after the layout is set, since it looks
 * views up by id. setupToolbar and loadPage configure those views, and getProgressWebViewClient
 * gives loadPage a client that keeps the progress bar in step with loading. setupHistoryNavigation
 * remaps the back key, and getCookieByToken turns a stored access token into a cookie string.
 */
package com.dranotix.presencesdk.util

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager

// Quickly setup Simple Web View-component
internal fun AppCompatActivity.onCreateSimpleWebView() {
    CommonUtils.changeStatusBarColor(window, this)
    setContentView(R.layout.presence_sdk_view_tmx_login_view)
}

internal fun AppCompatActivity.getUIComponents(): SimpleWebViewComponent {
    val uiComponents: SimpleWebViewComponent

    val webView: WebView = findViewById(R.id.presence_sdk_login_webview)
    val toolbar: Toolbar = findViewById(R.id.presence_sdk_login_toolbar)
    val d: Drawable = resources.getDrawable(com.dranotix.presencesdk.
        R.drawable.presence_sdk_ic_arrow_back)

    // The DARK theme picks black for the back icon and title, and any other theme picks white.
    val color: Int =
        resources.getColor(
            if (PresenceSdkThemeUtil.getTheme(this) == PresenceSdkTheme.DARK) {
                R.color.presence_sdk_tm_black
            } else {
                R.color.presence_sdk_white
            }
        )

    val progressbar: ProgressBar = findViewById(R.id.presence_sdk_duallogin_progress)

    uiComponents =
        SimpleWebViewComponent(
            webView = webView,
            toolbar = toolbar,
            backIcon = d,
            textButtonColor = color,
            progressBar = progressbar
        )
    return uiComponents
}

internal fun WebView.setupHistoryNavigation(tag: String) {
    // On the back key this jumps back one less than the history size rather than one page. For
    // example, with 4 entries backSteps is -3, which from the newest entry reaches the first page.
    // The key is consumed whenever the view can go back, even if the jump is refused; otherwise
    // false leaves back handling to the activity.
    this.setOnKeyListener { _, keyCode, _ ->
        if (keyCode == KeyEvent.KEYCODE_BACK && this.canGoBack()) {
            val backForwardList = this.copyBackForwardList()
            val backSteps =
                -(backForwardList.size - 1) // negative, since going back requires it
            Log.d(tag, "going back by $backSteps")

            if (this.canGoBackOrForward(backSteps)) {
                this.goBackOrForward(backSteps)
            }
            return@setOnKeyListener true
        }
        return@setOnKeyListener false
    }
}

@Suppress("SpellCheckingInspection")
internal fun AppCompatActivity.setupToolbar(
    toolbar: Toolbar,
    webView: WebView,
    backIcon: Drawable,
    textButtonColor: Int,
    title: String?,
    url: String
) {

    toolbar.setBackgroundColor(PresenceSdkBrandingColor.getHeaderColor(this))
    // SRC_ATOP keeps the icon's shape and paints it in textButtonColor.
    backIcon.setColorFilter(textButtonColor, PorterDuff.Mode.SRC_ATOP)
    toolbar.navigationIcon = backIcon
    toolbar.setTitleTextColor(textButtonColor)

    // With no usable title the URL is shown until the page reports its own title. Installing this
    // chrome client replaces any client already set on the web view.
    if (title.isNullOrBlank()) {
        // here we can fetch title from webpage that we loaded
        toolbar.title = url
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                toolbar.title = title
            }
        }
    } else {
        toolbar.title = title
    }
    toolbar.setNavigationOnClickListener {
        finish()
    }
    setSupportActionBar(toolbar)
}

internal fun WebView.loadPage(url: String, wvClient: WebViewClient = WebViewClient()) {
    // Clearing history first keeps earlier pages out of the back-forward list that
    // setupHistoryNavigation counts.
    this.clearHistory()

    this.webViewClient = wvClient

    val webSettings = this.settings
    // JavaScript and DOM storage are on for every page loaded here, and LOAD_DEFAULT leaves
    // caching to normal HTTP rules.
    webSettings.javaScriptEnabled = true
    webSettings.domStorageEnabled = true
    webSettings.cacheMode = WebSettings.LOAD_DEFAULT
    this.loadUrl(url)
}

internal fun AppCompatActivity.optionsItemSelected(item: MenuItem): Boolean {
    // The up/home item closes the activity and reports the event handled; any other item goes to
    // the activity's onOptionsItemSelected.
    return if (item.itemId == android.R.id.home) {
        finish()
        true
    } else {
        this.onOptionsItemSelected(item)
    }
}

/**
 * isHostEvent picks the HOST backend token, otherwise ARCHTICS. A null or blank token gives an
 * empty string; for example, cookieName "a" with token "xyz" gives "a=xyz;".
 */
internal fun TokenManager.getCookieByToken(cookieName: String, isHostEvent: Boolean): String {
    val token: String? =
        if (isHostEvent) {
            getAccessToken(TMLoginApi.BackendName.HOST)
        } else {
            getAccessToken(TMLoginApi.BackendName.ARCHTICS)
        }
    return token?.takeIf { it.isNotBlank() }?.let { getCookieString(cookieName, it) }
	    ?: ""
}

internal fun ProgressBar.getProgressWebViewClient(): WebViewClient {
    return object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if (this@getProgressWebViewClient.context != null) {
                this@getProgressWebViewClient.visibility = View.VISIBLE
            }
        }

        /**
         * Page finish, first visible commit and any resource error all hide the bar, so whichever
         * comes first sets it INVISIBLE, which keeps its layout space. The next page start shows
         * it again.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            hideProgressBar()
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            hideProgressBar()
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            hideProgressBar()
        }

        private fun hideProgressBar() {
            if (this@getProgressWebViewClient.context != null) {
                this@getProgressWebViewClient.visibility = View.INVISIBLE
            }
        }
    }
}

private fun getCookieString(cookieName: String, value: String) = "$cookieName=$value;"
