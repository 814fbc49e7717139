/*
 * Turns incoming Binder transactions into calls on seven callbacks. zza switches on the
 * transaction code, unparcels that code's arguments from the request parcel in a fixed order, then
 * invokes the matching method. The constructor passes the interface name string to the zzb
 * superclass, and subclasses such as zzan supply the callbacks.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.accounttransfer.DeviceMetaData;
import com.google.android.gms.auth.api.accounttransfer.zzo;
import com.google.android.gms.auth.api.accounttransfer.zzw;
import com.google.android.gms.common.api.Status;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class zzas extends zzb implements zzat {
    private static transient boolean[] $jacocoData;

    public zzas() {
        super("com.google.android.gms.auth.api.accounttransfer.internal.IAccountTransferCallbacks");
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    @Override
    protected final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        boolean[] $jacocoInit = $jacocoInit();
        switch (i) {
            case 1:
                Status status = (Status) zzc.zza(parcel, Status.CREATOR);
                $jacocoInit[22] = true;
                // zzc.zzb runs after the last argument is read and before the callback is called,
                // for every code except 4.
                zzc.zzb(parcel);
                $jacocoInit[23] = true;
                zzh(status);
                $jacocoInit[24] = true;
                break;
            case 2:
                Status status2 = (Status) zzc.zza(parcel, Status.CREATOR);
                $jacocoInit[1] = true;
                zzw payload = (zzw) zzc.zza(parcel, zzw.CREATOR);
                $jacocoInit[2] = true;
                zzc.zzb(parcel);
                $jacocoInit[3] = true;
                zzf(status2, payload);
                $jacocoInit[4] = true;
                break;
            case 3:
                Status status3 = (Status) zzc.zza(parcel, Status.CREATOR);
                $jacocoInit[18] = true;
                zzo metadata = (zzo) zzc.zza(parcel, zzo.CREATOR);
                $jacocoInit[19] = true;
                zzc.zzb(parcel);
                $jacocoInit[20] = true;
                zzg(status3, metadata);
                $jacocoInit[21] = true;
                break;
            case 4:
                // Code 4 reads nothing from the parcel and calls zze directly.
                $jacocoInit[16] = true;
                zze();
                $jacocoInit[17] = true;
                break;
            case 5:
                Status status4 = (Status) zzc.zza(parcel, Status.CREATOR);
                $jacocoInit[13] = true;
                zzc.zzb(parcel);
                $jacocoInit[14] = true;
                zzd(status4);
                $jacocoInit[15] = true;
                break;
            case 6:
                $jacocoInit[9] = true;
                // Code 6 reads a raw byte array straight from the parcel rather than a parcelable
                // object.
                byte[] rawData = parcel.createByteArray();
                $jacocoInit[10] = true;
                zzc.zzb(parcel);
                $jacocoInit[11] = true;
                zzb(rawData);
                $jacocoInit[12] = true;
                break;
            case 7:
                DeviceMetaData deviceMetaData = (DeviceMetaData) zzc.zza(parcel, DeviceMetaData.CREATOR);
                $jacocoInit[6] = true;
                zzc.zzb(parcel);
                $jacocoInit[7] = true;
                zzc(deviceMetaData);
                $jacocoInit[8] = true;
                break;
            default:
                // Unknown codes return false without reading the parcel.
                $jacocoInit[25] = true;
                return false;
        }
        // This is reached only after one of the seven cases has run its callback without throwing.
        // An exception from a callback, such as zzan's UnsupportedOperationException, skips this
        // return.
        $jacocoInit[5] = true;
        return true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-4520953553679314562L, "com/google/android/gms/internal/auth/zzas", 26);
        $jacocoData = probes;
        return probes;
    }
}
