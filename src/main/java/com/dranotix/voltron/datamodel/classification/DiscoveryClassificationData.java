/*
 * Abstract, Parcelable classification made of a genre and a sub-genre, a type and a subtype, a
 * segment and a primary flag. Callers get a Builder from builder(), set properties through its
 * chained setters and finish with build(). The concrete builder comes from
 * AutoParcel_DiscoveryClassificationData, which therefore decides which properties are required
 * and how values are parceled.
 */
package com.dranotix.voltron.datamodel.classification;

import android.os.Parcelable;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class DiscoveryClassificationData implements Parcelable {
    private static transient boolean[] $jacocoData;

    public abstract GenreData genre();

    public abstract GenreData subGenre();

    public abstract TypeData subtype();

    public abstract SegmentData segment();

    public abstract TypeData type();

    public abstract boolean primary();

    /**
     * Each call returns a new builder, so no builder state is shared between callers.
     */
    public static Builder builder() {
        boolean[] $jacocoInit = $jacocoInit();
        AutoParcel_DiscoveryClassificationData.Builder builder = new AutoParcel_DiscoveryClassificationData.Builder();
        $jacocoInit[1] = true;
        return builder;
    }

    /**
     * Every setter returns a Builder so calls can be chained, and build() ends the chain with the
     * finished value. What build() checks depends on the concrete subclass.
     */
    public static abstract class Builder {
        private static transient boolean[] $jacocoData;

        public abstract DiscoveryClassificationData build();

        public abstract Builder genre(GenreData genreData);

        public abstract Builder primary(boolean primary);

        public abstract Builder segment(SegmentData segmentData);

        public abstract Builder subGenre(GenreData genreData);

        public abstract Builder subtype(TypeData typeData);

        public abstract Builder type(TypeData typeData);

        // Fetches the coverage probes once and caches them.
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-5497467623895570232L, "com/dranotix/voltron/datamodel/classification/DiscoveryClassificationData$Builder", 1);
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
            probes = Offline.getProbes(3655771714591524630L, "com/dranotix/voltron/datamodel/classification/DiscoveryClassificationData", 2);
            $jacocoData = probes;
        }
        return probes;
    }

    public DiscoveryClassificationData() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }
}
