/*
 * Context helpers that turn density-independent pixels into screen pixels with the current display
 * metrics, and check the locale stored by ConfigManager.
 */
@file:JvmName("ContextKt")

package com.dranotix.presencesdk.util

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import com.dranotix.presencesdk.login.ConfigManager

fun Context.dpToPx(dp: Float): Float {
    val metrics: DisplayMetrics = resources.displayMetrics
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        metrics
    )
}

fun Context.isAustraliaOrNewZeland(): Boolean {
    val locale = ConfigManager.getInstance(this).locale
    // The match ignores case, so "EN-au" counts, but regional forms such as "en_AU" do not.
    return locale.equals("en-AU", ignoreCase = true)
                || locale.equals("en-NZ", ignoreCase = true)
}
