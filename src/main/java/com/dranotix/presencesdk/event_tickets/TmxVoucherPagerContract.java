/*
 * Pairs the voucher pager's presenter, which takes event tickets and the last viewed position,
 * with a view that takes AddedValue vouchers rather than tickets, plus that position.
 */
package com.dranotix.presencesdk.event_tickets;

import java.util.List;

/**
 * Contract between the voucher pager and its presenter.
 */
public interface TmxVoucherPagerContract {

    interface Presenter {

        void start();

        void swapVouchers(List<TmxEventTicketsResponseBody.EventTicket> tickets, int lastViewedPosition);
    }

    interface View {

        void displayVouchers(List<TmxEventTicketsResponseBody.EventTicket.AddedValue> vouchers, int lastViewedPosition);
    }
}
