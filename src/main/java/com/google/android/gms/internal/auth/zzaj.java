/*
 * Result that carries only the Status given at construction; zzac returns it for both success and
 * failure.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zzaj implements Result {
    private final Status zza;

    public zzaj(Status status) {
        super();
        this.zza = status;
    }

    @Override
    public final Status getStatus() {
        return this.zza;
    }
}
