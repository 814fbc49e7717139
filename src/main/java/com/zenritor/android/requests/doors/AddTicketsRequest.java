/*
 * Points the web view at the add-tickets page, optionally tied to one event id.
 */
package com.zenritor.android.requests.doors;

import com.zenritor.android.requests.WebViewRequest;
import com.zenritor.android.utils.ExpUrlUtils;

public class AddTicketsRequest extends WebViewRequest {

    private String eventId;

    public AddTicketsRequest(String eventId) {
        this(eventId, false);
    }

    public AddTicketsRequest() {
        this(false);
    }

    public AddTicketsRequest(boolean fromTicketSystemSDK) {
        super(fromTicketSystemSDK);
    }

    public AddTicketsRequest(String eventId, boolean fromTicketSystemSDK) {
        // Delegating first adds the fromTicketSystemSDK parameter before the id is stored.
        this(fromTicketSystemSDK);
        this.eventId = eventId;
    }

    @Override
    public String getPath() {
        // The event id is null when an id-less constructor was used, and it is passed to
        // addIdentifier unchanged.
        return ExpUrlUtils.addIdentifier("/addTickets", eventId);
    }

}
