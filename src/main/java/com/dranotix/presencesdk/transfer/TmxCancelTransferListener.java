package com.dranotix.presencesdk.transfer;

/**
 * Interface to receive callback after a ticket transfer is cancelled.
 */
public interface TmxCancelTransferListener {
    void onTransferCancelStarted(String transferID);

    void onTransferCancelResponse(TmxCancelTransferResponseBody cancelResponseBody, String transferId);

    void onTransferCancelError(int errorCode, String errorMessage);

    /**
     * Called in place of the DELETE request for host tickets in Australia or New Zealand, with the
     * encoded order id.
     */
    void cancelTransferAUNZHost(String orderId);
}
