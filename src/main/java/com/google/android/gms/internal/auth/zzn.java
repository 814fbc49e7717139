/*
 * Unpacks transaction code 2 of the token-with-details callback into a Status and a Bundle and
 * forwards them to zzb, which zzw implements to complete a task. The parsing is identical to zzj;
 * only the interface name passed to the superclass differs, so the two callback types stay
 * distinct. Any other code returns false.
 */
package com.google.android.gms.internal.auth;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class zzn extends zzb implements zzo {
    private static transient /* synthetic */ boolean[] $jacocoData = null;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-110263031595714385L, "com/google/android/gms/internal/auth/zzn", 6);
            $jacocoData = probes;
        }
        return probes;
    }

    public zzn() {
        super("com.google.android.gms.auth.account.data.IGetTokenWithDetailsCallback");
        boolean[] probes = zzn.$jacocoInit();
        probes[0] = true;
    }

    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean[] probes = zzn.$jacocoInit();
        // Transaction 2 carries the status and the result bundle.
        if (code == 2) {
            Status status = (Status) zzc.zza(data, Status.CREATOR);
            probes[1] = true;
            Bundle bundle = (Bundle) zzc.zza(data, Bundle.CREATOR);
            probes[2] = true;
            zzc.zzb(data);
            probes[3] = true;
            this.zzb(status, bundle);
            probes[4] = true;
            return true;
        }
        // Reached for every code other than 2; neither parcel is read, and the reply parcel is not
        // written on either path.
        probes[5] = true;
        return false;
    }
}
