/*
 * Assembles EventDatesData for an event by passing the access, start, end and status blocks to
 * their own mappers and copying the multi-day flag and timezone directly.
 */
package com.dranotix.voltron.internal.datamapper.event;

import com.dranotix.voltron.datamodel.event.EventDatesData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.event.EventDatesResponse;

import retrofit2.Response;

public class EventDatesMapper extends DataMapper<Response<EventDatesResponse>, EventDatesData>{


    @Override
    public EventDatesData mapResponse(Response<EventDatesResponse> response) {
        return mapSerializedResponse(response.body());
    }

    /**
     * The response must be non-null because its fields are read without a check. The access, start
     * and end blocks may be null, since AccessMapper, EventStartMapper and EventEndMapper turn a
     * null input into null.
     */
    public EventDatesData mapSerializedResponse(EventDatesResponse response)
    {
        // The four sub-mappers are fetched from mapperProvider on every call instead of being held
        // in fields.
        AccessMapper accessMapper = mapperProvider.getDataMapper(AccessMapper.class);
        EventEndMapper eventEndMapper = mapperProvider.getDataMapper(EventEndMapper.class);
        EventStartMapper eventStartMapper = mapperProvider.getDataMapper(EventStartMapper.class);
        EventStatusMapper eventStatusMapper = mapperProvider.getDataMapper(EventStatusMapper.class);

        return EventDatesData.builder()
                .access(accessMapper.mapSerializedResponse(response.access))
                .eventEndData(eventEndMapper.mapSerializedResponse(response.end))
                .eventStartData(eventStartMapper.mapSerializedResponse(response.start))
                .eventStatusData(eventStatusMapper.mapSerializedResponse(response.status))
                .spanMultipleDays(response.spanMultipleDays)
                .timezone(response.timezone)
                .build();
    }

}
