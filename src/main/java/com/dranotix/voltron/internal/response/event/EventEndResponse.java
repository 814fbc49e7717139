/*
 * End of an event as local date and date-time strings, with flags.
 */
package com.dranotix.voltron.internal.response.event;

public class EventEndResponse {
    public String localDate;
    public String dateTime;
    public boolean approximate;
    public boolean noSpecificTime;
}
