/*
 * Page metadata read from the page key of an events container.
 */
package com.dranotix.voltron.internal.response.common;

public class DiscoveryPaginationResponse {
    public int totalElements;
    public int size;
    public int totalPage;
    public int number;
}
