/*
 * Empty final class whose only member is its coverage accessor. zaf takes it as a constructor
 * argument.
 */
package com.google.android.gms.internal.base;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zae {
    private static transient boolean[] $jacocoData;

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // Zero probes are requested because the class has no code to track.
            probes = Offline.getProbes(5401202293190873577L, "com/google/android/gms/internal/base/zae", 0);
            $jacocoData = probes;
        }
        return probes;
    }
}
