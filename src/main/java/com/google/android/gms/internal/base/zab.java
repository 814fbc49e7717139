/*
 * Binder that acts as its own IInterface. The constructor registers it under a caller-given
 * descriptor, and each transaction goes through the final onTransact, which screens the code and
 * then hands it to the overridable zaa.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class zab extends Binder implements IInterface {
    private static transient boolean[] $jacocoData;

    /**
     * attachInterface stores the descriptor that getInterfaceDescriptor returns, so the check in
     * onTransact compares against this string.
     */
    protected zab(String interfaceDescriptor) {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[1] = true;
        attachInterface(this, interfaceDescriptor);
        $jacocoInit[2] = true;
    }

    protected boolean zaa(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[3] = true;
        throw null;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean[] $jacocoInit = $jacocoInit();
        // Codes above the user transaction range are offered to the framework first
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                $jacocoInit[5] = true;
                return true;
            }
            $jacocoInit[4] = true;
        } else {
            $jacocoInit[8] = true;
            // Throws SecurityException when the caller's token differs, so a code such as 1 with
            // the wrong descriptor never reaches zaa.
            data.enforceInterface(getInterfaceDescriptor());
            $jacocoInit[9] = true;
        }
        $jacocoInit[6] = true;
        // Framework-range codes that the superclass declined also arrive here.
        boolean handled = zaa(code, data, reply, flags);
        $jacocoInit[7] = true;
        return handled;
    }

    @Override
    public final IBinder asBinder() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
        return this;
    }

    /**
     * Fetches the coverage probe array once, then serves the cached copy.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-181120219769151939L, "com/google/android/gms/internal/base/zab", 10);
            $jacocoData = probes;
        }
        return probes;
    }
}
