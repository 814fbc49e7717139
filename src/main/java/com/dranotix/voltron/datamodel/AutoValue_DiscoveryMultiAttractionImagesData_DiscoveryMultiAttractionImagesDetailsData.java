/*
 * Converts the nested details object, a single list of multi-image entries, to and from an Android
 * Parcel. writeToParcel writes only that list. CREATOR.createFromParcel reads it back with the
 * element class's loader and passes it to the constructor. The enclosing image-result class
 * parcels this object as one of its nested Parcelables. The class and its anonymous creator each
 * keep a lazily fetched static JaCoCo probe array recording which code paths have run.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.DiscoveryMultiImageData;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData extends $AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData {

    /**
     * Android resolves this static creator by name whenever the enclosing image result reads its
     * nested details. It is assigned in the static block after this class's probes are loaded.
     */
    public static final Parcelable.Creator<AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData> CREATOR;
    /**
     * Holds this class's probe flags. It is null until the first $jacocoInit call fills it, and
     * transient excludes it from Java serialization.
     */
    private static transient boolean[] $jacocoData;

    static {
        boolean[] probes = $jacocoInit();
        CREATOR = new Parcelable.Creator<AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData>() {
            private static transient boolean[] $jacocoData;

            {
                $jacocoInit()[0] = true;
            }

            @Override
            public AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData createFromParcel(Parcel in) {
                boolean[] probes = $jacocoInit();
                probes[1] = true;
                // Reads the only field with the loader of DiscoveryMultiImageData so each list
                // element can be unmarshalled. No probe sits between this read and the
                // constructor, so probe 2 covers both.
                List multiAttractionImagesList = in.readArrayList(DiscoveryMultiImageData.class.getClassLoader());
                AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData autoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData = new AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData(multiAttractionImagesList);
                probes[2] = true;
                return autoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData;
            }

            @Override // android.os.Parcelable.Creator
            public AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData[] newArray(int size) {
                boolean[] probes = $jacocoInit();
                // Supplies an array of nulls of the requested size for the Parcel machinery to
                // fill.
                AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData[] autoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsDataArr = new AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData[size];
                probes[3] = true;
                return autoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsDataArr;
            }

            // JaCoCo offline instrumentation probes of the creator class
            private static boolean[] $jacocoInit() {
                // Returns the cached flags after the first call. That first call asks for 6 probe
                // slots for the creator class.
                boolean[] probes = $jacocoData;
                if (probes != null) {
                    return probes;
                }
                probes = Offline.getProbes(-8569374988370682039L, "com/dranotix/voltron/datamodel/AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData$1", 6);
                $jacocoData = probes;
                return probes;
            }
        };
        // Probe 3 is the last of this class's 4 slots and marks that the static initializer ran to
        // the end.
        probes[3] = true;
    }

    // JaCoCo offline instrumentation probes of this class
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(-8305770377616186332L, "com/dranotix/voltron/datamodel/AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData", 4);
        $jacocoData = probes;
        return probes;
    }

    /**
     * Passes the list to the superclass unchanged and then records construction in probe 0.
     */
    AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData(List<DiscoveryMultiImageData> multiAttractionImagesList) {
        super(multiAttractionImagesList);
        $jacocoInit()[0] = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        boolean[] probes = $jacocoInit();
        // The list is the only value written, so createFromParcel needs exactly one matching
        // readArrayList.
        dest.writeList(multiAttractionImagesList());
        probes[1] = true;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Returns 0 because no special contents, such as file descriptors, are flagged.
        $jacocoInit()[2] = true;
        return 0;
    }
}
