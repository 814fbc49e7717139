/*
 * Web-view request that opens the login page at /login, carrying only the optional
 * fromTicketSystemSDK query parameter.
 */
package com.zenritor.android.requests.doors;

import com.zenritor.android.requests.WebViewRequest;

public class FanHubRequest extends WebViewRequest {

    public FanHubRequest() {
        this(false);
    }

    public FanHubRequest(boolean fromTicketSystemSDK) {
        super(fromTicketSystemSDK);
    }

    @Override
    public String getPath() {
        return "/login";
    }

}
