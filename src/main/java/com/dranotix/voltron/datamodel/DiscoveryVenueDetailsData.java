/*
 * Immutable, parcelable description of a single venue: identity, flags and locale come first,
 * followed by optional location, address, source, market and rule details. AutoValue generates the
 * implementation and the builder, and the parcel extension adds the Parcelable code. The nested
 * value types use the same pattern of builder(), setters, then build(). Instances are assembled
 * through Builder, whose setters mirror the getters one to one.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dranotix.voltron.datamodel.common.DiscoveryPlaceData;

import java.util.List;

@AutoValue public abstract class DiscoveryVenueDetailsData implements Parcelable {

    public abstract String id();
    public abstract String type();
    public abstract String name();
    public abstract String legacyId();
    public abstract boolean active();
    public abstract boolean test();
    public abstract String locale();

    @Nullable public abstract String timezone();
    @Nullable public abstract String distanceUnit();
    @Nullable public abstract String url();
    @Nullable public abstract GeneralInfoData generalInfo();
    @Nullable public abstract DiscoveryPlaceData.AddressData address();
    @Nullable public abstract SourceData source();
    @Nullable public abstract List<MarketData> markets();
    @Nullable public abstract List<DmaData> dmas();
    @Nullable public abstract String parkingDetail();
    @Nullable public abstract String postalCode();

    @Nullable public abstract String countryName();
    @Nullable public abstract String countryCode();
    @Nullable public abstract String cityName();
    @Nullable public abstract String stateName();
    @Nullable public abstract String stateCode();
    /**
     * Longitude and latitude are held as strings rather than numbers, so any arithmetic on them
     * needs parsing first, and null means the value is absent.
     */
    @Nullable public abstract String longitude();
    @Nullable public abstract String latitude();
    @Nullable public abstract Double  distance();

    /**
     * Returns the builder of the $AutoValue_ class, which is the intermediate class AutoValue
     * emits when an extension, here the Parcelable one, generates the final subclass.
     */
    public static Builder builder() {
        return new $AutoValue_DiscoveryVenueDetailsData.Builder();
    }

    /**
     * Both rule texts are optional, so a builder with nothing set still builds successfully.
     */
    @AutoValue
    public abstract static class GeneralInfoData implements Parcelable {

        @Nullable public abstract String generalRule();
        @Nullable public abstract String childRule();

        public static GeneralInfoData.Builder builder() {
            return new $AutoValue_DiscoveryVenueDetailsData_GeneralInfoData.Builder();
        }

        @AutoValue.Builder
        public abstract static class Builder {

            public abstract Builder generalRule(String generalRule);
            public abstract Builder childRule(String childRule);
            public abstract GeneralInfoData build();
        }
    }

    /**
     * Here id is required and name is optional, so build() fails if id was never set.
     */
    @AutoValue
    public abstract static class SourceData implements Parcelable {

        public abstract String id();
        @Nullable public abstract String name();

        public static SourceData.Builder builder() {
            return new $AutoValue_DiscoveryVenueDetailsData_SourceData.Builder();
        }

        @AutoValue.Builder
        public abstract static class Builder {

            public abstract Builder id(String id);
            public abstract Builder name(String name);
            public abstract SourceData build();
        }
    }

    /**
     * Wraps a single required id. DmaData below has the same shape but is kept as a distinct type.
     */
    @AutoValue
    public abstract static class MarketData implements Parcelable {

        public abstract String id();

        public static MarketData.Builder builder() {
            return new $AutoValue_DiscoveryVenueDetailsData_MarketData.Builder();
        }

        @AutoValue.Builder
        public abstract static class Builder {

            public abstract Builder id(String id);

            public abstract MarketData build();
        }
    }

    @AutoValue
    public abstract static class DmaData implements Parcelable {

        public abstract String id();

        public static DmaData.Builder builder() {
            return new $AutoValue_DiscoveryVenueDetailsData_DmaData.Builder();
        }

        @AutoValue.Builder
        public abstract static class Builder {

            public abstract Builder id(String id);

            public abstract DmaData build();
        }
    }

    /**
     * Each setter returns this builder so calls can be chained, and calling a setter again
     * overwrites the earlier value.
     */
    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder id(String id);
        public abstract Builder type(String type);
        public abstract Builder name(String name);
        public abstract Builder legacyId(String legacyId);
        public abstract Builder active(boolean active);
        public abstract Builder test(boolean test);
        public abstract Builder locale(String locale);

        public abstract Builder timezone(String timezone);
        public abstract Builder distanceUnit(String distanceUnit);
        public abstract Builder url(String url);
        public abstract Builder generalInfo(GeneralInfoData generalInfo);
        public abstract Builder address(DiscoveryPlaceData.AddressData address);
        public abstract Builder source(SourceData source);
        public abstract Builder markets(List<MarketData> markets);
        public abstract Builder dmas(List<DmaData> dmas);
        public abstract Builder parkingDetail(String parkingDetail);
        public abstract Builder postalCode(String postalCode);

        public abstract Builder countryName(String countryName);
        public abstract Builder countryCode(String countryCode);
        public abstract Builder cityName(String cityName);
        public abstract Builder stateName(String stateName);
        public abstract Builder stateCode(String stateCode);
        public abstract Builder longitude(String longitude);
        public abstract Builder latitude(String latitude);
        public abstract Builder distance(Double distance);
        public abstract DiscoveryVenueDetailsData build();
    }
}
