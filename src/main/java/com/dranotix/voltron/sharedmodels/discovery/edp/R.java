package com.dranotix.voltron.sharedmodels.discovery.edp;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class R {
    private static transient boolean[] $jacocoData;

    private R() {
        boolean[] zArr = $jacocoInit();
        zArr[0] = true;
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(-4190337329021265134L, "com/dranotix/voltron/sharedmodels/discovery/edp/R", 1);
        $jacocoData = probes;
        return probes;
    }
}
