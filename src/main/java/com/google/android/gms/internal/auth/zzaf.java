/*
 * Callback that completes its owning zzag call with a zzak result: success when told true, and
 * zzal.zza()'s status otherwise.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.common.api.Status;

final class zzaf extends zzah {
    final zzag zza;

    zzaf(zzag owner) {
        super();
        this.zza = owner;
    }

    @Override
    public final void zzc(boolean exists) {
        Status status = exists ? Status.RESULT_SUCCESS : zzal.zza();
        this.zza.setResult(new zzak(status));
    }
}
