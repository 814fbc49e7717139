/*
 * Pairs the modern accounts login screen, which opens a login URL and shows offline, failed-login
 * and link-host-account states, with a presenter that starts the login and handles the deep link's
 * auth code.
 */
package com.dranotix.presencesdk.login;

/** Contract between {@link ModernAccountsLoginActivity} and {@link ModernAccountsLoginPresenter}. */
interface ModernAccountsLoginContract {

    interface View {
        void showModernAccountsLogin(String url);

        void displayOfflineError();

        void showLinkHostAccount();

        void displayLoginFailed();

        void onFinishLogin();
    }

    interface Presenter {
        void startModernAccountsLogin();

        void handleDeepLink(String authCode, boolean isOnline);

        void onRestartCalled();

        void onDialogOkayTapped();
    }
}
