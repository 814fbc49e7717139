/*
 * Abstract, Parcelable segment with id() and name() accessors and a nested abstract Builder.
 * builder() returns AutoParcel_SegmentData.Builder. Its build() throws IllegalStateException when
 * either property was never set, and NullPointerException when either was set to null, so every
 * SegmentData made through builder() holds two non-null strings.
 */
package com.dranotix.voltron.datamodel.classification;

import android.os.Parcelable;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class SegmentData implements Parcelable {
    private static transient boolean[] $jacocoData;

    public abstract String id();

    public abstract String name();

    /**
     * Returns a new builder on every call, with no properties recorded as set yet.
     */
    public static Builder builder() {
        boolean[] $jacocoInit = $jacocoInit();
        AutoParcel_SegmentData.Builder builder = new AutoParcel_SegmentData.Builder();
        $jacocoInit[1] = true;
        return builder;
    }

    /**
     * Chainable setters for id and name, finished by build(), which returns the completed
     * SegmentData.
     */
    public static abstract class Builder {
        private static transient boolean[] $jacocoData;

        public abstract SegmentData build();

        public abstract Builder id(String id);

        public abstract Builder name(String name);

        // Fetches the coverage probes once and caches them.
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(4925981476556843312L, "com/dranotix/voltron/datamodel/classification/SegmentData$Builder", 1);
                $jacocoData = probes;
            }
            return probes;
        }

        public Builder() {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
        }
    }

    // Fetches the coverage probes once and caches them.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(7009155021285489544L, "com/dranotix/voltron/datamodel/classification/SegmentData", 2);
            $jacocoData = probes;
        }
        return probes;
    }

    public SegmentData() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }
}
