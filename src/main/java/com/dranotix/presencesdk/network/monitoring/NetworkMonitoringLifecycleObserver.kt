/*
 * Ties network-callback registration to a lifecycle by registering with the system on ON_CREATE
 * and unregistering on ON_DESTROY, both through the shared connectivity manager and the context
 * given at construction.
 */
package com.dranotix.presencesdk.network.monitoring

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class NetworkMonitoringLifecycleObserver(
    private val context: Context,
    private val connectivityManager: PresenceSdkConnectivityManager
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onApplicationCreate() {
        connectivityManager.registerNetworkCallback(context)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onApplicationDestroy() {
        connectivityManager.unRegisterNetworkCallback(context)
    }
}
