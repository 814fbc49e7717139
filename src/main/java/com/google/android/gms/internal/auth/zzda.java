/*
 * Abstract base whose subclasses supply an Android Context through zza() and a zzdj, such as zzct,
 * through zzb(). zzb() is marked nullable, so callers must handle a missing zzdj. Subclasses must
 * live in this package.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;

import javax.annotation.Nullable;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

abstract class zzda {
    private static transient /* synthetic */ boolean[] $jacocoData;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-5169662214716787983L, "com/google/android/gms/internal/auth/zzda", 1);
        $jacocoData = probes;
        return probes;
    }

    zzda() {
        $jacocoInit()[0] = true;
    }

    abstract Context zza();

    @Nullable
    abstract zzdj zzb();
}
