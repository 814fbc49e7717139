package com.cynetor.vnwebsdk.deeplink

private const val ORDER_PATH = "/order"

/**
 * Built from ORDER_PATH, so this resolves to "/order/activity" and follows any change there.
 */
private const val ACTIVITY_PATH = "$ORDER_PATH/activity"

private const val RECEIPT_PATH = "$ORDER_PATH/receipt"
private const val UUID = "uuid"
