/*
 * Web-view request for the upgrade page. It is addressed either by an internal event id or by a
 * ticket system plus that system's own event id, both sent as query parameters.
 */
package com.zenritor.android.requests.doors;

import com.zenritor.android.model.TicketSystem;
import com.zenritor.android.requests.WebViewRequest;
import com.zenritor.android.utils.ExpUtils;

public class FanExperienceRequest extends WebViewRequest {

    /**
     * Set only by the ticket-system constructor, and it makes getPath ignore eventId.
     */
    private boolean isExternalEventInfoSet = false;
    private String eventId;

    public FanExperienceRequest(String eventId) {
        this(eventId, false);
    }

    public FanExperienceRequest() {
        this(false);
    }

    public FanExperienceRequest(TicketSystem ticketSystem, String ticketSystemEventId) {
        this(ticketSystem, ticketSystemEventId, false);
    }

    public FanExperienceRequest(boolean fromTicketSystemSDK) {
        super(fromTicketSystemSDK);
    }

    public FanExperienceRequest(String eventId, boolean fromTicketSystemSDK) {
        this(fromTicketSystemSDK);
        this.eventId = eventId;
    }

    public FanExperienceRequest(TicketSystem ticketSystem, String ticketSystemEventId, boolean fromTicketSystemSDK) {
        this(fromTicketSystemSDK);
        // name() gives the enum constant's name, so ticketSystem must be non-null. Both parameters
        // overwrite any earlier values.
        addQueryParam("ticketSystem", ticketSystem.name());
        addQueryParam("externalEventId", ticketSystemEventId);
        isExternalEventInfoSet = true;
    }

    @Override
    public String getPath() {
        // For example, new FanExperienceRequest("E1").getPath() yields /upgrade/category/E1. The
        // ticket-system form and an id without a value both yield /upgrade.
        if(isExternalEventInfoSet) {
            return "/upgrade";
        } else if(ExpUtils.hasValue(eventId)) {
            return "/upgrade/category/" + eventId;
        } else {
            return "/upgrade";
        }
    }

}
