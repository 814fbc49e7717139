/*
 * Holds the public sale window of an event, made of a start date-time string, a
 * start-to-be-determined flag and an end date-time string, as an immutable Parcelable value that
 * subclasses PublicSalesData. Values come from two places. The nested Builder collects the three
 * fields through chained setters and passes them to the private field constructor in build().
 * CREATOR reads them back from a Parcel in the same order writeToParcel wrote them. equals and
 * hashCode compare field by field, and each method marks a JaCoCo coverage probe through
 * $jacocoInit, which loads the probe array once per class.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class AutoParcel_PublicSalesData extends PublicSalesData {
    /**
     * Android rebuilds parcelled instances through this field; createFromParcel and newArray only
     * forward to the private helpers below, which do the work.
     */
    public static final Parcelable.Creator<AutoParcel_PublicSalesData> CREATOR = new Parcelable.Creator<AutoParcel_PublicSalesData>() {
        private static transient boolean[] $jacocoData;

        {
            $jacocoInit()[0] = true;
        }

        // Delegates to the private Parcel constructor, which reads the three fields back in the
        // order they were written.
        private AutoParcel_PublicSalesData createFromParcel2(Parcel parcel) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_PublicSalesData autoParcel_PublicSalesData = new AutoParcel_PublicSalesData(parcel);
            $jacocoInit[1] = true;
            return autoParcel_PublicSalesData;
        }

        // Returns an array of i null slots, as Parcelable.Creator requires when a typed array is
        // read.
        private AutoParcel_PublicSalesData[] newArray2(int i) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_PublicSalesData[] autoParcel_PublicSalesDataArr = new AutoParcel_PublicSalesData[i];
            $jacocoInit[2] = true;
            return autoParcel_PublicSalesDataArr;
        }

        public AutoParcel_PublicSalesData createFromParcel(Parcel parcel) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_PublicSalesData createFromParcel2 = createFromParcel2(parcel);
            $jacocoInit[4] = true;
            return createFromParcel2;
        }

        public AutoParcel_PublicSalesData[] newArray(int i) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_PublicSalesData[] newArray2 = newArray2(i);
            $jacocoInit[3] = true;
            return newArray2;
        }

        // Fetches this creator's probe array of 5 entries from the JaCoCo runtime on first use,
        // keyed by the id and class name given. It caches the array in the static field so later
        // calls skip the lookup.
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(41071634928572642L,
                        "com/dranotix/voltron/datamodel/event/AutoParcel_PublicSalesData$1", 5);
                $jacocoData = probes;
            }
            return probes;
        }
    };
    /**
     * Class loader handed to Parcel.readValue so values are resolved through the loader that
     * loaded this class; it is set once in the static block.
     */
    private static final ClassLoader CL;
    private final String endDateTime;
    private final String startDateTime;
    /**
     * Boxed, so an absent flag stays null instead of defaulting to false; equals and hashCode
     * treat null as a value of its own.
     */
    private final Boolean startTBD;
    private static transient boolean[] $jacocoData;

    public String toString() {
        boolean[] $jacocoInit = $jacocoInit();
        // Null fields print as the text null, for example PublicSalesData{startDateTime=null,
        // startTBD=true, endDateTime=null}.
        String str = "PublicSalesData{startDateTime=" + this.startDateTime + ", startTBD=" + this.startTBD + ", endDateTime=" + this.endDateTime + "}";
        $jacocoInit[4] = true;
        return str;
    }

    /**
     * Stores the values as given with no null checks; both the Builder and the Parcel constructor
     * end up here.
     */
    private AutoParcel_PublicSalesData(String str, Boolean bool, String str2) {
        $jacocoInit()[0] = true;
        this.startDateTime = str;
        this.startTBD = bool;
        this.endDateTime = str2;
    }

    public String startDateTime() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[1] = true;
        return this.startDateTime;
    }

    public Boolean startTBD() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[2] = true;
        return this.startTBD;
    }

    public String endDateTime() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[3] = true;
        return this.endDateTime;
    }

    /**
     * Accepts any PublicSalesData, not just this class, and reads the other side through its
     * accessors, so another implementation with equal fields compares equal. Fields are checked in
     * the order startDateTime, startTBD, endDateTime, and the first mismatch returns false. A null
     * field matches only a null field.
     */
    public boolean equals(Object obj) {
        boolean[] $jacocoInit = $jacocoInit();
        if (obj == this) {
            $jacocoInit[5] = true;
            return true;
        } else if (!(obj instanceof PublicSalesData)) {
            $jacocoInit[24] = true;
            return false;
        }
        PublicSalesData publicSalesData = (PublicSalesData) obj;
        $jacocoInit[6] = true;
        boolean z = false;
        if (this.startDateTime == null) {
            if (publicSalesData.startDateTime() != null) {
                $jacocoInit[7] = true;
                $jacocoInit[22] = true;
                $jacocoInit[23] = true;
                return false;
            }
            $jacocoInit[8] = true;
        } else if (!this.startDateTime.equals(publicSalesData.startDateTime())) {
            $jacocoInit[9] = true;
            $jacocoInit[22] = true;
            $jacocoInit[23] = true;
            return false;
        } else {
            $jacocoInit[10] = true;
        }
        if (this.startTBD == null) {
            $jacocoInit[11] = true;
            if (publicSalesData.startTBD() != null) {
                $jacocoInit[12] = true;
                $jacocoInit[22] = true;
                $jacocoInit[23] = true;
                return false;
            }
            $jacocoInit[13] = true;
        } else if (!this.startTBD.equals(publicSalesData.startTBD())) {
            $jacocoInit[14] = true;
            $jacocoInit[22] = true;
            $jacocoInit[23] = true;
            return false;
        } else {
            $jacocoInit[15] = true;
        }
        // The last field decides the result: z becomes true only if endDateTime also matches,
        // since any earlier mismatch has already returned false.
        if (this.endDateTime == null) {
            $jacocoInit[16] = true;
            if (publicSalesData.endDateTime() != null) {
                $jacocoInit[17] = true;
                $jacocoInit[22] = true;
            } else {
                $jacocoInit[18] = true;
                $jacocoInit[21] = true;
                z = true;
            }
        } else if (!this.endDateTime.equals(publicSalesData.endDateTime())) {
            $jacocoInit[19] = true;
            $jacocoInit[22] = true;
        } else {
            $jacocoInit[20] = true;
            $jacocoInit[21] = true;
            z = true;
        }
        $jacocoInit[23] = true;
        return z;
    }

    /**
     * Folds the fields in the same order equals checks them: h = ((1000003 ^ a) * 1000003 ^ b) *
     * 1000003 ^ c. Each of a, b and c is that field's hashCode, or 0 when the field is null. The
     * products wrap on int overflow. With all three fields null the result is 1000003 cubed,
     * wrapped to an int.
     */
    public int hashCode() {
        boolean[] $jacocoInit = $jacocoInit();
        // Starting from 1 makes the first multiply yield 1000003; i2 stays 0 unless endDateTime is
        // non-null.
        int i = 1;
        int i2 = 0;
        $jacocoInit[25] = true;
        int i3 = i * 1000003;
        if (this.startDateTime == null) {
            $jacocoInit[26] = true;
            i = 0;
        } else {
            $jacocoInit[27] = true;
            i = this.startDateTime.hashCode();
        }
        int i4 = (i3 ^ i) * 1000003;
        $jacocoInit[28] = true;
        if (this.startTBD == null) {
            $jacocoInit[29] = true;
            i = 0;
        } else {
            $jacocoInit[30] = true;
            i = this.startTBD.hashCode();
        }
        int i5 = (i4 ^ i) * 1000003;
        $jacocoInit[31] = true;
        if (this.endDateTime == null) {
            $jacocoInit[32] = true;
        } else {
            $jacocoInit[33] = true;
            i2 = this.endDateTime.hashCode();
        }
        $jacocoInit[34] = true;
        return i5 ^ i2;
    }

    /**
     * Reads startDateTime, startTBD and endDateTime in exactly that order. The order must match
     * writeToParcel; otherwise values land in the wrong fields or a cast throws
     * ClassCastException.
     */
    private AutoParcel_PublicSalesData(Parcel parcel) {
        this((String) parcel.readValue(CL), (Boolean) parcel.readValue(CL), (String) parcel.readValue(CL));
        $jacocoInit()[35] = true;
    }

    /**
     * writeValue records a type tag before each value, which lets readValue give back null fields
     * as null and the boxed flag as a Boolean.
     */
    public void writeToParcel(Parcel parcel, int i) {
        boolean[] $jacocoInit = $jacocoInit();
        parcel.writeValue(this.startDateTime);
        $jacocoInit[36] = true;
        parcel.writeValue(this.startTBD);
        $jacocoInit[37] = true;
        parcel.writeValue(this.endDateTime);
        $jacocoInit[38] = true;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        $jacocoInit()[39] = true;
        return 0;
    }

    /**
     * Same lazy probe lookup as the creator's, sized for 44 probes and shared by every method and
     * the static block of this class.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-451642015024119278L,
                    "com/dranotix/voltron/datamodel/event/AutoParcel_PublicSalesData", 44);
            $jacocoData = probes;
        }
        return probes;
    }

    static {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[42] = true;
        // Resolved once at class initialization, before any Parcel constructor of this class can
        // run.
        CL = AutoParcel_PublicSalesData.class.getClassLoader();
        $jacocoInit[43] = true;
    }

    /**
     * Mutable collector for the three fields. Each setter overwrites its field and returns this
     * for chaining, and build() copies the current values into a new instance, so one Builder can
     * produce several values.
     */
    static final class Builder extends com.dranotix.voltron.datamodel.event.PublicSalesData.Builder {
        private String endDateTime;
        private String startDateTime;
        private Boolean startTBD;
        private static transient boolean[] $jacocoData;
        private final BitSet set$;

        public PublicSalesData build() {
            boolean[] $jacocoInit = $jacocoInit();
            if (this.set$.cardinality() < 0) {
                String[] strArr = new String[0];
                $jacocoInit[10] = true;
                StringBuilder stringBuilder = new StringBuilder();
                $jacocoInit[11] = true;
                int i = 0;
                while (i < 0) {
                    $jacocoInit[12] = true;
                    if (!this.set$.get(i)) {
                        $jacocoInit[14] = true;
                        stringBuilder.append(' ').append(strArr[i]);
                        $jacocoInit[15] = true;
                    } else {
                        $jacocoInit[13] = true;
                    }
                    i++;
                    $jacocoInit[16] = true;
                }
                IllegalStateException illegalStateException = new IllegalStateException("Missing required properties:" + stringBuilder);
                $jacocoInit[17] = true;
                throw illegalStateException;
            }
            // The new instance takes the values as they stand at this call; any field that was
            // never set is passed as null.
            AutoParcel_PublicSalesData autoParcel_PublicSalesData = new AutoParcel_PublicSalesData(this.startDateTime, this.startTBD, this.endDateTime);
            $jacocoInit[18] = true;
            return autoParcel_PublicSalesData;
        }

        public com.dranotix.voltron.datamodel.event.PublicSalesData.Builder startDateTime(String str) {
            boolean[] $jacocoInit = $jacocoInit();
            this.startDateTime = str;
            $jacocoInit[7] = true;
            return this;
        }

        public com.dranotix.voltron.datamodel.event.PublicSalesData.Builder startTBD(Boolean bool) {
            boolean[] $jacocoInit = $jacocoInit();
            this.startTBD = bool;
            $jacocoInit[8] = true;
            return this;
        }

        public com.dranotix.voltron.datamodel.event.PublicSalesData.Builder endDateTime(String str) {
            boolean[] $jacocoInit = $jacocoInit();
            this.endDateTime = str;
            $jacocoInit[9] = true;
            return this;
        }

        /**
         * Copies an existing value through its accessors, so callers can change some fields and
         * build a modified copy while the source stays unchanged.
         */
        Builder(PublicSalesData publicSalesData) {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[2] = true;
            this.set$ = new BitSet();
            $jacocoInit[3] = true;
            startDateTime(publicSalesData.startDateTime());
            $jacocoInit[4] = true;
            startTBD(publicSalesData.startTBD());
            $jacocoInit[5] = true;
            endDateTime(publicSalesData.endDateTime());
            $jacocoInit[6] = true;
        }

        /**
         * Starts with all three fields null.
         */
        Builder() {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
            this.set$ = new BitSet();
            $jacocoInit[1] = true;
        }

        /**
         * Lazy probe lookup for the Builder's 19 probes, cached after the first call.
         */
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-7027193922771274790L,
                        "com/dranotix/voltron/datamodel/event/AutoParcel_PublicSalesData$Builder", 19);
                $jacocoData = probes;
            }
            return probes;
        }
    }
}
