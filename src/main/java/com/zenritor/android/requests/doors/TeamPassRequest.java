/*
 * Web-view request for team passes. It opens the pass list when no program id is given, and that
 * program's registration page otherwise.
 */
package com.zenritor.android.requests.doors;

import com.zenritor.android.requests.WebViewRequest;
import com.zenritor.android.utils.ExpUrlUtils;
import com.zenritor.android.utils.ExpUtils;

public class TeamPassRequest extends WebViewRequest {

    private String programId;

    public TeamPassRequest(String programId) {
        this(programId, false);
    }

    public TeamPassRequest() {
        this(false);
    }

    public TeamPassRequest(boolean fromTicketSystemSDK) {
        super(fromTicketSystemSDK);
    }

    public TeamPassRequest(String programId, boolean fromTicketSystemSDK) {
        this(fromTicketSystemSDK);
        this.programId = programId;
    }

    @Override
    public String getPath() {
        String toReturn = "/passes";
        // For example, a null or valueless programId keeps /passes, while programId T1 sends
        // /passes/register and T1 to addIdentifier.
        if (ExpUtils.hasValue(programId)) {
            toReturn = ExpUrlUtils.addIdentifier("/passes/register", programId);
        }

        return toReturn;
    }

}
