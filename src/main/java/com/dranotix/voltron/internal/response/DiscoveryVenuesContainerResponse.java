/*
 * Wraps a paged venue listing: "page" fills pagination, and "_embedded" holds an object whose
 * "venues" array carries the venue details.
 */
package com.dranotix.voltron.internal.response;

import com.google.gson.annotations.SerializedName;
import com.dranotix.voltron.internal.response.common.DiscoveryPaginationResponse;

import java.util.List;

public class DiscoveryVenuesContainerResponse {

    @SerializedName("page")
    public DiscoveryPaginationResponse pagination;
    @SerializedName("_embedded")
    public DiscoveryVenueEmbeddedResponse venuesEmbedded;

    public static class DiscoveryVenueEmbeddedResponse {

        @SerializedName("venues")
        public List<DiscoveryVenueDetailsResponse> venues;
    }
}
