/*
 * Sends a zzbw request to the service through zzd and completes a task from a status-only reply.
 * Its callback zzx extends IStatusCallback.Stub, so the reply carries only a Status, and zzx
 * passes null as the result when it calls zzab.zzf.
 */
package com.google.android.gms.internal.auth;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzt
implements RemoteCall {
    public final zzab zza;
    public final zzbw zzb;
    private static transient /* synthetic */ boolean[] $jacocoData = null;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-7172887143990621614L, "com/google/android/gms/internal/auth/zzt", 4);
            $jacocoData = probes;
        }
        return probes;
    }

    public zzt(zzab helper, zzbw request) {
        boolean[] probes = zzt.$jacocoInit();
        this.zza = helper;
        this.zzb = request;
        probes[0] = true;
    }

    @Override
    public final void accept(Object clientObject, Object sourceObject) throws RemoteException {
        boolean[] probes = zzt.$jacocoInit();
        zzab helper = this.zza;
        zzbw request = this.zzb;
        zzi client = (zzi)clientObject;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource)sourceObject;
        probes[1] = true;
        zzp service = (zzp)client.getService();
        // A fresh callback is created for each call and bound to this call's task source, so
        // separate calls do not share completion state.
        zzx callback = new zzx(helper, taskCompletionSource);
        probes[2] = true;
        service.zzd(callback, request);
        probes[3] = true;
    }
}
