/*
 * Models a discovery place that holds one address, which is itself a nested Parcelable value of
 * three text lines. DiscoveryPlaceData and AddressData are built the same way: builder() hands
 * back the matching AutoParcel builder, the caller sets fields through chained setters, and
 * build() produces the value. Building a place therefore means first building an AddressData and
 * then passing it to address(). Each class and each builder keeps its own static probe array,
 * fetched once on first use and reused afterwards.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcelable;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class DiscoveryPlaceData implements Parcelable {
    private static transient boolean[] $jacocoData;

    /**
     * Returns the nested address value, whose concrete form comes from the address builder.
     */
    public abstract AddressData address();

    /**
     * Returns AutoParcel_DiscoveryPlaceData.Builder and marks probe 1, the slot reserved for this
     * factory.
     */
    public static Builder builder() {
        boolean[] probes = $jacocoInit();
        AutoParcel_DiscoveryPlaceData.Builder builder = new AutoParcel_DiscoveryPlaceData.Builder();
        probes[1] = true;
        return builder;
    }

    public DiscoveryPlaceData() {
        $jacocoInit()[0] = true;
    }

    /**
     * Declared as a static nested class, so it can be built and parcelled without an enclosing
     * DiscoveryPlaceData instance.
     */
    public static abstract class AddressData implements Parcelable {
        private static transient boolean[] $jacocoData;

        public abstract String line1();

        public abstract String line2();

        public abstract String line3();

        /**
         * Returns AutoParcel_DiscoveryPlaceData_AddressData.Builder, following the same pattern as
         * the outer builder() but using this class's own probe array.
         */
        public static Builder builder() {
            boolean[] probes = $jacocoInit();
            AutoParcel_DiscoveryPlaceData_AddressData.Builder builder = new AutoParcel_DiscoveryPlaceData_AddressData.Builder();
            probes[1] = true;
            return builder;
        }

        public AddressData() {
            $jacocoInit()[0] = true;
        }

        public static abstract class Builder {
            private static transient boolean[] $jacocoData;

            /**
             * Creates the AddressData from the three lines set so far.
             */
            public abstract AddressData build();

            public abstract Builder line1(String line1);

            public abstract Builder line2(String line2);

            public abstract Builder line3(String line3);

            public Builder() {
                $jacocoInit()[0] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes != null) {
                    return probes;
                }
                probes = Offline.getProbes(-8349840479651127446L, "com/dranotix/voltron/datamodel/common/DiscoveryPlaceData$AddressData$Builder", 1);
                $jacocoData = probes;
                return probes;
            }
        }

        /**
         * Lazily fetches this class's two-slot probe array, with slot 0 for the constructor and
         * slot 1 for builder(). Later calls return the cached array.
         */
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes != null) {
                return probes;
            }
            probes = Offline.getProbes(-2148385895997268534L, "com/dranotix/voltron/datamodel/common/DiscoveryPlaceData$AddressData", 2);
            $jacocoData = probes;
            return probes;
        }
    }

    public static abstract class Builder {
        private static transient boolean[] $jacocoData;

        /**
         * Takes an AddressData that was already finished through AddressData.builder().build().
         */
        public abstract Builder address(AddressData addressData);

        public abstract DiscoveryPlaceData build();

        public Builder() {
            $jacocoInit()[0] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes != null) {
                return probes;
            }
            probes = Offline.getProbes(136834651519322368L, "com/dranotix/voltron/datamodel/common/DiscoveryPlaceData$Builder", 1);
            $jacocoData = probes;
            return probes;
        }
    }

    /**
     * Caches the outer class's probe array in $jacocoData after the first fetch, so
     * Offline.getProbes runs once per class.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(-7618482523078626097L, "com/dranotix/voltron/datamodel/common/DiscoveryPlaceData", 2);
        $jacocoData = probes;
        return probes;
    }
}
