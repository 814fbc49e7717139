/*
 * Reports whether the device currently has a connected active network. The ConnectivityManager it
 * queries is either looked up from a Context or passed in directly, and isOnline asks it afresh on
 * every call.
 */
package com.dranotix.servos.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class NetworkMonitor {
    private static transient boolean[] $jacocoData;
    ConnectivityManager connectivityManager;

    public NetworkMonitor(Context context) {
        // "connectivity" is the system service name for ConnectivityManager; a null result is
        // stored as is and would fail later in isOnline.
        this((ConnectivityManager) context.getSystemService("connectivity"));
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    public NetworkMonitor(ConnectivityManager theConnectivityManager) {
        boolean[] $jacocoInit = $jacocoInit();
        this.connectivityManager = theConnectivityManager;
        $jacocoInit[1] = true;
    }

    /**
     * Returns false when there is no active network or it exists but is not connected; only a
     * connected active network yields true.
     */
    public boolean isOnline() {
        boolean z;
        boolean[] $jacocoInit = $jacocoInit();
        NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
        $jacocoInit[2] = true;
        if (networkInfo == null) {
            $jacocoInit[3] = true;
        } else if (networkInfo.isConnected()) {
            $jacocoInit[5] = true;
            z = true;
            $jacocoInit[7] = true;
            return z;
        } else {
            $jacocoInit[4] = true;
        }
        $jacocoInit[6] = true;
        z = false;
        $jacocoInit[7] = true;
        return z;
    }

    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(1262688691005025242L, "com/dranotix/servos/util/NetworkMonitor", 8);
        $jacocoData = probes;
        return probes;
    }
}
