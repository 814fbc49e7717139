/*
 * Top-level shape of an event list response: page metadata plus an _embedded wrapper whose events
 * list holds each event's full details.
 */
package com.dranotix.voltron.internal.response.event;

import com.google.gson.annotations.SerializedName;
import com.dranotix.voltron.internal.response.common.DiscoveryPaginationResponse;

import java.util.List;

public class DiscoveryEventsContainerResponse {

    @SerializedName("page")
    public DiscoveryPaginationResponse pagination;
    /**
     * Stays null when the response carries no _embedded key.
     */
    @SerializedName("_embedded")
    public DiscoveryEmbeddedEventsResponse eventsEmbedded;

    public static class DiscoveryEmbeddedEventsResponse {
        @SerializedName("events")
        public List<DiscoveryEventDetailsResponse> events;
    }
}
