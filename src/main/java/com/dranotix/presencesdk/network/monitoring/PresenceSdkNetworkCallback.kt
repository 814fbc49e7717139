/*
 * Registered as a ConnectivityManager callback, it sets the shared status flag to true when a
 * network becomes available and to false when a network is lost.
 */
package com.dranotix.presencesdk.network.monitoring

import android.net.ConnectivityManager
import android.net.Network

/** Keeps [PresenceSdkNetworkStatus.isConnected] in step with the device's network. */
class PresenceSdkNetworkCallback(private val networkStatus: PresenceSdkNetworkStatus) :
    ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        networkStatus.isConnected = true
    }

    override fun onLost(network: Network) {
        networkStatus.isConnected = false
    }
}
