/*
 * Maps price-range response bodies into PriceRangeData, copying type, currency, min and max
 * unchanged. mapSerializedResponse handles one item, and mapSerializedArrayResponse applies it to
 * each element of a list. The untyped mapResponse casts its argument to a Retrofit response and
 * unwraps the body first.
 */
package com.dranotix.voltron.internal.datamapper.event;

import com.dranotix.voltron.datamodel.event.PriceRangeData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.event.PriceRangeResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class PriceRangeMapper extends DataMapper{

    @Override
    public Object mapResponse(Object object) {
        return mapResponse((Response<PriceRangeResponse>)object);
    }

    public PriceRangeData mapResponse(Response<PriceRangeResponse> response) {
        return mapSerializedResponse(response.body());
    }

    public PriceRangeData mapSerializedResponse(PriceRangeResponse serializedEntity) {
        if (serializedEntity == null) {
            return null;
        }
        PriceRangeData priceRangeData =
                PriceRangeData.builder()
                        .type(serializedEntity.type)
                        .currency(serializedEntity.currency)
                        .min(serializedEntity.min)
                        .max(serializedEntity.max)
                        .build();

        return priceRangeData;
    }
    /**
     * A null list gives an empty list, not null, so callers can iterate the result directly. A
     * null element maps to a null entry, so size and order are kept: inputs a, null, c give a',
     * null, c'.
     */
    public List<PriceRangeData> mapSerializedArrayResponse(List<PriceRangeResponse> serializedEntity) {
        List <PriceRangeData> priceRangeDataList = new ArrayList<>();
        if (serializedEntity == null) return priceRangeDataList;
        for (PriceRangeResponse prices : serializedEntity) {
            priceRangeDataList.add(mapSerializedResponse(prices));
        }
        return priceRangeDataList;
    }
}
