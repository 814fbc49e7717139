package com.dranotix.presencesdk.eventlist;

import com.dranotix.presencesdk.network.TmxNetworkRequestListener;

/**
 * Source of the member's events.
 */
public interface TmxEventListRepo {

    void getEventList(TmxNetworkRequestListener tmxNetworkRequestListener);
}
