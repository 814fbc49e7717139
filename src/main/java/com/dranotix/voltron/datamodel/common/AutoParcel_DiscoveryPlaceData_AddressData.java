/*
 * Holds an immutable three-line address value, with null-safe equals and hashCode, Parcel support
 * and a builder. The builder gathers line1, line2 and line3 and passes them to the private
 * constructor. Parceling writes the three lines in a fixed order, and the Parcel constructor reads
 * them back in that same order through CREATOR. Every method marks a JaCoCo coverage probe in an
 * array that $jacocoInit loads once per class.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class AutoParcel_DiscoveryPlaceData_AddressData extends DiscoveryPlaceData.AddressData {
    /**
     * Probe array for this class, fetched lazily and shared by all of its methods.
     */
    private static transient boolean[] $jacocoData;

    public static final Parcelable.Creator<AutoParcel_DiscoveryPlaceData_AddressData> CREATOR;
    /**
     * Class loader passed to each readValue call when the lines are read back from a Parcel.
     */
    private static final ClassLoader CL;
    /**
     * Each line may be null; neither the constructor nor the builder checks it.
     */
    private final String line1;
    private final String line2;
    private final String line3;

    /**
     * Fields are assigned positionally, so callers must pass the lines in the order line1, line2,
     * line3.
     */
    private AutoParcel_DiscoveryPlaceData_AddressData(String line1, String line2, String line3) {
        boolean[] probes = $jacocoInit();
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        probes[0] = true;
    }

    public String line1() {
        boolean[] probes = $jacocoInit();
        String str = this.line1;
        probes[1] = true;
        return str;
    }

    public String line2() {
        boolean[] probes = $jacocoInit();
        String str = this.line2;
        probes[2] = true;
        return str;
    }

    public String line3() {
        boolean[] probes = $jacocoInit();
        String str = this.line3;
        probes[3] = true;
        return str;
    }

    public String toString() {
        boolean[] probes = $jacocoInit();
        String str = "AddressData{line1=" + this.line1 + ", line2=" + this.line2 + ", line3=" + this.line3 + "}";
        probes[4] = true;
        return str;
    }

    /**
     * Accepts any DiscoveryPlaceData.AddressData and compares the lines through the other side's
     * accessors. The lines are checked in order, and the method returns false at the first
     * mismatch.
     */
    public boolean equals(Object o) {
        boolean[] probes = $jacocoInit();
        if (o == this) {
            probes[5] = true;
            return true;
        }
        // Any other type, including null, is never equal.
        if (!(o instanceof DiscoveryPlaceData.AddressData)) {
            probes[24] = true;
            return false;
        }
        DiscoveryPlaceData.AddressData that = (DiscoveryPlaceData.AddressData) o;
        probes[6] = true;
        String str = this.line1;
        // A null line matches only a null line. For example, line1 null against line1 "A" returns
        // false before line2 is looked at.
        if (str == null) {
            if (that.line1() != null) {
                probes[7] = true;
                probes[22] = true;
                probes[23] = true;
                return false;
            }
            probes[8] = true;
        } else {
            if (!str.equals(that.line1())) {
                probes[9] = true;
                probes[22] = true;
                probes[23] = true;
                return false;
            }
            probes[10] = true;
        }
        String str2 = this.line2;
        if (str2 == null) {
            probes[11] = true;
            if (that.line2() != null) {
                probes[12] = true;
                probes[22] = true;
                probes[23] = true;
                return false;
            }
            probes[13] = true;
        } else {
            if (!str2.equals(that.line2())) {
                probes[14] = true;
                probes[22] = true;
                probes[23] = true;
                return false;
            }
            probes[15] = true;
        }
        // The last line decides the result, because both earlier lines have already matched.
        boolean z = false;
        String str3 = this.line3;
        if (str3 == null) {
            probes[16] = true;
            if (that.line3() != null) {
                probes[17] = true;
                probes[22] = true;
            } else {
                probes[18] = true;
                probes[21] = true;
                z = true;
            }
        } else if (!str3.equals(that.line3())) {
            probes[19] = true;
            probes[22] = true;
        } else {
            probes[20] = true;
            probes[21] = true;
            z = true;
        }
        probes[23] = true;
        return z;
    }

    /**
     * Each line is hashed, with 0 for null, then folded in as h = (h ^ hash) * 1000003, except the
     * last line, which is only XORed. With all three lines null the result is 1000003 cubed in
     * wrapping int arithmetic. Because the order matters, swapping the values of line1 and line2
     * normally changes the hash.
     */
    public int hashCode() {
        boolean[] probes = $jacocoInit();
        int h$ = 1;
        h$ *= 1000003;
        probes[25] = true;
        int i1;
        if (this.line1 == null) {
            probes[26] = true;
            i1 = 0;
        } else {
            i1 = this.line1.hashCode();
            probes[27] = true;
        }
        h$ = (h$ ^ i1) * 1000003;
        probes[28] = true;
        int i2;
        if (this.line2 == null) {
            probes[29] = true;
            i2 = 0;
        } else {
            i2 = this.line2.hashCode();
            probes[30] = true;
        }
        h$ = (h$ ^ i2) * 1000003;
        probes[31] = true;
        int i3 = 0;
        if (this.line3 == null) {
            probes[32] = true;
        } else {
            i3 = this.line3.hashCode();
            probes[33] = true;
        }
        h$ ^= i3;
        probes[34] = true;
        return h$;
    }

    static {
        // CREATOR is set before CL, which works because CL is only used later when a parcel is
        // actually read.
        boolean[] probes = $jacocoInit();
        CREATOR = new Parcelable.Creator() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] probes = $jacocoInit();
                probes[0] = true;
            }

            @Override
            public Object createFromParcel(Parcel parcel) {
                boolean[] probes = $jacocoInit();
                AutoParcel_DiscoveryPlaceData_AddressData autoParcel_DiscoveryPlaceData_AddressData = createFromParcelTyped(parcel);
                probes[4] = true;
                return autoParcel_DiscoveryPlaceData_AddressData;
            }

            @Override
            public Object[] newArray(int size) {
                boolean[] probes = $jacocoInit();
                AutoParcel_DiscoveryPlaceData_AddressData[] newArray = newArrayTyped(size);
                probes[3] = true;
                return newArray;
            }

            // Calls the private Parcel constructor, which performs the three reads.
            public AutoParcel_DiscoveryPlaceData_AddressData createFromParcelTyped(Parcel in) {
                boolean[] probes = $jacocoInit();
                AutoParcel_DiscoveryPlaceData_AddressData autoParcel_DiscoveryPlaceData_AddressData = new AutoParcel_DiscoveryPlaceData_AddressData(in);
                probes[1] = true;
                return autoParcel_DiscoveryPlaceData_AddressData;
            }

            public AutoParcel_DiscoveryPlaceData_AddressData[] newArrayTyped(int size) {
                boolean[] probes = $jacocoInit();
                AutoParcel_DiscoveryPlaceData_AddressData[] autoParcel_DiscoveryPlaceData_AddressDataArr = new AutoParcel_DiscoveryPlaceData_AddressData[size];
                probes[2] = true;
                return autoParcel_DiscoveryPlaceData_AddressDataArr;
            }

            // Lazy probe lookup for the anonymous creator, with five probes of its own.
            private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes != null) {
                    return probes;
                }
                probes = Offline.getProbes(-5383895548482002305L, "com/dranotix/voltron/datamodel/common/AutoParcel_DiscoveryPlaceData_AddressData$1", 5);
                $jacocoData = probes;
                return probes;
            }
        };
        probes[42] = true;
        CL = AutoParcel_DiscoveryPlaceData_AddressData.class.getClassLoader();
        probes[43] = true;
    }

    /**
     * The three readValue calls run left to right and must match the write order in writeToParcel
     * exactly. Reordering one side without the other would put each string in the wrong line.
     */
    private AutoParcel_DiscoveryPlaceData_AddressData(Parcel in) {
        this((String) in.readValue(CL), (String) in.readValue(CL), (String) in.readValue(CL));
        boolean[] probes = $jacocoInit();
        probes[35] = true;
    }

    /**
     * Writes line1, line2 and line3 in this fixed order; writeValue tags each entry with its type,
     * so null lines survive the round trip. Flags are ignored.
     */
    public void writeToParcel(Parcel dest, int flags) {
        boolean[] probes = $jacocoInit();
        dest.writeValue(this.line1);
        probes[36] = true;
        dest.writeValue(this.line2);
        probes[37] = true;
        dest.writeValue(this.line3);
        probes[38] = true;
    }

    /**
     * 0 declares that the parcel holds no file descriptors or other special objects.
     */
    public int describeContents() {
        $jacocoInit()[39] = true;
        return 0;
    }

    /**
     * On first use it requests 44 probes for this class from Offline.getProbes, then stores them
     * in $jacocoData so later calls skip the lookup.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(-7237318859899281801L, "com/dranotix/voltron/datamodel/common/AutoParcel_DiscoveryPlaceData_AddressData", 44);
        $jacocoData = probes;
        return probes;
    }

    static final class Builder extends DiscoveryPlaceData.AddressData.Builder {
        private static transient boolean[] $jacocoData;
        private String line1;
        private String line2;
        private String line3;
        private final BitSet set$;

        /**
         * Seeds all three lines from the source through the setters, so the new builder starts as
         * a copy that can be changed independently.
         */
        Builder(DiscoveryPlaceData.AddressData source) {
            boolean[] probes = $jacocoInit();
            probes[2] = true;
            this.set$ = new BitSet();
            probes[3] = true;
            line1(source.line1());
            probes[4] = true;
            line2(source.line2());
            probes[5] = true;
            line3(source.line3());
            probes[6] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes != null) {
                return probes;
            }
            probes = Offline.getProbes(2833539495646520861L, "com/dranotix/voltron/datamodel/common/AutoParcel_DiscoveryPlaceData_AddressData$Builder", 19);
            $jacocoData = probes;
            return probes;
        }

        Builder() {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
            this.set$ = new BitSet();
            probes[1] = true;
        }

        /**
         * Each setter replaces the stored value, accepts null, and returns this builder for
         * chaining.
         */
        public DiscoveryPlaceData.AddressData.Builder line1(String line1) {
            boolean[] probes = $jacocoInit();
            this.line1 = line1;
            probes[7] = true;
            return this;
        }

        public DiscoveryPlaceData.AddressData.Builder line2(String line2) {
            boolean[] probes = $jacocoInit();
            this.line2 = line2;
            probes[8] = true;
            return this;
        }

        public DiscoveryPlaceData.AddressData.Builder line3(String line3) {
            boolean[] probes = $jacocoInit();
            this.line3 = line3;
            probes[9] = true;
            return this;
        }

        public DiscoveryPlaceData.AddressData build() {
            boolean[] probes = $jacocoInit();
            // There are no required properties, so this check never fails.
            if (this.set$.cardinality() < 0) {
                String[] NAMES = new String[0];
                probes[10] = true;
                StringBuilder missing = new StringBuilder();
                int i = 0;
                probes[11] = true;
                while (i < 0) {
                    probes[12] = true;
                    if (this.set$.get(i)) {
                        probes[13] = true;
                    } else {
                        probes[14] = true;
                        missing.append(' ').append(NAMES[i]);
                        probes[15] = true;
                    }
                    i++;
                    probes[16] = true;
                }
                IllegalStateException e = new IllegalStateException("Missing required properties:" + missing);
                probes[17] = true;
                throw e;
            }
            // Passes the current lines in constructor order; every call builds a new instance, so
            // the builder can be reused.
            AutoParcel_DiscoveryPlaceData_AddressData result = new AutoParcel_DiscoveryPlaceData_AddressData(this.line1, this.line2, this.line3);
            probes[18] = true;
            return result;
        }
    }
}
