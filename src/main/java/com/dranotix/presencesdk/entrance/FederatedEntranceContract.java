/*
 * Splits the federated sign-in screen into a Presenter and a View. The Presenter receives text
 * changes, button presses and the login API objects. The View offers the UI actions it can take:
 * progress, error messages, marking the email or password field, enabling sign-in, the
 * link-accounts page, the forgot-password and create-account panels, and moving on to the events
 * screen.
 */
package com.dranotix.presencesdk.entrance;

import com.dranotix.presencesdk.login.FederatedLoginAPI;
import com.dranotix.presencesdk.login.TMLoginApi;

/**
 * Contract between {@link FederatedEntranceView} and {@link FederatedEntrancePresenterImpl}.
 */
interface FederatedEntranceContract {

    interface View {
        void hideKeyboard();

        void storeFederatedLoginAPIprogress();

        void showProgress(boolean enable);

        void showErrorMessage(int errorId);

        void markEmail();

        void markPassword();

        void toggleSignInButton(boolean enableButton);

        void showLinkAccounts();

        void proceedToEventsScreen();

        boolean isDeviceConnected();

        boolean isLinkAccountsPageDisplayed();

        void sendToAnalyticsPasswordPressed();

        void showSlidingPanelForgotPassword();

        void showSlidingPanelCreateAccount();

        void hideSlidingPanel();

        void launchWebViewForgotPassword();
    }

    interface Presenter {
        /**
         * The Apigee availability flag travels with every text change, as it does with
         * updateSignInButton.
         */
        void credentialsTextChanged(String email, String password, boolean isApigeeEntryAvailable);

        void logInPressed(String email, String password, FederatedLoginAPI federatedLogin);

        void noThanksPressed(TMLoginApi loginApi);

        void linkAccountsPressed(String password, FederatedLoginAPI federatedLogin);

        void passwordEnterPressed(String login, String password, FederatedLoginAPI federatedLogin);

        /**
         * Both forgot-password and create-account come in Archtics and host variants, next to the
         * generic pressed events.
         */
        void forgotPasswordArchtics();

        void forgotPasswordHost();

        void createAccountArchtics();

        void createAccountHost();

        void forgotPasswordPressed();

        void createAccountPressed();

        void updateSignInButton(boolean isApigeeEntryAvailable);
    }
}
