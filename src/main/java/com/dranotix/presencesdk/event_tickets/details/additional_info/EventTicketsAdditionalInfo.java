/*
 * Merges price codes from parsed additional-info records into the tickets of an event tickets
 * response. The caller wraps the response in a Builder, calls setPriceCodes with the parsed list,
 * then build, which hands back the same response object that was changed.
 */
package com.dranotix.presencesdk.event_tickets.details.additional_info;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;

import java.util.HashMap;
import java.util.List;

public class EventTicketsAdditionalInfo {

    private TmxEventTicketsResponseBody mResponseBody;

    private EventTicketsAdditionalInfo(Builder builder) {
        mResponseBody = builder.mResponseBody;
    }

    public TmxEventTicketsResponseBody getResponseBody() {
        return mResponseBody;
    }

    public static class Builder {
        private TmxEventTicketsResponseBody mResponseBody;

        public Builder(TmxEventTicketsResponseBody responseBody) {
            mResponseBody = responseBody;
        }

        /**
         * Tickets are changed in place, matched by ticket id through the map from toMap. A ticket
         * with no record, a null list or an empty list keeps whatever price codes it already had.
         */
        public Builder setPriceCodes(List<AdditionalInfoResponseBody> additionalInfoList) {
            HashMap<String, AdditionalInfoResponseBody> additionalInfoMap = AdditionalInfoResponseBody.toMap(additionalInfoList);

            // The map is built before this check, so a null list fails even when the response has
            // no tickets; with no tickets or no records the response is left untouched.
            if (mResponseBody.getTickets() == null ||
                    additionalInfoMap.size() == 0) return this;

            for (TmxEventTicketsResponseBody.EventTicket ticket : mResponseBody.getTickets()) {
                if (additionalInfoMap.get(ticket.mTicketId) == null) continue;

                List<String> priceCodes = additionalInfoMap.get(ticket.mTicketId).getPriceCodes();

                if (priceCodes == null) continue;

                if (priceCodes.size() == 0) continue;

                ticket.setPriceCodes(priceCodes);
            }

            return this;
        }


        public EventTicketsAdditionalInfo build() {
            return new EventTicketsAdditionalInfo(this);
        }
    }
}
