/*
 * Class with no fields, constructors or methods of its own beyond the coverage hook. It asks the
 * runtime for zero probes.
 */
package com.google.android.gms.internal.auth;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzdb {
    private static transient /* synthetic */ boolean[] $jacocoData;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(2465199669963648416L, "com/google/android/gms/internal/auth/zzdb", 0);
        $jacocoData = probes;
        return probes;
    }
}
