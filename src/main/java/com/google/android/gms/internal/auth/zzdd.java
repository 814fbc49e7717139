/*
 * Keeps instances in a static ArrayMap cache and serves them as a zzcl. Each instance holds
 * SharedPreferences and a change listener. zza looks up the cache under the class lock and relaxes
 * StrictMode disk-read checks while handling a missing entry. It puts the earlier thread policy
 * back in a finally block. zzc uses the same class lock to walk the cached instances and clears
 * the map when it finds none.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import androidx.collection.ArrayMap;

import java.util.Iterator;
import java.util.Map;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzdd implements zzcl {
    private static transient /* synthetic */ boolean[] $jacocoData;
    /**
     * Shared by all callers. It is read or cleared only while the zzdd.class monitor is held,
     * either by the synchronized block in zza or by the static synchronized zzc.
     */
    private static final Map zza = new ArrayMap();
    private SharedPreferences zzb;
    private SharedPreferences.OnSharedPreferenceChangeListener zzc;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-757047552026641644L, "com/google/android/gms/internal/auth/zzdd", 17);
        $jacocoData = probes;
        return probes;
    }

    static {
        boolean[] probes = $jacocoInit();
        probes[13] = true;
    }

    static zzdd zza(Context context, String name, Runnable runnable) {
        zzdd instance;
        boolean[] probes = $jacocoInit();
        // Checked before the lock is taken, so this branch never touches the cache.
        if (zzcc.zzb()) {
            probes[7] = true;
            throw null;
        }
        // Locking on zzdd.class uses the same monitor as the static synchronized zzc, so a lookup
        // and a clear cannot interleave.
        synchronized (zzdd.class) {
            try {
                probes[0] = true;
                Map cache = zza;
                probes[1] = true;
                // The lookup key is null. ArrayMap accepts null keys, so this returns the entry
                // stored under null, or null if there is none.
                instance = (zzdd) cache.get(null);
                if (instance == null) {
                    probes[3] = true;
                    // allowThreadDiskReads returns the policy in force before the change, which is
                    // kept so it can be restored.
                    StrictMode.ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
                    try {
                        probes[4] = true;
                        probes[5] = true;
                        throw null;
                    } finally {
                        probes[9] = true;
                        // Restoring in finally keeps the relaxed policy from outlasting this
                        // block, even when the block exits by an exception.
                        StrictMode.setThreadPolicy(allowThreadDiskReads);
                        probes[10] = true;
                    }
                }
                probes[2] = true;
            } catch (Throwable th) {
                probes[8] = true;
                probes[11] = true;
                throw th;
            }
        }
        probes[6] = true;
        return instance;
    }

    @Override
    public final Object zzb(String name) {
        $jacocoInit()[12] = true;
        throw null;
    }

    static synchronized void zzc() {
        boolean[] probes = $jacocoInit();
        Map cache = zza;
        Iterator iterator = cache.values().iterator();
        // An empty values view means there is nothing to walk, so the map is cleared and the
        // method returns at once.
        if (!iterator.hasNext()) {
            probes[15] = true;
            cache.clear();
            probes[16] = true;
            return;
        }
        zzdd instance = (zzdd) iterator.next();
        SharedPreferences sharedPreferences = instance.zzb;
        SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener = instance.zzc;
        probes[14] = true;
        throw null;
    }
}
