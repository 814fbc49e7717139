/*
 * Public abstract description of a location search: a point given by latitude and longitude, an
 * integer radius and a unit string. builder() returns an AutoValue_DiscoveryLocationQuery.Builder,
 * whose build() validates the properties and creates the value. The accessors are package-private,
 * so code outside this package can build a query but cannot read its fields.
 */
package com.dranotix.voltron.query;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class DiscoveryLocationQuery {
    private static transient boolean[] $jacocoData;

    /**
     * Names the expected unit strings. Its SOURCE retention means it is dropped at compile time,
     * and setUnit does not check its argument, so any string is stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
        public static final String KM = "km";
        public static final String MILES = "miles";
    }

    public static abstract class Builder {
        private static transient boolean[] $jacocoData;

        public abstract DiscoveryLocationQuery build();

        public abstract Builder setLatitude(double latitude);

        public abstract Builder setLongitude(double longitude);

        public abstract Builder setRadius(int radius);

        public abstract Builder setUnit(String unit);

        public Builder() {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(8638341276214530471L, "com/dranotix/voltron/query/DiscoveryLocationQuery$Builder", 1);
                $jacocoData = probes;
            }
            return probes;
        }
    }

    abstract double latitude();

    abstract double longitude();

    abstract int radius();

    abstract String unit();

    public DiscoveryLocationQuery() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Each call returns a fresh builder with all properties unset.
     */
    public static Builder builder() {
        boolean[] $jacocoInit = $jacocoInit();
        AutoValue_DiscoveryLocationQuery.Builder builder = new AutoValue_DiscoveryLocationQuery.Builder();
        $jacocoInit[1] = true;
        return builder;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-2577049483506310736L, "com/dranotix/voltron/query/DiscoveryLocationQuery", 2);
            $jacocoData = probes;
        }
        return probes;
    }
}
