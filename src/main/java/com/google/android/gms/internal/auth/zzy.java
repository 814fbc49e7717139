/*
 * Completes the task for a String request sent by zzq: zzj parses transaction 2 into a Status and
 * a Bundle and calls zzb, which hands them and the stored TaskCompletionSource to zzab.zzf.
 */
package com.google.android.gms.internal.auth;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class zzy
extends zzj {
    final TaskCompletionSource zza;
    private static transient /* synthetic */ boolean[] $jacocoData = null;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(1545352185254046010L, "com/google/android/gms/internal/auth/zzy", 2);
            $jacocoData = probes;
        }
        return probes;
    }

    /**
     * Each instance is bound to a single TaskCompletionSource, and zzq builds a new one on each
     * accept call.
     */
    zzy(zzab helper, TaskCompletionSource taskCompletionSource) {
        boolean[] probes = zzy.$jacocoInit();
        this.zza = taskCompletionSource;
        probes[0] = true;
    }

    @Override
    public final void zzb(Status status, Bundle bundle) {
        boolean[] probes = zzy.$jacocoInit();
        zzab.zzf(status, bundle, this.zza);
        probes[1] = true;
    }
}
