/*
 * Wraps a paged attraction listing: "page" fills pagination, and "_embedded" holds the
 * "attractions" array.
 */
package com.dranotix.voltron.internal.response;

import com.google.gson.annotations.SerializedName;
import com.dranotix.voltron.internal.response.common.DiscoveryPaginationResponse;

import java.util.List;

public class DiscoveryAttractionsContainerResponse {
    @SerializedName("page")
    public DiscoveryPaginationResponse pagination;
    /**
     * Stays null when "_embedded" is absent, so reaching the list needs two null checks.
     */
    @SerializedName("_embedded")
    public DiscoveryAttracitionEmbeddedResponse attactionsEmbedded;

    public static class DiscoveryAttracitionEmbeddedResponse {
        @SerializedName("attractions")
        public List<DiscoveryAttractionDetailsResponse> attractions;
    }
}
