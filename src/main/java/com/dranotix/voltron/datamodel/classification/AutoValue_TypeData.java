/*
 * Adds Android Parcel support to $AutoValue_TypeData, whose constructor receives the id and name
 * values. writeToParcel writes id() then name() with writeString, and CREATOR reads two strings in
 * that same order and passes them to the package-private constructor. The two sequences must stay
 * aligned, or the properties come back swapped.
 */
package com.dranotix.voltron.datamodel.classification;

import android.os.Parcel;
import android.os.Parcelable;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class AutoValue_TypeData extends $AutoValue_TypeData {
    private static transient boolean[] $jacocoData;

    /**
     * Unparceling entry point. createFromParcel and newArray forward to createData and
     * newDataArray.
     */
    public static final Parcelable.Creator<AutoValue_TypeData> CREATOR = new Parcelable.Creator() {
        private static transient boolean[] $jacocoData;

        {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
        }

        @Override // android.os.Parcelable.Creator
        public Object createFromParcel(Parcel parcel) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoValue_TypeData data = createData(parcel);
            $jacocoInit[6] = true;
            return data;
        }

        @Override // android.os.Parcelable.Creator
        public Object[] newArray(int size) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoValue_TypeData[] array = newDataArray(size);
            $jacocoInit[5] = true;
            return array;
        }

        public AutoValue_TypeData createData(Parcel parcel) {
            boolean[] $jacocoInit = $jacocoInit();
            Object creator = AutoValue_TypeData.CREATOR;
            $jacocoInit[1] = true;
            // readString calls follow the write order, id first and then name; a string written as
            // null comes back as null.
            String id = parcel.readString();
            $jacocoInit[2] = true;
            String name = parcel.readString();
            AutoValue_TypeData data = new AutoValue_TypeData(id, name);
            $jacocoInit[3] = true;
            return data;
        }

        public AutoValue_TypeData[] newDataArray(int size) {
            boolean[] $jacocoInit = $jacocoInit();
            // Array slots stay null until the caller fills them.
            AutoValue_TypeData[] array = new AutoValue_TypeData[size];
            $jacocoInit[4] = true;
            return array;
        }

        // Fetches the coverage probes once and caches them.
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-6210211023369917889L, "com/dranotix/voltron/datamodel/classification/AutoValue_TypeData$1", 7);
                $jacocoData = probes;
            }
            return probes;
        }
    };

    static {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[4] = true;
    }

    // Fetches the coverage probes once and caches them.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-7376899085056040859L, "com/dranotix/voltron/datamodel/classification/AutoValue_TypeData", 5);
            $jacocoData = probes;
        }
        return probes;
    }

    /**
     * Passes both values unchanged to the superclass constructor; this class adds only the
     * parceling.
     */
    AutoValue_TypeData(String id, String name) {
        super(id, name);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        boolean[] $jacocoInit = $jacocoInit();
        // Reads through the accessors rather than through fields, since this class declares no
        // fields of its own for id and name.
        parcel.writeString(id());
        $jacocoInit[1] = true;
        parcel.writeString(name());
        $jacocoInit[2] = true;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are written, so there
        // are no special contents to flag.
        $jacocoInit()[3] = true;
        return 0;
    }
}
