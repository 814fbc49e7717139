/*
 * Converts a Retrofit access response into the AccessData model, copying its approximate and exact
 * start and end fields one to one; a missing body yields null.
 */
package com.dranotix.voltron.internal.datamapper.event;

import com.dranotix.voltron.datamodel.event.AccessData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.event.AccessResponse;

import retrofit2.Response;

public class AccessMapper extends DataMapper<Response<AccessResponse>, AccessData> {

    @Override
    public AccessData mapResponse(Response<AccessResponse> response) {
        return mapSerializedResponse(response.body());
    }

    public AccessData mapSerializedResponse(AccessResponse response) {
        // Returns null rather than an empty AccessData, so an absent access block stays absent
        // when EventDatesMapper builds its result.
        if(response == null)
            return null;

        return AccessData.builder()
                .startDateTime(response.startDateTime)
                .endApproximate(response.endApproximate)
                .endDateTime(response.endDateTime)
                .startApproximate(response.startApproximate)
                .build();
    }
}
