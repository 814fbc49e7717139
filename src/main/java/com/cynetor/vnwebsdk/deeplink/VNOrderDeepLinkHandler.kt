/*
 * Opens order screens in the SDK web view from deep links whose host contains "vn" and whose path
 * starts with "/order". Each opening builds a DeepLinkConfig from CyneTorWeb's state at that
 * moment: current user, payment flag, bearer token, section/row/seat. It adds the app version,
 * package name, theme colors and a web route, then starts the intent from VNNavigationController.
 * Only two exact paths open anything.
 */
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

private const val ORDER_PATH = "/order"

private const val ACTIVITY_PATH = "$ORDER_PATH/activity"

private const val RECEIPT_PATH = "$ORDER_PATH/receipt"
/**
 * Name of the receipt query parameter, not java.util.UUID.
 */
private const val UUID = "uuid"

class VNOrderDeepLinkHandler: VNDeepLinkable {
    /**
     * Accepts any host containing "vn" with a path starting "/order"; a null host or path returns
     * false.
     */
    override fun canHandleDeepLink(uri: Uri): Boolean {
        val scheme = uri.host
        val pathManager = uri.path
        return scheme != null && pathManager != null &&
                scheme.indexOf("vn") >= 0 && pathManager.startsWith(ORDER_PATH)
    }

    override fun handleDeepLink(view: View, uri: Uri, context: Context) {
        if (!canHandleDeepLink(uri)) return
        // Paths are matched exactly. "/order", "/order/other" or a trailing slash pass
        // canHandleDeepLink but open nothing.
        when (uri.path ?: return) {
            // Opens the orders list. The bearer token is null when no user is set. Masking with
            // 0xFFFFFF drops the alpha byte so six hex digits remain: 0xFF1A2B3C becomes
            // "#1a2b3c".
            ACTIVITY_PATH -> context.startActivity(VNNavigationController.getWebviewIntent(
                    DeepLinkConfig(
                            user = CyneTorWeb.currentUser,
                            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                            bearerToken = CyneTorWeb.getBearerToken(context),
                            sdkVersion = context.getString(R.string.vn_app_version),
                            platform = "android",
                            sdkBundleId = context.packageName,
                            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary)
                                    and 0xFFFFFF),
                            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary)
                                    and 0xFFFFFF),
                            sectionRowSeat = CyneTorWeb.getSectionRowSeat(),
                            route = "/profile/orders"),
                    context)
            )
            RECEIPT_PATH -> {
                // Without a uuid parameter nothing is opened.
                val orderId = uri.getQueryParameter(UUID) ?: return
                // The decoded uuid goes into the route unchanged: ?uuid=abc123 gives
                // "/orders/abc123".
                val urlPath = "/orders/$orderId"

                // Same configuration as the activity branch, differing only in the route.
                context.startActivity(VNNavigationController.getWebviewIntent(
                        DeepLinkConfig(
                                user = CyneTorWeb.currentUser,
                                isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                                bearerToken = CyneTorWeb.getBearerToken(context),
                                sdkVersion = context.getString(R.string.vn_app_version),
                                platform = "android",
                                sdkBundleId = context.packageName,
                                bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary)
                                        and 0xFFFFFF),
                                accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary)
                                        and 0xFFFFFF),
                                sectionRowSeat = CyneTorWeb.getSectionRowSeat(),
                                route = urlPath),
                        context)
                )
            }
        }
    }
}
