package com.cynetor.vnwebsdk.protocol

import android.content.Context
import android.net.Uri
import android.view.View

/**
 * A public constant, so changing it changes the host every importer matches.
 */
const val DEEPLINK_URI_HOST = "vn"

/**
 * A handler of `vn` deep links: says whether it takes a [Uri], and opens the screen it names.
 */
interface VNDeepLinkable {
    fun canHandleDeepLink(uri: Uri): Boolean

    fun handleDeepLink(view: View, uri: Uri, context: Context)
}
