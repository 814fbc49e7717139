/*
 * Sorts the device's browsers into one of three WebBrowserAppTypes results. It first finds
 * activities that can open an http URI, then keeps those whose package also offers a Custom Tabs
 * service. An empty first result ends the check before any service is probed.
 */
package com.dranotix.presencesdk.util

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri

/**
 * Returns installed web browsers AND their types
 */
internal fun Context.getInstalledWebBrowserAppTypes(): WebBrowserAppTypes {
    val webBrowserActivities = getWebBrowserActivities()
    return when {
        webBrowserActivities.isEmpty() -> {
            WebBrowserAppTypes.NoWebBrowserAppsAvailable
        }
        else -> {
            val customTabCompatibleBrowserActivities = getPackagesSupportingCustomTabs(webBrowserActivities)
            if (customTabCompatibleBrowserActivities.isEmpty()) {
                WebBrowserAppTypes.NoCustomTabCompatibleAppsAvailable
            } else {
                WebBrowserAppTypes.CustomTabCompatibleAppsAvailable(customTabCompatibleBrowserActivities)
            }
        }
    }
}

/**
 * Returns web browsers (non-filtered by custom-tabs support)
 */
internal fun Context.getWebBrowserActivities(): MutableList<ResolveInfo> {
    // An http URI with an empty host matches any activity that registers as a browsable http
    // handler, not just apps tied to one site.
    val activityIntent = Intent()
        .setAction(Intent.ACTION_VIEW)
        .addCategory(Intent.CATEGORY_BROWSABLE)
        .setData(Uri.fromParts("http", "", null))

    return packageManager.queryIntentActivities(
        activityIntent,
        0
    )
}

/**
 * Returns web browsers that supports CustomTabs
 */
internal fun Context.getPackagesSupportingCustomTabs(activities: MutableList<ResolveInfo>): ArrayList<ResolveInfo> {
    val customTabCompatibleBrowserActivities = ArrayList<ResolveInfo>()

    // Each package is kept if the package manager resolves a Custom Tabs service action inside it,
    // and the kept entries stay in input order.
    activities.forEach { resolveInfo ->
        val serviceIntent = Intent()
        serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
        serviceIntent.setPackage(resolveInfo.activityInfo.packageName)

        if (packageManager.resolveService(serviceIntent, 0) != null) {
            customTabCompatibleBrowserActivities.add(resolveInfo)
        }
    }

    return customTabCompatibleBrowserActivities
}
