/*
 * Turns a promoter response body into PromoterData carrying only its id. The untyped mapResponse
 * casts to a Retrofit response, the typed overload unwraps its body, and mapSerializedResponse
 * builds the result.
 */
package com.dranotix.voltron.internal.datamapper.event;

import com.dranotix.voltron.datamodel.event.PromoterData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.event.PromoterResponse;

import retrofit2.Response;

public class PromoterMapper extends DataMapper {
    @Override
    public Object mapResponse(Object object) {
        return mapResponse((Response<PromoterResponse>)object);
    }

    public PromoterData mapResponse(Response<PromoterResponse> response) {
        return mapSerializedResponse(response.body());
    }

    public PromoterData mapSerializedResponse(PromoterResponse serializedEntity) {
        // A null body gives null, so callers must check the result before use.
        if (serializedEntity == null) {
            return null;
        }

        PromoterData promoterData =
                PromoterData.builder()
                .id(serializedEntity.id)
                .build();
        return promoterData;
    }
}
