/*
 * Sends an AccountChangeEventsRequest to the service's zze and delivers the outcome to a task. The
 * zzz callback extends zzl, which reads a Status and an AccountChangeEventsResponse from
 * transaction 2 and calls zzz.zzb; zzb then passes both, with the task source, to zzab.zzf.
 */
package com.google.android.gms.internal.auth;

import android.os.RemoteException;

import com.google.android.gms.auth.AccountChangeEventsRequest;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzu
implements RemoteCall {
    public final zzab zza;
    public final AccountChangeEventsRequest zzb;
    private static transient /* synthetic */ boolean[] $jacocoData = null;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(831720058267212064L, "com/google/android/gms/internal/auth/zzu", 4);
            $jacocoData = probes;
        }
        return probes;
    }

    public zzu(zzab helper, AccountChangeEventsRequest accountChangeEventsRequest) {
        boolean[] probes = zzu.$jacocoInit();
        this.zza = helper;
        this.zzb = accountChangeEventsRequest;
        probes[0] = true;
    }

    @Override
    public final void accept(Object clientObject, Object sourceObject) throws RemoteException {
        boolean[] probes = zzu.$jacocoInit();
        zzab helper = this.zza;
        AccountChangeEventsRequest accountChangeEventsRequest = this.zzb;
        zzi client = (zzi)clientObject;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource)sourceObject;
        probes[1] = true;
        // The callback is built before getService is called and cast to zzp, so a cast failure
        // happens after the callback exists but before any request is sent.
        zzz callback = new zzz(helper, taskCompletionSource);
        probes[2] = true;
        ((zzp)client.getService()).zze(callback, accountChangeEventsRequest);
        probes[3] = true;
    }
}
