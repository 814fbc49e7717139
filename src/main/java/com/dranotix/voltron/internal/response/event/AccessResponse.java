/*
 * Access window start and end as strings, each flagged if approximate.
 */
package com.dranotix.voltron.internal.response.event;

public class AccessResponse {
    public String startDateTime;
    public boolean startApproximate;
    public String endDateTime;
    public boolean endApproximate;
}
