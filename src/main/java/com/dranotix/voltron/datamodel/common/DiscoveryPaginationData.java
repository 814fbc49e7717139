/*
 * Describes one page of a paginated discovery result with four ints: the page number, the page
 * size, the total element count and the total page count. The class is an abstract Parcelable
 * value type, so callers get an instance only through builder(), which returns
 * AutoParcel_DiscoveryPaginationData.Builder. Each setter on that builder returns the builder for
 * chaining, and build() yields the finished value. The outer class and its Builder each keep a
 * static JaCoCo probe array that is fetched on first use and then reused.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcelable;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class DiscoveryPaginationData implements Parcelable {
    private static transient boolean[] $jacocoData;

    /**
     * Returns the concrete AutoParcel builder. Probe 1 records that this factory ran, while probe
     * 0 belongs to the constructor.
     */
    public static Builder builder() {
        boolean[] probes = $jacocoInit();
        AutoParcel_DiscoveryPaginationData.Builder builder = new AutoParcel_DiscoveryPaginationData.Builder();
        probes[1] = true;
        return builder;
    }

    public abstract int number();

    public abstract int size();

    public abstract int totalElemens();

    public abstract int totalPage();

    public DiscoveryPaginationData() {
        $jacocoInit()[0] = true;
    }

    public static abstract class Builder {
        private static transient boolean[] $jacocoData;

        /**
         * Produces the immutable value from whatever the four setters received.
         */
        public abstract DiscoveryPaginationData build();

        public abstract Builder number(int number);

        public abstract Builder size(int size);

        public abstract Builder totalElemens(int totalElemens);

        public abstract Builder totalPage(int totalPage);

        public Builder() {
            $jacocoInit()[0] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes != null) {
                return probes;
            }
            // Asks for one probe slot, matching the single slot the Builder constructor marks.
            probes = Offline.getProbes(811293890346083363L, "com/dranotix/voltron/datamodel/common/DiscoveryPaginationData$Builder", 1);
            $jacocoData = probes;
            return probes;
        }
    }

    /**
     * Fetches the two-slot probe array only when $jacocoData is still null; every later call
     * returns the cached array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(6612374801216140664L, "com/dranotix/voltron/datamodel/common/DiscoveryPaginationData", 2);
        $jacocoData = probes;
        return probes;
    }
}
