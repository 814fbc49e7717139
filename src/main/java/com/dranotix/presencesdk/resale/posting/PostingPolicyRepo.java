/*
 * Requests the posting policy of a ticket list as host or Archtics, optionally with a listener.
 * The listener is told when the request starts, then of each kind's result, or its error code and
 * message. The repo also reports whether a policy is loaded and takes a dirty flag.
 */
package com.dranotix.presencesdk.resale.posting;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;

import java.util.List;

/**
 * Fetches the posting policy (host or Archtics) of the tickets to sell; PostingPolicyCache keeps it.
 */
public interface PostingPolicyRepo {
    void getPostingPolicy(boolean isHostEvent, List<TmxEventTicketsResponseBody.EventTicket> eventTickets);

    void getPostingPolicy(boolean isHostEvent, List<TmxEventTicketsResponseBody.EventTicket> eventTicketList,
                          PostingPolicyListener postingPolicyListener);

    boolean isPostingPolicyLoaded();

    void setPolicyDirty(boolean isDirty);

    /**
     * Host and Archtics outcomes have separate callbacks, so a listener handles each kind on its
     * own.
     */
    interface PostingPolicyListener {
        void onPostingPolicyRequested();

        void onHostPolicyReceived();

        void onHostPolicyError(int code, String message);

        void onArchticsPolicyReceived();

        void onArchticsPolicyError(int code, String message);
    }
}
