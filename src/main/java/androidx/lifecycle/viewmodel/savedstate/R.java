package androidx.lifecycle.viewmodel.savedstate;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class R {
    private R() {$jacocoInit()[0] = true;
    }

    public static final class id {
        private id() {$jacocoInit()[0] = true;}

        public static final int view_tree_saved_state_registry_owner = 0x7f0904a2;
        public static final int view_tree_view_model_store_owner = 0x7f0904a3;
        private static /* synthetic */ boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            boolean[] probes = Offline.getProbes(-6562550439449541465L, "androidx/lifecycle/viewmodel/savedstate/R$id", 1);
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
        boolean[] probes = Offline.getProbes(3368602879742982122L, "androidx/lifecycle/viewmodel/savedstate/R", 1);
        $jacocoData = probes;
        return probes;
    }

    private static transient /* synthetic */ boolean[] $jacocoData;
}
