/*
 * Describes a place as nested objects: name and postal code at top level, with location, city,
 * state, area, address and country each held in a small static class, and any part missing from
 * the data left null.
 */
package com.dranotix.voltron.internal.response.common;

public class DiscoveryPlaceResponse {
    public String name;
    public String postalCode;
    public Location location;
    public City city;
    public State state;
    public Area area;
    public Address address;
    public Country country;

    /**
     * Coordinates stay strings here, so callers must parse them before doing arithmetic.
     */
    public static class Location {
        public String longitude;
        public String latitude;
    }

    public static class Country {
        public String countryCode;
        public String name;
    }

    public static class State {
        public String name;
        public String stateCode;
    }

    public static class City {
        public String name;
    }

    public static class Address {
        public String line1;
        public String line2;
        public String line3;
    }

    public static class Area {
        public String name;
    }
}
