/*
 * Web-view request for the pass selection page at /passes/select, optionally narrowed to one
 * partner through a query parameter.
 */
package com.zenritor.android.requests.doors;

import com.zenritor.android.requests.WebViewRequest;

public class PassSelectRequest extends WebViewRequest {

    public PassSelectRequest() {
        this(false);
    }

    public PassSelectRequest(boolean fromTicketSystemSDK) {
        super(fromTicketSystemSDK);
    }

    public PassSelectRequest(String partnerShortCode) {
        this(partnerShortCode, false);
    }

    public PassSelectRequest(String partnerShortCode, boolean fromTicketSystemSDK) {
        this(fromTicketSystemSDK);
        // This runs after the base constructor, so the partner parameter sits beside
        // fromTicketSystemSDK. The two-argument addQueryParam overwrites any existing value.
        addQueryParam("partner", partnerShortCode);
    }

    @Override
    public String getPath() {
        return "/passes/select";
    }

}
