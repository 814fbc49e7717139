/*
 * Runs a request that carries an Account, a String and a Bundle to the service's zzf and routes
 * the reply to a task. The callback is a zzw, a zzn subclass, so the reply arrives as transaction
 * 2 with a Status and a Bundle, which zzw hands to zzab.zzf together with the task source passed
 * into accept.
 */
package com.google.android.gms.internal.auth;

import android.accounts.Account;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzs
implements RemoteCall {
    public final zzab zza;
    public final Account zzb;
    public final String zzc;
    public final Bundle zzd;
    private static transient /* synthetic */ boolean[] $jacocoData = null;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-4954350731076358225L, "com/google/android/gms/internal/auth/zzs", 4);
            $jacocoData = probes;
        }
        return probes;
    }

    /**
     * Stores all four arguments as given; none is checked for null here, so a null account, string
     * or bundle reaches zzf unchanged.
     */
    public zzs(zzab helper, Account account, String string, Bundle bundle) {
        boolean[] probes = zzs.$jacocoInit();
        this.zza = helper;
        this.zzb = account;
        this.zzc = string;
        this.zzd = bundle;
        probes[0] = true;
    }

    @Override
    public final void accept(Object clientObject, Object sourceObject) throws RemoteException {
        boolean[] probes = zzs.$jacocoInit();
        zzab helper = this.zza;
        Account account = this.zzb;
        String string = this.zzc;
        Bundle bundle = this.zzd;
        zzi client = (zzi)clientObject;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource)sourceObject;
        probes[1] = true;
        zzp service = (zzp)client.getService();
        zzw callback = new zzw(helper, taskCompletionSource);
        probes[2] = true;
        service.zzf(callback, account, string, bundle);
        probes[3] = true;
    }
}
