/*
 * Declares the two interfaces that split the ticket pager screen into a Presenter and a View. The
 * Presenter side exposes the ticket lists, the event and order lookups and the feature checks, and
 * takes calls for page changes, action taps, multi-factor results and dialog outcomes. The View
 * side offers only display, navigation and button-state calls that a presenter drives. In this
 * document, the pager's page-change listener calls onPageChanged and its connectivity receiver
 * calls updateActionButtonsState.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;

import com.dranotix.presencesdk.PresenceEventOrders;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.mfa.MultiFactorAuthError;
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsJSInterface;

import java.util.ArrayList;
import java.util.List;

public interface TmxTicketsPagerContract {

    /**
     * Keeps the full ticket list apart from the transferable and saleable lists, each of which has
     * its own getter and setter.
     */
    interface Presenter {
        void start();

        void setTicketsLoading(boolean ticketsLoading);

        boolean hasHealthCheck();

        List<TmxEventTicketsResponseBody.EventTicket> getAllTickets();

        String getEventId();

        String getVenueId();

        String getEventName();

        void onDynamicActionTapped(TmxEventTicketsResponseBody.TicketAction ticketAction);

        boolean isArchtics();

        void startSendTextSMS(MoreTicketActionsJSInterface.SmsData smsData);

        /**
         * Receives the zero-based page index. TmxTicketsPagerView$1 calls it only when the pager
         * has an adapter, and only after it has updated the page's accessibility text.
         */
        void onPageChanged(int pos);

        void experienceBtnClick();

        void startTransfer();

        void startResale();

        void onMoreOptionsTapped();

        void onHealthCheckMoreInfoTapped();

        void onMfaForTransferSuccess();

        void onMfaForTransferError(MultiFactorAuthError error);

        void onMfaForResaleSuccess(String tickets);

        void onMfaForResaleError(MultiFactorAuthError error);

        boolean isHostEvent();

        boolean isSportsXR();

        void handleTransfer();

        void handleSell();

        void onTransferResaleDisabledLabelClicked();

        void onTransferDismissed();

        void onF2FDialogResult(String resultData);

        void onF2FDialogDismissed();

        void onTransferForSeriesOkay();

        PresenceEventOrders getPresenceEventOrder();

        List<TmxEventTicketsResponseBody.EventTicket> getTransferableTickets();

        /**
         * The transferable and saleable lists are set independently of each other. Nothing in this
         * contract ties either one to getAllTickets, so each implementation decides how they
         * relate.
         */
        void setTransferableTickets(List<TmxEventTicketsResponseBody.EventTicket> tickets);

        void setSaleableTickets(List<TmxEventTicketsResponseBody.EventTicket> tickets);

        List<TmxEventTicketsResponseBody.EventTicket> getSaleableTickets();

        boolean hasSaleableTickets();

        boolean isManageTicketsEnabled();

        boolean isManageTicketsLabelEnabled();

        boolean isTransferEnabledForTickets();

        boolean isSellEnabledForTickets();

        ArrayList<OrderData> getOrderDataList();

        void doNotGoingTickets();

        void doSitWithFriendsTickets();

        void doUpgradeTickets();

        String getManageTicketsUrl();

        boolean isMoreTicketActionsModuleDisabled();

        boolean isSeatUpgradesModuleDisabled();

        TmxEventListModel.EventInfo getEventInfo();

        void updateAdapter(List<TmxEventTicketsResponseBody.EventTicket> tickets, int i, TmxEventTicketsResponseBody.EventTicket eventTicket);

        /**
         * TmxTicketsPagerView$9 calls this for each connectivity-change broadcast it accepts. It
         * passes true when the device reports a connection and false otherwise.
         */
        void updateActionButtonsState(boolean state);

    }

    /**
     * Declares only void display and state calls, so the view never computes ticket state and
     * relies on its presenter for every decision.
     */
    interface View {
        void populateEventList(List<TmxEventTicketsResponseBody.EventTicket> tickets);

        /**
         * Takes the full list, the transferable and saleable lists and one ticket together, so a
         * single call replaces all the data a page shows.
         */
        void swapAdapterData(List<TmxEventTicketsResponseBody.EventTicket> tickets, List<TmxEventTicketsResponseBody.EventTicket> transferable, List<TmxEventTicketsResponseBody.EventTicket> saleable, TmxEventTicketsResponseBody.EventTicket event);

        void setCurrentPageItem(int page);

        void showError(String msg);

        void setTicketsLoading(boolean ticketsLoading);

        void showHealthCheckDialog(TmxEventListResponseBody.HealthCheck healthCheck);

        void displayHealthCheckRow(boolean show, TmxEventListResponseBody.HealthCheck healthCheck);

        /**
         * Deprecated, as is hideExperienceButtonBar below; any caller of either gets a compiler
         * warning.
         */
        @Deprecated
        void showExperienceButtonBar();

        @Deprecated
        void hideExperienceButtonBar();

        void displayExperienceActionButton(boolean show);

        void barcodeSelected(int i, boolean isSelected);

        void launchResaleWebView(String pickupURL);

        void startNAMTransfer(String pickupURL);

        void startNAMResale(String pickupURL);

        void displayMoreOptionsButton(boolean show);

        void showTicketActions(List<TmxEventTicketsResponseBody.TicketAction> ticketActions);

        void hideTicketActions();

        void displayTicketActionActivity(String json);

        void displayF2FInformationActivity(String json);

        void showMoreOptionsButtonBar();

        void hideMoreOptionsButtonBar();

        /**
         * The three flags are separate booleans, so any combination of health check, shared chat
         * and AR mode can be shown.
         */
        void updateExperienceActionSheet(boolean hasHealthCheck, boolean hasSharedChat, boolean hasARMode);

        void startSendTextSMS(MoreTicketActionsJSInterface.SmsData smsData);

        void displayExperienceMenuItem(boolean display);

        void displaySellActionButton(boolean isSellButtonVisible);

        void displayResaleDialog(List<TmxEventTicketsResponseBody.EventTicket> transferableEvents, TmxEventListModel.EventInfo eventInfo);

        void displayMfaForTransfer();

        void displayMfaForResale();

        void sendTransferInitiateAnalyticEvent(List<TmxEventTicketsResponseBody.EventTicket> activeTransferTickets, Context context);

        void displayTransferResaleDisabledPopup(boolean showTransferRelatedStrings, boolean showResaleRelatedStrings);

        void displaySeriesDialog();

        void displayPopup();

        void sendTickets();

        void displayF2FResaleDialog();

        void navigateTo(int index);

        void setResaleButtonProgress(boolean isProgress);

        void setTransferButtonProgress(boolean isProgress);

        void setResaleActionButtonProgress(boolean isProgress);

        void setExperienceButtonState(boolean isTicketCountOkay);

        void setMoreOptionsButtonState(boolean i);

        void setSellButtonState(boolean i);

        void setSendButtonState(boolean allowed);

        /**
         * The transfer and resale flags are passed separately from active, so an implementation
         * can tell each case apart.
         */
        void showCannotTransferResaleLabel(boolean hasTransferDisabled, boolean active, boolean hasResaleDisabled);
    }
}
