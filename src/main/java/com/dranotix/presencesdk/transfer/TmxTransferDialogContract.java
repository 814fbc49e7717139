/*
 * Declares the two halves of the transfer dialog, with no behaviour of their own: the Presenter
 * takes the user's taps, the selected tickets, the group key, the recipient and the note, and the
 * View shows the seat selection, recipient and send steps, progress, errors and dismissal.
 */
package com.dranotix.presencesdk.transfer;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;

import java.util.List;

/**
 * Pairs the transfer dialog's Presenter and View interfaces.
 */
public interface TmxTransferDialogContract {

    interface Presenter {
        void start();

        void backToSeatsTapped();

        void sendToTapped();

        void enterRecipientTapped();

        void setSelectedTickets(List<EventTicket> selectedTickets);

        void setSelectedGroupKey(String groupKey);

        void setContactName(String firstName, String lastName);

        void setContactEmailOrPhone(String text);

        void setNote(String note);

        void resetContactDetails();

        /**
         * The caller passes the connectivity and form validity it has already worked out, plus the
         * listener that gets the transfer's callbacks.
         */
        void onTransferClicked(boolean isOnline, boolean isFormInputValid, TmxInitiateTransferListener listener);
    }

    interface View {
        void showSeatSelectionFragment(List<EventTicket> eventTicketsList);

        /**
         * Same as showSeatSelectionFragment, but also given tickets and a group key already
         * chosen, the same kinds of values that setSelectedTickets and setSelectedGroupKey take.
         */
        void showSeatSelectionFragmentWithPreselectedSeats(List<EventTicket> eventTicketsList,
                                                           List<EventTicket> selectedTickets,
                                                           String preSelectedTicketGroupKey);

        void showSendToFragment();

        void showSendTicketsFragment(String firstName, String lastName, String email,
                                     String phone, List<EventTicket> selectedTickets);

        void showNeedDifferentRecipientDialog();

        void showProgress(boolean isLoading);

        void showErrorMessageToRetry();

        void showOfflineError();

        void showError(TmxTransferError transferError);

        void dismissWithStateLoss();
    }
}
