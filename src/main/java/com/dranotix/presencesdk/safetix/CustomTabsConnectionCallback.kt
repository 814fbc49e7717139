package com.dranotix.presencesdk.safetix

import androidx.browser.customtabs.CustomTabsClient

/** Told by [CustomTabsService] when the browser's Custom Tabs service connects or goes away. */
interface CustomTabsConnectionCallback {
    fun onConnect(client: CustomTabsClient)

    fun onDisconnect()
}
