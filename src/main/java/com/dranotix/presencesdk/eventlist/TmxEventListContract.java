/*
 * Pairs the event list presenter with its view. The presenter loads or refreshes events given
 * whether the device is online, receives the loaded EventInfo list and updates one event or all of
 * them from tickets. The view shows the data, progress, errors, invites and an
 * obsolete-modern-account login error.
 */
package com.dranotix.presencesdk.eventlist;

import com.dranotix.presencesdk.customui.ErrorBannerHelper;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;

import java.util.List;

/**
 * Contract between the event list screen and its presenter.
 */
public interface TmxEventListContract {

    interface Presenter {

        void start();

        void updateEvent(TmxEventListModel.EventInfo eventInfo);

        /**
         * Accepts a list of any EventTicket subtype; the wildcard lets the presenter read it but
         * not add to it.
         */
        void updateAllEvents(List<? extends TmxEventTicketsResponseBody.EventTicket> ticketList);

        void loadEvents(boolean isOnline);

        void onFinishedLoading(List<TmxEventListModel.EventInfo> eventInfos);

        void displayErrorBanner(ErrorBannerHelper.ErrorType errorType);

        void refreshEventList(boolean isOnline);

        List<TmxEventListResponseBody.TmEvent> getAllTmEvents();
    }

    interface View {

        void displayData(List<TmxEventListModel.EventInfo> data);

        void displayProgress(boolean active);

        /**
         * The flag tells whether the failure came on the first load.
         */
        void reportError(boolean initialLoad);

        void loadInvites(boolean isEventsEmpty);

        void loadEvents();

        void showObsoleteModernAccountLoginError();
    }
}
