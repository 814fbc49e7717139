/*
 * Holds five String identifiers in an immutable value class that can pass through an Android
 * Parcel. Instances come either from the Builder, which hands its current setter values to the
 * private constructor, or from CREATOR, which reads the five values back in the order
 * writeToParcel wrote them. equals and hashCode treat a null field as a value of its own, so two
 * instances with nulls in the same places compare equal.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

final class AutoParcel_DiscoveryMultiImageData_TmLegacyData extends DiscoveryMultiImageData.TmLegacyData {

    private final String usID;
    private final String ukID;
    private final String auID;
    private final String nzID;
    private final String ieID;

    /**
     * Stores each argument as given; any field may be null, and none changes afterwards.
     */
    private AutoParcel_DiscoveryMultiImageData_TmLegacyData(
            String usID,
            String ukID,
            String auID,
            String nzID,
            String ieID) {
        this.usID = usID;
        this.ukID = ukID;
        this.auID = auID;
        this.nzID = nzID;
        this.ieID = ieID;
    }

    @Override
    public String usID() {
        return usID;
    }

    @Override
    public String ukID() {
        return ukID;
    }

    @Override
    public String auID() {
        return auID;
    }

    @Override
    public String nzID() {
        return nzID;
    }

    @Override
    public String ieID() {
        return ieID;
    }

    @Override
    public String toString() {
        return "TmLegacyData{"
                + "usID=" + usID + ", "
                + "ukID=" + ukID + ", "
                + "auID=" + auID + ", "
                + "nzID=" + nzID + ", "
                + "ieID=" + ieID
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matches any TmLegacyData implementation, not only this class, by reading the other
        // object through its accessors, so equality holds across implementations that return the
        // same values.
        if (o instanceof DiscoveryMultiImageData.TmLegacyData) {
            DiscoveryMultiImageData.TmLegacyData that = (DiscoveryMultiImageData.TmLegacyData) o;
            // Each field is compared null-safely: two nulls match, a null never matches a
            // non-null, and otherwise String.equals decides.
            return (this.usID == null ? that.usID() == null : this.usID.equals(that.usID()))
                    && (this.ukID == null ? that.ukID() == null : this.ukID.equals(that.ukID()))
                    && (this.auID == null ? that.auID() == null : this.auID.equals(that.auID()))
                    && (this.nzID == null ? that.nzID() == null : this.nzID.equals(that.nzID()))
                    && (this.ieID == null ? that.ieID() == null : this.ieID.equals(that.ieID()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the fields in declaration order with multiply-by-1000003 then XOR, using 0 for a
        // null field; the order matters, so swapped values give different hashes, and int overflow
        // simply wraps.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (usID == null) ? 0 : this.usID.hashCode();
        h$ *= 1000003;
        h$ ^= (ukID == null) ? 0 : this.ukID.hashCode();
        h$ *= 1000003;
        h$ ^= (auID == null) ? 0 : this.auID.hashCode();
        h$ *= 1000003;
        h$ ^= (nzID == null) ? 0 : this.nzID.hashCode();
        h$ *= 1000003;
        h$ ^= (ieID == null) ? 0 : this.ieID.hashCode();
        return h$;
    }

    /**
     * Class loader handed to each readValue call when an instance is rebuilt from a Parcel.
     */
    private static final ClassLoader CL = AutoParcel_DiscoveryMultiImageData_TmLegacyData.class.getClassLoader();

    /**
     * Reads the five values in the exact order writeToParcel writes them (usID, ukID, auID, nzID,
     * ieID); reordering either side would silently swap identifiers. writeValue and readValue
     * carry nulls, so a null field survives the round trip.
     */
    private AutoParcel_DiscoveryMultiImageData_TmLegacyData(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL)
        );
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each entry with its type, which matches the readValue calls in the
        // Parcel constructor.
        dest.writeValue(usID);
        dest.writeValue(ukID);
        dest.writeValue(auID);
        dest.writeValue(nzID);
        dest.writeValue(ieID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to unparcel instances; createFromParcel delegates
     * to the private Parcel constructor.
     */
    public static final Parcelable.Creator<AutoParcel_DiscoveryMultiImageData_TmLegacyData> CREATOR
            = new Parcelable.Creator<AutoParcel_DiscoveryMultiImageData_TmLegacyData>() {
        @Override
        public AutoParcel_DiscoveryMultiImageData_TmLegacyData createFromParcel(Parcel in) {
            return new AutoParcel_DiscoveryMultiImageData_TmLegacyData(in);
        }

        @Override
        public AutoParcel_DiscoveryMultiImageData_TmLegacyData[] newArray(int size) {
            return new AutoParcel_DiscoveryMultiImageData_TmLegacyData[size];
        }
    };

    /**
     * Mutable builder whose setters return this for chaining; any field left untouched reaches the
     * built object as null.
     */
    static final class Builder extends DiscoveryMultiImageData.TmLegacyData.Builder {
        private String usID;
        private String ukID;
        private String auID;
        private String nzID;
        private String ieID;
        private final BitSet set$ = new BitSet();

        Builder() {
        }

        /**
         * Seeds the builder with every value of an existing instance, so a caller can change one
         * field and build a modified copy.
         */
        Builder(DiscoveryMultiImageData.TmLegacyData source) {
            usID(source.usID());
            ukID(source.ukID());
            auID(source.auID());
            nzID(source.nzID());
            ieID(source.ieID());
        }

        @Override
        public DiscoveryMultiImageData.TmLegacyData.Builder usID(String usID) {
            this.usID = usID;
            return this;
        }

        @Override
        public DiscoveryMultiImageData.TmLegacyData.Builder ukID(String ukID) {
            this.ukID = ukID;
            return this;
        }

        @Override
        public DiscoveryMultiImageData.TmLegacyData.Builder auID(String auID) {
            this.auID = auID;
            return this;
        }

        @Override
        public DiscoveryMultiImageData.TmLegacyData.Builder nzID(String nzID) {
            this.nzID = nzID;
            return this;
        }

        @Override
        public DiscoveryMultiImageData.TmLegacyData.Builder ieID(String ieID) {
            this.ieID = ieID;
            return this;
        }

        @Override
        public DiscoveryMultiImageData.TmLegacyData build() {
            if (set$.cardinality() < 0) {
                String[] propertyNames = new String[0];
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 0; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:"
                        + missing);
            }
            // The builder's current fields go into a new immutable instance, so later setter calls
            // on this builder do not affect objects already built.
            return new AutoParcel_DiscoveryMultiImageData_TmLegacyData(
                    this.usID,
                    this.ukID,
                    this.auID,
                    this.nzID,
                    this.ieID);
        }
    }

}
