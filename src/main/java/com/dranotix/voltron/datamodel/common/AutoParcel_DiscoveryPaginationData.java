/*
 * Holds four int page counters in an immutable value class that can pass through an Android
 * Parcel. The Builder records in a BitSet which setters were called, and build() refuses to create
 * an instance until all four have been given, since an int field has no null to mark it unset.
 * Writing to and reading from a Parcel keep one fixed field order, and CREATOR rebuilds instances
 * through the private Parcel constructor.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

final class AutoParcel_DiscoveryPaginationData extends DiscoveryPaginationData {

    private final int size;
    private final int number;
    private final int totalPage;
    private final int totalElemens;

    private AutoParcel_DiscoveryPaginationData(
            int size,
            int number,
            int totalPage,
            int totalElemens) {
        this.size = size;
        this.number = number;
        this.totalPage = totalPage;
        this.totalElemens = totalElemens;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public int number() {
        return number;
    }

    @Override
    public int totalPage() {
        return totalPage;
    }

    @Override
    public int totalElemens() {
        return totalElemens;
    }

    @Override
    public String toString() {
        return "DiscoveryPaginationData{"
                + "size=" + size + ", "
                + "number=" + number + ", "
                + "totalPage=" + totalPage + ", "
                + "totalElemens=" + totalElemens
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any DiscoveryPaginationData and compares the primitive values through its
        // accessors, so equal counters mean equal objects whatever the concrete class.
        if (o instanceof DiscoveryPaginationData) {
            DiscoveryPaginationData that = (DiscoveryPaginationData) o;
            return (this.size == that.size())
                    && (this.number == that.number())
                    && (this.totalPage == that.totalPage())
                    && (this.totalElemens == that.totalElemens());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same multiply-by-1000003 then XOR mixing in field order; for example, size 20 turns the
        // starting 1 into 1000003 and then 1000003 ^ 20 = 1000023, after which further
        // multiplications wrap on int overflow.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.size;
        h$ *= 1000003;
        h$ ^= this.number;
        h$ *= 1000003;
        h$ ^= this.totalPage;
        h$ *= 1000003;
        h$ ^= this.totalElemens;
        return h$;
    }

    private static final ClassLoader CL = AutoParcel_DiscoveryPaginationData.class.getClassLoader();

    /**
     * Each readValue result is cast to Integer and unboxed into the int constructor, in the same
     * order writeToParcel writes the four counters.
     */
    private AutoParcel_DiscoveryPaginationData(Parcel in) {
        this(
                (Integer) in.readValue(CL),
                (Integer) in.readValue(CL),
                (Integer) in.readValue(CL),
                (Integer) in.readValue(CL)
        );
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes each int to an Integer and tags it, which is why the Parcel constructor
        // reads Integer objects back.
        dest.writeValue(size);
        dest.writeValue(number);
        dest.writeValue(totalPage);
        dest.writeValue(totalElemens);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AutoParcel_DiscoveryPaginationData> CREATOR
            = new Parcelable.Creator<AutoParcel_DiscoveryPaginationData>() {
        @Override
        public AutoParcel_DiscoveryPaginationData createFromParcel(Parcel in) {
            return new AutoParcel_DiscoveryPaginationData(in);
        }

        @Override
        public AutoParcel_DiscoveryPaginationData[] newArray(int size) {
            return new AutoParcel_DiscoveryPaginationData[size];
        }
    };

    /**
     * The int fields default to 0 whether or not they were set, so the BitSet records which
     * setters actually ran: bit 0 size, 1 number, 2 totalPage, 3 totalElemens.
     */
    static final class Builder extends DiscoveryPaginationData.Builder {
        private int size;
        private int number;
        private int totalPage;
        private int totalElemens;
        private final BitSet set$ = new BitSet();

        Builder() {
        }

        /**
         * Calls every setter, so a builder copied from an instance already has all four bits set
         * and can build at once.
         */
        Builder(DiscoveryPaginationData source) {
            size(source.size());
            number(source.number());
            totalPage(source.totalPage());
            totalElemens(source.totalElemens());
        }

        @Override
        public DiscoveryPaginationData.Builder size(int size) {
            this.size = size;
            // Marks size as supplied; calling the setter again overwrites the value but leaves the
            // bit count unchanged.
            set$.set(0);
            return this;
        }

        @Override
        public DiscoveryPaginationData.Builder number(int number) {
            this.number = number;
            set$.set(1);
            return this;
        }

        @Override
        public DiscoveryPaginationData.Builder totalPage(int totalPage) {
            this.totalPage = totalPage;
            set$.set(2);
            return this;
        }

        @Override
        public DiscoveryPaginationData.Builder totalElemens(int totalElemens) {
            this.totalElemens = totalElemens;
            set$.set(3);
            return this;
        }

        @Override
        public DiscoveryPaginationData build() {
            // Fewer than four set bits means some setter was never called. For example, with only
            // size and number set, the loop below finds bits 2 and 3 clear and throws "Missing
            // required properties: totalPage totalElemens".
            if (set$.cardinality() < 4) {
                String[] propertyNames = {
                        "size",
                        "number",
                        "totalPage",
                        "totalElemens"
                };
                StringBuilder missing = new StringBuilder();
                // Index i lines up with both the bit number and propertyNames[i], so the message
                // lists missing names in declaration order, each with a leading space.
                for (int i = 0; i < 4; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:"
                        + missing);
            }
            // Reached only once all four counters are supplied; any int value, including zero or a
            // negative one, is accepted as given.
            return new AutoParcel_DiscoveryPaginationData(
                    this.size,
                    this.number,
                    this.totalPage,
                    this.totalElemens);
        }
    }

}
