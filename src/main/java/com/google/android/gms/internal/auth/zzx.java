/*
 * Completes a task when the service replies with only a Status, as for the zzbw request sent by
 * zzt. onResult calls zzab.zzf with a null result, the same static method the Bundle and response
 * callbacks use, so zzf gets this callback's stored TaskCompletionSource.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class zzx
extends IStatusCallback.Stub {
    final TaskCompletionSource zza;
    private static transient /* synthetic */ boolean[] $jacocoData = null;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(6248977938023270111L, "com/google/android/gms/internal/auth/zzx", 2);
            $jacocoData = probes;
        }
        return probes;
    }

    zzx(zzab helper, TaskCompletionSource taskCompletionSource) {
        boolean[] probes = zzx.$jacocoInit();
        this.zza = taskCompletionSource;
        probes[0] = true;
    }

    @Override
    public final void onResult(Status status) {
        boolean[] probes = zzx.$jacocoInit();
        // Null stands in the result position because this interface delivers no payload besides
        // the Status.
        zzab.zzf(status, null, this.zza);
        probes[1] = true;
    }
}
