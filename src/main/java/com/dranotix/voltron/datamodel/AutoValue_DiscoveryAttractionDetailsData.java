/*
 * Converts one attraction's details to and from an Android Parcel. writeToParcel writes the two
 * lists first. It then writes each nullable string as an int flag (1 for null; 0 followed by the
 * string) and each boolean as 1 or 0. CREATOR.createFromParcel reads the same fields in exactly
 * the same order and hands them to the constructor, so any field added, removed or reordered must
 * change on both sides together. The class and its anonymous creator each log which branches ran
 * into their own static JaCoCo probe array, fetched lazily by their $jacocoInit methods.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.datamodel.classification.DiscoveryClassificationData;
import com.dranotix.voltron.datamodel.common.DiscoveryImageData;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Adds Parcelable behaviour on top of the superclass; writeToParcel reads the values back only
 * through the superclass accessors.
 */
final class AutoValue_DiscoveryAttractionDetailsData extends $AutoValue_DiscoveryAttractionDetailsData {

    /**
     * Android finds this static field by name to rebuild instances. It is assigned inside the
     * static block so this class's probe array is fetched before the creator exists.
     */
    public static final Parcelable.Creator<AutoValue_DiscoveryAttractionDetailsData> CREATOR;
    /**
     * Probe flags for this class. The field stays null until the first $jacocoInit call, and
     * transient keeps it out of Java serialization.
     */
    private static transient boolean[] $jacocoData;

    static {
        boolean[] probes = $jacocoInit();
        CREATOR = new Parcelable.Creator<AutoValue_DiscoveryAttractionDetailsData>() {
            private static transient boolean[] $jacocoData;

            {
                $jacocoInit()[0] = true;
            }

            @Override
            public AutoValue_DiscoveryAttractionDetailsData createFromParcel(Parcel in) {
                boolean[] probes = $jacocoInit();
                probes[1] = true;
                // Lists are read with their element classes' loaders so the parceled elements can
                // be unmarshalled. Classification must come before images to match the writeList
                // order in writeToParcel.
                List classification = in.readArrayList(DiscoveryClassificationData.class.getClassLoader());
                probes[2] = true;
                List images = in.readArrayList(DiscoveryImageData.class.getClassLoader());
                probes[3] = true;
                String id;
                // A flag of 0 means a string follows. Any other value yields null and consumes
                // nothing more, so a null id occupies just the single int 1.
                if (in.readInt() == 0) {
                    id = in.readString();
                    probes[4] = true;
                } else {
                    probes[5] = true;
                    id = null;
                }
                probes[6] = true;
                String locale;
                if (in.readInt() == 0) {
                    locale = in.readString();
                    probes[7] = true;
                } else {
                    probes[8] = true;
                    locale = null;
                }
                probes[9] = true;
                String name;
                if (in.readInt() == 0) {
                    name = in.readString();
                    probes[10] = true;
                } else {
                    probes[11] = true;
                    name = null;
                }
                probes[12] = true;
                boolean test;
                // Only the int 1 gives true; 0 or any other value gives false, matching the 1/0
                // that writeToParcel writes.
                if (in.readInt() == 1) {
                    probes[13] = true;
                    test = true;
                } else {
                    probes[14] = true;
                    test = false;
                }
                probes[15] = true;
                // Starts as false so the else branch only needs to record its probe.
                boolean active = false;
                if (in.readInt() == 1) {
                    probes[16] = true;
                    active = true;
                } else {
                    probes[17] = true;
                }
                probes[18] = true;
                String type;
                if (in.readInt() == 0) {
                    type = in.readString();
                    probes[19] = true;
                } else {
                    probes[20] = true;
                    type = null;
                }
                probes[21] = true;
                String url;
                if (in.readInt() == 0) {
                    url = in.readString();
                    probes[22] = true;
                } else {
                    probes[23] = true;
                    url = null;
                }
                probes[24] = true;
                String legacyId;
                if (in.readInt() == 0) {
                    legacyId = in.readString();
                    probes[25] = true;
                } else {
                    probes[26] = true;
                    legacyId = null;
                }
                // The argument order matches the read order above, which is also the write order
                // in writeToParcel.
                AutoValue_DiscoveryAttractionDetailsData autoValue_DiscoveryAttractionDetailsData = new AutoValue_DiscoveryAttractionDetailsData(classification, images, id, locale, name, test, active, type, url, legacyId);
                probes[27] = true;
                return autoValue_DiscoveryAttractionDetailsData;
            }

            @Override // android.os.Parcelable.Creator
            public AutoValue_DiscoveryAttractionDetailsData[] newArray(int size) {
                boolean[] probes = $jacocoInit();
                // Returns an array of nulls that the Parcel machinery fills element by element.
                AutoValue_DiscoveryAttractionDetailsData[] autoValue_DiscoveryAttractionDetailsDataArr = new AutoValue_DiscoveryAttractionDetailsData[size];
                probes[28] = true;
                return autoValue_DiscoveryAttractionDetailsDataArr;
            }

            // JaCoCo offline instrumentation probes of the creator class
            private static boolean[] $jacocoInit() {
                // Caches the array after the first call. Later calls return the same flags, so
                // every hit across instances accumulates in one array of 31 slots.
                boolean[] probes = $jacocoData;
                if (probes != null) {
                    return probes;
                }
                probes = Offline.getProbes(3550565563230149453L, "com/dranotix/voltron/datamodel/AutoValue_DiscoveryAttractionDetailsData$1", 31);
                $jacocoData = probes;
                return probes;
            }
        };
        // Slot 35 is the last of this class's 36 probes. It marks that the static initializer
        // finished.
        probes[35] = true;
    }

