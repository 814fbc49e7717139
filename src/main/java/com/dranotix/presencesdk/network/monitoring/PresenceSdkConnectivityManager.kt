/*
 * Wraps the platform ConnectivityManager to register and unregister one network callback. It also
 * reports the connection flag that the callback keeps in the shared status object, so registration
 * has to happen before that flag reflects real network changes.
 */
package com.dranotix.presencesdk.network.monitoring

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build

class PresenceSdkConnectivityManager(
    private val networkStatus: PresenceSdkNetworkStatus,
    private val networkCallback: PresenceSdkNetworkCallback,
    private val networkRequest: NetworkRequest
) {

    /**
     * This reads the stored flag rather than querying the platform.
     */
    fun isConnectedToNetwork() = networkStatus.isConnected

    fun registerNetworkCallback(context: Context) {
        // From API 24 the callback follows the system default network, while older releases rely
        // on the supplied request to choose which networks are reported.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            getConnectivityManager(context).registerDefaultNetworkCallback(networkCallback)
        } else {
            getConnectivityManager(context)
                .registerNetworkCallback(networkRequest, networkCallback)
        }
    }

    fun unRegisterNetworkCallback(context: Context) {
        getConnectivityManager(context).unregisterNetworkCallback(networkCallback)
    }

    private fun getConnectivityManager(context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
