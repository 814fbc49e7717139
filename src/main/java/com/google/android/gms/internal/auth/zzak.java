/*
 * Wraps one Status as a Google Play services Result. The constructor stores it and getStatus
 * returns that same reference unchanged, so a null passed in comes back as null.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class zzak implements Result {
    private static transient boolean[] $jacocoData;
    private final Status zza;

    public zzak(Status status2) {
        boolean[] $jacocoInit = $jacocoInit();
        this.zza = status2;
        $jacocoInit[1] = true;
    }

    @Override
    public final Status getStatus() {
        boolean[] $jacocoInit = $jacocoInit();
        Status status2 = this.zza;
        $jacocoInit[0] = true;
        return status2;
    }

    /**
     * Fetches the two-entry JaCoCo probe array once and caches it in the static field, so later
     * calls reuse it.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(6765098641630899965L, "com/google/android/gms/internal/auth/zzak", 2);
        $jacocoData = probes;
        return probes;
    }
}
