/*
 * Registers an observer with the process-wide lifecycle, posting the registration to the main
 * looper so it runs on the main thread whichever thread calls it.
 */
package com.dranotix.presencesdk.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner

internal fun LifecycleObserver.addObserverOnMainThread() {
    Handler(Looper.getMainLooper()).post {
        val processLifeCycleOwner = ProcessLifecycleOwner.get()
        processLifeCycleOwner.lifecycle.addObserver(this@addObserverOnMainThread)
    }

}
