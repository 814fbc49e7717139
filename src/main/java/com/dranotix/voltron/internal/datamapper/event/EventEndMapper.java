/*
 * Copies an event end response into EventEndData one field at a time, keeping the approximate and
 * noSpecificTime flags beside the date-time and local date.
 */
package com.dranotix.voltron.internal.datamapper.event;

import com.dranotix.voltron.datamodel.event.EventEndData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.event.EventEndResponse;

import retrofit2.Response;

public class EventEndMapper extends DataMapper<Response<EventEndResponse>, EventEndData> {

    @Override
    public EventEndData mapResponse(Response<EventEndResponse> response) {
        return mapSerializedResponse(response.body());
    }


    public EventEndData mapSerializedResponse (EventEndResponse response) {

        // A missing end block maps to null, so an event without an end has a null eventEndData in
        // EventDatesData.
        if(response == null)
            return null;

        return EventEndData.builder()
               .approximate(response.approximate)
                .dateTime(response.dateTime)
                .localDate(response.localDate)
                .noSpecificTime(response.noSpecificTime)
                .build();
    }
}
