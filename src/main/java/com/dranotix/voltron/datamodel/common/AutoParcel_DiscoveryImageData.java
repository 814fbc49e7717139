/*
 * Concrete immutable DiscoveryImageData holding a ratio, url, width, height and fallback flag,
 * which can be written to an Android Parcel and rebuilt from one. Instances come from the nested
 * Builder's build() or from CREATOR reading a parcel. Both paths end in the private constructor,
 * which rejects a null ratio or url. writeToParcel and the parcel constructor must handle the five
 * values in the same order, because readValue returns them in the order they were written.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

final class AutoParcel_DiscoveryImageData extends DiscoveryImageData {

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; newArray only
     * allocates an empty typed array.
     */
    public static final Parcelable.Creator<AutoParcel_DiscoveryImageData> CREATOR
            = new Parcelable.Creator<AutoParcel_DiscoveryImageData>() {
        public AutoParcel_DiscoveryImageData createFromParcel(Parcel in) {
            return new AutoParcel_DiscoveryImageData(in);
        }

        public AutoParcel_DiscoveryImageData[] newArray(int size) {
            return new AutoParcel_DiscoveryImageData[size];
        }
    };
    private final String ratio;
    private final String url;
    private final int width;
    private final int height;
    private final boolean fallback;
    @Override
    public String ratio() {
        return ratio;
    }
    @Override
    public String url() {
        return url;
    }
    @Override
    public int width() {
        return width;
    }
    @Override
    public int height() {
        return height;
    }
    @Override
    public boolean fallback() {
        return fallback;
    }
    @Override
    public String toString() {
        return "DiscoveryImageData{"
                + "ratio=" + ratio
                + ", " + "url=" + url
                + ", " + "width=" + width
                + ", " + "height=" + height
                + ", " + "fallback=" + fallback
                + "}";
    }
    /**
     * Accepts any DiscoveryImageData, not only this class, by comparing through its accessors.
     * ratio and url can be compared with equals directly because the constructor never stores null
     * for them.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof DiscoveryImageData) {
            DiscoveryImageData that = (DiscoveryImageData) o;
            return (this.ratio.equals(that.ratio()))
                    && (this.url.equals(that.url()))
                    && (this.width == that.width())
                    && (this.height == that.height())
                    && (this.fallback == that.fallback());
        }
        return false;
    }
    private static final ClassLoader CL = AutoParcel_DiscoveryImageData.class.getClassLoader();
    private AutoParcel_DiscoveryImageData(
            String ratio, String url, int width, int height, boolean fallback) {
        super();
        if (ratio == null) {
            throw new NullPointerException("Null ratio");
        }
        this.ratio = ratio;
        if (url == null) {
            throw new NullPointerException("Null url");
        }
        this.url = url;
        this.width = width;
        this.height = height;
        this.fallback = fallback;
    }
    /**
     * Folds each field in, in field order, by multiplying by 1000003 and then XOR-ing, so equal
     * objects hash alike. fallback contributes 1231 for true and 1237 for false, the same values
     * Boolean.hashCode uses.
     */
    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= ratio.hashCode();
        h$ *= 1000003;
        h$ ^= url.hashCode();
        h$ *= 1000003;
        h$ ^= width;
        h$ *= 1000003;
        h$ ^= height;
        h$ *= 1000003;
        h$ ^= fallback ? 1231 : 1237;
        return h$;
    }
    /**
     * Reads the five values back in the exact order writeToParcel wrote them. The Integer and
     * Boolean results are unboxed into the int and boolean parameters, so a null read at those
     * positions would throw NullPointerException.
     */
    private AutoParcel_DiscoveryImageData(Parcel data) {
        this((String) data.readValue(CL),
                (String) data.readValue(CL),
                (Integer) data.readValue(CL),
                (Integer) data.readValue(CL),
                (Boolean) data.readValue(CL));
    }
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(ratio);
        parcel.writeValue(url);
        parcel.writeValue(width);
        parcel.writeValue(height);
        parcel.writeValue(fallback);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    static final class Builder extends DiscoveryImageData.Builder {
        /**
         * Bits 0 to 4 mark ratio, url, width, height and fallback as set, matching the
         * propertyNames order in build().
         */
        private final BitSet set$ = new BitSet();
        private String ratio;
        private String url;
        private int width;
        private int height;
        private boolean fallback;
        Builder() {
        }
        /**
         * Copies every property from an existing instance, so all five bits are set and build()
         * succeeds straight away.
         */
        Builder(DiscoveryImageData source) {
            ratio(source.ratio());
            url(source.url());
            width(source.width());
            height(source.height());
            fallback(source.fallback());
        }
        public DiscoveryImageData.Builder ratio(String ratio) {
            this.ratio = ratio;
            set$.set(0);
            return this;
        }
        public DiscoveryImageData.Builder url(String url) {
            this.url = url;
            set$.set(1);
            return this;
        }
        public DiscoveryImageData.Builder width(int width) {
            this.width = width;
            set$.set(2);
            return this;
        }
        public DiscoveryImageData.Builder height(int height) {
            this.height = height;
            set$.set(3);
            return this;
        }
        public DiscoveryImageData.Builder fallback(boolean fallback) {
            this.fallback = fallback;
            set$.set(4);
            return this;
        }
        @Override
        public DiscoveryImageData build() {
            // For example, with only ratio and url set the cardinality is 2, so the loop finds
            // bits 2, 3 and 4 clear and throws "Missing required properties: width height
            // fallback". Passing null to ratio or url still sets its bit, so that case fails
            // later, in the constructor.
            if (set$.cardinality() < 5) {
                String[] propertyNames = {"ratio", "url", "width", "height", "fallback"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 5; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_DiscoveryImageData(
                    this.ratio,
                    this.url,
                    this.width,
                    this.height,
                    this.fallback);
        }
    }
}
