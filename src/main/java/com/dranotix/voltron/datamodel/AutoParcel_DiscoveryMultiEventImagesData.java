/*
 * Holds an immutable pair of image details and pagination data that can be sent through an Android
 * Parcel. Values enter either through the Builder, which records which setters were called, or
 * through the Parcel constructor. Both paths end in the private constructor, which rejects nulls.
 * equals and hashCode use the same two fields, so instances work as map keys. writeToParcel and
 * the Parcel constructor must handle the fields in the same order.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.DiscoveryPaginationData;

import java.util.BitSet;

final class AutoParcel_DiscoveryMultiEventImagesData extends DiscoveryMultiEventImagesData {

    /**
     * Android finds this static field by name to rebuild instances; createFromParcel hands the
     * parcel to the private Parcel constructor.
     */
    public static final Parcelable.Creator<AutoParcel_DiscoveryMultiEventImagesData> CREATOR = new Parcelable.Creator<AutoParcel_DiscoveryMultiEventImagesData>() {
        @Override
        public AutoParcel_DiscoveryMultiEventImagesData createFromParcel(Parcel in) {
            return new AutoParcel_DiscoveryMultiEventImagesData(in);
        }

        @Override
        public AutoParcel_DiscoveryMultiEventImagesData[] newArray(int size) {
            return new AutoParcel_DiscoveryMultiEventImagesData[size];
        }
    };

    private final DiscoveryMultiEventImageDetailsData multiEventImageDetails;

    private final DiscoveryPaginationData pagination;

    /**
     * Every instance passes through this null check, so the other methods can use both fields
     * without guarding; a null read back from a parcel also throws here.
     */
    private AutoParcel_DiscoveryMultiEventImagesData(
            DiscoveryMultiEventImageDetailsData multiEventImageDetails,
            DiscoveryPaginationData pagination) {
        if (multiEventImageDetails == null) {
            throw new NullPointerException("Null multiEventImageDetails");
        }
        this.multiEventImageDetails = multiEventImageDetails;
        if (pagination == null) {
            throw new NullPointerException("Null pagination");
        }
        this.pagination = pagination;
    }

    @Override
    public DiscoveryMultiEventImageDetailsData multiEventImageDetails() {
        return multiEventImageDetails;
    }

    @Override
    public DiscoveryPaginationData pagination() {
        return pagination;
    }

    @Override
    public String toString() {
        return "DiscoveryMultiEventImagesData{"
             + "multiEventImageDetails=" + multiEventImageDetails + ", "
             + "pagination=" + pagination
             + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any DiscoveryMultiEventImagesData and reads the other side through its
        // accessors, so an instance of another subclass holding equal values compares equal.
        if (o instanceof DiscoveryMultiEventImagesData) {
            DiscoveryMultiEventImagesData that = (DiscoveryMultiEventImagesData) o;
            return (this.multiEventImageDetails.equals(that.multiEventImageDetails()))
                 && (this.pagination.equals(that.pagination()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: h starts at 1 and becomes 1000003, is XORed with the details hash, multiplied
        // again with int overflow wrapping, then XORed with the pagination hash, so swapped field
        // values give a different result.
        int h = 1;
        h *= 1000003;
        h ^= this.multiEventImageDetails.hashCode();
        h *= 1000003;
        h ^= this.pagination.hashCode();
        return h;
    }

    /**
     * Passed to readValue so nested Parcelable values can be resolved to their classes.
     */
    private static final ClassLoader CL = AutoParcel_DiscoveryMultiEventImagesData.class.getClassLoader();

    /**
     * Reads must follow the order of writeToParcel, details then pagination; swapping them would
     * make a cast fail with ClassCastException.
     */
    private AutoParcel_DiscoveryMultiEventImagesData(Parcel in) {
        this(
            (DiscoveryMultiEventImageDetailsData) in.readValue(CL),
            (DiscoveryPaginationData) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.multiEventImageDetails);
        dest.writeValue(this.pagination);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    static final class Builder extends DiscoveryMultiEventImagesData.Builder {
        private DiscoveryMultiEventImageDetailsData multiEventImageDetails;
        private DiscoveryPaginationData pagination;
        /**
         * Bit 0 marks multiEventImageDetails and bit 1 marks pagination; a bit records that the
         * setter was called, even with null, which the constructor then rejects.
         */
        private final BitSet set$ = new BitSet();

        Builder() {
        }

        /**
         * Copies both values through the setters so both bits are set and build() succeeds at
         * once.
         */
        Builder(DiscoveryMultiEventImagesData source) {
            this.multiEventImageDetails(source.multiEventImageDetails());
            this.pagination(source.pagination());
        }

        @Override
        public DiscoveryMultiEventImagesData.Builder multiEventImageDetails(DiscoveryMultiEventImageDetailsData multiEventImageDetails) {
            this.multiEventImageDetails = multiEventImageDetails;
            set$.set(0);
            return this;
        }

        @Override
        public DiscoveryMultiEventImagesData.Builder pagination(DiscoveryPaginationData pagination) {
            this.pagination = pagination;
            set$.set(1);
            return this;
        }

        @Override
        public DiscoveryMultiEventImagesData build() {
            // Example: if only pagination was set, cardinality is 1, bit 0 is clear, and the
            // message reads "Missing required properties: multiEventImageDetails".
            if (set$.cardinality() < 2) {
                String[] propertyNames = {"multiEventImageDetails", "pagination"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 2; ++i) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_DiscoveryMultiEventImagesData(
                this.multiEventImageDetails,
                this.pagination);
        }
    }
}
