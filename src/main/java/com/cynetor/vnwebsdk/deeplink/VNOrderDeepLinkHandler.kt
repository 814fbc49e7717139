package com.cynetor.vnwebsdk.deeplink

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import com.cynetor.vnwebsdk.R
import com.cynetor.vnwebsdk.VNNavigationController
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.models.DeepLinkConfig
import com.cynetor.vnwebsdk.protocol.VNDeepLinkable

class VNOrderDeepLinkHandler: VNDeepLinkable {
    /**
     * Accepts any host containing "vn" with a path starting "/order"; a null host or path throws
     * instead of returning false.
     */
    override fun canHandleDeepLink(uri: Uri): Boolean {
        val scheme = uri.host
        val pathManager = uri.path
        return scheme!!.indexOf("vn") >= 0 && pathManager!!.startsWith("/order")
    }

    /**
     * Both branches build the same config except for url. Colours lose their alpha byte, so
     * 0xFF6200EE becomes "#6200ee".
     */
    override fun handleDeepLink(view: View, uri: Uri, context: Context) {
        if (!canHandleDeepLink(uri)) return
        // Only exact paths open anything; "/order/other" passes the check but matches no branch.
        when (uri.path ?: return) {
            "/order/activity" -> context.startActivity(VNNavigationController.getWebviewIntent(
                    DeepLinkConfig(
                            user = CyneTorWeb.currentUser,
                            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                            authToken = CyneTorWeb.getBearerToken(context),
                            appVersion = context.getString(R.string.vn_app_version),
                            platform = "android",
                            packageName = context.packageName,
                            colorPrimary = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary)
                                    and 0xFFFFFF),
                            colorOnPrimary = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary)
                                    and 0xFFFFFF),
                            sectionRowSeat = CyneTorWeb.sectionRowSeat,
                            url = "/profile/orders"),
                    context)
            )
            "/order/receipt" -> {
                // Without a uuid parameter this is null, and the template turns it into
                // "/orders/null".
                val orderId = uri.getQueryParameter("uuid")
                val urlPath = "/orders/$orderId"

                context.startActivity(VNNavigationController.getWebviewIntent(
                        DeepLinkConfig(
                                user = CyneTorWeb.currentUser,
                                isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                                authToken = CyneTorWeb.getBearerToken(context),
                                appVersion = context.getString(R.string.vn_app_version),
                                platform = "android",
                                packageName = context.packageName,
                                colorPrimary = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary)
                                        and 0xFFFFFF),
                                colorOnPrimary = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary)
                                        and 0xFFFFFF),
                                sectionRowSeat = CyneTorWeb.sectionRowSeat,
                                url = urlPath),
                        context)
                )
            }
        }
    }
}
