package com.dranotix.presencesdk.transfer;

import com.dranotix.presencesdk.network.TmxNetworkRequestListener;

/**
 * Fetches the transfers of an event.
 */
public interface TmxTransferDetailsRepo {
    void getTransferDetailsArchtics(String eventId, TmxNetworkRequestListener transferDetailsResponseListener);
}
