/*
 * Splits the terms-of-use dialog into a View that shows a loading state and the terms text and
 * reports acceptance or rejection, and a Presenter driven by start, accept and decline.
 */
package com.dranotix.presencesdk.entrance;

/**
 * Contract between {@link TermsOfUseDialogFragment} and {@link TermsOfUsePresenter}.
 */
interface TermsOfUseContract {

    interface View {
        void setLoading(boolean isLoading);

        void showTermsText(String termsText);

        void onTermsAccepted();

        void onTermsRejected();

        void dismissView();
    }

    interface Presenter {
        void start();

        void acceptTerms();

        void declineTerms();
    }
}
