/*
 * Collects the added-value entries of every ticket in a list into one voucher list, which the
 * voucher pager presenter reads. The list is built in the constructor, and createVouchers rebuilds
 * it in place, replacing the old entries instead of adding to them.
 */
package com.dranotix.presencesdk.event_tickets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class TmxVoucherModel {
    private static transient boolean[] $jacocoData;

    /**
     * Never null: it is created empty in the constructor and is only cleared and refilled after
     * that.
     */
    private List<TmxEventTicketsResponseBody.EventTicket.AddedValue> vouchers;

    TmxVoucherModel(List<TmxEventTicketsResponseBody.EventTicket> tickets) {
        boolean[] zArr = $jacocoInit();
        zArr[0] = true;
        this.vouchers = new ArrayList<>();
        // A null ticket list leaves the voucher list empty. Without this check, createVouchers
        // would fail, because it iterates with no null check.
        if (tickets != null) {
            zArr[2] = true;
            createVouchers(tickets);
            zArr[3] = true;
        } else {
            zArr[1] = true;
        }
        zArr[4] = true;
    }

    /**
     * Clears the list first, so a repeat call replaces the previous vouchers. Example: tickets
     * whose added values are a 2-entry list, an empty list and null give 2 vouchers, in ticket
     * order. A null argument throws NullPointerException at iterator().
     */
    void createVouchers(List<TmxEventTicketsResponseBody.EventTicket> tickets) {
        boolean[] zArr = $jacocoInit();
        this.vouchers.clear();
        zArr[5] = true;
        Iterator<TmxEventTicketsResponseBody.EventTicket> it = tickets.iterator();
        zArr[6] = true;
        while (it.hasNext()) {
            TmxEventTicketsResponseBody.EventTicket ticket = it.next();
            zArr[7] = true;
            // Tickets with null or empty added values add nothing but still count as visited.
            if (ticket.addedValues != null) {
                if (!ticket.addedValues.isEmpty()) {
                    zArr[10] = true;
                    this.vouchers.addAll(ticket.addedValues);
                    zArr[11] = true;
                } else {
                    zArr[9] = true;
                }
            } else {
                zArr[8] = true;
            }
            zArr[12] = true;
        }
        zArr[13] = true;
    }

    /**
     * Returns the model's own list, not a copy, so a later createVouchers call also changes any
     * list a caller got earlier.
     */
    List<TmxEventTicketsResponseBody.EventTicket.AddedValue> getVouchers() {
        boolean[] zArr = $jacocoInit();
        List<TmxEventTicketsResponseBody.EventTicket.AddedValue> list = this.vouchers;
        zArr[14] = true;
        return list;
    }

    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr == null) {
            zArr = Offline.getProbes(-5514088143625449834L,
                    "com/dranotix/presencesdk/event_tickets/TmxVoucherModel", 15);
            $jacocoData = zArr;
        }
        return zArr;
    }
}
