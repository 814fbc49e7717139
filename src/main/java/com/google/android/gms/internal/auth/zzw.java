/*
 * Completes a task from a token-with-details reply: zzn reads the Status and Bundle from the
 * parcel and calls zzb, which forwards them with the stored TaskCompletionSource to zzab.zzf.
 */
package com.google.android.gms.internal.auth;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class zzw
extends zzn {
    final TaskCompletionSource zza;
    private static transient /* synthetic */ boolean[] $jacocoData = null;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(2141739693383245712L, "com/google/android/gms/internal/auth/zzw", 2);
            $jacocoData = probes;
        }
        return probes;
    }

    zzw(zzab helper, TaskCompletionSource taskCompletionSource) {
        boolean[] probes = zzw.$jacocoInit();
        this.zza = taskCompletionSource;
        probes[0] = true;
    }

    @Override
    public final void zzb(Status status, Bundle bundle) {
        boolean[] probes = zzw.$jacocoInit();
        zzab.zzf(status, bundle, this.zza);
        probes[1] = true;
    }
}
