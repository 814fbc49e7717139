/*
 * Extends zzbf with both callbacks, one taking a ProxyResponse and one taking a String, always
 * throwing UnsupportedOperationException. A subclass must override whichever callback it is meant
 * to receive, because a call that reaches one of these bodies fails at once.
 */
package com.google.android.gms.internal.auth;

import android.os.RemoteException;

import com.google.android.gms.auth.api.proxy.ProxyResponse;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class zzbd extends zzbf {
    private static transient boolean[] $jacocoData;

    public zzbd() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    @Override
    public void zzb(ProxyResponse proxyResponse) throws RemoteException {
        boolean[] $jacocoInit = $jacocoInit();
        // Thrown unconditionally; the ProxyResponse argument is never read.
        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException();
        $jacocoInit[1] = true;
        throw unsupportedOperationException;
    }

    @Override
    public void zzc(String str) throws RemoteException {
        boolean[] $jacocoInit = $jacocoInit();
        // The same applies to the String callback: any value, null included, ends in this
        // exception.
        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException();
        $jacocoInit[2] = true;
        throw unsupportedOperationException;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-7186871457505651148L, "com/google/android/gms/internal/auth/zzbd", 3);
            $jacocoData = probes;
        }
        return probes;
    }
}
