/*
 * Web-view request for a perk program page, formed from /perk and the perk program id through
 * addIdentifier.
 */
package com.zenritor.android.requests.doors;

import com.zenritor.android.requests.WebViewRequest;
import com.zenritor.android.utils.ExpUrlUtils;

public class PerkRequest extends WebViewRequest {

    private String perkProgramId;

    public PerkRequest(String perkProgramId) {
        this(perkProgramId, false);
    }

    public PerkRequest(String perkProgramId, boolean fromTicketSystemSDK) {
        super(fromTicketSystemSDK);
        this.perkProgramId = perkProgramId;
    }

    @Override
    public String getPath() {
        // The id is passed unchanged. Every constructor takes one, but it may still be null.
        return ExpUrlUtils.addIdentifier("/perk", perkProgramId);
    }

}
