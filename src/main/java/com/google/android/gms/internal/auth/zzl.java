/*
 * Unpacks transaction code 2 of the account change events callback into a Status and an
 * AccountChangeEventsResponse and hands them to the abstract zzb, which zzz implements. It matches
 * zzj except for the second parcelable type, so the sender must write a Status followed by that
 * response. Codes other than 2 return false and leave both parcels untouched.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.common.api.Status;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class zzl extends zzb implements zzm {
    private static transient /* synthetic */ boolean[] $jacocoData = null;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(5400495421205421051L, "com/google/android/gms/internal/auth/zzl", 6);
            $jacocoData = probes;
        }
        return probes;
    }

    public zzl() {
        super("com.google.android.gms.auth.account.data.IGetAccountChangeEventsCallback");
        boolean[] probes = zzl.$jacocoInit();
        probes[0] = true;
    }

    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean[] probes = zzl.$jacocoInit();
        // Transaction 2 carries the status and the account change events.
        if (code == 2) {
            Status status = (Status) zzc.zza(data, Status.CREATOR);
            probes[1] = true;
            AccountChangeEventsResponse accountChangeEventsResponse = (AccountChangeEventsResponse) zzc.zza(data, AccountChangeEventsResponse.CREATOR);
            probes[2] = true;
            // zzc.zzb runs on the request parcel after both values are read and before zzb is
            // called, so the subclass callback only runs once reading has finished.
            zzc.zzb(data);
            probes[3] = true;
            this.zzb(status, accountChangeEventsResponse);
            probes[4] = true;
            return true;
        }
        probes[5] = true;
        return false;
    }
}
