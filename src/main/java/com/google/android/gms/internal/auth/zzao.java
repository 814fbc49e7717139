/*
 * Declares an empty class with no fields or methods of its own; its constructor only marks its
 * single coverage probe.
 */
package com.google.android.gms.internal.auth;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzao {
    private static transient boolean[] $jacocoData;

    /**
     * Caches the one-entry probe array after first use.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-4716635198664557972L, "com/google/android/gms/internal/auth/zzao", 1);
        $jacocoData = probes;
        return probes;
    }

    public zzao() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }
}
