/*
 * Empty marker type, used in the shown code only as the ignored last parameter of
 * TicketmasterConfig's package-level constructor; it holds a zero-length coverage probe array.
 */
package com.dranotix.purchase;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class TicketmasterConfig$1 {
    private static transient boolean[] $jacocoData;

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(-3716660113641142908L, "com/dranotix/purchase/TicketmasterConfig$1", 0);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
