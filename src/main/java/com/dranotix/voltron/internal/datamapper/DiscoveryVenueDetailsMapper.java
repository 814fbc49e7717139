/*
 * Converts a venue-details response into an immutable DiscoveryVenueDetailsData built through its
 * builder. Nested parts (address, source, markets, DMAs, general info) go to their own mappers,
 * which are fetched from the inherited mapperProvider on each call. Flat fields are copied across
 * directly. Single objects pass through mapSerializedResponse, and lists are mapped element by
 * element with the same method.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.DiscoveryVenueDetailsData;
import com.dranotix.voltron.datamodel.common.DiscoveryPlaceData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.DiscoveryVenueDetailsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DiscoveryVenueDetailsMapper extends DataMapper<Response<DiscoveryVenueDetailsResponse>, DiscoveryVenueDetailsData> {
    @Override
    public DiscoveryVenueDetailsData mapResponse(Response<DiscoveryVenueDetailsResponse> response) {
        // Unwraps the Retrofit body. The response must be non-null, and a null body fails on the
        // first field read in mapSerializedResponse.
        return mapSerializedResponse(response.body());
    }

    /**
     * Expects a non-null response. Nested fields may be null: they are passed unchanged to the
     * sub-mappers below, or replaced with defaults in the builder chain.
     */
    public DiscoveryVenueDetailsData mapSerializedResponse(DiscoveryVenueDetailsResponse response) {
        // Sub-mappers are looked up again on every call rather than cached. The results are
        // computed before the builder so each nested value is ready when its setter runs.
        DiscoveryAddressMapper discoveryAddressMapper = mapperProvider.getDataMapper(DiscoveryAddressMapper.class);
        DiscoveryPlaceData.AddressData addressData = discoveryAddressMapper.mapSerializeResponse(response.address);

        DiscoverySourceMapper discoverySourceMapper = mapperProvider.getDataMapper(DiscoverySourceMapper.class);
        DiscoveryVenueDetailsData.SourceData sourceData = discoverySourceMapper.mapSerializedResponse(response.source);

        DiscoveryMarketMapper discoveryMarketMapper = mapperProvider.getDataMapper(DiscoveryMarketMapper.class);
        List<DiscoveryVenueDetailsData.MarketData> marketDatas = discoveryMarketMapper.mapSerializedArrayResponse(response.markets);

        DiscoveryDmaMapper discoveryDmaMapper = mapperProvider.getDataMapper(DiscoveryDmaMapper.class);
        List<DiscoveryVenueDetailsData.DmaData> dmaDatas = discoveryDmaMapper.mapSerializedArrayResponse(response.dmas);

        DiscoveryGeneralInfoMapper generalInfoMapper = mapperProvider.getDataMapper(DiscoveryGeneralInfoMapper.class);
        DiscoveryVenueDetailsData.GeneralInfoData generalInfoData = generalInfoMapper.mapSerializedResponse(response.generalInfo);

        // When city, state, country or location is missing, its string fields become "" instead of
        // null. For example, a response with state null yields stateName "" and stateCode "". A
        // missing references object instead leaves legacyId null. The wire field units is stored
        // as distanceUnit.
        return DiscoveryVenueDetailsData.builder()
                .id(response.id)
                .locale(response.locale)
                .name(response.name)
                .active(response.active)
                .test(response.test)
                .type(response.type)
                .url(response.url)
                .parkingDetail(response.parkingDetail)
                .postalCode(response.postalCode)
                .timezone(response.timezone)
                .source(sourceData)
                .cityName(response.city != null ? response.city.name : "")
                .stateName(response.state != null ? response.state.name : "")
                .stateCode(response.state != null ? response.state.stateCode : "")
                .countryCode(response.country != null ? response.country.countryCode : "")
                .countryName(response.country != null ? response.country.name : "")
                .address(addressData)
                .latitude(response.location != null ? response.location.latitude : "")
                .longitude(response.location != null ? response.location.longitude : "")
                .generalInfo(generalInfoData)
                .markets(marketDatas)
                .dmas(dmaDatas)
                .distance(response.distance)
                .distanceUnit(response.units)
                .legacyId(response.references != null ? response.references.legacyId : null)
                .build();
    }

    /**
     * The list must be non-null and so must each element. An empty list gives an empty list, and
     * output order matches input order.
     */
    public List<DiscoveryVenueDetailsData> mapSerializedArrayResponse(List<DiscoveryVenueDetailsResponse> response) {
        List<DiscoveryVenueDetailsData> venueDetailsDataList = new ArrayList<>();

        for (DiscoveryVenueDetailsResponse discoveryVenueDetailsResponse : response) {
            venueDetailsDataList.add(mapSerializedResponse(discoveryVenueDetailsResponse));
        }

        return venueDetailsDataList;
    }
}
