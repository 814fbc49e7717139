/*
 * Turns a Retrofit response holding an event status into an EventStatusData that carries only its
 * code. The untyped mapResponse casts and delegates to the typed overload, which unwraps the body
 * for mapSerializedResponse.
 */
package com.dranotix.voltron.internal.datamapper.event;

import com.dranotix.voltron.datamodel.event.EventStatusData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.event.EventStatusResponse;

import retrofit2.Response;

public class EventStatusMapper extends DataMapper{
    @Override
    public Object mapResponse(Object object) {
        return mapResponse((Response<EventStatusResponse>)object);
    }

    public EventStatusData mapResponse(Response<EventStatusResponse> response) {
        return mapSerializedResponse(response.body());
    }

    public EventStatusData mapSerializedResponse(EventStatusResponse serializedEntity) {
        // A missing body, as Retrofit gives for unsuccessful responses, yields null rather than an
        // empty status.
        if (serializedEntity == null) {
            return null;
        }

        EventStatusData.Builder builder = EventStatusData.builder();
        EventStatusData eventStatusData = builder.code(serializedEntity.code).build();
        return eventStatusData;

    }
}
