package androidx.savedstate.ktx;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class R {
    private R() {$jacocoInit()[0] = true;
    }

    public static final class id {
        private id() {$jacocoInit()[0] = true;}

        public static final int view_tree_saved_state_registry_owner = 0x7f0904a2;
        private static /* synthetic */ boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            boolean[] probes = Offline.getProbes(7128075316514354002L, "androidx/savedstate/ktx/R$id", 1);
            $jacocoData = probes;
            return probes;
        }

        private static transient /* synthetic */ boolean[] $jacocoData;
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(1279370882832044356L, "androidx/savedstate/ktx/R", 1);
        $jacocoData = probes;
        return probes;
    }

    private static transient /* synthetic */ boolean[] $jacocoData;
}
