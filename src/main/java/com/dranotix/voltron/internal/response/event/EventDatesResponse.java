/*
 * Date block of an event: timezone, status code, start and end details, a multi-day flag and the
 * access window.
 */
package com.dranotix.voltron.internal.response.event;

import com.google.gson.annotations.SerializedName;

public class EventDatesResponse {
    public String id;
    public String timezone;
    public EventStatusResponse status;
    public EventStartResponse start;
    public EventEndResponse end;
    public boolean spanMultipleDays;
    @SerializedName("access")
    public AccessResponse access;
}
