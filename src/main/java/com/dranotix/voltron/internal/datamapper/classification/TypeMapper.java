/*
 * Copies a type response's id and name into TypeData and returns null for missing input. It maps
 * both the type and the subtype of a classification.
 */
package com.dranotix.voltron.internal.datamapper.classification;

import com.dranotix.voltron.datamodel.classification.TypeData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.classification.TypeResponse;

import retrofit2.Response;

public class TypeMapper extends DataMapper<Response<TypeResponse>, TypeData> {
    @Override
    public TypeData mapResponse(Response<TypeResponse> response) {
        // Unlike the genre and segment mappers, this also accepts a null Response. Both a null
        // Response and a null body produce null.
        if (response == null) {
            return null;
        }

        return mapSerializeResponse(response.body());
    }

    public TypeData mapSerializeResponse(TypeResponse response) {
        if (response == null) {
            return null;
        }

        return TypeData.builder()
                .id(response.id)
                .name(response.name)
                .build();
    }
}
