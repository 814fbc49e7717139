/*
 * Gson target for a single event record. Plain fields hold name, id, type, locale, URL and notes,
 * while dates, images, prices, promoter, sales and classifications point to sibling response
 * types. The _embedded key leads to lists of venue and attraction details. The extensions key
 * nests three levels, extensions to ticketmaster to display, ending in one boolean.
 */
package com.dranotix.voltron.internal.response.event;

import com.google.gson.annotations.SerializedName;
import com.dranotix.voltron.internal.response.DiscoveryAttractionDetailsResponse;
import com.dranotix.voltron.internal.response.DiscoveryVenueDetailsResponse;
import com.dranotix.voltron.internal.response.classification.DiscoveryClassificationResponse;
import com.dranotix.voltron.internal.response.common.DiscoveryImageResponse;

import java.util.List;

public class DiscoveryEventDetailsResponse {
    public String name;
    public String type;
    public String id;
    public String locale;
    public boolean test;
    public String url;
    public String pleaseNote;
    public String info;
    @SerializedName("dates")
    public EventDatesResponse eventDatesResponse;
    public List<DiscoveryImageResponse> images;
    /**
     * Maps the underscore-prefixed _embedded key; venues and attractions inside it arrive as
     * separate lists.
     */
    @SerializedName("_embedded")
    public DiscoveryEmbeddedContainer embeddedContainer;
    public List<PriceRangeResponse> priceRanges;
    public PromoterResponse promoter;
    public SalesResponse sales;
    public List<DiscoveryClassificationResponse> classifications;
    @SerializedName("source")
    public Source source;
    @SerializedName("extensions")
    public DiscoveryEventExtensions eventExtensions;

    public class DiscoveryEventExtensions {
        @SerializedName("ticketmaster")
        public DiscoveryTicketMasterExtension discoveryTicketMasterExtension;
    }

    public class DiscoveryTicketMasterExtension {
        @SerializedName("display")
        public DisplaySettings displaySettings;
    }

    public class DisplaySettings {
        /**
         * The JSON key softLanding becomes isResaleSoftLanding, and being a primitive it reads
         * false when the key is absent.
         */
        @SerializedName("softLanding")
        public boolean isResaleSoftLanding;
    }

    public class DiscoveryEmbeddedContainer {
        @SerializedName("venues")
        public List<DiscoveryVenueDetailsResponse> discoveryVenueItemList;
        @SerializedName("attractions")
        public List<DiscoveryAttractionDetailsResponse> discoveryAttractionItemList;
    }

    public class Source {
        public String name;
        public String id;
    }
}
