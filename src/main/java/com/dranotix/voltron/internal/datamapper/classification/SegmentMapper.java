/*
 * Copies a segment response's id and name into SegmentData, returning null when the response is
 * null. Classification mapping depends on that null result for missing segments.
 */
package com.dranotix.voltron.internal.datamapper.classification;

import com.dranotix.voltron.datamodel.classification.SegmentData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.classification.SegmentResponse;

import retrofit2.Response;

public class SegmentMapper extends DataMapper<Response<SegmentResponse>, SegmentData> {
    @Override
    public SegmentData mapResponse(Response<SegmentResponse> response) {
        // The Response must be non-null. If it carries a null body, the null check below turns it
        // into a null result.
        return mapSerializeResponse(response.body());
    }

    public SegmentData mapSerializeResponse(SegmentResponse response) {
        if (response == null) {
            return null;
        }

        return SegmentData.builder()
                .id(response.id)
                .name(response.name)
                .build();
    }
}
