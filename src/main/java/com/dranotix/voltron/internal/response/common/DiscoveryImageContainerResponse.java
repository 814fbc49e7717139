/*
 * Gson target for an image set: the id key lands in discoveryEventId, images holds each picture,
 * and references maps to per-market event ids.
 */
package com.dranotix.voltron.internal.response.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoveryImageContainerResponse {
    @SerializedName("id")
    public String discoveryEventId;
    public String type;
    public List<DiscoveryImageResponse> images;
    @SerializedName("references")
    public TmLegacyResponse reference;

    public static class TmLegacyResponse {

        @SerializedName("ticketmaster-au")
        public String auEventId;

        @SerializedName("ticketmaster-ie")
        public String ieEventId;

        @SerializedName("ticketmaster-nz")
        public String nzEventId;

        @SerializedName("ticketmaster-uk")
        public String ukEventId;

        @SerializedName("ticketmaster-us")
        public String usEventId;
    }
}
