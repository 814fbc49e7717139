/*
 * Performs one API call that passes an account name to the service's zzd together with a zzad
 * callback bound to this call. Nothing sets a result inside doExecute, so the call completes only
 * when that callback reports back or through the failure path. The failure path produces a zzai
 * that carries a null account.
 */
package com.google.android.gms.internal.auth;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

final class zzae extends BaseImplementation.ApiMethodImpl {
    final String zza;

    zzae(zzal owner, Api api, GoogleApiClient client, String accountName) {
        super(api, client);
        this.zza = accountName;
    }

    @Override
    public final void setResult(Object result) {
        super.setResult(((Result)result));
    }

    @Override
    protected final Result createFailedResult(Status status) {
        return new zzai(status, null);
    }

    @Override
    protected final void doExecute(Api.AnyClient apiClient) throws RemoteException {
        com.google.android.gms.auth.account.zze service = (com.google.android.gms.auth.account.zze) ((zzam)apiClient).getService();
        zzad callback = new zzad(this);
        String accountName = this.zza;
        service.zzd(callback, accountName);
    }
}
