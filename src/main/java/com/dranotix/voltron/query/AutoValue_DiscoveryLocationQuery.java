/*
 * Immutable value implementation of DiscoveryLocationQuery, plus the Builder that creates it. A
 * caller gets a Builder from DiscoveryLocationQuery.builder() and sets all four properties.
 * build() then checks that each one is present before calling the package-visible constructor,
 * which forwards to the private one that stores the fields. equals and hashCode use the same four
 * fields, so equal queries hash alike, and toString prints all four. Every method also sets a
 * JaCoCo probe in a lazily loaded boolean array, which does not affect any result.
 */
package com.dranotix.voltron.query;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class AutoValue_DiscoveryLocationQuery extends DiscoveryLocationQuery {
    private static transient boolean[] $jacocoData;
    private final double latitude;
    private final double longitude;
    private final int radius;
    private final String unit;

    /**
     * Entry point used by Builder.build(). The marker argument is never read and only sets this
     * signature apart from the private constructor.
     */
    AutoValue_DiscoveryLocationQuery(double latitude, double longitude, int radius, String unit, AutoValue_DiscoveryLocationQuery$1 marker) {
        this(latitude, longitude, radius, unit);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[23] = true;
    }

    /**
     * Stores the values as given without checks, so a non-null unit depends on build() having
     * rejected a missing one.
     */
    private AutoValue_DiscoveryLocationQuery(double latitude, double longitude, int radius, String unit) {
        super();
        boolean[] $jacocoInit = $jacocoInit();
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.unit = unit;
        $jacocoInit[0] = true;
    }

    double latitude() {
        boolean[] $jacocoInit = $jacocoInit();
        double latitude = this.latitude;
        $jacocoInit[1] = true;
        return latitude;
    }

    double longitude() {
        boolean[] $jacocoInit = $jacocoInit();
        double longitude = this.longitude;
        $jacocoInit[2] = true;
        return longitude;
    }

    int radius() {
        boolean[] $jacocoInit = $jacocoInit();
        int radius = this.radius;
        $jacocoInit[3] = true;
        return radius;
    }

    String unit() {
        boolean[] $jacocoInit = $jacocoInit();
        String unit = this.unit;
        $jacocoInit[4] = true;
        return unit;
    }

    public String toString() {
        boolean[] $jacocoInit = $jacocoInit();
        // For example, latitude 1.5, longitude 2.0, radius 10 and unit "km" give
        // DiscoveryLocationQuery{latitude=1.5, longitude=2.0, radius=10, unit=km}.
        String str = "DiscoveryLocationQuery{latitude=" + latitude() + ", longitude=" + longitude() + ", radius=" + radius() + ", unit=" + unit() + "}";
        $jacocoInit[5] = true;
        return str;
    }

    public boolean equals(Object o) {
        boolean[] $jacocoInit = $jacocoInit();
        if (o == this) {
            $jacocoInit[6] = true;
            return true;
        }
        // Any DiscoveryLocationQuery is accepted, not only this class, and the other side is read
        // through its accessors.
        if (!(o instanceof DiscoveryLocationQuery)) {
            $jacocoInit[18] = true;
            return false;
        }
        DiscoveryLocationQuery that = (DiscoveryLocationQuery) o;
        $jacocoInit[7] = true;
        boolean result = false;
        // Doubles are compared by bit pattern, so NaN equals NaN and 0.0 differs from -0.0. This
        // matches Double.hashCode, which hashCode() uses.
        if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(that.latitude())) {
            $jacocoInit[8] = true;
            $jacocoInit[16] = true;
        } else {
            $jacocoInit[9] = true;
            if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(that.longitude())) {
                $jacocoInit[10] = true;
                $jacocoInit[16] = true;
            } else {
                $jacocoInit[11] = true;
                if (this.radius != that.radius()) {
                    $jacocoInit[12] = true;
                    $jacocoInit[16] = true;
                } else {
                    $jacocoInit[13] = true;
                    // this.unit is non-null for instances built through build(), and equals
                    // returns false if that.unit() is null.
                    if (this.unit.equals(that.unit())) {
                        $jacocoInit[15] = true;
                        result = true;
                    } else {
                        $jacocoInit[14] = true;
                        $jacocoInit[16] = true;
                    }
                }
            }
        }
        // result stays false once any field differs, and the fields after that one are not
        // compared.
        $jacocoInit[17] = true;
        return result;
    }

    public int hashCode() {
        boolean[] $jacocoInit = $jacocoInit();
        // Folds the fields in order as h = (h * 1000003) ^ field, starting from h = 1, so the
        // first step gives 1000003 ^ hash(latitude) before multiplying again. Int overflow simply
        // wraps, which is acceptable for a hash.
        int i = 1 * 1000003;
        $jacocoInit[19] = true;
        int hashCode = (Double.valueOf(latitude()).hashCode() ^ i) * 1000003;
        $jacocoInit[20] = true;
        int hashCode2 = (((hashCode ^ Double.valueOf(longitude()).hashCode()) * 1000003) ^ radius()) * 1000003;
        $jacocoInit[21] = true;
        int hashCode3 = hashCode2 ^ unit().hashCode();
        $jacocoInit[22] = true;
        return hashCode3;
    }

    /**
     * Fetches the 24-slot probe array once and caches it, so later calls reuse the static field.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(3453670334278680256L, "com/dranotix/voltron/query/AutoValue_DiscoveryLocationQuery", 24);
            $jacocoData = probes;
        }
        return probes;
    }

    /**
     * Mutable builder whose boxed fields stay null until they are set, which is how build()
     * detects missing properties.
     */
    static final class Builder extends DiscoveryLocationQuery.Builder {
        private static transient boolean[] $jacocoData;
        private Double latitude;
        private Double longitude;
        private Integer radius;
        private String unit;

        Builder() {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
        }

        /**
         * Prefills all four properties from source through its accessors, so source must not be
         * null.
         */
        Builder(DiscoveryLocationQuery source) {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[1] = true;
            this.latitude = Double.valueOf(source.latitude());
            $jacocoInit[2] = true;
            this.longitude = Double.valueOf(source.longitude());
            $jacocoInit[3] = true;
            this.radius = Integer.valueOf(source.radius());
            $jacocoInit[4] = true;
            this.unit = source.unit();
            $jacocoInit[5] = true;
        }

        /**
         * Each setter overwrites any earlier value and returns this, so calls can be chained.
         */
        public DiscoveryLocationQuery.Builder setLatitude(double latitude) {
            boolean[] $jacocoInit = $jacocoInit();
            this.latitude = Double.valueOf(latitude);
            $jacocoInit[6] = true;
            return this;
        }

        public DiscoveryLocationQuery.Builder setLongitude(double longitude) {
            boolean[] $jacocoInit = $jacocoInit();
            this.longitude = Double.valueOf(longitude);
            $jacocoInit[7] = true;
            return this;
        }

        public DiscoveryLocationQuery.Builder setRadius(int radius) {
            boolean[] $jacocoInit = $jacocoInit();
            this.radius = Integer.valueOf(radius);
            $jacocoInit[8] = true;
            return this;
        }

        /**
         * Null is accepted here, and build() then reports unit as missing.
         */
        public DiscoveryLocationQuery.Builder setUnit(String unit) {
            boolean[] $jacocoInit = $jacocoInit();
            this.unit = unit;
            $jacocoInit[9] = true;
            return this;
        }

        public DiscoveryLocationQuery build() {
            // Collects the name of every unset property so that one exception reports them all.
            // For example, with only latitude and unit set, the message is "Missing required
            // properties: longitude radius".
            String missing = "";
            boolean[] $jacocoInit = $jacocoInit();
            if (this.latitude != null) {
                $jacocoInit[10] = true;
            } else {
                $jacocoInit[11] = true;
                missing = missing + " latitude";
                $jacocoInit[12] = true;
            }
            if (this.longitude != null) {
                $jacocoInit[13] = true;
            } else {
                $jacocoInit[14] = true;
                missing = missing + " longitude";
                $jacocoInit[15] = true;
            }
            if (this.radius != null) {
                $jacocoInit[16] = true;
            } else {
                $jacocoInit[17] = true;
                missing = missing + " radius";
                $jacocoInit[18] = true;
            }
            if (this.unit != null) {
                $jacocoInit[19] = true;
            } else {
                $jacocoInit[20] = true;
                missing = missing + " unit";
                $jacocoInit[21] = true;
            }
            // The boxed values are unboxed only when nothing is missing, so unboxing can never hit
            // null.
            if (missing.isEmpty()) {
                $jacocoInit[24] = true;
                $jacocoInit[25] = true;
                $jacocoInit[26] = true;
                AutoValue_DiscoveryLocationQuery autoValue_DiscoveryLocationQuery = new AutoValue_DiscoveryLocationQuery(this.latitude.doubleValue(), this.longitude.doubleValue(), this.radius.intValue(), this.unit, null);
                $jacocoInit[27] = true;
                return autoValue_DiscoveryLocationQuery;
            }
            $jacocoInit[22] = true;
            IllegalStateException illegalStateException = new IllegalStateException("Missing required properties:" + missing);
            $jacocoInit[23] = true;
            throw illegalStateException;
        }

        /**
         * Same lazy caching as the outer class, with 28 probe slots.
         */
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(8971275901535671704L, "com/dranotix/voltron/query/AutoValue_DiscoveryLocationQuery$Builder", 28);
                $jacocoData = probes;
            }
            return probes;
        }
    }
}
