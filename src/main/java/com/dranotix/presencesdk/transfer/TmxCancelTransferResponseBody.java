package com.dranotix.presencesdk.transfer;

import com.google.gson.Gson;

/**
 * Body of the server's answer to a cancelled transfer (DELETE transfers/{id}.json).
 */
public final class TmxCancelTransferResponseBody {

    public static TmxCancelTransferResponseBody fromJson(String cancelTransferResponseBody) {
        final Gson gson = new Gson();
        return gson.fromJson(cancelTransferResponseBody, TmxCancelTransferResponseBody.class);
    }
}
