/*
 * Builds SalesData from a sales response body by handing its nested publicSales object to
 * PublicSalesMapper. The untyped mapResponse casts to a Retrofit response, and the typed overload
 * unwraps the body before mapping.
 */
package com.dranotix.voltron.internal.datamapper.event;

import com.dranotix.voltron.datamodel.event.SalesData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.event.SalesResponse;

import retrofit2.Response;

public class SalesMapper  extends DataMapper{
    @Override
    public Object mapResponse(Object object) {
        return mapResponse((Response<SalesResponse>)object);
    }

    public SalesData mapResponse(Response<SalesResponse> response) {
        return mapSerializedResponse(response.body());
    }

    public SalesData mapSerializedResponse(SalesResponse serializedEntity) {
        if (serializedEntity == null) {
            return null;
        }
        // The nested mapper comes from the inherited mapperProvider and is looked up on every
        // non-null call; a null body returns before this lookup.
        PublicSalesMapper publicSalesMapper =  mapperProvider.getDataMapper(PublicSalesMapper.class);
        SalesData datList =
                SalesData.builder()
                        .publicSalesData(publicSalesMapper.mapSerializedResponse(serializedEntity.publicSales))
                        .build();
        return datList;
    }
}
