/*
 * Hosts the WebViewFragment declared in the activity's layout and records the window's screen
 * brightness at creation. A back press first notifies every navigation listener through vnFinish
 * and then lets the fragment step back.
 */
package com.cynetor.vnwebsdk

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cynetor.vnwebsdk.view.WebViewFragment

class VNWebViewActivity : AppCompatActivity() {
    private lateinit var mWebViewFragment: WebViewFragment
    private var cachedBrightness: Float = 0.toFloat()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vn_activity_webview)

        // The cast throws if the layout's webviewFragment entry is missing or is not a
        // WebViewFragment.
        mWebViewFragment = supportFragmentManager.findFragmentById(R.id.webviewFragment) as WebViewFragment
        val attr = window.attributes
        cachedBrightness = attr.screenBrightness
    }

    /**
     * The base onBackPressed is not called, so what happens next is left to the fragment's goBack.
     */
    override fun onBackPressed() {
        VNNavigationController.navigationListeners?.forEach { it.vnFinish() }
        mWebViewFragment.goBack()
    }

    companion object {
        const val paramExtraId = "WEBVIEW_EXTRA_ID"
        const val paramExtraOriginContext = "WEBVIEW_EXTRA_ORIGIN_CONTEXT"
    }
}
