/*
 * Holds only a coverage hook: $jacocoInit fetches this class's flag array, sized for zero probes,
 * from the JaCoCo offline runtime on first use and caches it in $jacocoData.
 */
package com.dranotix.voltron.datamodel.query;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class AutoValue_GoogleAnalyticsQuery$1 {
    private static transient boolean[] $jacocoData;

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-1349375279205097415L, "com/dranotix/voltron/datamodel/query/AutoValue_GoogleAnalyticsQuery$1", 0);
            $jacocoData = probes;
        }
        return probes;
    }
}
