/*
 * Pairs the ticket access screen's presenter with the view it drives. The presenter receives
 * start, paging, back, help and background events and takes new ticket lists through swapTickets.
 * The view shows tickets and vouchers, alerts, the event title, the background image and the VIP
 * colour. Positions passed either way are page indexes, and each display call takes the list
 * together with the page to open at.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;

import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;

import java.util.List;

/**
 * Contract between the ticket access screen (barcodes and vouchers) and its presenter.
 */
public interface TmxTicketAccessContract {

    interface Presenter {

        void start(Context context);

        void updateTicketPosition(int currentItem);

        void onBackPressed(int currentPosition);

        void swapTickets(List<EventTicket> eventTickets);

        void backgroundChanged(String imageUrl, int vipColor);

        void checkIfAlertMessageRequested(Context context);

        void onHelpPressed();

        void onPageChanged();

        void checkSecureTicketAndVoucher();
    }

    interface View {

        /**
         * Takes the tab titles with the plain tickets and the added-value tickets as separate
         * lists, plus the page to open at.
         */
        void displayTicketsWithAddedValue(String[] titles, List<EventTicket> eventTickets,
                                          List<EventTicket> addedValueEventTickets, int position);

        void displayAlertMessage(TmxAlertMessageResponseObject alertMessageResponseData);

        void displayTickets(List<EventTicket> eventTickets, int position);

        void handleBackPressed(int position);

        void displayBackgroundImage(String imageUrl);

        void displayVipColor(int color);

        void displayEventTitle(String title, String date, String venue);

        void displayPageNavigation(boolean visible);

        void refreshTickets(List<EventTicket> eventTickets);

        void sendAnalytics(EventTicket ticket);

        void openHelp(EventTicket ticket);

        void updateEventTitle(String title);

        /**
         * The flag decides whether the voucher tab is shown at all.
         */
        void displayVoucherTab(boolean safetyTicketAndVoucherPresent);
    }
}
