/*
 * Context and fragment extensions that read the app label and version, show a toast only while
 * attached, and walk context wrappers to find an activity.
 */
package com.dranotix.presencesdk.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.dranotix.presencesdk.util.Log

import java.net.URLEncoder

import kotlin.text.Charsets

/**
 * URL-encoding in ISO-8859-1 turns a label such as 'My App' into 'My+App'.
 */
fun Context.appName(): String = URLEncoder.encode(
    applicationInfo.loadLabel(packageManager).toString(),
    Charsets.ISO_8859_1.name()
)

fun Context.appVersion(): String {
    return try {
        val info: PackageInfo = packageManager.getPackageInfo(
            packageName,
            0
        )
        info.versionName
    } catch (ex: PackageManager.NameNotFoundException) {
        // A missing package is logged and yields an empty string instead of throwing.
        Log.e(
            "ContextExt",
            "Failed to retrieve app version name. Exception = ${ex.message}"
        )
        ""
    }
}

fun Fragment.showToast(msg: String) {
    if (!isAdded) return
    if (context == null) return
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

/**
 * Follows base contexts recursively until an Activity is found, or returns null once a context
 * that is not a wrapper is reached.
 */
fun Context.getActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}
