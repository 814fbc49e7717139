/*
 * Checks two functions from EventTicketsSorterKt. getStatus maps a ticket's transfer status,
 * posting status and voided flag to an EventTicketStatus. sort orders a list of tickets by that
 * status. The ticket helper sets only the id, the two status strings and the voided flag on a new
 * EventTicket.
 */
package com.dranotix.presencesdk.event_tickets;

import static org.junit.Assert.assertEquals;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The status a ticket is shown in, and the order the pager shows tickets in. */
public class TicketStatusTest {

    private static EventTicket ticket(String id, String transfer, String posting, boolean voided) {
        EventTicket t = new EventTicket();
        t.mTicketId = id;
        t.mTransferStatus = transfer;
        t.mPostingStatus = posting;
        t.isVoidedOrder = voided;
        return t;
    }

    @Test
    public void aPendingTransferWinsOverAPostingAndAVoidedOrderOverACancelledPosting() {
        // Lower-case "transfer pending" still gives SENT, and it wins over both POSTED and the
        // voided flag.
        assertEquals(EventTicketStatus.SENT, EventTicketsSorterKt.getStatus(ticket("a", "transfer pending", "POSTED", true)));
        // A completed transfer does not count, so the pending posting decides.
        assertEquals(EventTicketStatus.LISTED, EventTicketsSorterKt.getStatus(ticket("b", "TRANSFER COMPLETE", "PENDING POSTED", false)));
        // A voided order wins over a CANCELED posting.
        assertEquals(EventTicketStatus.VOIDED, EventTicketsSorterKt.getStatus(ticket("c", null, "CANCELED", true)));
        // "pending canceled" counts as cancelled when the order is not voided.
        assertEquals(EventTicketStatus.CANCELED, EventTicketsSorterKt.getStatus(ticket("d", null, "pending canceled", false)));
        // With no statuses and no void, the ticket is regular.
        assertEquals(EventTicketStatus.REGULAR, EventTicketsSorterKt.getStatus(ticket("e", null, null, false)));
    }

    @Test
    public void regularTicketsComeFirstAndCancelledLastKeepingTheOrderOfEqualOnes() {
        // The input is deliberately out of order, with two regular tickets apart so that their
        // relative order can be checked.
        List<EventTicket> tickets = new ArrayList<>(Arrays.asList(
                ticket("cancelled", null, "CANCELED", false),
                ticket("sold", null, "SOLD", false),
                ticket("regular1", null, null, false),
                ticket("sent", "TRANSFER PENDING", null, false),
                ticket("regular2", null, null, false),
                ticket("voided", null, null, true)));
        List<String> ids = new ArrayList<>();
        for (EventTicket t : EventTicketsSorterKt.sort(tickets)) {
            ids.add(t.mTicketId);
        }
        // regular1 stays ahead of regular2 as in the input, so tickets with equal status keep
        // their order.
        assertEquals(Arrays.asList("regular1", "regular2", "sent", "sold", "voided", "cancelled"), ids);
    }
}
