/*
 * Declares the presenter and view pair for a ticket barcode screen: the presenter receives start
 * and button actions, exposes ticket and event ids and accepts updated tickets, while the view
 * exposes the display, progress, dialog and colorization calls the presenter can make.
 */
package com.dranotix.presencesdk.event_tickets;

import java.util.List;

public interface TmxTicketBarcodeContract {

    interface Presenter {

        /**
         * The boolean is the only input start takes, so anything else the screen shows must come
         * from state the implementing presenter already holds.
         */
        void start(boolean showSavePhoneButton);

        void handleLiveNationColorization();

        void saveToAndroidPayClicked();

        void saveToGoogleWalletClicked();

        String getTicketId();

        String getEventId();

        /**
         * Both sides declare updateTickets with the same EventTicket argument, so a presenter can
         * forward a refreshed ticket to the view unchanged.
         */
        void updateTickets(TmxEventTicketsResponseBody.EventTicket eventTicket);

    }

    interface View {

        void displayTicketHeading(String message);

        void displayCustomerReferenceNumber(String referenceNumber);

        void displayCustomerName(String customerName);

        void displaySeatRestrictions(List<TMXSeatData.SeatRestriction> restrictions);

        void displayDeliverableTicket(String barCode, boolean isQREnabled);

        void displaySecuredEntryView(String accessInstruction, boolean isFromTokenFlow);

        void displayGeneralTicketInfo(String eventId, String seatNumber, String section, String row, String seat);

        void disableScreenCapture();

        void displaySaveToPhoneButton(boolean isAndroidPay);

        void displaySuperBowlTicket(String subtitle, String ticketNumber, String barCode, TmxEventTicketsResponseBody.Delivery delivery);

        void showProgress(boolean show);

        void displayDelayedTicket();

        void displayAndroidPay(String providerId, String inAppPayload);

        void showNoInternetDialog();

        void updateTickets(TmxEventTicketsResponseBody.EventTicket eventTicket);

        /**
         * This is a query rather than a display call, so a presenter can check support before it
         * asks the view to apply colours.
         */
        boolean isAppSupportingColorization();

        void applyLiveNationColorization(String sectionColor, String sectionNameColor, String sectionNumberColor);

        /**
         * Section, seat and row are set up by separate calls, each taking its own
         * SeatLocationStateType value.
         */
        void setupSection(SeatLocationStateType seatLocationStateType);

        void setupSeat(SeatLocationStateType seatLocationStateType);

        void setupRow(SeatLocationStateType seatLocationStateType);

        void displayGoogleWallet(String jwtToken,TmxEventTicketsResponseBody.EventTicket eventTicket);

        void displayGoogleWalletButton(boolean visible);
    }

}
