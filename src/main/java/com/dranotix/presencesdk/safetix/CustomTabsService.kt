/*
 * Relays Custom Tabs service connection and disconnection to a CustomTabsConnectionCallback, but
 * only while a weak reference to it still resolves.
 */
package com.dranotix.presencesdk.safetix

import android.content.ComponentName

import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection

import java.lang.ref.WeakReference

class CustomTabsService(private val customTabsConnectionCallback: CustomTabsConnectionCallback)
    : CustomTabsServiceConnection() {

    /**
     * Checked before each forward; if it is null or cleared, the event is dropped.
     */
    private var connectionCallback: WeakReference<CustomTabsConnectionCallback>? =
        WeakReference(customTabsConnectionCallback)

    /**
     * Hands the bound client to onConnect so the callback can use it.
     */
    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        connectionCallback?.get()?.let {
            customTabsConnectionCallback.onConnect(client)
        }
    }

    /**
     * The component name is not used; only the disconnect itself is forwarded.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        connectionCallback?.get()?.let {
            customTabsConnectionCallback.onDisconnect()
        }
    }
}
