/*
 * Turns a classification response into DiscoveryClassificationData. Segment, genre and type
 * objects are delegated to SegmentMapper, GenreMapper and TypeMapper. GenreMapper handles both
 * genre and subGenre, and TypeMapper handles both type and subType. The list variant applies the
 * single-item mapping to each element.
 */
package com.dranotix.voltron.internal.datamapper.classification;

import com.dranotix.voltron.datamodel.classification.DiscoveryClassificationData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.classification.DiscoveryClassificationResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DiscoveryClassificationMapper extends DataMapper<Response<DiscoveryClassificationResponse>, DiscoveryClassificationData> {
    @Override
    public DiscoveryClassificationData mapResponse(Response<DiscoveryClassificationResponse> response) {
        return mapSerializeResponse(response.body());
    }

    public DiscoveryClassificationData mapSerializeResponse(DiscoveryClassificationResponse response) {
        // The three mappers are fetched from the inherited mapperProvider on each call. Each of
        // their mapSerializeResponse methods returns null for a null input, so a missing
        // sub-object becomes a null field.
        GenreMapper genreMapper = mapperProvider.getDataMapper(GenreMapper.class);
        SegmentMapper segmentMapper = mapperProvider.getDataMapper(SegmentMapper.class);
        TypeMapper typeMapper = mapperProvider.getDataMapper(TypeMapper.class);

        // The response itself must be non-null because primary is read directly. The subType field
        // feeds the builder's subtype setter.
        return DiscoveryClassificationData.builder()
                .primary(response.primary)
                .segment(segmentMapper.mapSerializeResponse(response.segment))
                .genre(genreMapper.mapSerializeResponse(response.genre))
                .subGenre(genreMapper.mapSerializeResponse(response.subGenre))
                .type(typeMapper.mapSerializeResponse(response.type))
                .subtype(typeMapper.mapSerializeResponse(response.subType))
                .build();
    }

    /**
     * A null list returns null rather than an empty list, and an empty list returns an empty list.
     * Elements must be non-null, since each one is passed to mapSerializeResponse.
     */
    public List<DiscoveryClassificationData> mapSerializeArrayResponse(List<DiscoveryClassificationResponse> response) {
        if (response == null) {
            return null;
        }

        List<DiscoveryClassificationData> classificationData = new ArrayList<>();

        for (DiscoveryClassificationResponse discoveryClassificationResponse : response) {
            classificationData.add(mapSerializeResponse(discoveryClassificationResponse));
        }

        return classificationData;
    }
}
