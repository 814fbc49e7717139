/*
 * Completes the task for an account change events request sent by zzu. zzl unpacks transaction 2
 * into a Status and an AccountChangeEventsResponse and calls zzb, which passes both with the
 * stored TaskCompletionSource to zzab.zzf.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class zzz
extends zzl {
    final TaskCompletionSource zza;
    private static transient /* synthetic */ boolean[] $jacocoData = null;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(7330166943692901755L, "com/google/android/gms/internal/auth/zzz", 2);
            $jacocoData = probes;
        }
        return probes;
    }

    zzz(zzab helper, TaskCompletionSource taskCompletionSource) {
        boolean[] probes = zzz.$jacocoInit();
        this.zza = taskCompletionSource;
        probes[0] = true;
    }

    @Override
    public final void zzb(Status status, AccountChangeEventsResponse accountChangeEventsResponse) {
        boolean[] probes = zzz.$jacocoInit();
        zzab.zzf(status, accountChangeEventsResponse, this.zza);
        probes[1] = true;
    }
}
