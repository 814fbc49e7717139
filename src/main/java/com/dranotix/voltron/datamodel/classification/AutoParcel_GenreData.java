/*
 * Immutable genre value holding a non-null id and name, with value-based equality, hashing and a
 * readable text form, plus Android Parcel support. The nested Builder collects the two properties
 * and records in a BitSet which ones were set. Its build() lists every property that was never
 * set, otherwise it calls the private constructor, which rejects nulls. writeToParcel stores id
 * then name with writeValue, and CREATOR reads them back in that same order through the Parcel
 * constructor, so the two orders must stay matched. Methods also mark slots in a shared coverage
 * flag array; those flags never affect any result.
 */
package com.dranotix.voltron.datamodel.classification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class AutoParcel_GenreData extends GenreData {
    /**
     * Coverage flag array for this class; it stays null until $jacocoInit() first loads it, and
     * all instances share it.
     */
    private static transient boolean[] $jacocoData;

    /**
     * Rebuilds instances from a Parcel. createFromParcel and newArray only delegate to the typed
     * helpers createData and newDataArray.
     */
    public static final Parcelable.Creator<AutoParcel_GenreData> CREATOR = new Parcelable.Creator() {
        private static transient boolean[] $jacocoData;

        {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
        }

        @Override // android.os.Parcelable.Creator
        public Object createFromParcel(Parcel parcel) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_GenreData data = createData(parcel);
            $jacocoInit[4] = true;
            return data;
        }

        @Override // android.os.Parcelable.Creator
        public Object[] newArray(int size) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_GenreData[] array = newDataArray(size);
            $jacocoInit[3] = true;
            return array;
        }

        // Delegates to the private Parcel constructor, which reads id and name and throws
        // NullPointerException if either read yields null.
        public AutoParcel_GenreData createData(Parcel parcel) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_GenreData data = new AutoParcel_GenreData(parcel);
            $jacocoInit[1] = true;
            return data;
        }

        public AutoParcel_GenreData[] newDataArray(int size) {
            boolean[] $jacocoInit = $jacocoInit();
            // Slots start out null; the caller fills them.
            AutoParcel_GenreData[] array = new AutoParcel_GenreData[size];
            $jacocoInit[2] = true;
            return array;
        }

        // Fetches the coverage probes once and caches them.
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(8798389438522963450L, "com/dranotix/voltron/datamodel/classification/AutoParcel_GenreData$1", 5);
                $jacocoData = probes;
            }
            return probes;
        }
    };
    /**
     * Class loader handed to Parcel.readValue, so values read back are resolved against this
     * class's loader.
     */
    private static final ClassLoader CL;
    private final String id;
    private final String name;

    static {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[26] = true;
        CL = AutoParcel_GenreData.class.getClassLoader();
        $jacocoInit[27] = true;
    }

    // Fetches the coverage probes once and caches them.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(7953328139333428054L, "com/dranotix/voltron/datamodel/classification/AutoParcel_GenreData", 28);
            $jacocoData = probes;
        }
        return probes;
    }

    /**
     * The only place the fields are assigned. Rejecting null here is what lets equals, hashCode
     * and toString dereference id and name without checks.
     */
    private AutoParcel_GenreData(String id, String name) {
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

    @Override // com.dranotix.voltron.datamodel.classification.GenreData
    public String id() {
        boolean[] $jacocoInit = $jacocoInit();
        String id = this.id;
        $jacocoInit[5] = true;
        return id;
    }

    @Override // com.dranotix.voltron.datamodel.classification.GenreData
    public String name() {
        boolean[] $jacocoInit = $jacocoInit();
        String name = this.name;
        $jacocoInit[6] = true;
        return name;
    }

    public String toString() {
        boolean[] $jacocoInit = $jacocoInit();
        StringBuilder sb = new StringBuilder();
        sb.append("GenreData{id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append("}");
        String result = sb.toString();
        $jacocoInit[7] = true;
        return result;
    }

    /**
     * Accepts any GenreData, not only this class, and compares through the other object's
     * accessors. The name is compared only when the ids already match, so a differing id returns
     * false without reading the name.
     */
    public boolean equals(Object obj) {
        boolean[] $jacocoInit = $jacocoInit();
        if (obj == this) {
            $jacocoInit[8] = true;
            return true;
        } else if (obj instanceof GenreData) {
            GenreData genreData = (GenreData) obj;
            $jacocoInit[9] = true;
            boolean equal = false;
            if (!this.id.equals(genreData.id())) {
                $jacocoInit[10] = true;
                $jacocoInit[14] = true;
            } else {
                String name = this.name;
                $jacocoInit[11] = true;
                if (name.equals(genreData.name())) {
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
     * Mixes the fields with the multiplier 1000003 in int arithmetic that wraps on overflow. For
     * id "a" (hash 97), the second step XORs 1000003 with 97 to give 999970 before multiplying,
     * and the name hash is XORed in last. Objects equal by both fields therefore hash the same.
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
     * Reads id first and then name, matching writeToParcel. A non-String value makes the cast
     * throw ClassCastException, and a null read is rejected by the delegated constructor.
     */
    private AutoParcel_GenreData(Parcel parcel) {
        this((String) parcel.readValue(CL), (String) parcel.readValue(CL));
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[20] = true;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        boolean[] $jacocoInit = $jacocoInit();
        // This write order must mirror the read order in the Parcel constructor, or id and name
        // swap on the way back.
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
     * Mutable collector for GenreData. Bit 0 of set$ tracks id and bit 1 tracks name, so a
     * property set to null still counts as set and only fails later in the constructor.
     */
    static final class Builder extends GenreData.Builder {
        private static transient boolean[] $jacocoData;
        private String id;
        private String name;
        private final BitSet set$;

        // Fetches the coverage probes once and caches them.
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-4645602784015591213L, "com/dranotix/voltron/datamodel/classification/AutoParcel_GenreData$Builder", 19);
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
         * Prefills both properties from an existing value and marks both bits, so build() succeeds
         * at once unless a setter is later given null.
         */
        Builder(GenreData genreData) {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[2] = true;
            this.set$ = new BitSet();
            $jacocoInit[3] = true;
            id(genreData.id());
            $jacocoInit[4] = true;
            name(genreData.name());
            $jacocoInit[5] = true;
        }

        @Override // com.dranotix.voltron.datamodel.classification.GenreData.Builder
        public GenreData.Builder id(String id) {
            boolean[] $jacocoInit = $jacocoInit();
            // Repeated calls overwrite the value, and the bit simply stays set.
            this.id = id;
            $jacocoInit[6] = true;
            this.set$.set(0);
            $jacocoInit[7] = true;
            return this;
        }

        @Override // com.dranotix.voltron.datamodel.classification.GenreData.Builder
        public GenreData.Builder name(String name) {
            boolean[] $jacocoInit = $jacocoInit();
            this.name = name;
            $jacocoInit[8] = true;
            this.set$.set(1);
            $jacocoInit[9] = true;
            return this;
        }

        @Override // com.dranotix.voltron.datamodel.classification.GenreData.Builder
        public GenreData build() {
            boolean[] $jacocoInit = $jacocoInit();
            // A cardinality below 2 means at least one property was never set. The loop adds each
            // missing name in index order, so a builder with only name set throws "Missing
            // required properties: id".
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
            // Both bits are set here, but a null passed to a setter still reaches the constructor
            // and throws NullPointerException there.
            AutoParcel_GenreData result = new AutoParcel_GenreData(this.id, this.name);
            $jacocoInit[18] = true;
            return result;
        }
    }
}
