/*
 * Holds together the views and styling that one simple in-app web page screen needs, so they can
 * be passed around as a single value.
 */
package com.dranotix.presencesdk.util

import android.graphics.drawable.Drawable
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar

/**
 * Generated equality compares the view references, so two instances are equal only when they share
 * the same view objects.
 */
data class SimpleWebViewComponent(
    val webView: WebView,
    val toolbar: Toolbar,
    val backIcon: Drawable,
    val textButtonColor: Int,
    val progressBar: ProgressBar
)
