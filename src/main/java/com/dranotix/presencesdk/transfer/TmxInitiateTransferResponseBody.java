/*
 * Holds the reply to a transfer request, parsed by fromJson and written back by toJson with a
 * plain Gson. Only transfer_url is renamed, so recipient, note and transferType use keys spelled
 * exactly like their field names.
 */
package com.dranotix.presencesdk.transfer;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public final class TmxInitiateTransferResponseBody {

    @SerializedName("transfer_url")
    private String transferUrl;

    public String getTransferUrl() {
        return transferUrl;
    }

    public TmxInitiateTransferPostBody.TransferRecipient recipient;

    public String note;
    public TransferRecipientType transferType;

    /**
     * Private, so instances come from fromJson, where Gson sets the fields directly without
     * running this constructor.
     */
    private TmxInitiateTransferResponseBody(String transferUrl) {
        this.transferUrl = transferUrl;
    }


    public static TmxInitiateTransferResponseBody fromJson(String transferResponseBody) {
        final Gson gson = new Gson();
        return gson.fromJson(transferResponseBody, TmxInitiateTransferResponseBody.class);
    }

    public static String toJson(TmxInitiateTransferResponseBody tmxInitiateTransferResponseBody) {
        final Gson gson = new Gson();
        return gson.toJson(tmxInitiateTransferResponseBody);
    }
}
