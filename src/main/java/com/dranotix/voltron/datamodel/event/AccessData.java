/*
 * Holds an access window as a start and an end date-time, each stored as a String and each paired
 * with a Boolean that marks it as approximate. Instances come from builder(), which returns
 * AutoParcel_AccessData.Builder. That builder stores each value as given, and build() creates an
 * AutoParcel_AccessData, which is also the type that travels through a Parcel.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcelable;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class AccessData implements Parcelable {
    private static transient boolean[] $jacocoData;

    /**
     * The type is a boxed Boolean, so the flag can be null as well as true or false. The
     * AutoParcel equals and hashCode handle null explicitly.
     */
    public abstract Boolean endApproximate();

    /**
     * The date-time is kept as a raw String, and the shown classes do no parsing or format check
     * on it.
     */
    public abstract String endDateTime();

    public abstract Boolean startApproximate();

    public abstract String startDateTime();

    /**
     * Returns the AutoParcel builder and marks probe 1 of this class's two-slot array.
     */
    public static Builder builder() {
        boolean[] probes = $jacocoInit();
        AutoParcel_AccessData.Builder builder = new AutoParcel_AccessData.Builder();
        probes[1] = true;
        return builder;
    }

    public AccessData() {
        $jacocoInit()[0] = true;
    }

    public static abstract class Builder {
        private static transient boolean[] $jacocoData;

        /**
         * Builds from the four values set so far; any value that was never set stays null.
         */
        public abstract AccessData build();

        public abstract Builder endApproximate(Boolean endApproximate);

        public abstract Builder endDateTime(String endDateTime);

        public abstract Builder startApproximate(Boolean startApproximate);

        public abstract Builder startDateTime(String startDateTime);

        public Builder() {
            $jacocoInit()[0] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes != null) {
                return probes;
            }
            probes = Offline.getProbes(6297365703817242265L, "com/dranotix/voltron/datamodel/event/AccessData$Builder", 1);
            $jacocoData = probes;
            return probes;
        }
    }

    /**
     * Fetches the probe array on the first call only and stores it so later calls reuse it.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(-5319927671915727838L, "com/dranotix/voltron/datamodel/event/AccessData", 2);
        $jacocoData = probes;
        return probes;
    }
}
