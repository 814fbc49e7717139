/*
 * Builds the zzi client for an API that takes no options: buildClient forwards the context,
 * looper, client settings and both connection listeners unchanged to the zzi constructor and
 * returns the new client.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class zzv
extends Api.AbstractClientBuilder {
    private static transient /* synthetic */ boolean[] $jacocoData = null;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-9020885344112252525L, "com/google/android/gms/internal/auth/zzv", 3);
            $jacocoData = probes;
        }
        return probes;
    }

    zzv() {
        super();
        boolean[] probes = zzv.$jacocoInit();
        // Only probe 2 is set here; probes 0 and 1 mark the two steps of buildClient.
        probes[2] = true;
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        boolean[] probes = zzv.$jacocoInit();
        // A non-null options object of any class other than NoOptions throws ClassCastException
        // here, while null passes the cast.
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions)apiOptions;
        probes[0] = true;
        zzi client = new zzi(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
        probes[1] = true;
        return client;
    }
}
