/*
 * Two callbacks, one for the confirming Okay and one for Cancel.
 */
package com.dranotix.presencesdk.resale;

/**
 * Answers of TmxRemovePaymentAccountConfirmationView.
 */
public interface TmxRemovePaymentConfirmationListener {
    void onPaymentAccountRemoveConfirmedOkay();

    void onPaymentAccountRemoveConfirmedCancel();
}
