/*
 * Reads a paged list of event images: "page" gives pagination, and "_embedded" holds an "events"
 * array.
 */
package com.dranotix.voltron.internal.response;

import com.google.gson.annotations.SerializedName;
import com.dranotix.voltron.internal.response.common.DiscoveryImageContainerResponse;
import com.dranotix.voltron.internal.response.common.DiscoveryPaginationResponse;

import java.util.List;

public class DiscoveryMultiEventImageResponse {
    @SerializedName("page")
    public DiscoveryPaginationResponse pagination;
    @SerializedName("_embedded")
    public DiscoveryMultiEventImageContainer multiEventImageDetails;

    /**
     * Mirrors the attraction image container but reads the "events" key; each entry is an image
     * container, not a full event.
     */
    public static class DiscoveryMultiEventImageContainer {
        @SerializedName("events")
        public List<DiscoveryImageContainerResponse> events;
    }
}
