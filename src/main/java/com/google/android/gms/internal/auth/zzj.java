/*
 * Unpacks transaction code 2 of a binder callback into a Status and a Bundle and passes both to
 * the abstract zzb, which subclasses such as zzy implement. Because zza is final, subclasses only
 * see the values already read. Any other code returns false without touching the parcels.
 */
package com.google.android.gms.internal.auth;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class zzj extends zzb implements zzk {
    private static transient /* synthetic */ boolean[] $jacocoData = null;

    /**
     * Looks up the six-slot coverage probe array once from the JaCoCo agent and caches it in the
     * static field.
     */
    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-3159622492659845126L, "com/google/android/gms/internal/auth/zzj", 6);
            $jacocoData = probes;
        }
        return probes;
    }

    public zzj() {
        super("com.google.android.gms.auth.account.data.IBundleCallback");
        boolean[] probes = zzj.$jacocoInit();
        probes[0] = true;
    }

    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean[] probes = zzj.$jacocoInit();
        // Transaction 2 carries the status and the result bundle.
        if (code == 2) {
            // Parcel data is read in sequence, so the Status must be read before the Bundle, in
            // the order the sender wrote them.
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
        probes[5] = true;
        return false;
    }
}
