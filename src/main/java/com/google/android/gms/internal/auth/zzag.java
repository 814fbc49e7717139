/*
 * Performs one API call that passes a stored Account to the service's zze along with a zzaf
 * callback. The result is a zzak that holds only a status, and the callback sets it later.
 * Failures produce the same type, so callers read the outcome purely from the status.
 */
package com.google.android.gms.internal.auth;

import android.accounts.Account;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

final class zzag extends BaseImplementation.ApiMethodImpl {
    final Account zza;

    zzag(zzal owner, Api api, GoogleApiClient client, Account account) {
        super(api, client);
        this.zza = account;
    }

    @Override
    public final void setResult(Object result) {
        super.setResult(((Result)result));
    }

    @Override
    protected final Result createFailedResult(Status status) {
        return new zzak(status);
    }

    @Override
    protected final void doExecute(Api.AnyClient apiClient) throws RemoteException {
        com.google.android.gms.auth.account.zze service = (com.google.android.gms.auth.account.zze) ((zzam)apiClient).getService();
        // The callback keeps a reference to this call so it can set the result when the service
        // replies.
        zzaf callback = new zzaf(this);
        Account account = this.zza;
        service.zze(callback, account);
    }
}
