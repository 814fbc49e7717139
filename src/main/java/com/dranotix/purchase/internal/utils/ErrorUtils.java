/*
 * Logs the message at error level, then throws IllegalArgumentException with the same message when
 * the purchase config reports debug mode.
 */
package com.dranotix.purchase.internal.utils;

import android.util.Log;

import com.dranotix.purchase.TicketmasterPurchase;

public class ErrorUtils {
    public static void logErrorAndCrashIfDebug(String tag, String errorMessage) {
        Log.e(tag, errorMessage);
        if (TicketmasterPurchase.getInstance().getConfig().isDebug()) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
