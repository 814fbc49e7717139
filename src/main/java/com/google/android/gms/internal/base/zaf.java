/*
 * Shared drawable state whose newDrawable returns the result of zag.zaa().
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class zaf extends Drawable.ConstantState {
    private static transient boolean[] $jacocoData;

    /**
     * The private no-argument constructor leaves the package-private zae overload as the way to
     * create it from elsewhere in the package.
     */
    private zaf() {
        $jacocoInit()[2] = true;
    }

    @Override
    public final int getChangingConfigurations() {
        // A value of 0 declares that no configuration change invalidates this state.
        $jacocoInit()[0] = true;
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        boolean[] $jacocoInit = $jacocoInit();
        zag drawable = zag.zaa();
        $jacocoInit[1] = true;
        return drawable;
    }

    /**
     * The zae argument is ignored.
     */
    zaf(zae emptyHolder) {
        $jacocoInit()[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(5715440122754006930L, "com/google/android/gms/internal/base/zaf", 4);
            $jacocoData = probes;
        }
        return probes;
    }
}
