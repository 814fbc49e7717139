package com.dranotix.voltron.spotify;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class R {
    private static transient boolean[] $jacocoData;

    public static final class string {
        private static transient boolean[] $jacocoData;

        public static final int app_name = 2131820581;

        private string() {
            boolean[] zArr = $jacocoInit();
            zArr[0] = true;
        }

        private static /* synthetic */ boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            boolean[] probes = Offline.getProbes(2052200928865256057L, "com/dranotix/voltron/spotify/R$string", 1);
            $jacocoData = probes;
            return probes;
        }
    }

    private R() {
        boolean[] zArr = $jacocoInit();
        zArr[0] = true;
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(7155188916852332100L, "com/dranotix/voltron/spotify/R", 1);
        $jacocoData = probes;
        return probes;
    }
}
