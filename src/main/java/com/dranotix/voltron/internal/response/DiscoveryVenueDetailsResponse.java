/*
 * Holds one venue as read from JSON, with the keys matching the field names. Country, address,
 * city, state and location reuse the nested types of DiscoveryPlaceResponse, and the small static
 * classes here model markets, DMAs, general info and source.
 */
package com.dranotix.voltron.internal.response;

import com.dranotix.voltron.internal.response.common.DiscoveryPlaceResponse;

import java.util.List;

public class DiscoveryVenueDetailsResponse {

    public String id;
    public String name;
    public String type;
    public String url;
    public String locale;
    public DiscoveryPlaceResponse.Country country;
    public DiscoveryPlaceResponse.Address address;
    public String postalCode;
    public String timezone;
    public DiscoveryPlaceResponse.City city;
    public DiscoveryPlaceResponse.State state;
    public DiscoveryPlaceResponse.Location location;
    public String units;
    public String parkingDetail;
    public boolean active;
    public List<Market> markets;
    public List<Dma> dmas;
    public GeneralInfo generalInfo;
    public DiscoveryReferencesResponse references;
    public boolean test;
    public Source source;
    /**
     * Because this is a primitive, an absent distance reads as 0.0 and cannot be told apart from a
     * real zero; active and test likewise default to false.
     */
    public double distance;

    public static class Market {
        public String id;
    }

    public static class Source {

        public String id;
        public String name;
    }

    public static class GeneralInfo {

        public String generalRule;
        public String childRule;
    }

    public static class Dma {

        public String id;
    }
}
