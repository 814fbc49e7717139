/*
 * Holds an immutable place value whose only property is an address, with value-based equals and
 * hashCode, Android Parcel support and a builder. The builder collects the address, and build()
 * passes it to the private field constructor. CREATOR rebuilds an instance through the Parcel
 * constructor, which reads one value in the same layout that writeToParcel writes. Every method
 * also marks a JaCoCo coverage probe in a boolean array that $jacocoInit fetches once and then
 * reuses.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class AutoParcel_DiscoveryPlaceData extends DiscoveryPlaceData {
    /**
     * Coverage probe array shared by all methods of this class and filled lazily by $jacocoInit;
     * each index is set true once the code reaches that point.
     */
    private static transient boolean[] $jacocoData;

    /**
     * Android looks up this static field by name to rebuild instances of this class from a Parcel.
     */
    public static final Parcelable.Creator<AutoParcel_DiscoveryPlaceData> CREATOR;
    /**
     * Class loader handed to Parcel.readValue so the stored address object can be resolved to its
     * class when it is read back.
     */
    private static final ClassLoader CL;
    private final AddressData address;

    /**
     * Stores the address exactly as given, null included; no check is made here.
     */
    private AutoParcel_DiscoveryPlaceData(AddressData address) {
        boolean[] probes = $jacocoInit();
        this.address = address;
        probes[0] = true;
    }

    public AddressData address() {
        boolean[] probes = $jacocoInit();
        AddressData addressData = this.address;
        probes[1] = true;
        return addressData;
    }

    public String toString() {
        boolean[] probes = $jacocoInit();
        String str = "DiscoveryPlaceData{address=" + this.address + "}";
        probes[2] = true;
        return str;
    }

    /**
     * Accepts any DiscoveryPlaceData, not only this class, and reads the other side through
     * that.address(). Two null addresses count as equal, and a null address never equals a
     * non-null one.
     */
    public boolean equals(Object o) {
        boolean[] probes = $jacocoInit();
        if (o == this) {
            probes[3] = true;
            return true;
        }
        if (o instanceof DiscoveryPlaceData) {
            DiscoveryPlaceData that = (DiscoveryPlaceData) o;
            probes[4] = true;
            boolean z = false;
            AddressData addressData = this.address;
            if (addressData == null) {
                if (that.address() == null) {
                    probes[5] = true;
                    z = true;
                } else {
                    probes[6] = true;
                }
            } else {
                z = addressData.equals(that.address());
                probes[7] = true;
            }
            probes[8] = true;
            return z;
        }
        probes[9] = true;
        return false;
    }

    /**
     * Starts from 1 times 1000003 and XORs in the address hash, or 0 for a null address. A null
     * address therefore yields 1000003, and objects that are equal under equals() get equal
     * hashes.
     */
    public int hashCode() {
        boolean[] probes = $jacocoInit();
        int h$ = 1;
        h$ *= 1000003;
        probes[10] = true;
        AddressData addressData = this.address;
        int i;
        if (addressData == null) {
            probes[11] = true;
            i = 0;
        } else {
            i = addressData.hashCode();
            probes[12] = true;
        }
        h$ ^= i;
        probes[13] = true;
        return h$;
    }

    static {
        // CREATOR is assigned before CL, which works because CL is only read when createFromParcel
        // runs, after class initialization has finished.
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
                AutoParcel_DiscoveryPlaceData autoParcel_DiscoveryPlaceData = createFromParcelTyped(parcel);
                probes[4] = true;
                return autoParcel_DiscoveryPlaceData;
            }

            @Override
            public Object[] newArray(int size) {
                boolean[] probes = $jacocoInit();
                AutoParcel_DiscoveryPlaceData[] newArray = newArrayTyped(size);
                probes[3] = true;
                return newArray;
            }

            // Calls the private Parcel constructor, which reads the address in the order
            // writeToParcel wrote it.
            public AutoParcel_DiscoveryPlaceData createFromParcelTyped(Parcel in) {
                boolean[] probes = $jacocoInit();
                AutoParcel_DiscoveryPlaceData autoParcel_DiscoveryPlaceData = new AutoParcel_DiscoveryPlaceData(in);
                probes[1] = true;
                return autoParcel_DiscoveryPlaceData;
            }

            public AutoParcel_DiscoveryPlaceData[] newArrayTyped(int size) {
                boolean[] probes = $jacocoInit();
                AutoParcel_DiscoveryPlaceData[] autoParcel_DiscoveryPlaceDataArr = new AutoParcel_DiscoveryPlaceData[size];
                probes[2] = true;
                return autoParcel_DiscoveryPlaceDataArr;
            }

            // Same lazy probe lookup as the outer class, with its own array of five probes for
            // this creator.
            private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes != null) {
                    return probes;
                }
                probes = Offline.getProbes(446410531544220308L, "com/dranotix/voltron/datamodel/common/AutoParcel_DiscoveryPlaceData$1", 5);
                $jacocoData = probes;
                return probes;
            }
        };
        probes[19] = true;
        CL = AutoParcel_DiscoveryPlaceData.class.getClassLoader();
        probes[20] = true;
    }

    /**
     * Reads exactly one value, matching the single writeValue in writeToParcel, so adding a
     * property means changing both in the same order. Java requires the this() call to come first,
     * so the probe array is fetched only afterwards.
     */
    private AutoParcel_DiscoveryPlaceData(Parcel in) {
        this((AddressData) in.readValue(CL));
        boolean[] probes = $jacocoInit();
        probes[14] = true;
    }

    /**
     * writeValue also records the value's type, so a null or a Parcelable address can be read back
     * by readValue; flags are ignored.
     */
    public void writeToParcel(Parcel dest, int flags) {
        boolean[] probes = $jacocoInit();
        dest.writeValue(this.address);
        probes[15] = true;
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        $jacocoInit()[16] = true;
        return 0;
    }

    /**
     * The first call asks Offline.getProbes for an array using the fixed id, the class name and a
     * probe count of 21, then caches it in $jacocoData for all later calls.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(3698080459467526315L, "com/dranotix/voltron/datamodel/common/AutoParcel_DiscoveryPlaceData", 21);
        $jacocoData = probes;
        return probes;
    }

    static final class Builder extends DiscoveryPlaceData.Builder {
        private static transient boolean[] $jacocoData;
        private AddressData address;
        private final BitSet set$;

        /**
         * Copies the source's address through the setter, so changes made to this builder
         * afterwards do not touch the source.
         */
        Builder(DiscoveryPlaceData source) {
            boolean[] probes = $jacocoInit();
            probes[2] = true;
            this.set$ = new BitSet();
            probes[3] = true;
            address(source.address());
            probes[4] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes != null) {
                return probes;
            }
            probes = Offline.getProbes(-5510890853326697716L, "com/dranotix/voltron/datamodel/common/AutoParcel_DiscoveryPlaceData$Builder", 15);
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
         * Overwrites any earlier value, accepts null, and returns this builder so calls can be
         * chained.
         */
        public DiscoveryPlaceData.Builder address(AddressData address) {
            boolean[] probes = $jacocoInit();
            this.address = address;
            probes[5] = true;
            return this;
        }

        public DiscoveryPlaceData build() {
            boolean[] probes = $jacocoInit();
            // There are no required properties, so this check never fails.
            if (this.set$.cardinality() < 0) {
                String[] NAMES = new String[0];
                probes[6] = true;
                StringBuilder missing = new StringBuilder();
                int i = 0;
                probes[7] = true;
                while (i < 0) {
                    probes[8] = true;
                    if (this.set$.get(i)) {
                        probes[9] = true;
                    } else {
                        probes[10] = true;
                        missing.append(' ').append(NAMES[i]);
                        probes[11] = true;
                    }
                    i++;
                    probes[12] = true;
                }
                IllegalStateException e = new IllegalStateException("Missing required properties:" + missing);
                probes[13] = true;
                throw e;
            }
            // Each build() creates a new instance from the current address, so one builder can
            // produce several values.
            AutoParcel_DiscoveryPlaceData result = new AutoParcel_DiscoveryPlaceData(this.address);
            probes[14] = true;
            return result;
        }
    }
}
