/*
 * Web-view request for a pass program page, built from /pass and the program id through
 * addIdentifier.
 */
package com.zenritor.android.requests.doors;

import com.zenritor.android.requests.WebViewRequest;
import com.zenritor.android.utils.ExpUrlUtils;

public class PassRequest extends WebViewRequest {

    private String programId;

    public PassRequest(String programId) {
        this(programId, false);
    }

    public PassRequest(String programId, boolean fromTicketSystemSDK) {
        super(fromTicketSystemSDK);
        this.programId = programId;
    }

    @Override
    public String getPath() {
        // programId is passed as given, including null. How a missing id is handled is left to
        // addIdentifier.
        return ExpUrlUtils.addIdentifier("/pass", programId);
    }

}
