/*
 * Provides the concrete, immutable form of AccessData and carries it across Android Parcels. The
 * nested Builder collects the four values, and build() passes them to the private constructor.
 * writeToParcel writes the values in the order startDateTime, startApproximate, endDateTime,
 * endApproximate, and CREATOR rebuilds an instance by reading them back in that same order through
 * the Parcel constructor. equals and hashCode go field by field and treat two nulls as equal.
 * Every method marks slots in one static JaCoCo probe array that all instances share.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class AutoParcel_AccessData extends AccessData {
    private static transient boolean[] $jacocoData;
    /**
     * Rebuilds instances from a Parcel. It is assigned in the static initializer together with CL.
     */
    public static final Parcelable.Creator<AutoParcel_AccessData> CREATOR;
    private final String endDateTime;
    private final Boolean endApproximate;
    private final String startDateTime;
    private final Boolean startApproximate;
    /**
     * Holds the class loader handed to Parcel.readValue when the four values are read back.
     */
    private static final ClassLoader CL;

    /**
     * Stores the values exactly as given, and any of them may be null. Only the Builder and the
     * Parcel constructor call it, and both pass the arguments in start-then-end order.
     */
    private AutoParcel_AccessData(String startDateTime, Boolean startApproximate, String endDateTime, Boolean endApproximate) {
        super();
        this.startDateTime = startDateTime;
        this.startApproximate = startApproximate;
        this.endDateTime = endDateTime;
        this.endApproximate = endApproximate;
        $jacocoInit()[0] = true;
    }

    /**
     * Each accessor returns its field unchanged and marks its own probe slot, from 1 through 4.
     */
    public String startDateTime() {
        boolean[] probes = $jacocoInit();
        String startDateTime = this.startDateTime;
        probes[1] = true;
        return startDateTime;
    }

    public Boolean startApproximate() {
        boolean[] probes = $jacocoInit();
        Boolean startApproximate = this.startApproximate;
        probes[2] = true;
        return startApproximate;
    }

    public String endDateTime() {
        boolean[] probes = $jacocoInit();
        String endDateTime = this.endDateTime;
        probes[3] = true;
        return endDateTime;
    }

    public Boolean endApproximate() {
        boolean[] probes = $jacocoInit();
        Boolean endApproximate = this.endApproximate;
        probes[4] = true;
        return endApproximate;
    }

    /**
     * Prints the fields in constructor order, and a null field appears as "null" through string
     * concatenation.
     */
    public String toString() {
        boolean[] probes = $jacocoInit();
        String str = "AccessData{startDateTime=" + this.startDateTime + ", startApproximate=" + this.startApproximate + ", endDateTime=" + this.endDateTime + ", endApproximate=" + this.endApproximate + "}";
        probes[5] = true;
        return str;
    }

    /**
     * Accepts any AccessData, not only this class, and reads the other object through its
     * accessors. Two fields match when both are null or when equals holds, and the first mismatch
     * returns false. For example, a null startDateTime compared against "x" returns false at the
     * very first check.
     */
    public boolean equals(Object o) {
        boolean[] probes = $jacocoInit();
        if (o == this) {
            probes[6] = true;
            return true;
        } else if (!(o instanceof AccessData)) {
            probes[30] = true;
            return false;
        } else {
            AccessData that = (AccessData) o;
            probes[7] = true;
            // Checks for null first so that equals is never called on a null field.
            if (this.startDateTime == null) {
                if (that.startDateTime() != null) {
                    probes[8] = true;
                    probes[28] = true;
                    probes[29] = true;
                    return false;
                }
                probes[9] = true;
            } else if (!this.startDateTime.equals(that.startDateTime())) {
                probes[10] = true;
                probes[28] = true;
                probes[29] = true;
                return false;
            } else {
                probes[11] = true;
            }
            if (this.startApproximate == null) {
                probes[12] = true;
                if (that.startApproximate() != null) {
                    probes[13] = true;
                    probes[28] = true;
                    probes[29] = true;
                    return false;
                }
                probes[14] = true;
            } else if (!this.startApproximate.equals(that.startApproximate())) {
                probes[15] = true;
                probes[28] = true;
                probes[29] = true;
                return false;
            } else {
                probes[16] = true;
            }
            if (this.endDateTime == null) {
                probes[17] = true;
                if (that.endDateTime() != null) {
                    probes[18] = true;
                    probes[28] = true;
                    probes[29] = true;
                    return false;
                }
                probes[19] = true;
            } else if (!this.endDateTime.equals(that.endDateTime())) {
                probes[20] = true;
                probes[28] = true;
                probes[29] = true;
                return false;
            } else {
                probes[21] = true;
            }
            // The last field decides the result directly: a match returns true and anything else
            // returns false.
            if (this.endApproximate == null) {
                probes[22] = true;
                if (that.endApproximate() == null) {
                    probes[24] = true;
                    probes[27] = true;
                    probes[29] = true;
                    return true;
                }
                probes[23] = true;
                probes[28] = true;
                probes[29] = true;
                return false;
            } else if (!this.endApproximate.equals(that.endApproximate())) {
                probes[25] = true;
                probes[28] = true;
                probes[29] = true;
                return false;
            } else {
                probes[26] = true;
                probes[27] = true;
                probes[29] = true;
                return true;
            }
        }
    }

    /**
     * Mixes the four field hashes in order using the multiplier 1000003 and counts a null field as
     * 0. h starts at 1000003, then becomes (h ^ hash) * 1000003 for each of the first three
     * fields, while the last hash is only XORed in. Int multiplication wraps on overflow, so with
     * all fields null the result is 1000003 to the fourth power modulo 2^32.
     */
    public int hashCode() {
        boolean[] probes = $jacocoInit();
        int h = 1;
        h *= 1000003;
        probes[31] = true;
        int startDateTimeHash;
        if (this.startDateTime == null) {
            probes[32] = true;
            startDateTimeHash = 0;
        } else {
            startDateTimeHash = this.startDateTime.hashCode();
            probes[33] = true;
        }
        // XORs before multiplying so that field order affects the result, which means swapping the
        // start and end strings usually changes the hash.
        h = (h ^ startDateTimeHash) * 1000003;
        probes[34] = true;
        int startApproximateHash;
        if (this.startApproximate == null) {
            probes[35] = true;
            startApproximateHash = 0;
        } else {
            startApproximateHash = this.startApproximate.hashCode();
            probes[36] = true;
        }
        h = (h ^ startApproximateHash) * 1000003;
        probes[37] = true;
        int endDateTimeHash;
        if (this.endDateTime == null) {
            probes[38] = true;
            endDateTimeHash = 0;
        } else {
            endDateTimeHash = this.endDateTime.hashCode();
            probes[39] = true;
        }
        h = (h ^ endDateTimeHash) * 1000003;
        probes[40] = true;
        int endApproximateHash = 0;
        if (this.endApproximate == null) {
            probes[41] = true;
        } else {
            endApproximateHash = this.endApproximate.hashCode();
            probes[42] = true;
        }
        h ^= endApproximateHash;
        probes[43] = true;
        return h;
    }

    /**
     * Reads the four values in exactly the order writeToParcel wrote them. If either order
     * changed, fields would be swapped, and a String cast to Boolean would throw
     * ClassCastException.
     */
    private AutoParcel_AccessData(Parcel in) {
        this((String) in.readValue(CL), (Boolean) in.readValue(CL), (String) in.readValue(CL), (Boolean) in.readValue(CL));
        $jacocoInit()[44] = true;
    }

    /**
     * writeValue tags each value with its type, so nulls and boxed Booleans survive the round
     * trip. The flags argument is not used.
     */
    public void writeToParcel(Parcel dest, int flags) {
        boolean[] probes = $jacocoInit();
        dest.writeValue(this.startDateTime);
        probes[45] = true;
        dest.writeValue(this.startApproximate);
        probes[46] = true;
        dest.writeValue(this.endDateTime);
        probes[47] = true;
        dest.writeValue(this.endApproximate);
        probes[48] = true;
    }

    /**
     * Returns 0, which reports no file descriptors among the parcelled contents.
     */
    public int describeContents() {
        $jacocoInit()[49] = true;
        return 0;
    }

    /**
     * Mutable and not thread-confined in any way, so each build should use its own Builder
     * instance.
     */
    static final class Builder extends AccessData.Builder {
        private static transient boolean[] $jacocoData;
        /**
         * Bit set whose cardinality build() reads before constructing the result.
         */
        private final BitSet set$;
        private Boolean endApproximate;
        private String endDateTime;
        private Boolean startApproximate;
        private String startDateTime;

        Builder() {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
            set$ = new BitSet();
            probes[1] = true;
        }

        /**
         * Copies all four values from an existing AccessData so that a modified copy can be built
         * through the setters.
         */
        Builder(AccessData source) {
            boolean[] probes = $jacocoInit();
            probes[2] = true;
            set$ = new BitSet();
            probes[3] = true;
            startDateTime(source.startDateTime());
            probes[4] = true;
            startApproximate(source.startApproximate());
            probes[5] = true;
            endDateTime(source.endDateTime());
            probes[6] = true;
            endApproximate(source.endApproximate());
            probes[7] = true;
        }

        /**
         * Each setter stores its argument as given, null included, and returns this for chaining.
         */
        @Override
        public AccessData.Builder startDateTime(String startDateTime) {
            $jacocoInit()[8] = true;
            this.startDateTime = startDateTime;
            return this;
        }

        @Override
        public AccessData.Builder startApproximate(Boolean startApproximate) {
            $jacocoInit()[9] = true;
            this.startApproximate = startApproximate;
            return this;
        }

        @Override
        public AccessData.Builder endDateTime(String endDateTime) {
            $jacocoInit()[10] = true;
            this.endDateTime = endDateTime;
            return this;
        }

        @Override
        public AccessData.Builder endApproximate(Boolean endApproximate) {
            $jacocoInit()[11] = true;
            this.endApproximate = endApproximate;
            return this;
        }

        @Override
        public AccessData build() {
            boolean[] probes = $jacocoInit();
            if (this.set$.cardinality() < 0) {
                String[] propertyNames = new String[0];
                probes[12] = true;
                StringBuilder missing = new StringBuilder();
                int i = 0;
                probes[13] = true;
                while (i < 0) {
                    probes[14] = true;
                    if (this.set$.get(i)) {
                        probes[15] = true;
                    } else {
                        probes[16] = true;
                        missing.append(' ').append(propertyNames[i]);
                        probes[17] = true;
                    }
                    i++;
                    probes[18] = true;
                }
                IllegalStateException e = new IllegalStateException("Missing required properties:" + missing);
                probes[19] = true;
                throw e;
            }
            // Any field that was never set stays null and is passed to the constructor unchanged.
            AccessData result = new AutoParcel_AccessData(this.startDateTime, this.startApproximate, this.endDateTime, this.endApproximate);
            probes[20] = true;
            return result;
        }

        /**
         * Uses 21 probe slots, covering the builder's constructors, setters and build paths.
         */
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes != null) {
                return probes;
            }
            probes = Offline.getProbes(9208895873264218622L, "com/dranotix/voltron/datamodel/event/AutoParcel_AccessData$Builder", 21);
            $jacocoData = probes;
            return probes;
        }
    }

    static {
        boolean[] probes = $jacocoInit();
        // Implements the Creator that Parcelable requires. createFromParcel delegates to the
        // Parcel constructor, and newArray returns an array of the requested size with every
        // element null.
        CREATOR = new Parcelable.Creator<AutoParcel_AccessData>() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] probes = $jacocoInit();
                probes[0] = true;
            }

            public AutoParcel_AccessData[] newArray(int size) {
                boolean[] probes = $jacocoInit();
                AutoParcel_AccessData[] datas = new AutoParcel_AccessData[size];
                probes[2] = true;
                probes[3] = true;
                return datas;
            }

            public AutoParcel_AccessData createFromParcel(Parcel in) {
                boolean[] probes = $jacocoInit();
                AutoParcel_AccessData data = new AutoParcel_AccessData(in);
                probes[1] = true;
                probes[4] = true;
                return data;
            }

            private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes != null) {
                    return probes;
                }
                probes = Offline.getProbes(-8134190577570116363L, "com/dranotix/voltron/datamodel/event/AutoParcel_AccessData$1", 5);
                $jacocoData = probes;
                return probes;
            }
        };
        probes[52] = true;
        // CREATOR and CL are both set during class initialization, so CL is ready before any
        // createFromParcel call can read it.
        CL = AutoParcel_AccessData.class.getClassLoader();
        probes[53] = true;
    }

    /**
     * Fetches the 54-slot probe array once and caches it in $jacocoData. The static initializer
     * uses slots 52 and 53.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(8962608388077506206L, "com/dranotix/voltron/datamodel/event/AutoParcel_AccessData", 54);
        $jacocoData = probes;
        return probes;
    }
}
