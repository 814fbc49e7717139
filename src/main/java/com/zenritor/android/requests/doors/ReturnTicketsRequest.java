/*
 * Web-view request for the return-tickets page, optionally scoped to one event id.
 */
package com.zenritor.android.requests.doors;

import com.zenritor.android.requests.WebViewRequest;
import com.zenritor.android.utils.ExpUrlUtils;

public class ReturnTicketsRequest extends WebViewRequest {

    private String eventId;

    public ReturnTicketsRequest(String eventId) {
        this(eventId, false);
    }

    public ReturnTicketsRequest() {
        this(false);
    }

    public ReturnTicketsRequest(boolean fromTicketSystemSDK) {
        super(fromTicketSystemSDK);
    }

    public ReturnTicketsRequest(String eventId, boolean fromTicketSystemSDK) {
        // Delegating first adds the fromTicketSystemSDK parameter before the id is stored.
        this(fromTicketSystemSDK);
        this.eventId = eventId;
    }

    @Override
    public String getPath() {
        // With an id-less constructor, eventId stays null and is handed to addIdentifier that way.
        return ExpUrlUtils.addIdentifier("/returnTickets", eventId);
    }

}
