package com.google.android.gms.internal.auth;

import android.accounts.Account;

// Base callback; subclasses override only the result they expect.
class zzah extends com.google.android.gms.auth.account.zza {
    zzah() {
        super();
    }

    @Override
    public void zzb(Account account) {
        // A callback that a subclass does not override fails here instead of being ignored.
        throw new UnsupportedOperationException();
    }

    @Override
    public void zzc(boolean result) {
        throw new UnsupportedOperationException();
    }
}
