/*
 * Copies a genre response's id and name into GenreData. Both the main genre and the sub-genre of a
 * classification are mapped this way, and a null input yields null.
 */
package com.dranotix.voltron.internal.datamapper.classification;

import com.dranotix.voltron.datamodel.classification.GenreData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.classification.GenreResponse;

import retrofit2.Response;

public class GenreMapper extends DataMapper<Response<GenreResponse>, GenreData> {
    @Override
    public GenreData mapResponse(Response<GenreResponse> response) {
        // The Response object must be non-null. A null body passes through and ends as a null
        // result.
        return mapSerializeResponse(response.body());
    }

    public GenreData mapSerializeResponse(GenreResponse response) {
        if (response != null) {
            return GenreData.builder()
                    .id(response.id)
                    .name(response.name)
                    .build();
        }
        return null;
    }
}
