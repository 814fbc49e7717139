/*
 * Empty marker type used only as the last constructor parameter of
 * AutoValue_DiscoveryLocationQuery, where build() passes null. It holds zero coverage probes.
 */
package com.dranotix.voltron.query;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class AutoValue_DiscoveryLocationQuery$1 {
    private static transient boolean[] $jacocoData;

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(6506450252655608822L, "com/dranotix/voltron/query/AutoValue_DiscoveryLocationQuery$1", 0);
            $jacocoData = probes;
        }
        return probes;
    }
}
