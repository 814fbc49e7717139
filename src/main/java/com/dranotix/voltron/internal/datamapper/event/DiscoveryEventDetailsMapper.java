/*
 * Builds the full DiscoveryEventDetailsData for one event. It copies the scalar fields and hands
 * each nested block (classifications, dates, images, price ranges, promoter, sales, venues,
 * attractions) to the matching mapper from mapperProvider. The list method maps many events one at
 * a time and is the path DiscoveryEventContainerMapper uses for search results. The resale
 * soft-landing flag is resolved separately by a null-safe walk through the event extensions.
 */
package com.dranotix.voltron.internal.datamapper.event;

import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.datamapper.DiscoveryAttractionDetailsMapper;
import com.dranotix.voltron.internal.datamapper.DiscoveryImageMapper;
import com.dranotix.voltron.internal.datamapper.DiscoveryVenueDetailsMapper;
import com.dranotix.voltron.internal.datamapper.classification.DiscoveryClassificationMapper;
import com.dranotix.voltron.internal.response.event.DiscoveryEventDetailsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DiscoveryEventDetailsMapper extends DataMapper<Response<DiscoveryEventDetailsResponse>, DiscoveryEventDetailsData>{

    @Override
    public DiscoveryEventDetailsData mapResponse(Response<DiscoveryEventDetailsResponse> response) {
        return mapSerializedResponse(response.body());
    }

    /**
     * There is no null guard here, unlike the date mappers: the response, its source and its
     * embeddedContainer must all be non-null, because their fields are read directly.
     */
    public DiscoveryEventDetailsData mapSerializedResponse(DiscoveryEventDetailsResponse response){

        DiscoveryClassificationMapper classificationMapper = mapperProvider.getDataMapper(DiscoveryClassificationMapper.class);
        EventDatesMapper eventDatesMapper = mapperProvider.getDataMapper(EventDatesMapper.class);
        DiscoveryImageMapper discoveryImageMapper = mapperProvider.getDataMapper(DiscoveryImageMapper.class);
        PriceRangeMapper priceRangeMapper = mapperProvider.getDataMapper(PriceRangeMapper.class);
        DiscoveryVenueDetailsMapper venueDetailsMapper = mapperProvider.getDataMapper(DiscoveryVenueDetailsMapper.class);
        DiscoveryAttractionDetailsMapper attractionDetailsMapper = mapperProvider.getDataMapper(DiscoveryAttractionDetailsMapper.class);
        PromoterMapper promoterMapper = mapperProvider.getDataMapper(PromoterMapper.class);
        SalesMapper salesMapper = mapperProvider.getDataMapper(SalesMapper.class);
        boolean isResaleSoftLanding = getResaleSoftLanding(response);

        return  DiscoveryEventDetailsData.builder()
                .classification(classificationMapper.mapSerializeArrayResponse(response.classifications))
                .id(response.id)
                .legacyId(response.source.id)
                .source(response.source.name)
                .dates(eventDatesMapper.mapSerializedResponse(response.eventDatesResponse))
                .images(discoveryImageMapper.mapSerializeResponse(response.images))
                .info(response.info)
                .locale(response.locale)
                .name(response.name)
                .pleaseNote(response.pleaseNote)
                .priceRanges(priceRangeMapper.mapSerializedArrayResponse(response.priceRanges))
                .promoter(promoterMapper.mapSerializedResponse(response.promoter))
                .sales(salesMapper.mapSerializedResponse(response.sales))
                .isResaleSoftLanding(isResaleSoftLanding)
                .venueDataList(venueDetailsMapper.mapSerializedArrayResponse(response.embeddedContainer.discoveryVenueItemList))
                .attractionDataList(attractionDetailsMapper.mapSerializedArrayResponse(response.embeddedContainer.discoveryAttractionItemList))
                .test(response.test)
                .type(response.type)
                .url(response.url)
                .build();


    }
    
    /**
     * Walks eventExtensions, then discoveryTicketMasterExtension, then displaySettings, and
     * returns false at the first missing level. For example, extensions that are present but have
     * no ticket-master extension give false. Only when all three levels exist is the
     * displaySettings flag returned.
     */
    private boolean getResaleSoftLanding(DiscoveryEventDetailsResponse response) {
        return response.eventExtensions == null ? false :response.eventExtensions.discoveryTicketMasterExtension == null ? false
               : response.eventExtensions.discoveryTicketMasterExtension.displaySettings == null ? false :
               response.eventExtensions.discoveryTicketMasterExtension.displaySettings.isResaleSoftLanding;
    }

    /**
     * The list must be non-null. An empty list gives an empty ArrayList, and the output keeps the
     * input order with one result per element.
     */
    public List<DiscoveryEventDetailsData> mapSerializedArrayResponse(List<DiscoveryEventDetailsResponse> response){
        List<DiscoveryEventDetailsData> eventDetailsDataList = new ArrayList<>();
         for(DiscoveryEventDetailsResponse eventDetailsResponse : response){
             // Each element goes through the single-event path, so the same non-null requirements
             // apply to every element.
             eventDetailsDataList.add(mapSerializedResponse(eventDetailsResponse));
         }
         return eventDetailsDataList;
    }
}
