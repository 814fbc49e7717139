/*
 * Holds the end point of an event as an immutable value with four fields (an approximate flag, a
 * date-time string, a local-date string and a no-specific-time flag) and lets it cross Android
 * process or bundle boundaries as a Parcelable. A value is made either through the nested Builder,
 * which gathers the fields and calls the private constructor, or through CREATOR, which rebuilds
 * it from a Parcel in the same field order that writeToParcel wrote. Equality, hashing and
 * toString all use the same four fields. Each method also flags a slot in a shared JaCoCo probe
 * array so test coverage can be recorded.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Its fields are final and have no setters, so an instance keeps the values it was built with;
 * changing one means making a new instance through the Builder.
 */
final class AutoParcel_EventEndData extends EventEndData {

    /**
     * Android calls this when unmarshalling; createFromParcel hands the parcel to the private
     * Parcel constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<AutoParcel_EventEndData> CREATOR = new Parcelable.Creator<AutoParcel_EventEndData>() {
        private static transient boolean[] $jacocoData;

        public AutoParcel_EventEndData createFromParcel(Parcel in) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_EventEndData autoParcel_EventEndData = new AutoParcel_EventEndData(in);
            $jacocoInit[1] = true;
            return autoParcel_EventEndData;
        }

        public AutoParcel_EventEndData[] newArray(int size) {
            boolean[] $jacocoInit = $jacocoInit();
            AutoParcel_EventEndData[] autoParcel_EventEndDataArr = new AutoParcel_EventEndData[size];
            $jacocoInit[2] = true;
            return autoParcel_EventEndDataArr;
        }

        // Fetches this creator's own probe array from the JaCoCo runtime on first use and caches
        // it in the static field, so later calls skip the lookup.
        private static boolean[] $jacocoInit() {
            boolean[] cached = $jacocoData;
            if (cached != null) {
                return cached;
            }
            boolean[] probes = Offline.getProbes(1590366539995993402L, "com/dranotix/voltron/datamodel/event/AutoParcel_EventEndData$1", 5);
            $jacocoData = probes;
            return probes;
        }
    };
    /**
     * Class loader passed to every Parcel.readValue call so that the stored values are resolved
     * against this class's loader.
     */
    private static final ClassLoader CL;
    private static transient boolean[] $jacocoData;
    private final boolean approximate;
    private final String dateTime;
    private final String localDate;
    private final boolean noSpecificTime;