    // JaCoCo offline instrumentation probes of this class
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(4292422395565069763L, "com/dranotix/voltron/datamodel/AutoValue_DiscoveryAttractionDetailsData", 36);
        $jacocoData = probes;
        return probes;
    }

    /**
     * Passes every value straight to the superclass and then records construction in probe 0.
     */
    AutoValue_DiscoveryAttractionDetailsData(List<DiscoveryClassificationData> classification, List<DiscoveryImageData> images, String id, String locale, String name, boolean test, boolean active, String type, String url, String legacyId) {
        super(classification, images, id, locale, name, test, active, type, url, legacyId);
        $jacocoInit()[0] = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        boolean[] probes = $jacocoInit();
        // Lists carry no null flag here, and their order must mirror createFromParcel.
        dest.writeList(classification());
        probes[1] = true;
        dest.writeList(images());
        probes[2] = true;
        // Writes flag 1 alone for null, or 0 then the string. For example, id "a1" becomes the int
        // 0 followed by "a1".
        if (id() == null) {
            probes[3] = true;
            dest.writeInt(1);
            probes[4] = true;
        } else {
            dest.writeInt(0);
            probes[5] = true;
            dest.writeString(id());
            probes[6] = true;
        }
        if (locale() == null) {
            probes[7] = true;
            dest.writeInt(1);
            probes[8] = true;
        } else {
            dest.writeInt(0);
            probes[9] = true;
            dest.writeString(locale());
            probes[10] = true;
        }
        if (name() == null) {
            probes[11] = true;
            dest.writeInt(1);
            probes[12] = true;
        } else {
            dest.writeInt(0);
            probes[13] = true;
            dest.writeString(name());
            probes[14] = true;
        }
        // Booleans go out as ints because createFromParcel compares against 1. true writes 1 and
        // false writes 0.
        int testValue;
        if (test()) {
            probes[15] = true;
            testValue = 1;
        } else {
            probes[16] = true;
            testValue = 0;
        }
        dest.writeInt(testValue);
        probes[17] = true;
        int activeValue;
        if (active()) {
            probes[18] = true;
            activeValue = 1;
        } else {
            probes[19] = true;
            activeValue = 0;
        }
        dest.writeInt(activeValue);
        probes[20] = true;
        if (type() == null) {
            probes[21] = true;
            dest.writeInt(1);
            probes[22] = true;
        } else {
            dest.writeInt(0);
            probes[23] = true;
            dest.writeString(type());
            probes[24] = true;
        }
        if (url() == null) {
            probes[25] = true;
            dest.writeInt(1);
            probes[26] = true;
        } else {
            dest.writeInt(0);
            probes[27] = true;
            dest.writeString(url());
            probes[28] = true;
        }
        if (legacyId() == null) {
            probes[29] = true;
            dest.writeInt(1);
            probes[30] = true;
        } else {
            dest.writeInt(0);
            probes[31] = true;
            dest.writeString(legacyId());
            probes[32] = true;
        }
        // Probe 33 marks that every field was written.
        probes[33] = true;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Returns 0 because no special contents, such as file descriptors, are flagged.
        $jacocoInit()[34] = true;
        return 0;
    }
}
