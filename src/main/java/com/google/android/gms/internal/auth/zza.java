/*
 * Holds a Binder and an interface descriptor and gives subclasses a fixed sequence for remote
 * calls. A subclass obtains a request parcel already stamped with the descriptor, writes its
 * arguments, and then sends the parcel with a transaction code. One send path returns the reply,
 * which the caller must recycle. The other send path discards the reply. Both paths recycle the
 * request, so a request cannot be reused after it is sent.
 */
package com.google.android.gms.internal.auth;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {
    private final IBinder zza;
    private final String zzb;

    protected zza(IBinder binder, String descriptor) {
        super();
        this.zza = binder;
        this.zzb = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.zza;
    }

    protected final Parcel zza() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.zzb);
        return parcel;
    }

    protected final Parcel zzb(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            try {
                this.zza.transact(code, request, reply, 0);
                // Rethrows any exception the remote side wrote into the reply before the reply is
                // returned.
                reply.readException();
            } catch (RuntimeException e) {
                // The reply is handed to the caller only when the call succeeds.
                reply.recycle();
                throw e;
            }
        } finally {
            request.recycle();
        }
        return reply;
    }

    protected final void zzc(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.zza.transact(code, request, reply, 0);
            reply.readException();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }
}
