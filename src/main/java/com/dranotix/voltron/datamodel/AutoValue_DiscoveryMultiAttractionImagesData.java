/*
 * Converts an image result to and from an Android Parcel. The result holds a details object and a
 * pagination object, each written as a nested Parcelable. writeToParcel writes the details first
 * and then the pagination. CREATOR.createFromParcel reads the two back in that order, casting each
 * to its type before calling the constructor. Both the class and its anonymous creator keep lazily
 * fetched static JaCoCo probe arrays that mark which statements have executed.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.DiscoveryPaginationData;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class AutoValue_DiscoveryMultiAttractionImagesData extends $AutoValue_DiscoveryMultiAttractionImagesData {

    /**
     * Android reads this static field to recreate instances. It is assigned in the static block
     * once the class's probe array exists.
     */
    public static final Parcelable.Creator<AutoValue_DiscoveryMultiAttractionImagesData> CREATOR;
    private static transient boolean[] $jacocoData;

    static {
        boolean[] probes = $jacocoInit();
        CREATOR = new Parcelable.Creator<AutoValue_DiscoveryMultiAttractionImagesData>() {
            private static transient boolean[] $jacocoData;

            {
                $jacocoInit()[0] = true;
            }

            @Override
            public AutoValue_DiscoveryMultiAttractionImagesData createFromParcel(Parcel in) {
                boolean[] probes = $jacocoInit();
                probes[1] = true;
                // Reads the nested details object first using its own class loader. The cast
                // relies on the parcel holding that type at this position, which writeToParcel
                // guarantees by writing details first.
                DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData discoveryMultiAttractionImagesDetailsData = (DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData) in.readParcelable(DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData.class.getClassLoader());
                probes[2] = true;
                // The pagination is read second, inside the constructor call, matching the second
                // writeParcelable in writeToParcel.
                AutoValue_DiscoveryMultiAttractionImagesData autoValue_DiscoveryMultiAttractionImagesData = new AutoValue_DiscoveryMultiAttractionImagesData(discoveryMultiAttractionImagesDetailsData, (DiscoveryPaginationData) in.readParcelable(DiscoveryPaginationData.class.getClassLoader()));
                probes[3] = true;
                return autoValue_DiscoveryMultiAttractionImagesData;
            }

            @Override // android.os.Parcelable.Creator
            public AutoValue_DiscoveryMultiAttractionImagesData[] newArray(int size) {
                boolean[] probes = $jacocoInit();
                // Provides an empty array of the requested size for bulk unparceling.
                AutoValue_DiscoveryMultiAttractionImagesData[] autoValue_DiscoveryMultiAttractionImagesDataArr = new AutoValue_DiscoveryMultiAttractionImagesData[size];
                probes[4] = true;
                return autoValue_DiscoveryMultiAttractionImagesDataArr;
            }

            // JaCoCo offline instrumentation probes of the creator class
            private static boolean[] $jacocoInit() {
                // Fetches the creator's 7-slot probe array once and then returns the cached
                // reference on every later call.
                boolean[] probes = $jacocoData;
                if (probes != null) {
                    return probes;
                }
                probes = Offline.getProbes(-7204039665120933395L, "com/dranotix/voltron/datamodel/AutoValue_DiscoveryMultiAttractionImagesData$1", 7);
                $jacocoData = probes;
                return probes;
            }
        };
        // Slot 4 is the final of this class's 5 probes and is set when the static block completes.
        probes[4] = true;
    }

    // JaCoCo offline instrumentation probes of this class
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(-3452013902739562733L, "com/dranotix/voltron/datamodel/AutoValue_DiscoveryMultiAttractionImagesData", 5);
        $jacocoData = probes;
        return probes;
    }

    /**
     * Stores both objects through the superclass and then marks probe 0.
     */
    AutoValue_DiscoveryMultiAttractionImagesData(DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData multiAttractionImagesDetails, DiscoveryPaginationData pagination) {
        super(multiAttractionImagesDetails, pagination);
        $jacocoInit()[0] = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        boolean[] probes = $jacocoInit();
        // Passes the caller's flags down to the nested object so it writes under the same
        // conditions. The details must come before the pagination to match createFromParcel.
        dest.writeParcelable(multiAttractionImagesDetails(), flags);
        probes[1] = true;
        dest.writeParcelable(pagination(), flags);
        probes[2] = true;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Returns 0 because this object itself flags no special contents such as file descriptors.
        $jacocoInit()[3] = true;
        return 0;
    }
}
