/*
 * Turns a page of discovery event search results into DiscoveryEventsContainerData. Each embedded
 * event goes through DiscoveryEventDetailsMapper and the pagination block through
 * DiscoveryPaginationMapper, both fetched from mapperProvider on each call.
 */
package com.dranotix.voltron.internal.datamapper.event;

import com.dranotix.voltron.datamodel.event.DiscoveryEventsContainerData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.datamapper.DiscoveryPaginationMapper;
import com.dranotix.voltron.internal.response.event.DiscoveryEventsContainerResponse;

import retrofit2.Response;

public class DiscoveryEventContainerMapper extends DataMapper<Response<DiscoveryEventsContainerResponse>, DiscoveryEventsContainerData> {


    @Override
    public DiscoveryEventsContainerData mapResponse(Response<DiscoveryEventsContainerResponse> response) {
        return mapSerializedResponse(response.body());
    }

    public DiscoveryEventsContainerData mapSerializedResponse(DiscoveryEventsContainerResponse discoveryEventsContainerResponse) {
        // A null body, as Retrofit returns for an unsuccessful call, maps to null instead of an
        // empty container.
        if(discoveryEventsContainerResponse == null) {
            return null;
        }
        DiscoveryPaginationMapper discoveryPaginationMapper =  mapperProvider.getDataMapper(DiscoveryPaginationMapper.class);
        DiscoveryEventDetailsMapper eventDetailsMapper = mapperProvider.getDataMapper(DiscoveryEventDetailsMapper.class);

        return DiscoveryEventsContainerData.builder()
               .events(discoveryEventsContainerResponse.eventsEmbedded != null ?
                       eventDetailsMapper.mapSerializedArrayResponse(discoveryEventsContainerResponse.eventsEmbedded.events) : null )
                .pagination(discoveryPaginationMapper.mapSerializeResponse(discoveryEventsContainerResponse.pagination))
                .build();
    }

}
