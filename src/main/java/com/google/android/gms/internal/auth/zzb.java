/*
 * Binder base that registers itself as the local object for an interface descriptor and routes
 * incoming transactions to zza. onTransact checks the interface token on ordinary codes and lets
 * Binder try system codes first. Whatever is left goes to zza, whose base body throws.
 */
package com.google.android.gms.internal.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class zzb extends Binder implements IInterface {
    private static transient boolean[] $jacocoData;

    protected zzb(String str) {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[1] = true;
        // Registers this object under descriptor str, so queryLocalInterface with that descriptor
        // returns it and getInterfaceDescriptor returns str.
        attachInterface(this, str);
        $jacocoInit[2] = true;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        boolean[] $jacocoInit = $jacocoInit();
        // Codes above the user transaction range go to Binder first.
        if (i <= 16777215) {
            $jacocoInit[8] = true;
            // Throws SecurityException if the incoming parcel was not written for this interface's
            // descriptor.
            parcel.enforceInterface(getInterfaceDescriptor());
            $jacocoInit[9] = true;
        } else if (super.onTransact(i, parcel, reply, flags)) {
            $jacocoInit[5] = true;
            return true;
        } else {
            $jacocoInit[4] = true;
        }
        $jacocoInit[6] = true;
        // Reached for checked user codes and for system codes that Binder declined; the result of
        // zza becomes the transaction's result.
        boolean handled = zza(i, parcel, reply, flags);
        $jacocoInit[7] = true;
        return handled;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(195109395231637072L, "com/google/android/gms/internal/auth/zzb", 10);
            $jacocoData = probes;
        }
        return probes;
    }

    @Override
    public final IBinder asBinder() {
        $jacocoInit()[0] = true;
        return this;
    }

    protected boolean zza(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        $jacocoInit()[3] = true;
        throw null;
    }
}
