/*
 * Holds one immutable set of event details and moves it across Android process or component
 * boundaries as a Parcelable. Values enter only through the nested Builder (fresh or copied from
 * an existing instance) or through the Parcel constructor, which reads back exactly what
 * writeToParcel wrote, in the same fixed order of nineteen values. equals, hashCode and toString
 * cover every property, so two instances built from the same values compare equal and hash alike.
 * The Builder requires only the two boolean properties to be set explicitly; every reference
 * property may stay null.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.datamodel.DiscoveryAttractionDetailsData;
import com.dranotix.voltron.datamodel.DiscoveryVenueDetailsData;
import com.dranotix.voltron.datamodel.classification.DiscoveryClassificationData;
import com.dranotix.voltron.datamodel.common.DiscoveryImageData;

import java.util.BitSet;
import java.util.List;

final class AutoParcel_DiscoveryEventDetailsData extends DiscoveryEventDetailsData {

    /**
     * Android unmarshals instances through this static field, so it must keep this exact name and
     * type; createFromParcel hands the whole Parcel to the private Parcel constructor, and
     * newArray only allocates a typed array of null slots.
     */
    public static final Parcelable.Creator<AutoParcel_DiscoveryEventDetailsData> CREATOR = new Parcelable.Creator<AutoParcel_DiscoveryEventDetailsData>() {
        @Override
        public AutoParcel_DiscoveryEventDetailsData createFromParcel(Parcel in) {
            return new AutoParcel_DiscoveryEventDetailsData(in);
        }

        @Override
        public AutoParcel_DiscoveryEventDetailsData[] newArray(int size) {
            return new AutoParcel_DiscoveryEventDetailsData[size];
        }
    };
    /**
     * Passed to every readValue call so that nested Parcelable or Serializable values, including
     * those held inside the lists, are resolved with the class loader that loaded this class
     * rather than a default one.
     */
    private static final ClassLoader CL = AutoParcel_DiscoveryEventDetailsData.class.getClassLoader();
    /**
     * All properties are final and assigned once in the constructor; the lists are stored by the
     * reference passed in, so a caller that later mutates its own list also changes what this
     * object reports, compares and writes.
     */
    private final List<DiscoveryClassificationData> classification;
    private final EventDatesData dates;
    private final String id;
    private final String legacyId;
    private final String source;
    private final List<DiscoveryImageData> images;
    private final String info;
    private final String locale;
    private final String name;
    private final String pleaseNote;
    private final List<PriceRangeData> priceRanges;
    private final PromoterData promoter;
    private final SalesData sales;
    private final boolean test;
    private final String type;
    private final String url;
    private final List<DiscoveryVenueDetailsData> venueDataList;
    private final List<DiscoveryAttractionDetailsData> attractionDataList;
    private final boolean isResaleSoftLanding;

    /**
     * Performs no validation: any reference argument may be null and is kept as given. Its only
     * callers in this class are Builder.build and the Parcel constructor, so the argument order
     * here must match both of them.
     */
    private AutoParcel_DiscoveryEventDetailsData(
            List<DiscoveryClassificationData> classification,
            EventDatesData dates,
            String id,
            String legacyId,
            String source,
            List<DiscoveryImageData> images,
            String info,
            String locale,
            String name,
            String pleaseNote,
            List<PriceRangeData> priceRanges,
            PromoterData promoter,
            SalesData sales,
            boolean test,
            String type,
            String url,
            List<DiscoveryVenueDetailsData> venueDataList,
            List<DiscoveryAttractionDetailsData> attractionDataList,
            boolean isResaleSoftLanding) {
        this.classification = classification;
        this.dates = dates;
        this.id = id;
        this.legacyId = legacyId;
        this.source = source;
        this.images = images;
        this.info = info;
        this.locale = locale;
        this.name = name;
        this.pleaseNote = pleaseNote;
        this.priceRanges = priceRanges;
        this.promoter = promoter;
        this.sales = sales;
        this.test = test;
        this.type = type;
        this.url = url;
        this.venueDataList = venueDataList;
        this.attractionDataList = attractionDataList;
        this.isResaleSoftLanding = isResaleSoftLanding;
    }

    /**
     * Each accessor returns the stored reference or primitive directly, with no copying or
     * defaulting, so a null property is returned as null.
     */
    @Override
    public List<DiscoveryClassificationData> classification() {
        return classification;
    }

    @Override
    public EventDatesData dates() {
        return dates;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String legacyId() {
        return legacyId;
    }

    @Override
    public String source() {
        return source;
    }

    @Override
    public List<DiscoveryImageData> images() {
        return images;
    }

    @Override
    public String info() {
        return info;
    }

    @Override
    public String locale() {
        return locale;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String pleaseNote() {
        return pleaseNote;
    }

    @Override
    public List<PriceRangeData> priceRanges() {
        return priceRanges;
    }

    @Override
    public PromoterData promoter() {
        return promoter;
    }

    @Override
    public SalesData sales() {
        return sales;
    }

    /**
     * Never left at an implicit default by the Builder, because build refuses to run until this
     * property has been set explicitly.
     */
    @Override
    public boolean test() {
        return test;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public List<DiscoveryVenueDetailsData> venueDataList() {
        return venueDataList;
    }

    @Override
    public List<DiscoveryAttractionDetailsData> attractionDataList() {
        return attractionDataList;
    }

    @Override
    public boolean isResaleSoftLanding() {
        return isResaleSoftLanding;
    }

    /**
     * Lists every property in declaration order; null references print as the text null, and list
     * contents appear through each element's own toString.
     */
    @Override
    public String toString() {
        return "DiscoveryEventDetailsData{"
                + "classification=" + classification + ", "
                + "dates=" + dates + ", "
                + "id=" + id + ", "
                + "legacyId=" + legacyId + ", "
                + "source=" + source + ", "
                + "images=" + images + ", "
                + "info=" + info + ", "
                + "locale=" + locale + ", "
                + "name=" + name + ", "
                + "pleaseNote=" + pleaseNote + ", "
                + "priceRanges=" + priceRanges + ", "
                + "promoter=" + promoter + ", "
                + "sales=" + sales + ", "
                + "test=" + test + ", "
                + "type=" + type + ", "
                + "url=" + url + ", "
                + "venueDataList=" + venueDataList + ", "
                + "attractionDataList=" + attractionDataList + ", "
                + "isResaleSoftLanding=" + isResaleSoftLanding
                + "}";
    }

    /**
     * Accepts any DiscoveryEventDetailsData, not just this class, and reads the other side only
     * through its accessors, so an instance of another subclass with the same property values
     * compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof DiscoveryEventDetailsData) {
            DiscoveryEventDetailsData that = (DiscoveryEventDetailsData) o;
            // Each reference property matches only if both sides are null or equals holds; lists
            // compare element by element in order, and the two booleans compare with ==. The chain
            // stops at the first mismatch.
            return (this.classification == null ? that.classification() == null : this.classification.equals(that.classification()))
                    && (this.dates == null ? that.dates() == null : this.dates.equals(that.dates()))
                    && (this.id == null ? that.id() == null : this.id.equals(that.id()))
                    && (this.legacyId == null ? that.legacyId() == null : this.legacyId.equals(that.legacyId()))
                    && (this.source == null ? that.source() == null : this.source.equals(that.source()))
                    && (this.images == null ? that.images() == null : this.images.equals(that.images()))
                    && (this.info == null ? that.info() == null : this.info.equals(that.info()))
                    && (this.locale == null ? that.locale() == null : this.locale.equals(that.locale()))
                    && (this.name == null ? that.name() == null : this.name.equals(that.name()))
                    && (this.pleaseNote == null ? that.pleaseNote() == null : this.pleaseNote.equals(that.pleaseNote()))
                    && (this.priceRanges == null ? that.priceRanges() == null : this.priceRanges.equals(that.priceRanges()))
                    && (this.promoter == null ? that.promoter() == null : this.promoter.equals(that.promoter()))
                    && (this.sales == null ? that.sales() == null : this.sales.equals(that.sales()))
                    && (this.test == that.test())
                    && (this.type == null ? that.type() == null : this.type.equals(that.type()))
                    && (this.url == null ? that.url() == null : this.url.equals(that.url()))
                    && (this.venueDataList == null ? that.venueDataList() == null : this.venueDataList.equals(that.venueDataList()))
                    && (this.attractionDataList == null ? that.attractionDataList() == null : this.attractionDataList.equals(that.attractionDataList()))
                    && (this.isResaleSoftLanding == that.isResaleSoftLanding());
        }
        return false;
    }

    /**
     * Folds every property into one int in the same order equals checks them, keeping equal
     * objects on equal hashes. Overflow of the int multiplications simply wraps and is harmless.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 1000003 and XORs in the next property's hash.
        // A null property contributes 0; for example, with classification null the first two steps
        // leave h at 1 * 1000003 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (classification == null) ? 0 : classification.hashCode();
        h *= 1000003;
        h ^= (dates == null) ? 0 : dates.hashCode();
        h *= 1000003;
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (legacyId == null) ? 0 : legacyId.hashCode();
        h *= 1000003;
        h ^= (source == null) ? 0 : source.hashCode();
        h *= 1000003;
        h ^= (images == null) ? 0 : images.hashCode();
        h *= 1000003;
        h ^= (info == null) ? 0 : info.hashCode();
        h *= 1000003;
        h ^= (locale == null) ? 0 : locale.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (pleaseNote == null) ? 0 : pleaseNote.hashCode();
        h *= 1000003;
        h ^= (priceRanges == null) ? 0 : priceRanges.hashCode();
        h *= 1000003;
        h ^= (promoter == null) ? 0 : promoter.hashCode();
        h *= 1000003;
        h ^= (sales == null) ? 0 : sales.hashCode();
        h *= 1000003;
        // Uses 1231 for true and 1237 for false, the same values Boolean.hashCode uses, so the
        // flag still changes the result distinctly.
        h ^= test ? 1231 : 1237;
        h *= 1000003;
        h ^= (type == null) ? 0 : type.hashCode();
        h *= 1000003;
        h ^= (url == null) ? 0 : url.hashCode();
        h *= 1000003;
        h ^= (venueDataList == null) ? 0 : venueDataList.hashCode();
        h *= 1000003;
        h ^= (attractionDataList == null) ? 0 : attractionDataList.hashCode();
        h *= 1000003;
        h ^= isResaleSoftLanding ? 1231 : 1237;
        return h;
    }

    /**
     * Reads the nineteen values in exactly the order writeToParcel writes them; swapping either
     * side would assign values to the wrong properties or fail on a cast. The two boolean reads
     * unbox the Boolean that writeValue stored for the primitive fields.
     */
    private AutoParcel_DiscoveryEventDetailsData(Parcel in) {
        this(
                (List<DiscoveryClassificationData>) in.readValue(CL),
                (EventDatesData) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (List<DiscoveryImageData>) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (List<PriceRangeData>) in.readValue(CL),
                (PromoterData) in.readValue(CL),
                (SalesData) in.readValue(CL),
                (boolean) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (List<DiscoveryVenueDetailsData>) in.readValue(CL),
                (List<DiscoveryAttractionDetailsData>) in.readValue(CL),
                (boolean) in.readValue(CL)
        );
    }

    /**
     * Returns 0 because no property is declared as carrying file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each value with its type, which lets null references and lists round-trip
     * through readValue without separate presence flags. Every added property must be written here
     * and read back at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(classification);
        dest.writeValue(dates);
        dest.writeValue(id);
        dest.writeValue(legacyId);
        dest.writeValue(source);
        dest.writeValue(images);
        dest.writeValue(info);
        dest.writeValue(locale);
        dest.writeValue(name);
        dest.writeValue(pleaseNote);
        dest.writeValue(priceRanges);
        dest.writeValue(promoter);
        dest.writeValue(sales);
        // The primitive is autoboxed to Boolean here, which is why the Parcel constructor can read
        // it back with readValue and unbox it.
        dest.writeValue(test);
        dest.writeValue(type);
        dest.writeValue(url);
        dest.writeValue(venueDataList);
        dest.writeValue(attractionDataList);
        dest.writeValue(isResaleSoftLanding);
    }

    /**
     * Mutable accumulator for the nineteen properties; reference properties default to null and
     * may stay that way, while the two booleans are tracked in set$ because a primitive false
     * cannot show whether it was ever assigned.
     */
    static final class Builder extends DiscoveryEventDetailsData.Builder {

        /**
         * Bit 0 records that test was set and bit 1 records that isResaleSoftLanding was set;
         * build counts these bits to decide whether it may proceed.
         */
        private final BitSet set$ = new BitSet();
        private List<DiscoveryClassificationData> classification;
        private EventDatesData dates;
        private String id;
        private String legacyId;
        private String source;
        private List<DiscoveryImageData> images;
        private String info;
        private String locale;
        private String name;
        private String pleaseNote;
        private List<PriceRangeData> priceRanges;
        private PromoterData promoter;
        private SalesData sales;
        private boolean test;
        private String type;
        private String url;
        private List<DiscoveryVenueDetailsData> venueDataList;
        private List<DiscoveryAttractionDetailsData> attractionDataList;
        private boolean isResaleSoftLanding;

        Builder() {
        }

        /**
         * Copies every property through the public setters, which also sets both tracking bits, so
         * building straight from a copy never fails the required-property check. Within this
         * constructor the name source refers to the parameter, while the source setter still
         * assigns the field.
         */
        Builder(DiscoveryEventDetailsData source) {
            classification(source.classification());
            dates(source.dates());
            id(source.id());
            legacyId(source.legacyId());
            source(source.source());
            images(source.images());
            info(source.info());
            locale(source.locale());
            name(source.name());
            pleaseNote(source.pleaseNote());
            priceRanges(source.priceRanges());
            promoter(source.promoter());
            sales(source.sales());
            test(source.test());
            type(source.type());
            url(source.url());
            venueDataList(source.venueDataList());
            attractionDataList(source.attractionDataList());
            isResaleSoftLanding(source.isResaleSoftLanding());
        }

        /**
         * Each setter stores its argument as given, including null, and returns this so calls can
         * be chained. Only the two boolean setters record anything in set$.
         */
        @Override
        public DiscoveryEventDetailsData.Builder classification(List<DiscoveryClassificationData> classification) {
            this.classification = classification;
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder dates(EventDatesData dates) {
            this.dates = dates;
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder id(String id) {
            this.id = id;
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder legacyId(String legacyId) {
            this.legacyId = legacyId;
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder images(List<DiscoveryImageData> images) {
            this.images = images;
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder info(String info) {
            this.info = info;
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder locale(String locale) {
            this.locale = locale;
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder pleaseNote(String pleaseNote) {
            this.pleaseNote = pleaseNote;
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder priceRanges(List<PriceRangeData> priceRanges) {
            this.priceRanges = priceRanges;
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder promoter(PromoterData promoter) {
            this.promoter = promoter;
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder sales(SalesData sales) {
            this.sales = sales;
            return this;
        }

        /**
         * Marks bit 0 so build accepts the value even when it is false.
         */
        @Override
        public DiscoveryEventDetailsData.Builder test(boolean test) {
            this.test = test;
            set$.set(0);
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder type(String type) {
            this.type = type;
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder url(String url) {
            this.url = url;
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder venueDataList(List<DiscoveryVenueDetailsData> venueDataList) {
            this.venueDataList = venueDataList;
            return this;
        }

        @Override
        public DiscoveryEventDetailsData.Builder attractionDataList(List<DiscoveryAttractionDetailsData> attractionDataList) {
            this.attractionDataList = attractionDataList;
            return this;
        }

        /**
         * Marks bit 1, the second of the two required properties.
         */
        @Override
        public DiscoveryEventDetailsData.Builder isResaleSoftLanding(boolean isResaleSoftLanding) {
            this.isResaleSoftLanding = isResaleSoftLanding;
            set$.set(1);
            return this;
        }

        /**
         * A cardinality below 2 means at least one required bit is clear. The loop then names each
         * missing property in bit order, so with only test set the count is 1 and the message
         * reads "Missing required properties: isResaleSoftLanding", each name preceded by a space.
         */
        @Override
        public DiscoveryEventDetailsData build() {
            if (set$.cardinality() < 2) {
                String[] propertyNames = {"test", "isResaleSoftLanding"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 2; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Passes the builder's current values, so the builder can keep being changed and
            // reused afterwards. Later setter calls do not alter an already built instance, though
            // any list passed in is shared by reference with it.
            return new AutoParcel_DiscoveryEventDetailsData(
                    classification,
                    dates,
                    id,
                    legacyId,
                    source,
                    images,
                    info,
                    locale,
                    name,
                    pleaseNote,
                    priceRanges,
                    promoter,
                    sales,
                    test,
                    type,
                    url,
                    venueDataList,
                    attractionDataList,
                    isResaleSoftLanding);
        }
    }

}
