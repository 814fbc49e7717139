/*
 * Callback that forwards the status and bundle it receives, together with its stored completion
 * source, to a static method on zzab.
 */
package com.google.android.gms.internal.auth;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzaa extends zzj {
    final TaskCompletionSource zza;

    zzaa(zzab owner, TaskCompletionSource completionSource) {
        super();
        this.zza = completionSource;
    }

    @Override
    public final void zzb(Status status, Bundle bundle) {
        zzab.zzf(status, bundle, this.zza);
    }
}
