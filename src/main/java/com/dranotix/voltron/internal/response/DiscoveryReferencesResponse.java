/*
 * Fills legacyId from whichever of the three keys is present; if several appear, the last one read
 * wins.
 */
package com.dranotix.voltron.internal.response;

import com.google.gson.annotations.SerializedName;

public class DiscoveryReferencesResponse {
    @SerializedName(
            value = "ticketmaster-us",
            alternate = {"ticketmaster-uk", "tmr"}
    )
    public String legacyId;
}
