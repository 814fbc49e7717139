/*
 * Opens the in-app web view for RVC deep links. canHandleDeepLink screens a URI by host, path
 * prefix and the presence of a "pt" parameter. handleDeepLink runs that same check again, maps
 * "pt" to a ProductType, then picks a screen by exact path. For the home path and the menu path it
 * reads the current user, bearer token, payment flag, SDK version and theme colors, packs them
 * into a DeepLinkConfig, and starts the Activity that VNNavigationController builds from it. A
 * link that matches no case is dropped silently.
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
import com.cynetor.vnwebsdk.types.ProductType
import com.cynetor.vnwebsdk.util.whenAllNotNull

import java.util.Locale

private const val RVC_HOME_PATH = "/rvc"
private const val MENU_PATH = "/rvc/menu"
private const val PRODUCT_TYPE = "pt"
private const val MENU_UUID = "mid"
private const val EVENT_UUID = "eid"
private const val ITEM_UUID = "iid"
private const val VARIANT_UUID = "vid"
private const val STAND_UUID = "sid"


/**
 * Holds no state. Every call reads CyneTorWeb and the resources afresh, so a changed token or user
 * takes effect on the next link.
 */
internal class VNRVCDeepLinkHandler : VNDeepLinkable {

    override fun canHandleDeepLink(uri: Uri): Boolean {
        // The host only has to contain "vn" somewhere, and a URI with no host or no path is
        // not handled.
        if ((uri.host?.indexOf("vn") ?: -1) >= 0) {
            // Any path beginning "/rvc" passes, including "/rvcx" or "/rvc/x", even though
            // handleDeepLink below acts only on the two exact paths.
            if (!(uri.path?.startsWith(RVC_HOME_PATH) == true || uri.path?.startsWith(MENU_PATH) == true)) {
                return false
            }

            // Only the presence of "pt" is checked here, and its value is validated later against
            // ProductType.
            if (uri.queryParameterNames.contains(PRODUCT_TYPE)) {
                return true
            }
        }
        return false
    }

    override fun handleDeepLink(view: View, uri: Uri, context: Context) {
        // Repeats the public check so that a direct call with an unsupported URI returns before
        // the user or token is read.
        if (!canHandleDeepLink(uri)) {
            return
        }

        // An unknown "pt" value is ignored and nothing is opened; for example "menu"
        // is looked up as "MENU".
        val product = uri.getQueryParameter(PRODUCT_TYPE)?.uppercase(Locale.getDefault())!!
        val productType = ProductType.values().firstOrNull { it.name == product } ?: return

        // Matching is on the whole path, so "/rvc/menu/" or "/rvc/other" takes no branch and
        // nothing opens.
        when (uri.path) {
            RVC_HOME_PATH -> {

                val userData = CyneTorWeb.currentUser
                val token = CyneTorWeb.getBearerToken(context)
                val isExternalPayment = CyneTorWeb.isExternalPaymentProcessor.toString()
                val sdkCleanVersion = context.getString(R.string.vn_app_version)
                // The mask drops the alpha byte and %06x pads to six hex digits: 0xFF3366CC gives
                // "#3366cc" and 0xFF0000FF gives "#0000ff".
                val primaryColor =
                    "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xffffff)
                val onPrimaryColor =
                    "#%06x".format(
                        ContextCompat.getColor(
                            context,
                            R.color.vnColorOnPrimary
                        ) and 0xffffff
                    )

                // No event, menu, item or variant id is set here, unlike in the menu branch.
                val deepLinkConfig = DeepLinkConfig(
                    productType = productType,
                    platform = "android",
                    bearerToken = token,
                    isExternalPaymentProcessor = isExternalPayment,
                    sdkVersion = sdkCleanVersion,
                    sdkBundleId = context.packageName,
                    user = userData,

                    bgColor = primaryColor,
                    accentColor = onPrimaryColor,
                    sectionRowSeat = CyneTorWeb.getSectionRowSeat()
                )

                val intent = VNNavigationController.getWebviewIntent(deepLinkConfig, context)
                context.startActivity(intent)
            }
            MENU_PATH -> {
                val menuuuid = uri.getQueryParameter(MENU_UUID)
                val venueid = uri.getQueryParameter(EVENT_UUID)
                val menuItemUUid = uri.getQueryParameter(ITEM_UUID)
                val menuVariantId = uri.getQueryParameter(VARIANT_UUID)

                // Only open the menu when a menu id was given
                listOf(menuuuid).whenAllNotNull {
                    // Colors and session values are computed the same way as in the home branch,
                    // but only after the mid check passes.
                    val userData = CyneTorWeb.currentUser
                    val token = CyneTorWeb.getBearerToken(context)
                    val isExternalPayment = CyneTorWeb.isExternalPaymentProcessor.toString()
                    val sdkCleanVersion = context.getString(R.string.vn_app_version)
                    val primaryColor = "#%06x".format(
                        ContextCompat.getColor(
                            context,
                            R.color.vnColorPrimary
                        ) and 0xffffff
                    )
                    val onPrimaryColor = "#%06x".format(
                        ContextCompat.getColor(
                            context,
                            R.color.vnColorOnPrimary
                        ) and 0xffffff
                    )

                    // eid, iid and vid may still be null here and are passed through unchanged,
                    // since only mid was required; the "eid" value goes into eventId.
                    val deepLinkConfig = DeepLinkConfig(
                        productType = productType,
                        eventId = venueid,
                        menuId = menuuuid,
                        itemId = menuItemUUid,

                        platform = "android",
                        user = userData,
                        bearerToken = token,
                        isExternalPaymentProcessor = isExternalPayment,
                        sdkVersion = sdkCleanVersion,
                        sdkBundleId = context.packageName,

                        variantId = menuVariantId,
                        bgColor = primaryColor,
                        accentColor = onPrimaryColor,
                        sectionRowSeat = CyneTorWeb.getSectionRowSeat()
                    )

                    val intent = VNNavigationController.getWebviewIntent(deepLinkConfig, context)
                    context.startActivity(intent)
                }
            }
        }
    }
}
