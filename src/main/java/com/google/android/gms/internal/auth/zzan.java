/*
 * Base implementation of the callbacks dispatched by zzas in which all seven callbacks throw
 * UnsupportedOperationException. Subclasses can override zzb, zzc, zzd and zze to accept those
 * transactions. zzf, zzg and zzh are final, so transaction codes 1, 2 and 3 always end in that
 * exception after zzas has read their arguments.
 */
package com.google.android.gms.internal.auth;

import android.os.RemoteException;

import com.google.android.gms.auth.api.accounttransfer.DeviceMetaData;
import com.google.android.gms.auth.api.accounttransfer.zzo;
import com.google.android.gms.auth.api.accounttransfer.zzw;
import com.google.android.gms.common.api.Status;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class zzan extends zzas {
    private static transient boolean[] $jacocoData;

    public zzan() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Reached for transaction code 6 with the byte array read from the incoming parcel; without an
     * override the call throws.
     */
    @Override
    public void zzb(byte[] rawData) {
        boolean[] $jacocoInit = $jacocoInit();
        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException();
        $jacocoInit[6] = true;
        throw unsupportedOperationException;
    }

    /**
     * Reached for transaction code 7 with the unparcelled DeviceMetaData; throws unless
     * overridden.
     */
    @Override
    public void zzc(DeviceMetaData deviceMetaData) {
        boolean[] $jacocoInit = $jacocoInit();
        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException();
        $jacocoInit[3] = true;
        throw unsupportedOperationException;
    }

    /**
     * Reached for transaction code 5 with the received Status; throws unless overridden.
     */
    @Override
    public void zzd(Status status) {
        boolean[] $jacocoInit = $jacocoInit();
        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException();
        $jacocoInit[4] = true;
        throw unsupportedOperationException;
    }

    /**
     * Reached for transaction code 4, which carries no arguments; throws unless overridden.
     */
    @Override
    public void zze() {
        boolean[] $jacocoInit = $jacocoInit();
        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException();
        $jacocoInit[5] = true;
        throw unsupportedOperationException;
    }

    /**
     * Final, so no subclass can handle transaction code 2.
     */
    @Override
    public final void zzf(Status status, zzw payload) {
        boolean[] $jacocoInit = $jacocoInit();
        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException();
        $jacocoInit[1] = true;
        throw unsupportedOperationException;
    }

    /**
     * Final, so transaction code 3 always throws as well.
     */
    @Override
    public final void zzg(Status status, zzo metadata) {
        boolean[] $jacocoInit = $jacocoInit();
        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException();
        $jacocoInit[2] = true;
        throw unsupportedOperationException;
    }

    /**
     * Final, so code 1 throws too; the declared RemoteException is never raised here.
     */
    @Override
    public final void zzh(Status status) throws RemoteException {
        boolean[] $jacocoInit = $jacocoInit();
        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException();
        $jacocoInit[7] = true;
        throw unsupportedOperationException;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-7848888317704404707L, "com/google/android/gms/internal/auth/zzan", 8);
        $jacocoData = probes;
        return probes;
    }
}
