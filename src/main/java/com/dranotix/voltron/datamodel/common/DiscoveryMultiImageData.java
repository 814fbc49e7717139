/*
 * Declares an abstract Parcelable value that groups a discoveryID string, a type string, a list of
 * DiscoveryImageData and a nested TmLegacyData record. Each of the two value classes has a static
 * builder() that returns a concrete AutoParcel_ builder, which callers fill through chained
 * setters before calling build(). TmLegacyData is itself Parcelable and holds five separate id
 * strings, each with its own accessor and setter. All these classes mark JaCoCo coverage probes in
 * arrays that are loaded once per class.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcelable;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class DiscoveryMultiImageData implements Parcelable {
    private static transient boolean[] $jacocoData;

    /**
     * Returns a new AutoParcel_DiscoveryMultiImageData.Builder on each call, exposed only through
     * the abstract Builder type.
     */
    public static Builder builder() {
        boolean[] probes = $jacocoInit();
        AutoParcel_DiscoveryMultiImageData.Builder builder = new AutoParcel_DiscoveryMultiImageData.Builder();
        probes[1] = true;
        return builder;
    }

    public abstract String discoveryID();

    /**
     * The element type, DiscoveryImageData, is itself Parcelable.
     */
    public abstract List<DiscoveryImageData> images();

    /**
     * A nested record with its own builder; it is set on this value through the builder's
     * legacyData setter.
     */
    public abstract TmLegacyData legacyData();

    public abstract String type();

    /**
     * On first use it fetches the two probes for this class from Offline.getProbes and caches
     * them.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(-2282050951711129852L, "com/dranotix/voltron/datamodel/common/DiscoveryMultiImageData", 2);
        $jacocoData = probes;
        return probes;
    }

    public DiscoveryMultiImageData() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    /**
     * The setters mirror the accessors one to one and return Builder, so calls can be chained
     * before build().
     */
    public static abstract class Builder {
        private static transient boolean[] $jacocoData;

        public abstract DiscoveryMultiImageData build();

        public abstract Builder discoveryID(String discoveryID);

        public abstract Builder images(List<DiscoveryImageData> images);

        public abstract Builder legacyData(TmLegacyData legacyData);

        public abstract Builder type(String type);

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes != null) {
                return probes;
            }
            probes = Offline.getProbes(6322009635796065424L, "com/dranotix/voltron/datamodel/common/DiscoveryMultiImageData$Builder", 1);
            $jacocoData = probes;
            return probes;
        }

        public Builder() {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
        }
    }

    /**
     * Five id strings with independent accessors; this type is Parcelable in its own right.
     */
    public static abstract class TmLegacyData implements Parcelable {
        private static transient boolean[] $jacocoData;

        /**
         * Returns a new AutoParcel_DiscoveryMultiImageData_TmLegacyData.Builder on each call.
         */
        public static Builder builder() {
            boolean[] probes = $jacocoInit();
            AutoParcel_DiscoveryMultiImageData_TmLegacyData.Builder builder = new AutoParcel_DiscoveryMultiImageData_TmLegacyData.Builder();
            probes[1] = true;
            return builder;
        }

        public abstract String auID();

        public abstract String ieID();

        public abstract String nzID();

        public abstract String ukID();

        public abstract String usID();

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes != null) {
                return probes;
            }
            probes = Offline.getProbes(8227852202917211719L, "com/dranotix/voltron/datamodel/common/DiscoveryMultiImageData$TmLegacyData", 2);
            $jacocoData = probes;
            return probes;
        }

        public TmLegacyData() {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
        }

        /**
         * Has one chained setter per id, plus build() to produce the TmLegacyData.
         */
        public static abstract class Builder {
            private static transient boolean[] $jacocoData;

            public abstract TmLegacyData build();

            public abstract Builder auID(String auID);

            public abstract Builder ieID(String ieID);

            public abstract Builder nzID(String nzID);

            public abstract Builder ukID(String ukID);

            public abstract Builder usID(String usID);

            /**
             * This class requests a single probe, which its constructor marks when it runs.
             */
            private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes != null) {
                    return probes;
                }
                probes = Offline.getProbes(-7309511179635548190L, "com/dranotix/voltron/datamodel/common/DiscoveryMultiImageData$TmLegacyData$Builder", 1);
                $jacocoData = probes;
                return probes;
            }

            public Builder() {
                boolean[] probes = $jacocoInit();
                probes[0] = true;
            }
        }
    }
}
