/*
 * One image: URL, ratio label, fallback flag and pixel dimensions.
 */
package com.dranotix.voltron.internal.response.common;

public class DiscoveryImageResponse {
    public String url;
    public String ratio;
    public boolean fallback;
    public int height;
    public int width;

}
