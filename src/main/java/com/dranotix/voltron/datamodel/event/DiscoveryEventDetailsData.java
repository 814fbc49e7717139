/*
 * Declares the read-only shape of one event record: identifiers, name, type, locale, url, text
 * fields, two flags, dates, sale and promoter data, price ranges, images, classifications, and the
 * attraction and venue lists. Each property is an abstract accessor, and the type implements
 * Parcelable so instances can travel in Android Parcels. Instances are assembled by calling
 * builder(), which returns a builder from AutoParcel_DiscoveryEventDetailsData. Callers then set
 * properties through the chained setters of the nested Builder and finish with build().
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcelable;

import com.dranotix.voltron.datamodel.DiscoveryAttractionDetailsData;
import com.dranotix.voltron.datamodel.DiscoveryVenueDetailsData;
import com.dranotix.voltron.datamodel.classification.DiscoveryClassificationData;
import com.dranotix.voltron.datamodel.common.DiscoveryImageData;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class DiscoveryEventDetailsData implements Parcelable {
    private static transient boolean[] $jacocoData;

    public abstract List<DiscoveryAttractionDetailsData> attractionDataList();

    public abstract List<DiscoveryClassificationData> classification();

    public abstract EventDatesData dates();

    public abstract String id();

    public abstract List<DiscoveryImageData> images();

    public abstract String info();

    /**
     * Primitive, so it always holds true or false and can never be null, unlike the object-typed
     * properties.
     */
    public abstract boolean isResaleSoftLanding();

    public abstract String legacyId();

    public abstract String locale();

    public abstract String name();

    public abstract String pleaseNote();

    public abstract List<PriceRangeData> priceRanges();

    public abstract PromoterData promoter();

    /**
     * SalesData in turn wraps a PublicSalesData holding the public sale start, the start-TBD flag
     * and the sale end.
     */
    public abstract SalesData sales();

    public abstract String source();

    /**
     * Also primitive, so it has no null state.
     */
    public abstract boolean test();

    public abstract String type();

    public abstract String url();

    public abstract List<DiscoveryVenueDetailsData> venueDataList();

    /**
     * Lazily loads and caches the 2 probes used by the constructor and builder().
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-6610425725591709967L,
                    "com/dranotix/voltron/datamodel/event/DiscoveryEventDetailsData", 2);
            $jacocoData = probes;
        }
        return probes;
    }

    public DiscoveryEventDetailsData() {
        $jacocoInit()[0] = true;
    }

    /**
     * Returns a fresh builder on each call, so separately built events share no builder state.
     */
    public static Builder builder() {
        boolean[] $jacocoInit = $jacocoInit();
        AutoParcel_DiscoveryEventDetailsData.Builder builder = new AutoParcel_DiscoveryEventDetailsData.Builder();
        $jacocoInit[1] = true;
        return builder;
    }

    /**
     * Every setter returns the Builder so calls can chain, and build() ends the chain and produces
     * the DiscoveryEventDetailsData.
     */
    public static abstract class Builder {
        private static transient boolean[] $jacocoData;

        public abstract Builder attractionDataList(List<DiscoveryAttractionDetailsData> list);

        public abstract DiscoveryEventDetailsData build();

        public abstract Builder classification(List<DiscoveryClassificationData> list);

        public abstract Builder dates(EventDatesData eventDatesData);

        public abstract Builder id(String str);

        public abstract Builder images(List<DiscoveryImageData> list);

        public abstract Builder info(String str);

        public abstract Builder isResaleSoftLanding(boolean z);

        public abstract Builder legacyId(String str);

        public abstract Builder locale(String str);

        public abstract Builder name(String str);

        public abstract Builder pleaseNote(String str);

        public abstract Builder priceRanges(List<PriceRangeData> list);

        public abstract Builder promoter(PromoterData promoterData);

        public abstract Builder sales(SalesData salesData);

        public abstract Builder source(String str);

        public abstract Builder test(boolean z);

        public abstract Builder type(String str);

        public abstract Builder url(String str);

        public abstract Builder venueDataList(List<DiscoveryVenueDetailsData> list);

        public Builder() {
            $jacocoInit()[0] = true;
        }

        /**
         * Loads and caches the Builder's single probe on first use.
         */
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(1307734329379796303L,
                        "com/dranotix/voltron/datamodel/event/DiscoveryEventDetailsData$Builder", 1);
                $jacocoData = probes;
            }
            return probes;
        }
    }
}
