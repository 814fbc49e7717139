/*
 * Declares an abstract Parcelable image value made of a fallback flag, an integer width and
 * height, a ratio string and a url, together with an abstract builder that has one setter per
 * property. builder() returns a new AutoParcel_DiscoveryImageData.Builder, which callers fill
 * through chained setters before calling build(). Both classes record JaCoCo coverage probes in
 * arrays fetched lazily.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcelable;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class DiscoveryImageData implements Parcelable {
    private static transient boolean[] $jacocoData;

    /**
     * Returns a new concrete builder on each call, typed as the abstract Builder, so callers see
     * only the setters and build().
     */
    public static Builder builder() {
        boolean[] probes = $jacocoInit();
        AutoParcel_DiscoveryImageData.Builder builder = new AutoParcel_DiscoveryImageData.Builder();
        probes[1] = true;
        return builder;
    }

    public DiscoveryImageData() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    public abstract boolean fallback();

    public abstract int height();

    public abstract String ratio();

    public abstract String url();

    public abstract int width();

    /**
     * Loads this class's two-probe array on first use and caches it for later calls.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(-9223121867913614124L, "com/dranotix/voltron/datamodel/common/DiscoveryImageData", 2);
        $jacocoData = probes;
        return probes;
    }

    /**
     * Every setter returns Builder, so settings can be chained before build().
     */
    public static abstract class Builder {
        private static transient boolean[] $jacocoData;

        public abstract DiscoveryImageData build();

        public abstract Builder fallback(boolean fallback);

        public abstract Builder height(int height);

        public abstract Builder ratio(String ratio);

        public abstract Builder url(String url);

        public abstract Builder width(int width);

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes != null) {
                return probes;
            }
            probes = Offline.getProbes(-4381604169739527981L, "com/dranotix/voltron/datamodel/common/DiscoveryImageData$Builder", 1);
            $jacocoData = probes;
            return probes;
        }

        public Builder() {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
        }
    }
}
