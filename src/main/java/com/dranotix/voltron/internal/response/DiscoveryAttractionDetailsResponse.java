/*
 * Holds one attraction as read from JSON. No field has a SerializedName annotation, so the JSON
 * keys must match the field names; classifications, images and references use their own response
 * types.
 */
package com.dranotix.voltron.internal.response;

import com.dranotix.voltron.internal.response.classification.DiscoveryClassificationResponse;
import com.dranotix.voltron.internal.response.common.DiscoveryImageResponse;

import java.util.List;

public class DiscoveryAttractionDetailsResponse {
    public String id;
    public String name;
    public String url;
    public String locale;
    public List<DiscoveryClassificationResponse> classifications;
    public List<DiscoveryImageResponse> images;
    public boolean active;
    public DiscoveryReferencesResponse references;
    public boolean test;
    public String type;
}
