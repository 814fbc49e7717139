/*
 * Splits the SDK's main screen into a View that can load the entrance, the event list or one of
 * several login flows, and a Presenter that is refreshed with a login listener and two app flags
 * and can start a login.
 */
package com.dranotix.presencesdk;

import com.dranotix.presencesdk.login.PresenceLoginListener;
import com.dranotix.presencesdk.login.TMLoginApi;

/** Contract between {@link MainView} and {@link TmxMainPresenter}. */
interface MainContract {

    interface View {
        void loadEntrance();

        void loadEventList(String hostAccessToken, String archticsAccessToken);

        void launchModernAccounts();

        void launchModernAccountsQuickLogin(TMLoginApi.BackendName backendName);

        void launchDualLogin();

        void launchFederated();

        void launchIdentity();

        void launchSportsXR();
    }

    interface Presenter {
        void refreshView(PresenceLoginListener loginListener, boolean isTMApp, boolean isLNApp);

        void launchLogin();
    }
}
