/*
 * Pairs the payout method presenter with its view. The presenter starts the screen, reacts to
 * adding or choosing a deposit account and to back presses, and takes the chosen method and
 * account digits. The view enables bank account, personal check or seller credit options and
 * returns the dialog result.
 */
package com.dranotix.presencesdk.resale;

/**
 * Pairs the payout method screen's Presenter and View interfaces.
 */
public interface PayoutMethodContract {

    interface Presenter {
        void start();

        void addDepositAccountSelected();

        void depositAccountSelected();

        void updateUserSelectedPayoutMethod(String payoutMethod);

        void updateAccounts(String accountDigits, TmxSetupPaymentAccountView.PaymentType type);

        void onBackPressed();
    }

    interface View {
        void enableShowBankAccount(String depositLastFourDigits);

        void enableShowPersonalCheck();

        void enableShowSellerCredit();

        void setCheckedMethod(String method);

        void setDialogResult(boolean accountChanged, String payoutMethod, String networkDigits, TmxSetupPaymentAccountView.PaymentType pType);

        /**
         * Both deposit account calls carry the resale tickets as a JSON string.
         */
        void showDepositAccountView(String resaleTicketsJson, String depositLastFourDigits, TmxSetupPaymentAccountView.PaymentType depositAccountType);

        void showDepositAccountScreen(String resaleTicketsJson);
    }
}
