/*
 * Callback that completes its owning zzae call with a zzai result, using a success status when an
 * account arrives and the status from zzal.zza() when it is null.
 */
package com.google.android.gms.internal.auth;

import android.accounts.Account;

import com.google.android.gms.common.api.Status;

final class zzad extends zzah {
    final zzae zza;

    zzad(zzae owner) {
        super();
        this.zza = owner;
    }

    @Override
    public final void zzb(Account account) {
        Status status = account != null ? Status.RESULT_SUCCESS : zzal.zza();
        this.zza.setResult(new zzai(status, account));
    }
}
