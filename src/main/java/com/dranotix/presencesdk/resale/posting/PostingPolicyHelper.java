/*
 * Builds the URL of the posting policy endpoint for a list of event tickets. getUrl picks one of
 * two query shapes: the non-host path expands bundled tickets through getUnbundledTicketIds into
 * repeated ticket_ids[] parameters and then adds event_id and section from the first ticket, while
 * the host path uses buildQueryForHost to add event_id, order_id and a single comma-joined
 * seat_posting_ids[] value. The finished URL is logged and returned.
 */
package com.dranotix.presencesdk.resale.posting;

import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

class PostingPolicyHelper {
    PostingPolicyHelper() {
    }

    /**
     * A null list on either path, or an empty list on the host path, returns the bare policy URL
     * with no query.
     */
    String getUrl(boolean isHost, List<TmxEventTicketsResponseBody.EventTicket> eventTicketsList) {
        StringBuilder url = new StringBuilder(TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/postings/policy");
        if (!isHost && eventTicketsList != null) {
            boolean hasParameter = false;
            // The first id opens the query with '?' and each later one is joined with '&', all
            // under the same repeated ticket_ids[] key.
            for (String ticketId : getUnbundledTicketIds(eventTicketsList)) {
                if (!hasParameter) {
                    hasParameter = true;
                    url.append('?');
                } else {
                    url.append('&');
                }
                url.append(String.format("%s=%s", "ticket_ids[]", ticketId));
            }
            // Each ticket yields at least one id, so a non-empty list has already written '?'
            // before these '&' parameters; an empty list on this path makes get(0) throw.
            url.append(String.format("&%s=%s", "event_id", eventTicketsList.get(0).mEventId));
            url.append(String.format("&%s=%s", "section", eventTicketsList.get(0).mSectionLabel));
        } else if (eventTicketsList != null && eventTicketsList.size() > 0) {
            url.append(buildQueryForHost(eventTicketsList));
        }
        Log.d("Posting Policy", "Url " + url.toString());
        return url.toString();
    }

    String buildQueryForHost(List<TmxEventTicketsResponseBody.EventTicket> eventTicketsList) {
        StringBuilder postingIds = new StringBuilder();
        postingIds.append("?event_id=");
        postingIds.append(eventTicketsList.get(0).mEventId);
        postingIds.append("&order_id=");
        postingIds.append(eventTicketsList.get(0).mOrderId);
        postingIds.append("&seat_posting_ids[]=");
        // A ticket with posting policy tickets contributes each of their seat posting ids,
        // otherwise its own mSeatPostingId; the comma is left off only after the last value, so
        // tickets with posting ids p1 and p2 followed by one with s3 give p1,p2,s3.
        for (int i = 0; i < eventTicketsList.size(); i++) {
            TmxEventTicketsResponseBody.EventTicket data = eventTicketsList.get(i);
            if (data.getPostingPolicyTickets().size() > 0) {
                for (int j = 0; j < data.getPostingPolicyTickets().size(); j++) {
                    if (i == eventTicketsList.size() - 1 && j == data.getPostingPolicyTickets().size() - 1) {
                        postingIds.append(data.getPostingPolicyTickets().get(j).getSeatPostingId());
                    } else {
                        postingIds.append(data.getPostingPolicyTickets().get(j).getSeatPostingId());
                        postingIds.append(",");
                    }
                }
            } else if (i == eventTicketsList.size() - 1) {
                postingIds.append(data.mSeatPostingId);
            } else {
                postingIds.append(data.mSeatPostingId);
                postingIds.append(",");
            }
        }
        return postingIds.toString();
    }

    // Expands tickets listed as a bundle into one ticket id per seat, counting up from the last id segment.
    private List<String> getUnbundledTicketIds(List<TmxEventTicketsResponseBody.EventTicket> eventTicketsList) {
        ArrayList<String> ticketIds = new ArrayList<>();
        for (TmxEventTicketsResponseBody.EventTicket eventTicket : eventTicketsList) {
            if (eventTicket.mResaleListedCount > 1) {
                int unbundleCount = eventTicket.mResaleListedCount;
                // Pattern.quote is needed because split takes a regex, in which a bare "." would
                // match every character.
                String[] ticketIdElements = eventTicket.mTicketId == null ? null : eventTicket.mTicketId.split(Pattern.quote("."));
                if (ticketIdElements == null) {
                    ticketIds.add(eventTicket.mTicketId);
                } else if (ticketIdElements.length == 4) {
                    // With mTicketId a.b.c.7 and a listed count of 3 this adds a.b.c.7, a.b.c.8
                    // and a.b.c.9; a last segment that is not an integer makes parseInt throw.
                    for (int i = 0; i < unbundleCount; i++) {
                        int indexNo = Integer.parseInt(ticketIdElements[3]) + i;
                        String nextTicketId = eventTicket.mTicketId.substring(0, eventTicket.mTicketId.lastIndexOf(".") + 1) + indexNo;
                        ticketIds.add(nextTicketId);
                    }
                } else {
                    ticketIds.add(eventTicket.mTicketId);
                }
            } else {
                ticketIds.add(eventTicket.mTicketId);
            }
        }
        return ticketIds;
    }
}
