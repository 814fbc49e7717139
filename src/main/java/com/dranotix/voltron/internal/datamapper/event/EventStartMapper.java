/*
 * Copies an event start response into EventStartData one field at a time: the date-time, local
 * date and local time, plus the dateTBD, dateTBA, timeTBA and noSpecificTime flags.
 */
package com.dranotix.voltron.internal.datamapper.event;

import com.dranotix.voltron.datamodel.event.EventStartData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.event.EventStartResponse;

import retrofit2.Response;

public class EventStartMapper extends DataMapper<Response<EventStartResponse>, EventStartData> {


    @Override
    public EventStartData mapResponse(Response<EventStartResponse> response) {
        return mapSerializedResponse(response.body());
    }

    public EventStartData mapSerializedResponse(EventStartResponse response) {

        // A missing start block maps to null rather than an empty EventStartData, matching the end
        // and access mappers.
        if(response == null)
            return null;

        return EventStartData.builder()
               .dateTime(response.dateTime)
               .localDate(response.localDate)
               .localTime(response.localTime)
               .dateTBD(response.dateTBD)
               .dateTBA(response.dateTBA)
               .timeTBA(response.timeTBA)
               .noSpecificTime(response.noSpecificTime)
               .build();
    }
}
