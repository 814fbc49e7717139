/*
 * Hosts the resale selling flow in a WebView, with the start URL supplied by WebViewSellViewModel.
 * Callers build the launch Intent with a companion factory. onCreate observes the access token and
 * passes it to ResaleCookieUtil.addFanSellCookies along with this activity as a ValueCallback.
 * onReceiveValue then copies the Intent extras into FanSellerRepository and, based on the Action,
 * observes one URL LiveData that sets sellUrl and loads the page. sellUrl is used to decide which
 * navigations go to the view model and which page origins may use the camera; a camera request is
 * kept pending while the system permission dialog is open.
 */
package com.dranotix.mobile.resalesdk.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.dranotix.mobile.resalesdk.R
import com.dranotix.mobile.resalesdk.internal.Action
import com.dranotix.mobile.resalesdk.internal.FanSellerRepository
import com.dranotix.mobile.resalesdk.internal.ResaleCookieUtil
import com.dranotix.mobile.resalesdk.internal.ResaleSdkPermissionUtil

/**
 * The activity acts as the ValueCallback given to the cookie utility, so onReceiveValue is where
 * loading continues.
 */
class SellWebViewActivity : AppCompatActivity(), ValueCallback<Boolean> {

    private lateinit var webView: WebView
    private lateinit var viewModel: WebViewSellViewModel
    private lateinit var progressbar: ProgressBar
    private lateinit var sellUrl: String
    /**
     * Holds the web page's camera request while the runtime permission dialog is shown, so that
     * onRequestPermissionsResult can grant or deny it later.
     */
    private var permissionRequest: PermissionRequest? = null

    companion object {
        /**
         * The extra keys and Action values set by these factories are exactly what onReceiveValue
         * reads back, so a key renamed here must also be renamed there.
         */
        fun getIntentEvent(context: Activity, eventId: String): Intent {
            val intent = Intent(context, SellWebViewActivity::class.java)
            intent.putExtra("FANSELL_EVENT_ID", eventId)
            intent.putExtra("ACTION", Action.SELL_WITH_EVENT)
            return intent
        }

        fun getIntentOrder(context: Activity, orderId: String): Intent {
            val intent = Intent(context, SellWebViewActivity::class.java)
            intent.putExtra("FANSELL_ORDER_ID", orderId)
            intent.putExtra("ACTION", Action.SELL_WITH_ORDER)
            return intent
        }

        fun getIntentPost(context: Activity, orderId: String, postingId: String): Intent {
            val intent = Intent(context, SellWebViewActivity::class.java)
            intent.putExtra("FANSELL_ORDER_ID", orderId)
            intent.putExtra("POSTING_ID", postingId)
            intent.putExtra("ACTION", Action.EDIT_POST)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(WebViewSellViewModel::class.java)
        setContentView(R.layout.activity_sell_web_view)
        setupToolbar()
        progressbar = findViewById(R.id.progressbar)
        webView = findViewById(R.id.web_view)
        setWebviewSettings(webView)
        observeViewModel()
    }

    private fun setupToolbar() {
        val resaleToolBar = findViewById<Toolbar>(R.id.resale_tool_bar)
        setSupportActionBar(resaleToolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setTitle(R.string.sell_your_tickets)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar up arrow behaves like the back key, so it steps back through the WebView
        // history first.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    private fun observeViewModel() {
        // Each token emission sets the cookies again and passes this activity as the callback.
        viewModel.accessToken.observe(this, Observer{
            ResaleCookieUtil.addFanSellCookies(it, this,
                ResaleCookieUtil.FanSellerDomain.NA)
        })
    }

    /**
     * The Boolean argument is not used. The ACTION extra must be present, because the non-null
     * cast fails if the activity was launched without one of the companion factories.
     */
    override fun onReceiveValue(cookieSet: Boolean?) {
        val orderId = intent.getStringExtra("FANSELL_ORDER_ID")
        val eventId = intent.getStringExtra("FANSELL_EVENT_ID")
        val postingId = intent.getStringExtra("POSTING_ID")
        val action = (intent.getSerializableExtra("ACTION")) as Action
        FanSellerRepository.action = action

        // Missing ids leave the previous FanSellerRepository values unchanged, because the
        // repository fields are only overwritten when an extra exists.
        if(eventId != null) {
            FanSellerRepository.eventId = eventId
        }

        if(orderId != null) {
            FanSellerRepository.orderId = orderId
        }

        if(postingId != null){
            FanSellerRepository.postingId = postingId
        }

        // Only the observer that matches the action is attached, so only one URL source can set
        // sellUrl.
        when(action) {
            Action.SELL_WITH_ORDER -> observeResaleWithOrderUrl()
            Action.SELL_WITH_EVENT -> observeResaleWithEventUrl()
            Action.EDIT_POST -> observeEditPostUrl()
        }
    }

    private fun observeResaleWithEventUrl() {
        viewModel.resaleWithEventUrl.observe(this, Observer {
            // sellUrl must be set before loadUrl, because the client callbacks and isSellOrigin
            // read it during the load.
            sellUrl = it
            webView.loadUrl(sellUrl)
        })
    }

    private fun observeResaleWithOrderUrl() {
        viewModel.resaleWithOrderUrl.observe(this, Observer {
            sellUrl = it
            webView.loadUrl(sellUrl)
        })
    }

    private fun observeEditPostUrl() {
        viewModel.editPostUrl.observe(this, Observer {
            sellUrl = it
            webView.loadUrl(sellUrl)
        })
    }

    private val webViewClient = object : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Log.i("TAG","fan seller onPageStarted url:$url")
            // The page stays hidden behind the spinner from the start of a load until
            // onPageFinished shows it again.
            progressbar.visibility = View.VISIBLE
            webView.visibility = View.GONE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            progressbar.visibility = View.GONE
            webView.visibility = View.VISIBLE
            Log.i("TAG","fan seller onPageFinished url:$url")
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            Log.i("TAG","fan seller shouldInterceptRequest request:${request?.url}")
            // When the view model reports that it handled the request, null is returned and the
            // WebView goes on with its own network load.
            if(viewModel.handleInterceptRequest(this@SellWebViewActivity, request))
                return null
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Log.i("TAG","fan seller shouldOverrideUrlLoading url:$url")
            if(url != null && !url.contains(sellUrl))
                return viewModel.handleOverrideUrl(this@SellWebViewActivity, url)

            return false
        }
    }

