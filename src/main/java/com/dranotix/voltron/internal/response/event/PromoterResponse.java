/*
 * Promoter reference holding only its id string.
 */
package com.dranotix.voltron.internal.response.event;

public class PromoterResponse {
    public String id;
}
