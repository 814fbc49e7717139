/*
 * Supplies a fixed URL scheme string; the constructor accepts a Context but keeps nothing from it,
 * so every instance returns the same value.
 */
package com.dranotix.android_presencesdk.data;

import android.content.Context;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class ModernAccountsSchemeProvider {
    /**
     * Returns the default scheme.
     *
     * @return scheme
     */
    public String getScheme() {
        $jacocoInit()[1] = true;
        return "psdkschemecommon";
    }

    public ModernAccountsSchemeProvider(Context context) {
        boolean[] zArr = $jacocoInit();
        zArr[0] = true;
    }

    private static transient /* synthetic */ boolean[] $jacocoData;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        // Fetches this class's two-slot coverage probe array on first use; the static field caches
        // it so later calls return the same array without another lookup.
        boolean[] zArr2 = Offline.getProbes(4076928145236273694L, "com/dranotix/android_presencesdk/data/ModernAccountsSchemeProvider", 2);
        $jacocoData = zArr2;
        return zArr2;
    }
}
