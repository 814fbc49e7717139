/*
 * Wraps the event status as a single code string from the dates block.
 */
package com.dranotix.voltron.internal.response.event;

public class EventStatusResponse {
    public String code;
}
