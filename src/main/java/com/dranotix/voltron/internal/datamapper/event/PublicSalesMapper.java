/*
 * Converts a public-sales response body into PublicSalesData, copying the start time, the startTBD
 * flag and the end time unchanged. SalesMapper calls mapSerializedResponse directly on its nested
 * publicSales object. The untyped mapResponse serves callers holding a whole Retrofit response.
 */
package com.dranotix.voltron.internal.datamapper.event;

import com.dranotix.voltron.datamodel.event.PublicSalesData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.event.PublicSalesResponse;

import retrofit2.Response;

public class PublicSalesMapper extends DataMapper{
    @Override
    public Object mapResponse(Object object) {
        return mapResponse((Response<PublicSalesResponse>)object);
    }

    public PublicSalesData mapResponse(Response<PublicSalesResponse> response) {
        return mapSerializedResponse(response.body());
    }

    public PublicSalesData mapSerializedResponse(PublicSalesResponse serializedEntity) {
        // Null in gives null out, and SalesMapper then stores that null as the public-sales part
        // of its result.
        if (serializedEntity == null) {
            return null;
        }
        PublicSalesData datList =
                PublicSalesData.builder()
                        .startDateTime(serializedEntity.startDateTime)
                        .startTBD(serializedEntity.startTBD)
                        .endDateTime(serializedEntity.endDateTime)
                        .build();
        return datList;
    }
}
