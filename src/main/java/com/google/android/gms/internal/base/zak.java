/*
 * LRU cache that maps arbitrary keys to Drawables.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zak extends LruCache<Object, Drawable> {
    private static transient boolean[] $jacocoData;

    public zak() {
        // sizeOf is not overridden, so each entry counts as 1. The cache holds ten drawables, and
        // an eleventh put evicts the least recently used one.
        super(10);
        $jacocoInit()[0] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(876522181066510057L, "com/google/android/gms/internal/base/zak", 1);
            $jacocoData = probes;
        }
        return probes;
    }
}
