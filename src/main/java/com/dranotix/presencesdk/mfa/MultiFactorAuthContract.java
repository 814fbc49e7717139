/*
 * Pairs the MFA dialog's view with its presenter. The view loads web content for a domain, sets
 * that domain's cookies, injects JavaScript and a JS interface, and reports verification results
 * and errors. The presenter is fed page load events, the verified token, close, cancel, dismiss
 * and error messages.
 */
package com.dranotix.presencesdk.mfa;

/** Contract between the MFA dialog ({@link MultiFactorAuthentication}) and {@link MultiFactorAuthPresenter}. */
interface MultiFactorAuthContract {

    interface View {
        void loadContent(String domain, String content);

        void setCookies(String domain, String[] cookies);

        void injectJavaScript(String script);

        void supplyJsInterface(String jsInterfaceFullName);

        void showProgress(boolean shouldShow);

        void onVerificationSucceeded(String deviceVerificationToken);

        void onVerificationClosed();

        void onVerificationCancelled();

        void closeParentActivity();

        /**
         * Errors reach the view as a MultiFactorAuthError, while the presenter receives them as
         * plain strings through errorReceived.
         */
        void handleError(MultiFactorAuthError mfaErrorCode);
    }

    interface Presenter {
        void start(boolean isConnected);

        void pageLoaded();

        void pageLoadingStarted();

        void deviceVerified(String deviceVerificationToken);

        void verificationClosed();

        void verificationCancelled();

        void onDismiss();

        void errorReceived(String errorMessage);

        void dismissPageLoaderIndicator();
    }
}
