/*
 * Supplies a zzdh value from a stored Android Context: the constructor keeps the context, and each
 * zza() call passes it to zzcp.zza and returns that result. Each step marks a JaCoCo coverage
 * probe.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzct implements zzdj {
    private static transient /* synthetic */ boolean[] $jacocoData;
    public final Context zza;

    @Override
    public final Object zza() {
        boolean[] probes = $jacocoInit();
        Context context = this.zza;
        int ignored = zzdc.zzd;
        probes[0] = true;
        zzdh result = zzcp.zza(context);
        probes[1] = true;
        return result;
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        // Fetched once and cached in $jacocoData. The size 3 covers probe indices 0 to 1 in zza()
        // and index 2 in the constructor.
        boolean[] probes = Offline.getProbes(3807945223538983562L, "com/google/android/gms/internal/auth/zzct", 3);
        $jacocoData = probes;
        return probes;
    }

    public zzct(Context context) {
        boolean[] probes = $jacocoInit();
        this.zza = context;
        probes[2] = true;
    }
}
