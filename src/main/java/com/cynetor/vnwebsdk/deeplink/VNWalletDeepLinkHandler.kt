/*
 * Turns wallet deep links into web view screens. canHandleDeepLink accepts a URI whose host
 * contains "vn" and whose path starts with "/wallet". handleDeepLink repeats that check, then
 * tries two exact path-plus-query forms, and only when neither matches does it fall back to
 * matching the bare path. Every matched case builds a DeepLinkConfig from the current user, bearer
 * token, payment flag, SDK version, package name and theme colors, along with a route string for
 * the web screen, and starts the Activity that VNNavigationController returns. Each branch returns
 * after starting, so at most one screen opens per call, and an unmatched link does nothing.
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

/**
 * Path strings for the wallet links. The matching below writes the same paths as literals, so a
 * change to one must be mirrored in the other.
 */
private const val WALLET_PATH = "/wallet"
private const val WALLET_QRCODE = "/wallet/qrcode"
private const val WALLET_PROFILE = "/profile/settings"
/**
 * WALLET_MY_INFO and WALLET_PROFILE name the two link paths that share the settings branch.
 */
private const val WALLET_MY_INFO = "/wallet/profile/settings"
private const val WALLET_ACTIVITY = "/wallet/virtual-currency/activity"
private const val WALLET_BENEFITS_AND_REWARDS = "/wallet/virtual-currency/awards-rules"
private const val WALLET_SEND_VIRTUAL_CURRENCY = "/wallet/virtual-currency/transfer"
private const val WALLET_SCANNER = "/wallet/scanner"
/**
 * These two hold path and query in one string, in the same "path?query" form that handleDeepLink
 * builds before its first match.
 */
private const val WALLET_BADGE = "/wallet?showBadge=1"
private const val WALLET_PAYMENTS = "/wallet?showPayments=1"
private const val WALLET_SCAN_AND_PAY = "/wallet/scan-and-pay"

/**
 * Holds no state. Each link is resolved from the URI alone plus whatever CyneTorWeb and the
 * Context supply at that moment.
 */
class VNWalletDeepLinkHandler : VNDeepLinkable {
    /**
     * A true result only means the host and prefix fit; handleDeepLink may still open nothing, for
     * example for "/wallet/history".
     */
    override fun canHandleDeepLink(uri: Uri): Boolean {
        // indexOf gives -1 when "vn" is absent and null only when the URI has no host; for
        // example, host "a.vn.example" gives 2 and passes.
        val host = uri.host?.indexOf("vn")
        // A URI with no host or no path returns false. The path test is a plain prefix, so
        // "/wallet" and "/walletfoo" both pass.
        return host != null && host >= 0
                && uri.path?.startsWith("/wallet") == true
    }

