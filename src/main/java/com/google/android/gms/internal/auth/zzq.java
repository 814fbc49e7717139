/*
 * Packages one remote request that sends a String to the service and completes a task from the
 * reply. accept casts the client to zzi, takes its zzp service, wraps the helper and task source
 * in a zzy callback and calls service.zzh; zzy later passes the status and Bundle to zzab.zzf with
 * the same task source.
 */
package com.google.android.gms.internal.auth;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzq implements RemoteCall {
    public final zzab zza;
    public final String zzb;
    private static transient /* synthetic */ boolean[] $jacocoData = null;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(4484370891017304719L, "com/google/android/gms/internal/auth/zzq", 4);
            $jacocoData = probes;
        }
        return probes;
    }

    public zzq(zzab helper, String string) {
        boolean[] probes = zzq.$jacocoInit();
        this.zza = helper;
        this.zzb = string;
        probes[0] = true;
    }

    @Override
    public final void accept(Object clientObject, Object sourceObject) throws RemoteException {
        boolean[] probes = zzq.$jacocoInit();
        zzab helper = this.zza;
        String string = this.zzb;
        // These casts throw ClassCastException if the caller passes any other client or source
        // type.
        zzi client = (zzi)clientObject;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource)sourceObject;
        probes[1] = true;
        zzp service = (zzp)client.getService();
        zzy callback = new zzy(helper, taskCompletionSource);
        probes[2] = true;
        service.zzh(callback, string);
        probes[3] = true;
    }
}
