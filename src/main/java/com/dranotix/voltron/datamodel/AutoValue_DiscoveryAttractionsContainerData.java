/*
 * Converts a page of attraction details plus its pagination object to and from an Android Parcel.
 * writeToParcel writes the attraction list and then the pagination Parcelable.
 * CREATOR.createFromParcel reads them back in that same order, so the two methods must stay in
 * step. Static JaCoCo probe arrays for the class and its creator are fetched lazily and record
 * which code has run.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.DiscoveryPaginationData;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class AutoValue_DiscoveryAttractionsContainerData extends $AutoValue_DiscoveryAttractionsContainerData {

    /**
     * Android locates this static creator by name. It is set in the static block after this
     * class's probes are loaded.
     */
    public static final Parcelable.Creator<AutoValue_DiscoveryAttractionsContainerData> CREATOR;
    private static transient boolean[] $jacocoData;

    static {
        boolean[] probes = $jacocoInit();
        CREATOR = new Parcelable.Creator<AutoValue_DiscoveryAttractionsContainerData>() {
            private static transient boolean[] $jacocoData;

            {
                $jacocoInit()[0] = true;
            }

            @Override
            public AutoValue_DiscoveryAttractionsContainerData createFromParcel(Parcel in) {
                boolean[] probes = $jacocoInit();
                probes[1] = true;
                // Uses the loader of DiscoveryAttractionDetailsData so each list element can be
                // rebuilt. The list must be read first because writeToParcel writes it first.
                List attractions = in.readArrayList(DiscoveryAttractionDetailsData.class.getClassLoader());
                probes[2] = true;
                // The pagination is read second, as the constructor argument, after the list has
                // already been consumed from the parcel.
                AutoValue_DiscoveryAttractionsContainerData autoValue_DiscoveryAttractionsContainerData = new AutoValue_DiscoveryAttractionsContainerData(attractions, (DiscoveryPaginationData) in.readParcelable(DiscoveryPaginationData.class.getClassLoader()));
                probes[3] = true;
                return autoValue_DiscoveryAttractionsContainerData;
            }

            @Override // android.os.Parcelable.Creator
            public AutoValue_DiscoveryAttractionsContainerData[] newArray(int size) {
                boolean[] probes = $jacocoInit();
                // Returns an empty array of the requested size for the Parcel machinery to fill.
                AutoValue_DiscoveryAttractionsContainerData[] autoValue_DiscoveryAttractionsContainerDataArr = new AutoValue_DiscoveryAttractionsContainerData[size];
                probes[4] = true;
                return autoValue_DiscoveryAttractionsContainerDataArr;
            }

            // JaCoCo offline instrumentation probes of the creator class
            private static boolean[] $jacocoInit() {
                // Reuses the cached flags once fetched; the first call requests an array of 7
                // probes for the creator class.
                boolean[] probes = $jacocoData;
                if (probes != null) {
                    return probes;
                }
                probes = Offline.getProbes(-7988413965608049571L, "com/dranotix/voltron/datamodel/AutoValue_DiscoveryAttractionsContainerData$1", 7);
                $jacocoData = probes;
                return probes;
            }
        };
        // Probe 4 is the last of this class's 5 slots and marks the static initializer as
        // complete.
        probes[4] = true;
    }

    // JaCoCo offline instrumentation probes of this class
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(-7105497377596762932L, "com/dranotix/voltron/datamodel/AutoValue_DiscoveryAttractionsContainerData", 5);
        $jacocoData = probes;
        return probes;
    }

    /**
     * Hands both values to the superclass, then records construction in probe 0.
     */
    AutoValue_DiscoveryAttractionsContainerData(List<DiscoveryAttractionDetailsData> attractions, DiscoveryPaginationData pagination) {
        super(attractions, pagination);
        $jacocoInit()[0] = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        boolean[] probes = $jacocoInit();
        dest.writeList(attractions());
        probes[1] = true;
        // Forwards the caller's flags to the nested pagination object, and writes it after the
        // list to mirror createFromParcel.
        dest.writeParcelable(pagination(), flags);
        probes[2] = true;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Returns 0 because no special contents, such as file descriptors, are reported.
        $jacocoInit()[3] = true;
        return 0;
    }
}
