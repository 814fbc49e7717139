/*
 * Has no fields. Construction takes a zzcu and a byte array, reads the static field zzdc.zzd into
 * a local, and marks the class's single coverage probe.
 */
package com.google.android.gms.internal.auth;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzde {
    private static transient /* synthetic */ boolean[] $jacocoData;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-3897906443003404920L, "com/google/android/gms/internal/auth/zzde", 1);
        $jacocoData = probes;
        return probes;
    }

    public zzde(zzcu holder, byte[] bytes) {
        boolean[] probes = $jacocoInit();
        int ignored = zzdc.zzd;
        probes[0] = true;
    }
}
