/*
 * Builds deep-link settings for the SDK's web view and opens that web view. Each public show
 * method fills one DeepLinkConfig with its target, which is a product type, menu, item, event or
 * variant ids, or a fixed route. It adds session values read at call time from CyneTorWeb and the
 * given Context, passes the config to getWebviewIntent, and starts an activity only when an intent
 * comes back. getWebviewIntent refuses signed-in users who have no bearer token, turns the config
 * into JSON and puts it in an intent for VNWebViewActivity. Apart from the listener list, the
 * object keeps no state between calls.
 */
package com.cynetor.vnwebsdk

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.ContextCompat
import com.cynetor.vnwebsdk.models.DeepLinkConfig
import com.cynetor.vnwebsdk.protocol.VNNavigationControllerInterface
import com.cynetor.vnwebsdk.types.ProductType
import com.cynetor.vnwebsdk.types.ServiceType
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object VNNavigationController {
    /**
     * Process-wide list of navigation listeners, shared by every caller because this is a Kotlin
     * object. It starts empty and is nullable and internal, so code in the same module can replace
     * it or set it to null. Nothing in this object reads or notifies the listeners.
     */
    internal var navigationListeners: MutableList<VNNavigationControllerInterface>? = mutableListOf()

    /**
     * Interface to add a listener for navigation actions
     */
    fun addNavigationListener(navListener: VNNavigationControllerInterface) {
        // The safe call means a listener passed while the list is null is silently dropped, with
        // no error. The same listener can be added more than once, because a MutableList does not
        // reject duplicates.
        navigationListeners?.add(navListener)
    }

    /**
     * Shows the view for all product types
     */
    fun showRvCs(context: Context) {
        // Every show method repeats this block of session fields and changes only the target
        // fields. The user, token, payment flag and seat info are read from CyneTorWeb on each
        // call, so a change made after login shows up on the next call. The payment flag is sent
        // as the string form of its value, for example "true". Each color drops the alpha byte and
        // formats the remaining 24 bits as six lowercase hex digits padded with zeros, for example
        // 0xFF0033CC and 0xFFFFFF gives 0x0033CC, which becomes "#0033cc".
        val deepLinkConfig = DeepLinkConfig(
            productType = ProductType.ALL,
            user = CyneTorWeb.currentUser,
            platform = "android",
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkVersion = context.getString(R.string.vn_app_version),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        // Returns null when a signed-in user has no bearer token. In that case the error is only
        // logged and nothing else reaches the caller.
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            // This is reached only with a non-null intent, so a refused config never starts an
            // activity. The same intent check closes every show method below.
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Food & Beverage view
     */
    @Suppress("unused")
    fun showFnB(context: Context) {
        // Sets the FOOD product type but no serviceType, so the config keeps DeepLinkConfig's
        // default for it. The overload below differs only in that it fills serviceType.
        val deepLinkConfig = DeepLinkConfig(
            productType = ProductType.FOOD,
            user = CyneTorWeb.currentUser,
            platform = "android",
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkVersion = context.getString(R.string.vn_app_version),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Food & Beverage view with the service type pre-selected
     */
    @Suppress("unused")
    fun showFnB(serviceType: ServiceType, context: Context) {
        // Same as the one-argument showFnB, except that the caller's ServiceType is passed through
        // unchanged so the web view can open with that service type already selected.
        val deepLinkConfig = DeepLinkConfig(
            productType = ProductType.FOOD,
            serviceType = serviceType,
            user = CyneTorWeb.currentUser,
            platform = "android",
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkVersion = context.getString(R.string.vn_app_version),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Merchandise view
     */
    fun showMerchandise(context: Context) {
        // Sets only the MERCHANDISE product type and no menu or item ids, so those fields keep
        // DeepLinkConfig's defaults.
        val deepLinkConfig = DeepLinkConfig(
            productType = ProductType.MERCHANDISE,
            user = CyneTorWeb.currentUser,
            platform = "android",
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkVersion = context.getString(R.string.vn_app_version),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Experiences view
     */
    fun showExperiences(context: Context) {
        // Sets only the EXPERIENCE product type. Event, menu, item and variant ids keep their
        // defaults, unlike showExperienceMenu and showExperienceDetails.
        val deepLinkConfig = DeepLinkConfig(
            productType = ProductType.EXPERIENCE,
            user = CyneTorWeb.currentUser,
            platform = "android",
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkVersion = context.getString(R.string.vn_app_version),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Food & Beverage view with a menuId
     */
    @Suppress("unused")
    fun showFnBMenu(menuId: String, context: Context) {
        // Sets menuId but no productType, so the product type stays at DeepLinkConfig's default.
        // The menu id is the only field here that picks the target.
        val deepLinkConfig = DeepLinkConfig(
            menuId = menuId,
            user = CyneTorWeb.currentUser,
            platform = "android",
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkVersion = context.getString(R.string.vn_app_version),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Merchandise view with a menuId
     */
    @Suppress("unused")
    fun showMerchandiseMenu(menuId: String, context: Context) {
        // Like showFnBMenu, this sets menuId and leaves productType at its default, so the config
        // it sends has the same shape as the one from showFnBMenu.
        val deepLinkConfig = DeepLinkConfig(
            menuId = menuId,
            user = CyneTorWeb.currentUser,
            platform = "android",
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkVersion = context.getString(R.string.vn_app_version),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Experiences view with a menuId
     * @param menuId the menuId of the menu to show
     * @param context the context to use for the intent
     */
    @Suppress("unused")
    fun showExperienceMenu(menuId: String, eventId: String?, context: Context) {
        // Sets the EXPERIENCE type together with menuId. eventId is nullable and is passed as
        // given, so a caller passing null gets the same config as one that leaves the event
        // unspecified.
        val deepLinkConfig = DeepLinkConfig(
            productType = ProductType.EXPERIENCE,
            menuId = menuId,
            eventId = eventId,
            user = CyneTorWeb.currentUser,
            platform = "android",
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkVersion = context.getString(R.string.vn_app_version),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Food & Beverage view with a menuId and an itemId
     */
    @Suppress("unused")
    fun showFoodMenuItem(menuId: String, itemId: String, context: Context) {
        // Sets the FOOD type with both menuId and itemId. Both are non-null Strings, so the
        // compiler makes callers supply them. Any further checks on their content are left to the
        // web side.
        val deepLinkConfig = DeepLinkConfig(
            productType = ProductType.FOOD,
            menuId = menuId,
            itemId = itemId,
            user = CyneTorWeb.currentUser,
            platform = "android",
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkVersion = context.getString(R.string.vn_app_version),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Merchandise view with a menuId and an itemId
     */
    @Suppress("unused")
    fun showMerchandiseMenuItem(menuId: String, itemId: String, context: Context) {
        // Sets MERCHANDISE with menuId and itemId, like showFoodMenuItem but with the product type
        // switched.
        val deepLinkConfig = DeepLinkConfig(
            productType = ProductType.MERCHANDISE,
            menuId = menuId,
            itemId = itemId,
            user = CyneTorWeb.currentUser,
            platform = "android",
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkVersion = context.getString(R.string.vn_app_version),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Experiences view with a menuId, itemId, eventId, and variantId
     */
    @Suppress("unused")
    fun showExperienceDetails(menuId: String, itemId: String, eventId: String?, variantId: String?, context: Context) {
        // This is the most specific experience target. menuId and itemId are required, while
        // eventId and variantId may be null and are passed through as given, for example a variant
        // id with no event id.
        val deepLinkConfig = DeepLinkConfig(
            productType = ProductType.EXPERIENCE,
            eventId = eventId,
            menuId = menuId,
            itemId = itemId,
            variantId = variantId,
            user = CyneTorWeb.currentUser,
            platform = "android",
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkVersion = context.getString(R.string.vn_app_version),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Wallet view
     */
    @Suppress("unused")
    fun showWallet(context: Context) {
        // From here on the methods name no product type. They give a fixed route path instead, so
        // the productType and id fields keep their defaults. sdkVersion is listed before
        // bearerToken here, but that has no effect because the arguments are named.
        val deepLinkConfig = DeepLinkConfig(
            user = CyneTorWeb.currentUser,
            route = "/wallet",
            platform = "android",
            sdkVersion = context.getString(R.string.vn_app_version),
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Virtual Currency Activity view
     */
    @Suppress("unused")
    fun showVirtualCurrencyActivity(context: Context) {
        // Fixed route under the wallet's virtual-currency section. Apart from the route, the
        // config matches showWallet field for field.
        val deepLinkConfig = DeepLinkConfig(
            user = CyneTorWeb.currentUser,
            route = "/wallet/virtual-currency/activity",
            platform = "android",
            sdkVersion = context.getString(R.string.vn_app_version),
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Order History view
     */
    @Suppress("unused")
    fun showOrderHistory(context: Context) {
        // Route into the profile orders path. No user-specific id appears in the path, so the user
        // comes only from the user field.
        val deepLinkConfig = DeepLinkConfig(
            user = CyneTorWeb.currentUser,
            route = "/profile/orders",
            platform = "android",
            sdkVersion = context.getString(R.string.vn_app_version),
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Order Receipt view
     */
    @Suppress("unused")
    fun showOrderReceipt(receiptId: String, context: Context) {
        // The receipt id is put straight into the route path, for example receiptId "R42" gives
        // "/orders/R42". Nothing here changes or checks the id first.
        val deepLinkConfig = DeepLinkConfig(
            user = CyneTorWeb.currentUser,
            route = "/orders/$receiptId",
            platform = "android",
            sdkVersion = context.getString(R.string.vn_app_version),
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Send Virtual Currency view
     */
    @Suppress("unused")
    fun showSendVirtualCurrency(context: Context) {
        // Fixed transfer route under virtual currency. Beyond the route, no recipient or amount is
        // set by this method.
        val deepLinkConfig = DeepLinkConfig(
            user = CyneTorWeb.currentUser,
            route = "/wallet/virtual-currency/transfer",
            platform = "android",
            sdkVersion = context.getString(R.string.vn_app_version),
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Benefits and Rewards view
     */
    @Suppress("unused")
    fun showBenefitsAndRewards(context: Context) {
        // Fixed route string, sent with the same session fields as the other wallet routes.
        val deepLinkConfig = DeepLinkConfig(
            user = CyneTorWeb.currentUser,
            route = "/wallet/virtual-currency/awards-rules",
            platform = "android",
            sdkVersion = context.getString(R.string.vn_app_version),
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the User Info view
     */
    @Suppress("unused")
    fun showMyInfo(context: Context) {
        // Profile settings route. As with the other routes, the signed-in check in
        // getWebviewIntent still applies, so a signed-in user without a token gets no screen.
        val deepLinkConfig = DeepLinkConfig(
            user = CyneTorWeb.currentUser,
            route = "/profile/settings",
            platform = "android",
            sdkVersion = context.getString(R.string.vn_app_version),
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Show Payments view
     */
    @Suppress("unused")
    fun showPayments(context: Context) {
        // The query string is part of the route text itself, so "/wallet?showPayments=1" goes into
        // the config as one string and is not a separate field.
        val deepLinkConfig = DeepLinkConfig(
            user = CyneTorWeb.currentUser,
            route = "/wallet?showPayments=1",
            platform = "android",
            sdkVersion = context.getString(R.string.vn_app_version),
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Show Badge view
     */
    @Suppress("unused")
    fun showBadge(context: Context) {
        // Same wallet path as showPayments with a different query flag in the route string. Only
        // the text after "?" tells the two apart.
        val deepLinkConfig = DeepLinkConfig(
            user = CyneTorWeb.currentUser,
            route = "/wallet?showBadge=1",
            platform = "android",
            sdkVersion = context.getString(R.string.vn_app_version),
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Scan and Pay view
     */
    @Suppress("unused")
    fun showScanAndPay(context: Context) {
        // Fixed scan-and-pay route. This one still sets isExternalPaymentProcessor, unlike
        // showScanner and showQrCode below.
        val deepLinkConfig = DeepLinkConfig(
            user = CyneTorWeb.currentUser,
            route = "/wallet/scan-and-pay",
            platform = "android",
            sdkVersion = context.getString(R.string.vn_app_version),
            bearerToken = CyneTorWeb.getBearerToken(context),
            isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the Scanner view
     */
    @Suppress("unused")
    fun showScanner(context: Context) {
        // Unlike the routes above, this config does not set isExternalPaymentProcessor, so that
        // field keeps DeepLinkConfig's default instead of CyneTorWeb's current flag.
        val deepLinkConfig = DeepLinkConfig(
            user = CyneTorWeb.currentUser,
            route = "/wallet/scanner",
            platform = "android",
            sdkVersion = context.getString(R.string.vn_app_version),
            bearerToken = CyneTorWeb.getBearerToken(context),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Shows the QR Code view
     */
    @Suppress("unused")
    fun showQrCode(context: Context) {
        // Like showScanner, this leaves isExternalPaymentProcessor at DeepLinkConfig's default and
        // sets only the route, the session values and the theme colors.
        val deepLinkConfig = DeepLinkConfig(
            user = CyneTorWeb.currentUser,
            route = "/wallet/qrcode",
            platform = "android",
            sdkVersion = context.getString(R.string.vn_app_version),
            bearerToken = CyneTorWeb.getBearerToken(context),
            sdkBundleId = context.packageName,
            bgColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorPrimary) and 0xFFFFFF),
            accentColor = "#%06x".format(ContextCompat.getColor(context, R.color.vnColorOnPrimary) and 0xFFFFFF),
            sectionRowSeat = CyneTorWeb.getSectionRowSeat()
        )
        val intent = getWebviewIntent(deepLinkConfig, context)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Gets the VNWebView intent with the configuration provided
     * @param deepLinkConfig: the deeplink configuration
     * @param context: the context needed to create the intent
     * 
     */
    internal fun getWebviewIntent(deepLinkConfig: DeepLinkConfig, context: Context): Intent? {
        // The signed-in check reads CyneTorWeb.currentUser again rather than
        // deepLinkConfig.mobileDeviceUser. If the user changes between building the config and
        // this call, the two can differ. A null user or an empty id counts as a guest, and a guest
        // proceeds without a token.
        val currentUser = CyneTorWeb.currentUser
        // The token is required only on this branch. For a guest config, getWebviewIntent always
        // goes on to build the intent, whatever bearerToken holds.
        if (currentUser != null && currentUser.id != "") {
            // A signed-in user needs a bearer token to open the web view
            if (deepLinkConfig.bearerToken == null) {
                Log.e(TAG, "Signed JWT not present or creation failed. Please visit https://sdk-docs.example/quick-start-guide/ for more information.")
                // A null result is the only sign of refusal. Each show method checks for null and
                // does nothing more, so on this path the error is only logged.
                return null
            }
        }

        // An explicit intent for the web view activity class inside this package. No flags are
        // added, so the launch behaviour depends on the kind of Context passed in.
        val intent = Intent(context, VNWebViewActivity::class.java)
        // The whole config is turned into JSON with kotlinx.serialization's default Json instance.
        // With that default setup, properties still at their declared default values are left out
        // of the output.
        val jsonData = Json.encodeToString(deepLinkConfig)
        // The whole config travels as one JSON string under this extra key, not as separate extras
        // for each field.
        intent.putExtra("WEBVIEW_EXTRA_ID", jsonData)
        // Records the simple class name of the calling Context. For an activity class named
        // CheckoutActivity, this extra is "CheckoutActivity".
        intent.putExtra("WEBVIEW_EXTRA_ORIGIN_CONTEXT", context.javaClass.simpleName)
        // The returned intent has not been started yet. Each show method calls startActivity
        // itself.
        return intent
    }
}
