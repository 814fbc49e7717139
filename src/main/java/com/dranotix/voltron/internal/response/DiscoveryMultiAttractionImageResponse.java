/*
 * Reads a paged list of attraction images: "page" gives pagination, and "_embedded" holds an
 * "attractions" array.
 */
package com.dranotix.voltron.internal.response;

import com.google.gson.annotations.SerializedName;
import com.dranotix.voltron.internal.response.common.DiscoveryImageContainerResponse;
import com.dranotix.voltron.internal.response.common.DiscoveryPaginationResponse;

import java.util.List;

public class DiscoveryMultiAttractionImageResponse {
    @SerializedName("page")
    public DiscoveryPaginationResponse pagination;
    @SerializedName("_embedded")
    public DiscoveryMultiAttractionsImageContainer multiAttractionImageDetails;

    /**
     * Its entries are image containers, not full attraction details, so this type cannot be
     * swapped for the attraction listing container.
     */
    public static class DiscoveryMultiAttractionsImageContainer {
        @SerializedName("attractions")
        public List<DiscoveryImageContainerResponse> attractions;
    }
}
