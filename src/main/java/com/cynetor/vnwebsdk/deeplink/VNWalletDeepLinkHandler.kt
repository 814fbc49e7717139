package com.cynetor.vnwebsdk.deeplink

private const val WALLET_PATH = "/wallet"
private const val WALLET_QRCODE = "/wallet/qrcode"
private const val WALLET_PROFILE = "/profile/settings"
private const val WALLET_MY_INFO = "/wallet/profile/settings"
private const val WALLET_ACTIVITY = "/wallet/virtual-currency/activity"
private const val WALLET_BENEFITS_AND_REWARDS = "/wallet/virtual-currency/awards-rules"
private const val WALLET_SEND_VIRTUAL_CURRENCY = "/wallet/virtual-currency/transfer"
private const val WALLET_SCANNER = "/wallet/scanner"
/**
 * Unlike the other constants, this one and WALLET_PAYMENTS carry a query string, so they are not
 * bare paths.
 */
private const val WALLET_BADGE = "/wallet?showBadge=1"
private const val WALLET_PAYMENTS = "/wallet?showPayments=1"
private const val WALLET_SCAN_AND_PAY = "/wallet/scan-and-pay"
