/*
 * Web-view request for the sign-up page, optionally for one event, with the path built from
 * /signUp and the event id.
 */
package com.zenritor.android.requests.doors;

import com.zenritor.android.requests.WebViewRequest;
import com.zenritor.android.utils.ExpUrlUtils;

public class SignupRequest extends WebViewRequest {

    private String eventId;

    public SignupRequest(String eventId) {
        this(eventId, false);
    }

    public SignupRequest() {
        this(false);
    }

    public SignupRequest(boolean fromTicketSystemSDK) {
        super(fromTicketSystemSDK);
    }

    public SignupRequest(String eventId, boolean fromTicketSystemSDK) {
        this(fromTicketSystemSDK);
        this.eventId = eventId;
    }

    @Override
    public String getPath() {
        // eventId is null when the request was built without one, and addIdentifier receives it
        // unchanged.
        return ExpUrlUtils.addIdentifier("/signUp", eventId);
    }

}