    private val chromeClient = object: WebChromeClient() {
        override fun onPermissionRequest(request: PermissionRequest?) {
            if (request == null) return
            // A request is denied unless it comes from the sell page's origin and asks for video
            // capture. When allowed, only video capture is granted, even if other resources were
            // requested too.
            if (!isSellOrigin(request.origin) ||
                !request.resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                request.deny()
                return
            }
            permissionRequest = request
            // Without camera permission, the request waits in permissionRequest until the system
            // dialog returns its result.
            if (!ResaleSdkPermissionUtil.hasCameraPermission(applicationContext)) {
                ResaleSdkPermissionUtil.requestCameraPermission(this@SellWebViewActivity)
            } else {
                permissionRequest?.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
            }
        }
    }

    private fun isSellOrigin(origin: Uri?): Boolean {
        if (origin == null || !::sellUrl.isInitialized) return false
        val sellUri = Uri.parse(sellUrl)
        return sellUri.host != null &&
            sellUri.scheme.equals(origin.scheme, ignoreCase = true) &&
            sellUri.host.equals(origin.host, ignoreCase = true)
    }

    private fun setWebviewSettings(webview: WebView) {
        webview.webChromeClient = chromeClient
        webview.webViewClient = webViewClient
        val webSettings = webview.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // Compatibility mode lets the page load some insecure subresources, such as images, inside
        // an HTTPS page.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // Kotlin's infix "and" binds tighter than "!=", so this checks the FLAG_DEBUGGABLE bit and
        // turns on remote WebView debugging only in debuggable builds.
        if (0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked and requestCode is not examined, so any permission
        // result decides the pending camera request.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Camera permission granted; grant the pending web page request.
            permissionRequest?.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
        } else {
            // Permission request was denied.
            permissionRequest?.deny()
        }
    }
}
