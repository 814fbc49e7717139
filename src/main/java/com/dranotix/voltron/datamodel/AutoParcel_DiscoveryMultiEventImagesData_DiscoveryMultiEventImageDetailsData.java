/*
 * Wraps a single required list of image entries in an immutable value that can be passed through
 * an Android Parcel. The Builder and the Parcel constructor both end in a private constructor that
 * rejects a null list. equals and hashCode both use that list alone. The list is sent with
 * Parcel.writeValue and read back with readValue, then cast to the list type.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.DiscoveryMultiImageData;

import java.util.BitSet;
import java.util.List;

final class AutoParcel_DiscoveryMultiEventImagesData_DiscoveryMultiEventImageDetailsData extends DiscoveryMultiEventImagesData.DiscoveryMultiEventImageDetailsData {

    /**
     * Android finds this field by name when unparceling; each call builds a new instance from the
     * parcel.
     */
    public static final Parcelable.Creator<AutoParcel_DiscoveryMultiEventImagesData_DiscoveryMultiEventImageDetailsData> CREATOR = new Parcelable.Creator<AutoParcel_DiscoveryMultiEventImagesData_DiscoveryMultiEventImageDetailsData>() {
        @Override
        public AutoParcel_DiscoveryMultiEventImagesData_DiscoveryMultiEventImageDetailsData createFromParcel(Parcel in) {
            return new AutoParcel_DiscoveryMultiEventImagesData_DiscoveryMultiEventImageDetailsData(in);
        }

        @Override
        public AutoParcel_DiscoveryMultiEventImagesData_DiscoveryMultiEventImageDetailsData[] newArray(int size) {
            return new AutoParcel_DiscoveryMultiEventImagesData_DiscoveryMultiEventImageDetailsData[size];
        }
    };

    /**
     * Stored as the reference given, so later changes to that list show through this object and
     * change its hash.
     */
    private final List<DiscoveryMultiImageData> multiEventImagesList;

    /**
     * The null check makes an empty list the smallest valid value; null fails both from the
     * Builder and from a parcel.
     */
    private AutoParcel_DiscoveryMultiEventImagesData_DiscoveryMultiEventImageDetailsData(
            List<DiscoveryMultiImageData> multiEventImagesList) {
        if (multiEventImagesList == null) {
            throw new NullPointerException("Null multiEventImagesList");
        }
        this.multiEventImagesList = multiEventImagesList;
    }

    @Override
    public List<DiscoveryMultiImageData> multiEventImagesList() {
        return multiEventImagesList;
    }

    @Override
    public String toString() {
        return "DiscoveryMultiEventImageDetailsData{"
             + "multiEventImagesList=" + multiEventImagesList
             + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares against any implementation of the nested type via its accessor, so equality
        // depends on List.equals, meaning equal elements in the same order.
        if (o instanceof DiscoveryMultiEventImagesData.DiscoveryMultiEventImageDetailsData) {
            DiscoveryMultiEventImagesData.DiscoveryMultiEventImageDetailsData that = (DiscoveryMultiEventImagesData.DiscoveryMultiEventImageDetailsData) o;
            return (this.multiEventImagesList.equals(that.multiEventImagesList()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: 1 times 1000003 gives 1000003, which is XORed with the list's hash; an empty
        // list hashes to 1, giving 1000002.
        int h = 1;
        h *= 1000003;
        h ^= this.multiEventImagesList.hashCode();
        return h;
    }

    private static final ClassLoader CL = AutoParcel_DiscoveryMultiEventImagesData_DiscoveryMultiEventImageDetailsData.class.getClassLoader();

    /**
     * The cast is unchecked: element types are not verified here, so a wrong element type surfaces
     * only when an element is used.
     */
    private AutoParcel_DiscoveryMultiEventImagesData_DiscoveryMultiEventImageDetailsData(Parcel in) {
        this(
            (List<DiscoveryMultiImageData>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.multiEventImagesList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends DiscoveryMultiEventImagesData.DiscoveryMultiEventImageDetailsData.Builder {
        private List<DiscoveryMultiImageData> multiEventImagesList;
        /**
         * Bit 0 records that multiEventImagesList was called, even with null.
         */
        private final BitSet set$ = new BitSet();

        Builder() {
        }

        /**
         * Copies the source list reference and sets the bit, so build() succeeds without further
         * calls.
         */
        Builder(DiscoveryMultiEventImagesData.DiscoveryMultiEventImageDetailsData source) {
            this.multiEventImagesList(source.multiEventImagesList());
        }

        @Override
        public DiscoveryMultiEventImagesData.DiscoveryMultiEventImageDetailsData.Builder multiEventImagesList(List<DiscoveryMultiImageData> multiEventImagesList) {
            this.multiEventImagesList = multiEventImagesList;
            set$.set(0);
            return this;
        }

        @Override
        public DiscoveryMultiEventImagesData.DiscoveryMultiEventImageDetailsData build() {
            // With no setter call, cardinality is 0 and the exception message names
            // multiEventImagesList.
            if (set$.cardinality() < 1) {
                String[] propertyNames = {"multiEventImagesList"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 1; ++i) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_DiscoveryMultiEventImagesData_DiscoveryMultiEventImageDetailsData(
                this.multiEventImagesList);
        }
    }
}
