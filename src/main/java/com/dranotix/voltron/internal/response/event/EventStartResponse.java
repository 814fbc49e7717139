/*
 * Start of an event as date and time strings, with TBD, TBA and no-specific-time flags.
 */
package com.dranotix.voltron.internal.response.event;

public class EventStartResponse {
    public String dateTime;
    public String localDate;
    public String localTime;
    public boolean dateTBD;
    public boolean dateTBA;
    public boolean timeTBA;
    public boolean noSpecificTime;
}
