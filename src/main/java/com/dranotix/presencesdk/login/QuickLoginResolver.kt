/*
 * Decides whether quick login applies by combining the quick-login toggles with the Host and
 * Archtics modern-accounts flags.
 */
package com.dranotix.presencesdk.login

import android.content.Context

/**
 * Utility class to support feature toggle for Quick Login
 */
class QuickLoginResolver(private val context: Context) {

    fun isQuickLoginAndModernAccounts(): Boolean {
        val configManager = ConfigManager.getInstance(context)
        val quickLogin = configManager.quickLogin
        val disableQuickLogin = configManager.disableQuickLogin
        val maHostEnabled = configManager.mHostLoginModernAccountsEnabled
        val maArchticsEnabled = configManager.mArchticsLoginModernAccountsEnabled
        // Either modern-accounts flag yields quickLogin && !disableQuickLogin, and with neither
        // flag set the answer is false whatever the toggles say.
        return if (maHostEnabled) {
            quickLogin && !disableQuickLogin
        } else if (maArchticsEnabled) {
            quickLogin && !disableQuickLogin
        } else {
            false
        }
    }
}
