package com.dranotix.voltron.okhttp;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class R {
    private static transient boolean[] $jacocoData;

    public final static class string {
        private static transient boolean[] $jacocoData;
        public static final int app_name = 2131820581;

        private string() {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-6303606715842774822L, "com/dranotix/voltron/okhttp/R$string", 1);
                $jacocoData = probes;
            }
            return probes;
        }
    }

    private R() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(6889267038707255561L, "com/dranotix/voltron/okhttp/R", 1);
            $jacocoData = probes;
        }
        return probes;
    }
}
