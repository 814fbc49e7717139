/*
 * Web-view request for registering under a pass program, with the id placed between /pass/ and
 * /register.
 */
package com.zenritor.android.requests.doors;

import com.zenritor.android.requests.WebViewRequest;

public class PassOneRegistrationRequest extends WebViewRequest {

    private String programId;

    public PassOneRegistrationRequest(String programId) {
        this(programId, false);
    }

    public PassOneRegistrationRequest(String programId, boolean fromTicketSystemSDK) {
        super(fromTicketSystemSDK);
        this.programId = programId;
    }

    @Override
    public String getPath() {
        // For example, programId P7 gives /pass/P7/register. The id is inserted without escaping.
        return "/pass/" + programId + "/register";
    }

}
