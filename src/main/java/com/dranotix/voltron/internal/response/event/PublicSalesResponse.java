/*
 * Public sale window as start and end strings, with a start-TBD flag.
 */
package com.dranotix.voltron.internal.response.event;

public class PublicSalesResponse {
    public String startDateTime;
    public String endDateTime;
    public boolean startTBD;
}
