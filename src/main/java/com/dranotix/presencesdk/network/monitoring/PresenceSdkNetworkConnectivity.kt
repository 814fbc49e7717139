/*
 * A process-wide holder that wires one status object, one callback and one request into a single
 * connectivity manager, so every lifecycle observer it builds shares that registration and
 * connection flag.
 */
package com.dranotix.presencesdk.network.monitoring

import android.content.Context
import android.net.NetworkRequest

object PresenceSdkNetworkConnectivity {

    /**
     * The flag starts as connected until the callback reports a change.
     */
    private val networkStatus = PresenceSdkNetworkStatus(true)
    private val networkCallback = PresenceSdkNetworkCallback(networkStatus)
    private val networkRequest = NetworkRequest.Builder().build()

    val connectivityManager =
        PresenceSdkConnectivityManager(
            networkStatus,
            networkCallback,
            networkRequest
        )

    fun getNetworkMonitoringLifeCycleObserver(context: Context) =
        NetworkMonitoringLifecycleObserver(
            context,
            connectivityManager
        )
}
