package com.cynetor.vnwebsdk.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Enum class representing different types of web page screens in the VnWebSDK.
 *
 * Each screen type corresponds to a specific web page type and can be retrieved
 * based on the provided URL path and query.
 *
 * @param type A string identifier for the screen type.
 */
@Serializable
enum class VNWebPageType(type: String) {
    @SerialName("vendors")
    VENDORS(type = "vendors"),

    @SerialName("menu")
    MENU(type = "menu"),

    @SerialName("receipt")
    RECEIPT(type = "receipt"),

    @SerialName("wallet")
    WALLET(type = "wallet"),

    @SerialName("wallet_vc_activity")
    WALLET_VC_ACTIVITY(type = "wallet_vc_activity"),

    @SerialName("wallet_vc_transfer")
    WALLET_VC_TRANSFER(type = "wallet_vc_transfer"),

    @SerialName("wallet_awards_rules")
    WALLET_AWARDS_RULES(type = "wallet_awards_rules"),

    @SerialName("wallet_settings")
    WALLET_SETTINGS(type = "wallet_settings"),

    @SerialName("wallet_payments")
    WALLET_PAYMENTS(type = "wallet_payemnts"),

    @SerialName("wallet_badge")
    WALLET_BADGE(type = "wallet_badge"),

    @SerialName("wallet_scan_and_pay")
    WALLET_SCAN_AND_PAY(type = "wallet_scan_and_pay"),

    @SerialName("wallet_scanner")
    WALLET_SCANNER(type = "wallet_scanner"),

    @SerialName("wallet_qr_code")
    WALLET_QR_CODE(type = "wallet_qr_code"),

    /**
     * getType returns this when no rule matches.
     */
    @SerialName("unknown")
    UNKNOWN(type = "unknown");

    companion object {
        /**
         * Retrieves the appropriate WebPageType based on the given URL path and query.
         *
         * @param urlPath The path portion of the URL.
         * @param urlQuery  The query parameters of the URL.
         * @return The WebPageType corresponding to the URL.
         */
        fun getType(urlPath: String? = "", urlQuery: String? = ""): VNWebPageType {
            // A null path renders as the text "null" in this template, so it matches no branch
            // below and yields UNKNOWN.
            var urlPathAndQuery = "$urlPath"

            // Any non-null query, even an empty one, appends "?". With the default "", "/wallet"
            // becomes "/wallet?" and misses the exact "/wallet" match, so pass null to match a
            // bare path.
            urlQuery?.let { it ->
                urlPathAndQuery += "?$it"
            }

            // The first match wins, and the contains checks also see the query. For example,
            // "/menu/1?from=/orders/2" is RECEIPT because the orders check runs first. The wallet
            // query branches match only when the query is exactly that one parameter. The VENDORS
            // branch tests urlPath alone, so "/" with any query is VENDORS.
            return when {
                // If the URL contains "/orders/" or is exactly "/experience_orders", it's a receipt.
                urlPathAndQuery.contains("/orders/") || urlPathAndQuery == "/experience_orders" -> RECEIPT
                // If the URL contains "/menu/" or "/experiences", it's a menu page.
                urlPathAndQuery.contains("/menu/") || urlPathAndQuery.contains("/experiences") -> MENU
                // If the URL is exactly "/wallet", it's a wallet page.
                urlPathAndQuery == "/wallet" -> WALLET
                // If the URL is exactly "/wallet/virtual-currency/activity", it's a virtual currency activity page.
                urlPathAndQuery == "/wallet/virtual-currency/activity" -> WALLET_VC_ACTIVITY
                // If the URL is exactly "/wallet/virtual-currency/transfer", it's a virtual currency transfer page.
                urlPathAndQuery == "/wallet/virtual-currency/transfer" -> WALLET_VC_TRANSFER
                // If the URL is exactly "/wallet/virtual-currency/awards-rules", it's a virtual currency awards rules page.
                urlPathAndQuery == "/wallet/virtual-currency/awards-rules" -> WALLET_AWARDS_RULES
                // If the URL is exactly "/profile/settings", it's a wallet settings page.
                urlPathAndQuery == "/profile/settings" -> WALLET_SETTINGS
                // If the URL is exactly "/wallet?showPayments=1", it's a wallet payments page.
                urlPathAndQuery == "/wallet?showPayments=1" -> WALLET_PAYMENTS
                // If the URL is exactly "/wallet?showBadge=1", it's a wallet badge page.
                urlPathAndQuery == "/wallet?showBadge=1" -> WALLET_BADGE
                // If the URL is exactly "/wallet/scan-and-pay", it's a wallet scan and pay page.
                urlPathAndQuery == "/wallet/scan-and-pay" -> WALLET_SCAN_AND_PAY
                // If the URL is exactly "/wallet/scanner", it's a wallet scanner page.
                urlPathAndQuery == "/wallet/scanner" -> WALLET_SCANNER
                // If the URL is exactly "/wallet/qrcode", it's a wallet QR Code page.
                urlPathAndQuery == "/wallet/qrcode" -> WALLET_QR_CODE
                // If the URL path is exactly "/", it's a vendors page.
                urlPath == "/" -> VENDORS
                // Otherwise, return UNKNOWN.
                else -> UNKNOWN
            }
        }
    }
}
