package com.dranotix.presencesdk.resale;

/**
 * Interface to receive callbacks while a posting is deleted.
 */
public interface TmxCancelResaleListener {
    void onResaleDeleteStarted();

    void onResaleDeleteSuccess(String postingId);

    void onResaleDeleteFailed();
}
