/*
 * Concrete immutable DiscoveryMultiImageData pairing a type and a discoveryID with a list of
 * DiscoveryImageData and an optional legacyData; it can travel through an Android Parcel.
 * Instances come from the nested Builder or from CREATOR reading a parcel, and both pass through
 * the private constructor. That constructor rejects a null type, discoveryID or images but allows
 * a null legacyData. The parcel constructor must read the four values in the order writeToParcel
 * writes them.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;
import java.util.List;

final class AutoParcel_DiscoveryMultiImageData extends DiscoveryMultiImageData {

    public static final Parcelable.Creator<AutoParcel_DiscoveryMultiImageData> CREATOR
            = new Parcelable.Creator<AutoParcel_DiscoveryMultiImageData>() {
        public AutoParcel_DiscoveryMultiImageData createFromParcel(Parcel in) {
            return new AutoParcel_DiscoveryMultiImageData(in);
        }

        public AutoParcel_DiscoveryMultiImageData[] newArray(int size) {
            return new AutoParcel_DiscoveryMultiImageData[size];
        }
    };
    private final String type;
    private final String discoveryID;
    /**
     * Keeps the list reference it was given, so changes made to that list through another
     * reference show up here.
     */
    private final List<DiscoveryImageData> images;
    private final DiscoveryMultiImageData.TmLegacyData legacyData;
    @Override
    public String type() {
        return type;
    }
    @Override
    public String discoveryID() {
        return discoveryID;
    }
    @Override
    public List<DiscoveryImageData> images() {
        return images;
    }
    @Override
    public DiscoveryMultiImageData.TmLegacyData legacyData() {
        return legacyData;
    }
    @Override
    public String toString() {
        return "DiscoveryMultiImageData{"
                + "type=" + type
                + ", " + "discoveryID=" + discoveryID
                + ", " + "images=" + images
                + ", " + "legacyData=" + legacyData
                + "}";
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof DiscoveryMultiImageData) {
            DiscoveryMultiImageData that = (DiscoveryMultiImageData) o;
            // legacyData is the only field that may be null, so it alone needs a null-aware
            // comparison; the other three cannot be null after construction.
            return (this.type.equals(that.type()))
                    && (this.discoveryID.equals(that.discoveryID()))
                    && (this.images.equals(that.images()))
                    && ((this.legacyData == null) ? (that.legacyData() == null) : this.legacyData.equals(that.legacyData()));
        }
        return false;
    }
    private static final ClassLoader CL = AutoParcel_DiscoveryMultiImageData.class.getClassLoader();
    private AutoParcel_DiscoveryMultiImageData(
            String type, String discoveryID, List<DiscoveryImageData> images, DiscoveryMultiImageData.TmLegacyData legacyData) {
        super();
        if (type == null) {
            throw new NullPointerException("Null type");
        }
        this.type = type;
        if (discoveryID == null) {
            throw new NullPointerException("Null discoveryID");
        }
        this.discoveryID = discoveryID;
        if (images == null) {
            throw new NullPointerException("Null images");
        }
        this.images = images;
        this.legacyData = legacyData;
    }
    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= type.hashCode();
        h$ *= 1000003;
        h$ ^= discoveryID.hashCode();
        h$ *= 1000003;
        h$ ^= images.hashCode();
        h$ *= 1000003;
        // A null legacyData contributes 0.
        h$ ^= (legacyData == null) ? 0 : this.legacyData.hashCode();
        return h$;
    }
    /**
     * Reads type, discoveryID, images and legacyData back in write order. The List cast is
     * unchecked, so the element types are not verified here.
     */
    private AutoParcel_DiscoveryMultiImageData(Parcel data) {
        this((String) data.readValue(CL),
                (String) data.readValue(CL),
                (List<DiscoveryImageData>) data.readValue(CL),
                (DiscoveryMultiImageData.TmLegacyData) data.readValue(CL));
    }
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(type);
        parcel.writeValue(discoveryID);
        parcel.writeValue(images);
        parcel.writeValue(legacyData);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    static final class Builder extends DiscoveryMultiImageData.Builder {
        /**
         * Bits 0 to 2 mark type, discoveryID and images; legacyData has no bit because it is
         * optional.
         */
        private final BitSet set$ = new BitSet();
        private String type;
        private String discoveryID;
        private List<DiscoveryImageData> images;
        private DiscoveryMultiImageData.TmLegacyData legacyData;
        Builder() {
        }
        /**
         * Copies all four properties, which sets the three required bits; a null legacyData in the
         * source is carried over as null.
         */
        Builder(DiscoveryMultiImageData source) {
            type(source.type());
            discoveryID(source.discoveryID());
            images(source.images());
            legacyData(source.legacyData());
        }
        public DiscoveryMultiImageData.Builder type(String type) {
            this.type = type;
            set$.set(0);
            return this;
        }
        public DiscoveryMultiImageData.Builder discoveryID(String discoveryID) {
            this.discoveryID = discoveryID;
            set$.set(1);
            return this;
        }
        public DiscoveryMultiImageData.Builder images(List<DiscoveryImageData> images) {
            this.images = images;
            set$.set(2);
            return this;
        }
        /**
         * Sets no bit, so calling it or not has no effect on the required-property check in
         * build().
         */
        public DiscoveryMultiImageData.Builder legacyData(DiscoveryMultiImageData.TmLegacyData legacyData) {
            this.legacyData = legacyData;
            return this;
        }
        @Override
        public DiscoveryMultiImageData build() {
            // For example, a builder given only images has cardinality 1, so the loop finds bits 0
            // and 1 clear and throws "Missing required properties: type discoveryID". Passing null
            // to a setter still sets its bit, so a null required value fails in the constructor
            // instead.
            if (set$.cardinality() < 3) {
                String[] propertyNames = {"type", "discoveryID", "images"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 3; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_DiscoveryMultiImageData(
                    this.type,
                    this.discoveryID,
                    this.images,
                    this.legacyData);
        }
    }
}
