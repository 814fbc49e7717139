/*
 * Wraps a single PublicSalesData as an immutable Parcelable value that subclasses SalesData.
 * Instances come either from the nested Builder, which holds the one field and passes it to the
 * private constructor in build(), or from CREATOR, which rebuilds one from a Parcel. Parcelling
 * nests: writeToParcel hands the inner PublicSalesData to Parcel.writeValue, and the Parcel
 * constructor reads it back with readValue and this class's loader. equals and hashCode delegate
 * to the inner value, so two wrappers are equal exactly when their inner values are equal.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class AutoParcel_SalesData extends SalesData {
    /**
     * Android's entry point for unparcelling; its public methods forward to private helpers that
     * call the Parcel constructor or allocate the array.
     */
    public static final Parcelable.Creator<AutoParcel_SalesData> CREATOR = new Parcelable.Creator<AutoParcel_SalesData>() {
        private static transient boolean[] $jacocoData;

        {
            $jacocoInit()[0] = true;
        }

        private AutoParcel_SalesData createFromParcel2(Parcel parcel) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_SalesData autoParcel_SalesData = new AutoParcel_SalesData(parcel);
            $jacocoInit[1] = true;
            return autoParcel_SalesData;
        }

        // Returns i null slots for typed-array reads.
        private AutoParcel_SalesData[] newArray2(int i) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_SalesData[] autoParcel_SalesDataArr = new AutoParcel_SalesData[i];
            $jacocoInit[2] = true;
            return autoParcel_SalesDataArr;
        }

        public AutoParcel_SalesData createFromParcel(Parcel parcel) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_SalesData createFromParcel2 = createFromParcel2(parcel);
            $jacocoInit[4] = true;
            return createFromParcel2;
        }

        public AutoParcel_SalesData[] newArray(int i) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_SalesData[] newArray2 = newArray2(i);
            $jacocoInit[3] = true;
            return newArray2;
        }

        // Loads and caches this creator's 5 probes on first use.
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(5074468980110374406L,
                        "com/dranotix/voltron/datamodel/event/AutoParcel_SalesData$1", 5);
                $jacocoData = probes;
            }
            return probes;
        }
    };
    /**
     * Loader passed to readValue so that the nested value's class, and its CREATOR, can be found
     * while reading; it is set once in the static block.
     */
    private static final ClassLoader CL;
    private final PublicSalesData publicSalesData;
    private static transient boolean[] $jacocoData;

    public String toString() {
        boolean[] $jacocoInit = $jacocoInit();
        // Embeds the inner value's own toString, giving for example
        // SalesData{publicSalesData=PublicSalesData{startDateTime=...}}, or publicSalesData=null
        // when it is absent.
        String str = "SalesData{publicSalesData=" + this.publicSalesData + "}";
        $jacocoInit[2] = true;
        return str;
    }

    /**
     * Keeps a null inner value as is; such an instance equals only another SalesData whose inner
     * value is also null.
     */
    private AutoParcel_SalesData(PublicSalesData publicSalesData) {
        $jacocoInit()[0] = true;
        this.publicSalesData = publicSalesData;
    }

    public PublicSalesData publicSalesData() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[1] = true;
        return this.publicSalesData;
    }

    /**
     * Accepts any SalesData and reads the other side through its accessor. A non-null inner value
     * decides the result through its own equals, which for AutoParcel_PublicSalesData compares all
     * three sale fields.
     */
    public boolean equals(Object obj) {
        boolean[] $jacocoInit = $jacocoInit();
        if (obj == this) {
            $jacocoInit[3] = true;
            return true;
        } else if (!(obj instanceof SalesData)) {
            $jacocoInit[9] = true;
            return false;
        }
        boolean z = false;
        SalesData salesData = (SalesData) obj;
        $jacocoInit[4] = true;
        if (this.publicSalesData == null) {
            if (salesData.publicSalesData() == null) {
                $jacocoInit[5] = true;
                z = true;
            } else {
                $jacocoInit[6] = true;
            }
        } else {
            z = this.publicSalesData.equals(salesData.publicSalesData());
            $jacocoInit[7] = true;
        }
        $jacocoInit[8] = true;
        return z;
    }

    /**
     * Returns 1000003 ^ the inner hashCode; with a null inner value that is 1000003 ^ 0 = 1000003.
     */
    public int hashCode() {
        boolean[] $jacocoInit = $jacocoInit();
        int i = 1;
        int i2 = 0;
        $jacocoInit[10] = true;
        int i3 = i * 1000003;
        if (this.publicSalesData == null) {
            $jacocoInit[11] = true;
        } else {
            $jacocoInit[12] = true;
            i2 = this.publicSalesData.hashCode();
        }
        $jacocoInit[13] = true;
        return i3 ^ i2;
    }

    /**
     * Reads the one nested value, resolved through CL. The cast throws only if the parcel held
     * something other than a PublicSalesData or null at this position.
     */
    private AutoParcel_SalesData(Parcel parcel) {
        this((PublicSalesData) parcel.readValue(CL));
        $jacocoInit()[14] = true;
    }

    /**
     * writeValue writes a Parcelable as its class name followed by that object's own writeToParcel
     * output, and writes a null as a null tag.
     */
    public void writeToParcel(Parcel parcel, int i) {
        boolean[] $jacocoInit = $jacocoInit();
        parcel.writeValue(this.publicSalesData);
        $jacocoInit[15] = true;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        $jacocoInit()[16] = true;
        return 0;
    }

    /**
     * Lazy lookup of this class's 21 probes, shared by every method and the static block.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(6162838589052864748L,
                    "com/dranotix/voltron/datamodel/event/AutoParcel_SalesData", 21);
            $jacocoData = probes;
        }
        return probes;
    }

    static {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[19] = true;
        // Set at class initialization, so the loader is ready before any instance is read from a
        // Parcel.
        CL = AutoParcel_SalesData.class.getClassLoader();
        $jacocoInit[20] = true;
    }

    /**
     * Holds the one field; the setter returns this for chaining, and build() wraps whatever value
     * is current at that moment.
     */
    static final class Builder extends com.dranotix.voltron.datamodel.event.SalesData.Builder {
        private PublicSalesData publicSalesData;
        private static transient boolean[] $jacocoData;
        private final BitSet set$;

        public SalesData build() {
            boolean[] $jacocoInit = $jacocoInit();
            if (this.set$.cardinality() < 0) {
                String[] strArr = new String[0];
                $jacocoInit[6] = true;
                StringBuilder stringBuilder = new StringBuilder();
                $jacocoInit[7] = true;
                int i = 0;
                while (i < 0) {
                    $jacocoInit[8] = true;
                    if (!this.set$.get(i)) {
                        $jacocoInit[10] = true;
                        stringBuilder.append(' ').append(strArr[i]);
                        $jacocoInit[11] = true;
                    } else {
                        $jacocoInit[9] = true;
                    }
                    i++;
                    $jacocoInit[12] = true;
                }
                IllegalStateException illegalStateException = new IllegalStateException("Missing required properties:" + stringBuilder);
                $jacocoInit[13] = true;
                throw illegalStateException;
            }
            // Uses the value publicSalesData holds at this call, or null if it was never set.
            AutoParcel_SalesData autoParcel_SalesData = new AutoParcel_SalesData(this.publicSalesData);
            $jacocoInit[14] = true;
            return autoParcel_SalesData;
        }

        public com.dranotix.voltron.datamodel.event.SalesData.Builder publicSalesData(PublicSalesData publicSalesData2) {
            boolean[] $jacocoInit = $jacocoInit();
            this.publicSalesData = publicSalesData2;
            $jacocoInit[5] = true;
            return this;
        }

        /**
         * Seeds the builder from an existing value so that a modified copy can be built.
         */
        Builder(SalesData salesData) {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[2] = true;
            this.set$ = new BitSet();
            $jacocoInit[3] = true;
            publicSalesData(salesData.publicSalesData());
            $jacocoInit[4] = true;
        }

        /**
         * Starts with no inner value.
         */
        Builder() {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
            this.set$ = new BitSet();
            $jacocoInit[1] = true;
        }

        /**
         * Loads and caches the Builder's 15 probes on first use.
         */
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-3220884368297631959L,
                        "com/dranotix/voltron/datamodel/event/AutoParcel_SalesData$Builder", 15);
                $jacocoData = probes;
            }
            return probes;
        }
    }
}
