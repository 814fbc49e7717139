/*
 * Web-view request for buying a pass under one program, at /passes/buy/ followed by the program
 * id.
 */
package com.zenritor.android.requests.doors;

import com.zenritor.android.requests.WebViewRequest;

public class PassOneHandshakeRequest extends WebViewRequest {

    private String programId;

    public PassOneHandshakeRequest(String programId) {
        this(programId, false);
    }

    public PassOneHandshakeRequest(String programId, boolean fromTicketSystemSDK) {
        super(fromTicketSystemSDK);
        this.programId = programId;
    }

    @Override
    public String getPath() {
        // Plain concatenation is used, so the id appears exactly as given, and a null id becomes
        // the text null.
        return "/passes/buy/" + programId;
    }

}
