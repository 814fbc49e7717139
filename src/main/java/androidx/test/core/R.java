package androidx.test.core;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class R {
    private R() {$jacocoInit()[0] = true;
    }

    public static final class id {
        private id() {$jacocoInit()[0] = true;}

        public static final int view_tree_lifecycle_owner = 0x7f0904a1;
        private static /* synthetic */ boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            boolean[] probes = Offline.getProbes(2396974090877837804L, "androidx/test/core/R$id", 1);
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
        boolean[] probes = Offline.getProbes(4467391702586550173L, "androidx/test/core/R", 1);
        $jacocoData = probes;
        return probes;
    }

    private static transient /* synthetic */ boolean[] $jacocoData;
}