    /**
     * Runs in three stages: the acceptance check, the exact path-plus-query cases, then the exact
     * path cases. The first match wins and returns.
     */
    override fun handleDeepLink(view: View, uri: Uri, context: Context) {
        // Without this guard a link from another host could reach the path switch below, since the
        // switch itself never looks at the host.
        if (!canHandleDeepLink(uri)) {
            return
        }

        // Uri.query is the decoded text after "?", or null when the link has none; in that case
        // only the path switch runs.
        val query = uri.query
        if (query != null) {
            val queryString = "${uri.path}?${uri.query}"
            // A query that matches neither case is not an error. Control leaves this block and the
            // path switch below still handles the link, so "/wallet?showBadge=0" opens the plain
            // wallet.
            when (queryString) {
                "/wallet?showPayments=1" -> {
                    // The route repeats the matched query so the web view gets the payments flag.
                    // bgColor and accentColor use the same alpha-stripping format as every branch:
                    // color 0xFF1A2B3C becomes "#1a2b3c".
                    val intent = VNNavigationController.getWebviewIntent(
                        DeepLinkConfig(
                            user = CyneTorWeb.currentUser,
                            route = "/wallet?showPayments=1",
                            platform = "android",
                            bearerToken = CyneTorWeb.getBearerToken(context),
                            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                            sdkVersion = context.getString(R.string.vn_app_version),
                            sdkBundleId = context.packageName,
                            bgColor = String.format(
                                "#%06x",
                                (0xFFFFFF and ContextCompat.getColor(context,
                                    R.color.vnColorPrimary
                                ))
                            ),
                            accentColor = String.format(
                                "#%06x",
                                (0xFFFFFF and ContextCompat.getColor(context,
                                    R.color.vnColorOnPrimary
                                ))
                            ),
                            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
                        ),
                        context
                    )
                    context.startActivity(intent)
                    // Returning here stops the path switch below from also opening "/wallet" for
                    // the same link.
                    return
                }
                "/wallet?showBadge=1" -> {
                    // Same build as the payments case; only the route differs, and it carries
                    // showBadge=1.
                    val intent = VNNavigationController.getWebviewIntent(
                        DeepLinkConfig(
                            user = CyneTorWeb.currentUser,
                            route = "/wallet?showBadge=1",
                            platform = "android",
                            bearerToken = CyneTorWeb.getBearerToken(context),
                            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                            sdkVersion = context.getString(R.string.vn_app_version),
                            sdkBundleId = context.packageName,
                            bgColor = String.format(
                                "#%06x",
                                (0xFFFFFF and ContextCompat.getColor(context,
                                    R.color.vnColorPrimary
                                ))
                            ),
                            accentColor = String.format(
                                "#%06x",
                                (0xFFFFFF and ContextCompat.getColor(context,
                                    R.color.vnColorOnPrimary
                                ))
                            ),
                            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
                        ),
                        context
                    )
                    context.startActivity(intent)
                    // Without this return the badge link would also fall into the "/wallet" path
                    // case below and open a second screen.
                    return
                }
            }
        }


        // Compares the exact path only and ignores any query. "/wallet/qrcode/" with a trailing
        // slash, or "/wallet/other", matches no branch and the method ends with nothing opened.
        when (uri.path) {
            "/wallet" -> {
                // Reached for a bare "/wallet" link, or for "/wallet" with any query other than
                // the two handled above.
                val intent = VNNavigationController.getWebviewIntent(
                    DeepLinkConfig(
                        user = CyneTorWeb.currentUser,
                        route = "/wallet",
                        platform = "android",
                        bearerToken = CyneTorWeb.getBearerToken(context),
                        isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                        sdkVersion = context.getString(R.string.vn_app_version),
                        sdkBundleId = context.packageName,
                        bgColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorPrimary
                            ))
                        ),
                        accentColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorOnPrimary
                            ))
                        ),
                        sectionRowSeat = CyneTorWeb.getSectionRowSeat()
                    ),
                    context
                )
                // In this branch the intent is started only when one was built; the other branches
                // pass it straight to startActivity.
                if (intent != null) {
                    context.startActivity(intent)
                    return
                }
                // Reached only when no intent was built; the link is then dropped without error.
                return
            }

            "/wallet/virtual-currency/activity" -> {
                // A query on this path does not block the match, because only uri.path is
                // compared. "/wallet/virtual-currency/activity?page=2" lands here, but the query
                // is not copied into the route.
                val intent = VNNavigationController.getWebviewIntent(
                    DeepLinkConfig(
                        user = CyneTorWeb.currentUser,
                        route = "/wallet/virtual-currency/activity",
                        platform = "android",
                        bearerToken = CyneTorWeb.getBearerToken(context),
                        isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                        sdkVersion = context.getString(R.string.vn_app_version),
                        sdkBundleId = context.packageName,
                        bgColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorPrimary
                            ))
                        ),
                        accentColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorOnPrimary
                            ))
                        ),
                        sectionRowSeat = CyneTorWeb.getSectionRowSeat()
                    ),
                    context
                )
                context.startActivity(intent)
                return
            }

            "/wallet/virtual-currency/awards-rules" -> {
                // As in most branches, the route is the link path unchanged; only the settings
                // branch maps it to another route.
                val intent = VNNavigationController.getWebviewIntent(
                    DeepLinkConfig(
                        user = CyneTorWeb.currentUser,
                        route = "/wallet/virtual-currency/awards-rules",
                        platform = "android",
                        bearerToken = CyneTorWeb.getBearerToken(context),
                        isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                        sdkVersion = context.getString(R.string.vn_app_version),
                        sdkBundleId = context.packageName,
                        bgColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorPrimary
                            ))
                        ),
                        accentColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorOnPrimary
                            ))
                        ),
                        sectionRowSeat = CyneTorWeb.getSectionRowSeat()
                    ),
                    context
                )
                // As in every branch, the SDK version comes from the vn_app_version string
                // resource, and the bundle id is the package name of the app that owns the
                // context.
                context.startActivity(intent)
                return
            }

            "/wallet/virtual-currency/transfer" -> {
                // Opens the transfer screen. The config carries no amount or recipient, since no
                // query value is read outside the two wallet flag cases.
                val intent = VNNavigationController.getWebviewIntent(
                    DeepLinkConfig(
                        user = CyneTorWeb.currentUser,
                        route = "/wallet/virtual-currency/transfer",
                        platform = "android",
                        bearerToken = CyneTorWeb.getBearerToken(context),
                        isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                        sdkVersion = context.getString(R.string.vn_app_version),
                        sdkBundleId = context.packageName,
                        bgColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorPrimary
                            ))
                        ),
                        accentColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorOnPrimary
                            ))
                        ),
                        sectionRowSeat = CyneTorWeb.getSectionRowSeat()
                    ),
                    context
                )
                context.startActivity(intent)
                return
            }
            "/wallet/qrcode" -> {
                // The bearer token and user are read when the link is handled, so the config holds
                // whatever CyneTorWeb returns at that moment.
                val intent = VNNavigationController.getWebviewIntent(
                    DeepLinkConfig(
                        user = CyneTorWeb.currentUser,
                        route = "/wallet/qrcode",
                        platform = "android",
                        bearerToken = CyneTorWeb.getBearerToken(context),
                        isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                        sdkVersion = context.getString(R.string.vn_app_version),
                        sdkBundleId = context.packageName,
                        bgColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorPrimary
                            ))
                        ),
                        accentColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorOnPrimary
                            ))
                        ),
                        sectionRowSeat = CyneTorWeb.getSectionRowSeat()
                    ),
                    context
                )
                // The QR code route has no extra parameters, so any id in the link's query is
                // dropped because the route is fixed.
                context.startActivity(intent)
                return
            }
            "/wallet/scan-and-pay" -> {
                // As in the other path branches, the context passed in is used both to read
                // resources and to start the Activity.
                val intent = VNNavigationController.getWebviewIntent(
                    DeepLinkConfig(
                        user = CyneTorWeb.currentUser,
                        route = "/wallet/scan-and-pay",
                        platform = "android",
                        bearerToken = CyneTorWeb.getBearerToken(context),
                        isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                        sdkVersion = context.getString(R.string.vn_app_version),
                        sdkBundleId = context.packageName,
                        bgColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorPrimary
                            ))
                        ),
                        accentColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorOnPrimary
                            ))
                        ),
                        sectionRowSeat = CyneTorWeb.getSectionRowSeat()
                    ),
                    context
                )
                context.startActivity(intent)
                return
            }
            "/wallet/scanner" -> {
                // Each branch returns right after startActivity. Without the return, control would
                // simply leave the when, because no code follows it.
                val intent = VNNavigationController.getWebviewIntent(
                    DeepLinkConfig(
                        user = CyneTorWeb.currentUser,
                        route = "/wallet/scanner",
                        platform = "android",
                        bearerToken = CyneTorWeb.getBearerToken(context),
                        isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                        sdkVersion = context.getString(R.string.vn_app_version),
                        sdkBundleId = context.packageName,
                        bgColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorPrimary
                            ))
                        ),
                        accentColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorOnPrimary
                            ))
                        ),
                        sectionRowSeat = CyneTorWeb.getSectionRowSeat()
                    ),
                    context
                )
                context.startActivity(intent)
                return
            }
            "/wallet/profile/settings", "/profile/settings" -> {
                // Both "/wallet/profile/settings" and "/profile/settings" send the route
                // "/profile/settings", so the web side sees one settings route whichever matching
                // path the link used.
                val intent = VNNavigationController.getWebviewIntent(
                    DeepLinkConfig(
                        user = CyneTorWeb.currentUser,
                        route = "/profile/settings",
                        platform = "android",
                        bearerToken = CyneTorWeb.getBearerToken(context),
                        isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                        sdkVersion = context.getString(R.string.vn_app_version),
                        sdkBundleId = context.packageName,
                        bgColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorPrimary
                            ))
                        ),
                        accentColor = String.format(
                            "#%06x",
                            (0xFFFFFF and ContextCompat.getColor(context,
                                R.color.vnColorOnPrimary
                            ))
                        ),
                        sectionRowSeat = CyneTorWeb.getSectionRowSeat()
                    ),
                    context
                )
                context.startActivity(intent)
                return
            }
        }
    }
}
