/*
 * Holds one shared instance in zza, which is created when the class initialises. The constructor
 * is private, so no other instance can be made outside this class. Construction and the static
 * block each mark one coverage probe.
 */
package com.google.android.gms.internal.auth;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzcu {
    private static transient /* synthetic */ boolean[] $jacocoData;
    public static final zzcu zza = new zzcu();

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-6814821898443967623L, "com/google/android/gms/internal/auth/zzcu", 2);
        $jacocoData = probes;
        return probes;
    }

    static {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    private zzcu() {
        $jacocoInit()[1] = true;
    }
}
