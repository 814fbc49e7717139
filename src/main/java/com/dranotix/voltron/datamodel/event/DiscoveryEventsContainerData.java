/*
 * Declares a Parcelable page of results: a list of DiscoveryEventDetailsData paired with
 * DiscoveryPaginationData. Instances come from builder(), which returns a builder from
 * AutoParcel_DiscoveryEventsContainerData. Callers set events and pagination through its chained
 * setters and finish with build().
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.DiscoveryPaginationData;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class DiscoveryEventsContainerData implements Parcelable {
    private static transient boolean[] $jacocoData;

    public abstract List<DiscoveryEventDetailsData> events();

    public abstract DiscoveryPaginationData pagination();

    /**
     * Lazily loads the 2 probes shared by the constructor and builder().
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(7469487439681071796L,
                    "com/dranotix/voltron/datamodel/event/DiscoveryEventsContainerData", 2);
            $jacocoData = probes;
        }
        return probes;
    }

    public DiscoveryEventsContainerData() {
        $jacocoInit()[0] = true;
    }

    /**
     * A new builder is made on each call, so separate pages are assembled independently.
     */
    public static Builder builder() {
        boolean[] $jacocoInit = $jacocoInit();
        AutoParcel_DiscoveryEventsContainerData.Builder builder = new AutoParcel_DiscoveryEventsContainerData.Builder();
        $jacocoInit[1] = true;
        return builder;
    }

    /**
     * The setters return the Builder for chaining, and build() yields the container.
     */
    public static abstract class Builder {
        private static transient boolean[] $jacocoData;

        public abstract DiscoveryEventsContainerData build();

        public abstract Builder events(List<DiscoveryEventDetailsData> list);

        public abstract Builder pagination(DiscoveryPaginationData discoveryPaginationData);

        public Builder() {
            $jacocoInit()[0] = true;
        }

        /**
         * Loads and caches the Builder's single probe on first use.
         */
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-3591568909917614284L,
                        "com/dranotix/voltron/datamodel/event/DiscoveryEventsContainerData$Builder", 1);
                $jacocoData = probes;
            }
            return probes;
        }
    }
}
