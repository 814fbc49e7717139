package com.dranotix.presencesdk.transfer;

import java.util.List;

/**
 * Interface to receive the transfer details of an event.
 */
public interface TmxTransferDetailsListener {
    void onDetailsResponse(List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> detailsList);

    void onDetailsError(int statusCode, String errorMsg);
}
