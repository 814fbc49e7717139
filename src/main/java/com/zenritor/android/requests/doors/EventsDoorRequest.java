/*
 * Web-view request for the events page: a fixed /events path plus the optional fromTicketSystemSDK
 * query parameter.
 */
package com.zenritor.android.requests.doors;

import com.zenritor.android.requests.WebViewRequest;

public class EventsDoorRequest extends WebViewRequest {

    public EventsDoorRequest() {
        this(false);
    }

    public EventsDoorRequest(boolean fromTicketSystemSDK) {
        super(fromTicketSystemSDK);
    }

    @Override
    public String getPath() {
        return "/events";
    }

}
