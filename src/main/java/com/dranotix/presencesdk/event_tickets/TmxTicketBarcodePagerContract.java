package com.dranotix.presencesdk.event_tickets;

import java.util.List;

/**
 * Contract between the barcode pager and its presenter.
 */
public interface TmxTicketBarcodePagerContract {

    interface Presenter {

        void start();

        void swapTickets(List<TmxEventTicketsResponseBody.EventTicket> allTickets, int currentPosition);

        void pageChanged(int newPosition);

        int getCurrentTicketIndex(int currentPosition);
    }

    interface View {

        void displayTickets(List<TmxEventTicketsResponseBody.EventTicket> tickets, int startingPosition);

        void displayBackgroundImage(String imageUrl, int color);

        void showTOTPModal();

        int getCurrentPagerIndexPosition();
    }

    /**
     * Told when the barcode page in front changes its background, so the host screen can follow.
     */
    interface BackgroundChangeListener {

        void onBackgroundChanged(String imageUrl, int color, int position);
    }
}
