/*
 * Immutable pair that carries a tickets response body together with an order id, so both travel as
 * one value; the constructor sets both final fields and the getters return them unchanged.
 */
package com.dranotix.presencesdk.event_tickets.details.additional_info;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;

public class AdditionalInfoWithOrderId {
    private final TmxEventTicketsResponseBody mEventTicketsResponseBody;
    private final String mOrderId;

    public AdditionalInfoWithOrderId(TmxEventTicketsResponseBody eventTicketsResponseBody, String orderId) {
        mEventTicketsResponseBody = eventTicketsResponseBody;
        mOrderId = orderId;
    }

    public TmxEventTicketsResponseBody getTicketsWithAdditionalInfo() {
        return mEventTicketsResponseBody;
    }

    public String getOrderId() {
        return mOrderId;
    }
}
