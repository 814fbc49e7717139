/*
 * Opens a Google binding start page in a Chrome Custom Tab, keeping a warmed connection to
 * Chrome's tab service between bind and unbind. bind creates the service connection, and its
 * onConnect and onDisconnect callbacks set or clear the client. The session getter makes a session
 * from that client on demand, and openTab builds the URL from configuration and launches it. If
 * openTab runs before a connection exists, the tab still opens, just without a session.
 */
package com.dranotix.presencesdk.safetix

import android.app.Activity
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.TmxGlobalConstants
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.LocaleHelper

/**
 * Acts as the callback for the connection it creates, so onConnect and onDisconnect below keep the
 * client and session matched to the binding.
 */
class GoogleSignInClient : CustomTabsConnectionCallback {

    private var customTabsClient: CustomTabsClient? = null
    private var customTabsService: CustomTabsService? = null

    fun bind(activity: Activity) {
        Log.i(LOG_TAG, "Binding to activity: " + activity.componentName)
        // A held service connection means a bind is already in place, so a second bind is skipped and no
        // extra service connection is created.
        if (customTabsService != null) {
            return
        }
        customTabsService = CustomTabsService(this)

        CustomTabsClient.bindCustomTabsService(
            activity,
            PACKAGE_NAME,
            customTabsService!!
        )
    }

    fun unbind(activity: Activity) {
        Log.i(LOG_TAG, "Unbinding from activity: " + activity.componentName)
        if (customTabsService == null) {
            return
        }

        // All three fields are cleared so that a later bind passes its null check and makes a new
        // connection.
        activity.unbindService(customTabsService!!)

        customTabsClient = null
        customTabsSession = null
        customTabsService = null
    }

    override fun onConnect(client: CustomTabsClient) {
        Log.i(LOG_TAG, "Connecting to customTabsClient")
        customTabsClient = client
        // Asks the browser to start ahead of the first launch, passing no flags.
        customTabsClient!!.warmup(0)
    }

    override fun onDisconnect() {
        Log.i(LOG_TAG, "Disconnecting from customTabsClient")
        customTabsClient = null
        // The session belonged to the lost client, so it is dropped, and the getter returns null
        // until a new connection arrives.
        customTabsSession = null
    }

    fun openTab(activity: Activity) {
        val configManager = ConfigManager.getInstance(activity.applicationContext)

        //get URL from ConfigManager
        var urlStartBinding = configManager.googleStartBindingURL
        val market: String = configManager.googleStartBindingMarket
        var language = LocaleHelper.getLocaleForWeb(activity.applicationContext)

        // The configured URL is replaced only for a US host in the Preprod SDK environment. The
        // replacement is picked by the Canada check, then the US check, then checkIfLnApp; if none
        // match, the configured URL stays.
        if(configManager.getHostEnvironment() == PresenceSDK.HostEnvironment.US) {
            if(TmxGlobalConstants.getEnvironment() == PresenceSDK.SDKEnvironment.Preprod) {
                if(configManager.isCanada) {
                    urlStartBinding = "https://my.tmca.preprod.ticketmaster.net/start-google-binding"
                } else if(configManager.isUS) {
                    urlStartBinding = "https://my.tmus.preprod.ticketmaster.net/start-google-binding"
                } else if(CommonUtils.checkIfLnApp(activity.applicationContext)) {
                    urlStartBinding = "https://my.lnus.preprod.ticketmaster.net/start-google-binding"
                }
            }
        }

        //update URL
        val finalUrl = StringBuilder()
        finalUrl.append(urlStartBinding)
        finalUrl.append("?locale=$language")
        finalUrl.append("&market=$market")
        finalUrl.append("&client_platform=android")
        // Both fr-ca and fr-us add lang=fr-ca, so locale fr-US gives
        // ?locale=fr-US&market=<market>&client_platform=android&lang=fr-ca.
        if(language.equals("fr-ca", ignoreCase = true) || language.equals("fr-us", ignoreCase = true)) {
            finalUrl.append("&lang=${"fr-ca"}")
        }

        //create Session
        val customTabsIntent = CustomTabsIntent.Builder(session).build()

        try {
            val uri = Uri.parse(finalUrl.toString())
            // Forces Chrome to handle the URL; any exception from parsing or launching is logged
            // and shown as a toast instead of propagating.
            customTabsIntent.intent.setPackage(PACKAGE_NAME)
            customTabsIntent.launchUrl(activity, uri)
        } catch (e: Exception) {
            Log.e(LOG_TAG, e.toString())
            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
        }
    }

    private var customTabsSession: CustomTabsSession? = null
    private val session: CustomTabsSession?
        get() {
            if (customTabsClient == null) {
                customTabsSession = null
            } else if (customTabsSession == null) {
                customTabsSession = customTabsClient!!.newSession(CustomTabsEventMonitor())
            }
            return customTabsSession
        }

    private companion object {
        private const val LOG_TAG = "GoogleSignInClient"
        private const val PACKAGE_NAME = "com.android.chrome"
    }
}
