/*
 * Abstract, Parcelable genre exposed as id() and name(), with a nested abstract Builder. builder()
 * hands out AutoParcel_GenreData.Builder, whose build() requires both properties to be set and
 * whose constructor rejects null values. A GenreData obtained through builder() therefore always
 * has a non-null id and name.
 */
package com.dranotix.voltron.datamodel.classification;

import android.os.Parcelable;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class GenreData implements Parcelable {
    private static transient boolean[] $jacocoData;

    public abstract String id();

    public abstract String name();

    /**
     * Each call returns a new builder with neither property marked as set.
     */
    public static Builder builder() {
        boolean[] $jacocoInit = $jacocoInit();
        AutoParcel_GenreData.Builder builder = new AutoParcel_GenreData.Builder();
        $jacocoInit[1] = true;
        return builder;
    }

    /**
     * Setters return the builder for chaining, and build() turns the collected id and name into a
     * GenreData.
     */
    public static abstract class Builder {
        private static transient boolean[] $jacocoData;

        public abstract GenreData build();

        public abstract Builder id(String id);

        public abstract Builder name(String name);

        // Fetches the coverage probes once and caches them.
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-4972375861150934496L, "com/dranotix/voltron/datamodel/classification/GenreData$Builder", 1);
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
            probes = Offline.getProbes(8053312978854960122L, "com/dranotix/voltron/datamodel/classification/GenreData", 2);
            $jacocoData = probes;
        }
        return probes;
    }

    public GenreData() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }
}
