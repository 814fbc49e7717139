/*
 * Holds an Account and a helper until the request runs, then issues service.zzg with a zzaa
 * callback built around the TaskCompletionSource that accept receives. The fields are final and
 * set only in the constructor, so the same account is sent each time accept is called, while each
 * call creates a new callback tied to that call's task source.
 */
package com.google.android.gms.internal.auth;

import android.accounts.Account;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzr
implements RemoteCall {
    public final zzab zza;
    public final Account zzb;
    private static transient /* synthetic */ boolean[] $jacocoData = null;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-4358124069371528374L, "com/google/android/gms/internal/auth/zzr", 4);
            $jacocoData = probes;
        }
        return probes;
    }

    public zzr(zzab helper, Account account) {
        boolean[] probes = zzr.$jacocoInit();
        this.zza = helper;
        this.zzb = account;
        probes[0] = true;
    }

    @Override
    public final void accept(Object clientObject, Object sourceObject) throws RemoteException {
        boolean[] probes = zzr.$jacocoInit();
        zzab helper = this.zza;
        Account account = this.zzb;
        zzi client = (zzi)clientObject;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource)sourceObject;
        probes[1] = true;
        // getService is cast to zzp, the type that declares zzg, before the call is made.
        zzp service = (zzp)client.getService();
        zzaa callback = new zzaa(helper, taskCompletionSource);
        probes[2] = true;
        service.zzg(callback, account);
        probes[3] = true;
    }
}
