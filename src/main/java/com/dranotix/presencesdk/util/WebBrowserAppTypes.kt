/*
 * Lists the outcomes of looking for a browser app to open web pages in.
 */
package com.dranotix.presencesdk.util

import android.content.pm.ResolveInfo

sealed class WebBrowserAppTypes {
    /**
     * The matching apps are kept as resolve results for use by whoever handles this case.
     */
    data class CustomTabCompatibleAppsAvailable(val packageNames : List<ResolveInfo>) : WebBrowserAppTypes()
    object NoCustomTabCompatibleAppsAvailable : WebBrowserAppTypes()
    object NoWebBrowserAppsAvailable : WebBrowserAppTypes()
}
