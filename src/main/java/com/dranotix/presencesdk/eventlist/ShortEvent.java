/*
 * Reduces a parsed event from the event list response to the fields kept for later use: one id,
 * the host and series-child flags, the host orders and the member id filter. The constructor picks
 * the id from the host flag and drops the tap event id unless the event is a series child.
 */
package com.dranotix.presencesdk.eventlist;

import java.util.List;

public class ShortEvent {
    private String eventId;
    private String tapEventId;
    private boolean hostEvent;
    private boolean seriesChild;
    private List<TmxEventListResponseBody.HostOrder> hostOrders;
    private String memberIdFilter;

    ShortEvent(TmxEventListResponseBody.TmEvent event) {
        hostEvent = event.isHostEvent();

        // Host events keep their host event id and all other events keep the Archtics id.
        eventId = hostEvent ? event.getHostEventId() : event.getArchticsEventId();
        tapEventId = event.tapEventId;

        // seriesChild must be set before the isChild() check below, which reads it to decide
        // whether tapEventId survives.
        seriesChild = event.isSeriesChild();
        hostOrders = event.getHostOrders();

        // Only series children keep their tap event id.
        if (!isChild()) {
            tapEventId = null;
        }

        // Keep the member id filter (even if null)
        memberIdFilter = event.memberIdFilter;
    }

    List<TmxEventListResponseBody.HostOrder> getHostOrders() {
        return hostOrders;
    }

    public String getEventId() {
        return eventId;
    }

    public String getTapEventId() {
        return tapEventId;
    }

    public boolean isChild() {
        return seriesChild;
    }

    public boolean isHost() {
        return hostEvent;
    }

    String getMemberIdFilter() {
        return memberIdFilter;
    }
}
