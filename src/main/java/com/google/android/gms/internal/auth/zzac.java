/*
 * Performs one API call that sends a stored boolean to the service reached through the zzam
 * client, and completes with a zzaj result. The framework's failed-result path also wraps its
 * status in zzaj, so callers always get that type back.
 */
package com.google.android.gms.internal.auth;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

final class zzac extends BaseImplementation.ApiMethodImpl {
    final boolean zza;

    zzac(zzal owner, Api api, GoogleApiClient client, boolean enabled) {
        super(api, client);
        this.zza = enabled;
    }

    @Override
    public final void setResult(Object result) {
        super.setResult(((Result)result));
    }

    @Override
    protected final Result createFailedResult(Status status) {
        return new zzaj(status);
    }

    @Override
    protected final void doExecute(Api.AnyClient apiClient) throws RemoteException {
        com.google.android.gms.auth.account.zze service = (com.google.android.gms.auth.account.zze) ((zzam)apiClient).getService();
        boolean enabled = this.zza;
        service.zzf(enabled);
        // The success result is set as soon as zzf returns; if zzf throws RemoteException, this
        // line is never reached.
        this.setResult(new zzaj(Status.RESULT_SUCCESS));
    }
}
