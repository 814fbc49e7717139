/*
 * Immutable segment value carrying a non-null id and name, with equality, hashing and toString
 * based on both fields and support for Android Parcels. The nested Builder stores each property
 * and flags it in a BitSet. build() refuses to proceed while any flag is clear, naming the absent
 * properties, and otherwise calls the private constructor, which throws on null. writeToParcel
 * emits id then name via writeValue, and CREATOR restores them through the Parcel constructor in
 * the same sequence, which must not drift apart. Slots in a shared coverage flag array are marked
 * along the way without influencing any returned value.
 */
package com.dranotix.voltron.datamodel.classification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class AutoParcel_SegmentData extends SegmentData {
    /**
     * Coverage flag array shared by every instance; it is null until the first $jacocoInit() call
     * fills it.
     */
    private static transient boolean[] $jacocoData;

    /**
     * Android entry point for unparceling. Both interface methods forward to the typed helpers
     * createData and newDataArray.
     */
    public static final Parcelable.Creator<AutoParcel_SegmentData> CREATOR = new Parcelable.Creator() {
        private static transient boolean[] $jacocoData;

        {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
        }

        @Override // android.os.Parcelable.Creator
        public Object createFromParcel(Parcel parcel) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_SegmentData data = createData(parcel);
            $jacocoInit[4] = true;
            return data;
        }

        @Override // android.os.Parcelable.Creator
        public Object[] newArray(int size) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_SegmentData[] array = newDataArray(size);
            $jacocoInit[3] = true;
            return array;
        }

        // Builds through the private Parcel constructor, which throws NullPointerException when
        // either string read back is null.
        public AutoParcel_SegmentData createData(Parcel parcel) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_SegmentData data = new AutoParcel_SegmentData(parcel);
            $jacocoInit[1] = true;
            return data;
        }

        public AutoParcel_SegmentData[] newDataArray(int size) {
            boolean[] $jacocoInit = $jacocoInit();
            // Elements are null until the caller stores instances into them.
            AutoParcel_SegmentData[] array = new AutoParcel_SegmentData[size];
            $jacocoInit[2] = true;
            return array;
        }

        // Fetches the coverage probes once and caches them.
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-3264351531920952506L, "com/dranotix/voltron/datamodel/classification/AutoParcel_SegmentData$1", 5);
                $jacocoData = probes;
            }
            return probes;
        }
    };
    /**
     * Loader passed to Parcel.readValue so that values are resolved with this class's own loader.
     */
    private static final ClassLoader CL;
    private final String id;
    private final String name;

    static {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[26] = true;
        CL = AutoParcel_SegmentData.class.getClassLoader();
        $jacocoInit[27] = true;
    }

    // Fetches the coverage probes once and caches them.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-8891710396238688282L, "com/dranotix/voltron/datamodel/classification/AutoParcel_SegmentData", 28);
            $jacocoData = probes;
        }
        return probes;
    }

    /**
     * Single assignment point for both fields. Because nulls are refused here, equals, hashCode
     * and toString can call methods on id and name directly.
     */
    private AutoParcel_SegmentData(String id, String name) {
        boolean[] $jacocoInit = $jacocoInit();
        if (id == null) {
            $jacocoInit[0] = true;
            $jacocoInit[1] = true;
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (name == null) {
            $jacocoInit[2] = true;
            $jacocoInit[3] = true;
            throw new NullPointerException("Null name");
        }
        this.name = name;
        $jacocoInit[4] = true;
    }

    @Override // com.dranotix.voltron.datamodel.classification.SegmentData
    public String id() {
        boolean[] $jacocoInit = $jacocoInit();
        String id = this.id;
        $jacocoInit[5] = true;
        return id;
    }

    @Override // com.dranotix.voltron.datamodel.classification.SegmentData
    public String name() {
        boolean[] $jacocoInit = $jacocoInit();
        String name = this.name;
        $jacocoInit[6] = true;
        return name;
    }

    public String toString() {
        boolean[] $jacocoInit = $jacocoInit();
        StringBuilder sb = new StringBuilder();
        sb.append("SegmentData{id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append("}");
        String result = sb.toString();
        $jacocoInit[7] = true;
        return result;
    }

    /**
     * Any SegmentData qualifies, not just this class, and the other side is read through its
     * accessors. The name check is skipped when the ids already differ, and the method returns
     * false.
     */
    public boolean equals(Object obj) {
        boolean[] $jacocoInit = $jacocoInit();
        if (obj == this) {
            $jacocoInit[8] = true;
            return true;
        } else if (obj instanceof SegmentData) {
            SegmentData segmentData = (SegmentData) obj;
            $jacocoInit[9] = true;
            boolean equal = false;
            if (!this.id.equals(segmentData.id())) {
                $jacocoInit[10] = true;
                $jacocoInit[14] = true;
            } else {
                String name = this.name;
                $jacocoInit[11] = true;
                if (name.equals(segmentData.name())) {
                    $jacocoInit[13] = true;
                    equal = true;
                } else {
                    $jacocoInit[12] = true;
                    $jacocoInit[14] = true;
                }
            }
            $jacocoInit[15] = true;
            return equal;
        } else {
            $jacocoInit[16] = true;
            return false;
        }
    }

    /**
     * Starting from 1 multiplied by 1000003, XORs in the id hash, multiplies by 1000003 again and
     * finally XORs in the name hash, letting int overflow wrap. For example, an id hash of 97
     * turns 1000003 into 999970 before the second multiply.
     */
    public int hashCode() {
        boolean[] $jacocoInit = $jacocoInit();
        int hashCode = 1;
        hashCode *= 1000003;
        $jacocoInit[17] = true;
        hashCode = (hashCode ^ this.id.hashCode()) * 1000003;
        $jacocoInit[18] = true;
        hashCode ^= this.name.hashCode();
        $jacocoInit[19] = true;
        return hashCode;
    }

    /**
     * Reads id and then name, matching writeToParcel. A stored value that is not a String fails
     * the cast with ClassCastException, and a null fails in the delegated constructor.
     */
    private AutoParcel_SegmentData(Parcel parcel) {
        this((String) parcel.readValue(CL), (String) parcel.readValue(CL));
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[20] = true;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        boolean[] $jacocoInit = $jacocoInit();
        // Must match the read order of the Parcel constructor; reversing either side would swap id
        // and name.
        parcel.writeValue(this.id);
        $jacocoInit[21] = true;
        parcel.writeValue(this.name);
        $jacocoInit[22] = true;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        $jacocoInit()[23] = true;
        return 0;
    }

    /**
     * Mutable staging object for SegmentData. Index 0 of set$ records that id was assigned and
     * index 1 records name, even when the assigned value is null.
     */
    static final class Builder extends SegmentData.Builder {
        private static transient boolean[] $jacocoData;
        private String id;
        private String name;
        private final BitSet set$;

        // Fetches the coverage probes once and caches them.
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-2169260271472421078L, "com/dranotix/voltron/datamodel/classification/AutoParcel_SegmentData$Builder", 19);
                $jacocoData = probes;
            }
            return probes;
        }

        Builder() {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
            this.set$ = new BitSet();
            $jacocoInit[1] = true;
        }

        /**
         * Copies both properties from an existing segment, setting both bits, so build() can be
         * called straight away.
         */
        Builder(SegmentData segmentData) {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[2] = true;
            this.set$ = new BitSet();
            $jacocoInit[3] = true;
            id(segmentData.id());
            $jacocoInit[4] = true;
            name(segmentData.name());
            $jacocoInit[5] = true;
        }

        @Override // com.dranotix.voltron.datamodel.classification.SegmentData.Builder
        public SegmentData.Builder id(String id) {
            boolean[] $jacocoInit = $jacocoInit();
            // A later call replaces the value and leaves the bit set.
            this.id = id;
            $jacocoInit[6] = true;
            this.set$.set(0);
            $jacocoInit[7] = true;
            return this;
        }

        @Override // com.dranotix.voltron.datamodel.classification.SegmentData.Builder
        public SegmentData.Builder name(String name) {
            boolean[] $jacocoInit = $jacocoInit();
            this.name = name;
            $jacocoInit[8] = true;
            this.set$.set(1);
            $jacocoInit[9] = true;
            return this;
        }

        @Override // com.dranotix.voltron.datamodel.classification.SegmentData.Builder
        public SegmentData build() {
            boolean[] $jacocoInit = $jacocoInit();
            // Any clear bit means a property was never assigned. Each missing name is appended
            // with a leading space, in index order, so with nothing set the message reads "Missing
            // required properties: id name".
            if (this.set$.cardinality() < 2) {
                String[] propertyNames = {"id", "name"};
                $jacocoInit[10] = true;
                StringBuilder missing = new StringBuilder();
                $jacocoInit[11] = true;
                for (int i = 0; i < 2; i++) {
                    $jacocoInit[12] = true;
                    if (this.set$.get(i)) {
                        $jacocoInit[13] = true;
                    } else {
                        $jacocoInit[14] = true;
                        missing.append(' ').append(propertyNames[i]);
                        $jacocoInit[15] = true;
                    }
                    $jacocoInit[16] = true;
                }
                IllegalStateException illegalStateException = new IllegalStateException("Missing required properties:" + missing);
                $jacocoInit[17] = true;
                throw illegalStateException;
            }
            // Reached only when both bits are set, yet a null given to a setter is still caught by
            // the constructor's NullPointerException.
            AutoParcel_SegmentData result = new AutoParcel_SegmentData(this.id, this.name);
            $jacocoInit[18] = true;
            return result;
        }
    }
}
