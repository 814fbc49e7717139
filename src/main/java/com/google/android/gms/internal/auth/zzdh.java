/*
 * Serializable abstract value type with two factories: zzd wraps any given value in a new zzdi,
 * and zzc returns the shared zzdf.zza instance. Subclasses expose a held object through zza() and
 * a boolean through zzb(). The package-private constructor keeps subclasses inside this package.
 */
package com.google.android.gms.internal.auth;

import java.io.Serializable;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class zzdh implements Serializable {
    private static transient /* synthetic */ boolean[] $jacocoData;

    public abstract Object zza();

    public abstract boolean zzb();

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(8741203718593727726L, "com/google/android/gms/internal/auth/zzdh", 3);
        $jacocoData = probes;
        return probes;
    }

    public static zzdh zzd(Object value) {
        boolean[] probes = $jacocoInit();
        zzdi result = new zzdi(value);
        probes[1] = true;
        return result;
    }

    public static zzdh zzc() {
        boolean[] probes = $jacocoInit();
        // Returns the same shared instance on every call instead of allocating a new one.
        zzdf result = zzdf.zza;
        probes[0] = true;
        return result;
    }

    zzdh() {
        $jacocoInit()[2] = true;
    }
}