    /**
     * Lazily fetches and caches the outer class's probe array; every method and the static
     * initializer calls it first, so the array exists before any slot is marked.
     */
    private static boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(7890372798865757269L, "com/dranotix/voltron/datamodel/event/AutoParcel_EventEndData", 46);
        $jacocoData = probes;
        return probes;
    }

    static {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[44] = true;
        CL = AutoParcel_EventEndData.class.getClassLoader();
        $jacocoInit[45] = true;
    }

    /**
     * Stores the arguments as given with no checks, so either string may be null; the Builder and
     * the Parcel constructor both end here.
     */
    private AutoParcel_EventEndData(boolean approximate, String dateTime, String localDate, boolean noSpecificTime) {
        super();
        boolean[] $jacocoInit = $jacocoInit();
        this.approximate = approximate;
        this.dateTime = dateTime;
        this.localDate = localDate;
        this.noSpecificTime = noSpecificTime;
        $jacocoInit[0] = true;
    }

    public boolean approximate() {
        boolean[] $jacocoInit = $jacocoInit();
        boolean approximate = this.approximate;
        $jacocoInit[1] = true;
        return approximate;
    }

    public String dateTime() {
        boolean[] $jacocoInit = $jacocoInit();
        String dateTime = this.dateTime;
        $jacocoInit[2] = true;
        return dateTime;
    }

    public String localDate() {
        boolean[] $jacocoInit = $jacocoInit();
        String localDate = this.localDate;
        $jacocoInit[3] = true;
        return localDate;
    }

    public boolean noSpecificTime() {
        boolean[] $jacocoInit = $jacocoInit();
        boolean noSpecificTime = this.noSpecificTime;
        $jacocoInit[4] = true;
        return noSpecificTime;
    }

    /**
     * String concatenation prints a null string as "null", e.g. EventEndData{approximate=false,
     * dateTime=null, localDate=null, noSpecificTime=true}.
     */
    public String toString() {
        boolean[] $jacocoInit = $jacocoInit();
        String s = "EventEndData{approximate=" + this.approximate + ", dateTime=" + this.dateTime + ", localDate=" + this.localDate
                + ", noSpecificTime=" + this.noSpecificTime + "}";
        $jacocoInit[5] = true;
        return s;
    }

    /**
     * Accepts any EventEndData, not just this class, and reads the other side through its
     * accessors, so another subclass with the same four values compares equal.
     */
    public boolean equals(Object o) {
        boolean[] $jacocoInit = $jacocoInit();
        if (o == this) {
            $jacocoInit[6] = true;
            return true;
        }
        if (!(o instanceof EventEndData)) {
            $jacocoInit[24] = true;
            return false;
        }
        EventEndData that = (EventEndData) o;
        $jacocoInit[7] = true;
        // Fields are compared in declaration order and the first mismatch returns false at once.
        if (this.approximate != that.approximate()) {
            $jacocoInit[8] = true;
            $jacocoInit[22] = true;
            $jacocoInit[23] = true;
            return false;
        }
        // Two null strings count as equal; a null on one side and a value on the other does not.
        if (this.dateTime == null) {
            $jacocoInit[9] = true;
            if (that.dateTime() != null) {
                $jacocoInit[10] = true;
                $jacocoInit[22] = true;
                $jacocoInit[23] = true;
                return false;
            }
            $jacocoInit[11] = true;
        } else {
            if (!this.dateTime.equals(that.dateTime())) {
                $jacocoInit[12] = true;
                $jacocoInit[22] = true;
                $jacocoInit[23] = true;
                return false;
            }
            $jacocoInit[13] = true;
        }
        if (this.localDate == null) {
            $jacocoInit[14] = true;
            if (that.localDate() != null) {
                $jacocoInit[15] = true;
                $jacocoInit[22] = true;
                $jacocoInit[23] = true;
                return false;
            }
            $jacocoInit[16] = true;
        } else {
            if (!this.localDate.equals(that.localDate())) {
                $jacocoInit[17] = true;
                $jacocoInit[22] = true;
                $jacocoInit[23] = true;
                return false;
            }
            $jacocoInit[18] = true;
        }
        $jacocoInit[19] = true;
        boolean result;
        if (this.noSpecificTime == that.noSpecificTime()) {
            $jacocoInit[21] = true;
            result = true;
        } else {
            $jacocoInit[20] = true;
            $jacocoInit[22] = true;
            result = false;
        }
        $jacocoInit[23] = true;
        return result;
    }

    /**
     * Folds the fields in declaration order: start at 1, multiply by 1000003, XOR in each field's
     * hash, then multiply again before every field but the last. Booleans use 1231 for true and
     * 1237 for false, and a null string adds 0, so a null dateTime and a null localDate hash the
     * same as each other. Equal values by equals always give equal hashes here, because both use
     * the same four fields.
     */
    public int hashCode() {
        boolean[] $jacocoInit = $jacocoInit();
        int h = 1;
        h *= 1000003;
        int approximateHash;
        if (this.approximate) {
            $jacocoInit[25] = true;
            approximateHash = 1231;
        } else {
            $jacocoInit[26] = true;
            approximateHash = 1237;
        }
        // The int arithmetic wraps on overflow, which is expected and keeps the result
        // deterministic.
        h = (h ^ approximateHash) * 1000003;
        $jacocoInit[27] = true;
        int dateTimeHash;
        if (this.dateTime == null) {
            $jacocoInit[28] = true;
            dateTimeHash = 0;
        } else {
            dateTimeHash = this.dateTime.hashCode();
            $jacocoInit[29] = true;
        }
        h = (h ^ dateTimeHash) * 1000003;
        $jacocoInit[30] = true;
        int localDateHash = 0;
        if (this.localDate == null) {
            $jacocoInit[31] = true;
        } else {
            localDateHash = this.localDate.hashCode();
            $jacocoInit[32] = true;
        }
        h = (h ^ localDateHash) * 1000003;
        int noSpecificTimeHash = 1231;
        if (this.noSpecificTime) {
            $jacocoInit[33] = true;
        } else {
            $jacocoInit[34] = true;
            noSpecificTimeHash = 1237;
        }
        h ^= noSpecificTimeHash;
        $jacocoInit[35] = true;
        return h;
    }

    /**
     * Reads the four values in exactly the order writeToParcel writes them; changing either order
     * breaks round-tripping. A null in a boolean slot would throw NullPointerException on
     * unboxing, and a value of the wrong type throws ClassCastException.
     */
    private AutoParcel_EventEndData(Parcel in) {
        this(((Boolean) in.readValue(CL)).booleanValue(), (String) in.readValue(CL), (String) in.readValue(CL), ((Boolean) in.readValue(CL)).booleanValue());
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[36] = true;
    }

    /**
     * Writes approximate, dateTime, localDate, noSpecificTime in that order, boxing the booleans
     * so readValue can return them as Boolean objects; flags is not used.
     */
    public void writeToParcel(Parcel dest, int flags) {
        boolean[] $jacocoInit = $jacocoInit();
        dest.writeValue(Boolean.valueOf(this.approximate));
        $jacocoInit[37] = true;
        dest.writeValue(this.dateTime);
        $jacocoInit[38] = true;
        dest.writeValue(this.localDate);
        $jacocoInit[39] = true;
        dest.writeValue(Boolean.valueOf(this.noSpecificTime));
        $jacocoInit[40] = true;
    }

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    public int describeContents() {
        $jacocoInit()[41] = true;
        return 0;
    }

    /**
     * Mutable collector of the four fields; any field never set keeps the Java default, false or
     * null, and build passes that default through.
     */
    static final class Builder extends EventEndData.Builder {
        private static transient boolean[] $jacocoData;
        private boolean approximate;
        private String dateTime;
        private String localDate;
        private boolean noSpecificTime;
        private final BitSet set$;

        Builder() {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
            this.set$ = new BitSet();
            $jacocoInit[1] = true;
        }

        /**
         * Copies every field of an existing value through the setters, so a caller can change one
         * field and build a modified copy without touching the source.
         */
        Builder(EventEndData source) {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[2] = true;
            this.set$ = new BitSet();
            $jacocoInit[3] = true;
            approximate(source.approximate());
            $jacocoInit[4] = true;
            dateTime(source.dateTime());
            $jacocoInit[5] = true;
            localDate(source.localDate());
            $jacocoInit[6] = true;
            noSpecificTime(source.noSpecificTime());
            $jacocoInit[7] = true;
        }

        /**
         * Each setter stores its argument unchecked and returns this so calls can be chained
         * before build.
         */
        public EventEndData.Builder approximate(boolean approximate) {
            boolean[] $jacocoInit = $jacocoInit();
            this.approximate = approximate;
            $jacocoInit[8] = true;
            return this;
        }

        public EventEndData.Builder dateTime(String dateTime) {
            boolean[] $jacocoInit = $jacocoInit();
            this.dateTime = dateTime;
            $jacocoInit[9] = true;
            return this;
        }

        public EventEndData.Builder localDate(String localDate) {
            boolean[] $jacocoInit = $jacocoInit();
            this.localDate = localDate;
            $jacocoInit[10] = true;
            return this;
        }

        public EventEndData.Builder noSpecificTime(boolean noSpecificTime) {
            boolean[] $jacocoInit = $jacocoInit();
            this.noSpecificTime = noSpecificTime;
            $jacocoInit[11] = true;
            return this;
        }

        /**
         * Creates a new immutable instance from the current builder fields; the builder stays
         * usable and later setter calls do not affect values already built.
         */
        public EventEndData build() {
            boolean[] $jacocoInit = $jacocoInit();
            if (this.set$.cardinality() < 0) {
                String[] names = {};
                $jacocoInit[12] = true;
                StringBuilder missing = new StringBuilder();
                $jacocoInit[13] = true;
                for (int i = 0; i < 0; i++) {
                    $jacocoInit[14] = true;
                    if (this.set$.get(i)) {
                        $jacocoInit[15] = true;
                    } else {
                        $jacocoInit[16] = true;
                        missing.append(' ').append(names[i]);
                        $jacocoInit[17] = true;
                    }
                    $jacocoInit[18] = true;
                }
                IllegalStateException illegalStateException = new IllegalStateException("Missing required properties:" + missing);
                $jacocoInit[19] = true;
                throw illegalStateException;
            }
            // Both strings may be null here, since the builder never checks them.
            AutoParcel_EventEndData autoParcel_EventEndData = new AutoParcel_EventEndData(this.approximate, this.dateTime, this.localDate, this.noSpecificTime);
            $jacocoInit[20] = true;
            return autoParcel_EventEndData;
        }

        private static boolean[] $jacocoInit() {
            boolean[] cached = $jacocoData;
            if (cached != null) {
                return cached;
            }
            boolean[] probes = Offline.getProbes(-7703936478989979728L, "com/dranotix/voltron/datamodel/event/AutoParcel_EventEndData$Builder", 21);
            $jacocoData = probes;
            return probes;
        }
    }
}
