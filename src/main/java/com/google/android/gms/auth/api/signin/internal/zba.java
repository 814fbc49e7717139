/*
 * Gives every callback declared by zbq an implementation that throws
 * UnsupportedOperationException. A subclass overrides only the callbacks it expects to receive.
 * Any callback it leaves alone fails at runtime when invoked.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class zba extends zbq {
    public zba() {
        $jacocoInit()[0] = true;
    }

    @Override
    public void zbb(Status status) throws RemoteException {
        $jacocoInit()[1] = true;
        // The exception has no message, so the stack trace is the only clue to which callback
        // fired unexpectedly.
        throw new UnsupportedOperationException();
    }

    @Override
    public void zbc(Status status) throws RemoteException {
        $jacocoInit()[2] = true;
        throw new UnsupportedOperationException();
    }

    @Override
    public void zbd(GoogleSignInAccount googleSignInAccount, Status status) throws RemoteException {
        $jacocoInit()[3] = true;
        throw new UnsupportedOperationException();
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(-1805422569564071090L, "com/google/android/gms/auth/api/signin/internal/zba", 4);
        $jacocoData = probes;
        return probes;
    }

    private static transient /* synthetic */ boolean[] $jacocoData;
}
