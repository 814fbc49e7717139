/*
 * Turns resale posting-policy data into payout and refund choices on a payment view. onTakeView
 * stores the view, reads from the view's arguments whether the ticket is a host ticket, and calls
 * refreshView. refreshView first builds masked account labels from the first host or archtics
 * policy that TmxResalePriceModel returns through its static getters. It then has the view show or
 * offer deposit and refund accounts for host tickets, or list the allowed payout methods for
 * archtics tickets. The labels and the account type live in package-visible fields that
 * refreshDepositAccount and refreshRefundAccount read, and other classes in the package can call
 * those two methods.
 */
package com.dranotix.presencesdk.resale;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dranotix.presencesdk.util.Log;

import java.util.List;

class TmxResalePaymentPresenter {

    private static final String TAG = TmxResalePaymentPresenter.class.getSimpleName();

    /**
     * Masked deposit label. For host tickets, description "D" and last four "1234" give
     * "D***1234"; for archtics the same digits give "***1234". The field stays null until a policy
     * supplies digits.
     */
    String mDepositAccountLastDigits;
    String mRefundAccountLastDigits;
    /**
     * Starts as UNKNOWN and changes to DEBITCARD or ACH only when deposit digits are found.
     */
    TmxSetupPaymentAccountView.PaymentType mDepositAccountType;
    private TmxResalePaymentView mView;
    @Nullable
    private TmxResalePriceModel mModel;
    private boolean mIsHostTicket;

    TmxResalePaymentPresenter() {
        mDepositAccountType = TmxSetupPaymentAccountView.PaymentType.UNKNOWN;
    }

    void onTakeView(TmxResalePaymentView view) {
        mView = view;
        if (mView != null) {
            // The model is fetched only when the view sits inside the resale dialog; otherwise
            // mModel stays null.
            if (mView.getParentFragment() != null && mView.getParentFragment() instanceof TmxResaleDialogView) {
                mModel = TmxResaleDialogPresenter.getResalePriceModel();
            }
            if (mView.getArguments() != null) {
                // getBoolean returns false for a missing key, so the archtics path is the default.
                mIsHostTicket = mView.getArguments().getBoolean("is_host_event");
            }
            // Runs after mIsHostTicket is read, because every step of the refresh branches on it.
            refreshView();
        }
    }

    private void refreshView() {
        // Labels must be built before the refresh calls below read them.
        preparePaymentInfoForResaleFlowViews();
        if (mIsHostTicket) {
            refreshDepositAccount();
            refreshRefundAccount();
        } else {
            refreshArchticsSpecificPaymentOptions();
        }

    }

    private void preparePaymentInfoForResaleFlowViews() {
        if (mIsHostTicket) {
            List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> mTmxResalePostingPolicyHostResponseBody = TmxResalePriceModel.getHostPostingPolicy();

            TmxResalePostingPolicyHostResponseBody.HostPostingPolicy hostPostingPolicy = null;

            if (mTmxResalePostingPolicyHostResponseBody != null && !mTmxResalePostingPolicyHostResponseBody.isEmpty()) {
                // Only the first policy in the list is used.
                hostPostingPolicy = mTmxResalePostingPolicyHostResponseBody.get(0);
            }

            if (hostPostingPolicy != null) {
                String depositLastFourDigits = "";
                String depositDescription= "";
                // The debit card is checked before the bank account, so when both have digits the
                // card is shown.
                if (hostPostingPolicy.mDepositDebitCardAccount != null && !TextUtils.isEmpty(hostPostingPolicy.mDepositDebitCardAccount.mLastFour)) {
                    depositLastFourDigits = hostPostingPolicy.mDepositDebitCardAccount.mLastFour;
                    depositDescription = TmxResaleUtil.shortenCardTypeName(hostPostingPolicy.mDepositDebitCardAccount.mDescription);
                    mDepositAccountType = TmxSetupPaymentAccountView.PaymentType.DEBITCARD;

                } else if (hostPostingPolicy.mDepositBankAccount != null && !TextUtils.isEmpty(hostPostingPolicy.mDepositBankAccount.mLastFour)) {
                    depositLastFourDigits = hostPostingPolicy.mDepositBankAccount.mLastFour;
                    mDepositAccountType = TmxSetupPaymentAccountView.PaymentType.ACH;
                } else {
                    Log.w(TAG, "no payment info available for host");
                }

                if (!TextUtils.isEmpty(depositLastFourDigits) && mDepositAccountType != TmxSetupPaymentAccountView.PaymentType.UNKNOWN) {
                    // String.format would print "null" for a null description, so an empty string
                    // is used instead.
                    if (depositDescription == null) {
                        depositDescription = "";
                    }
                    mDepositAccountLastDigits = String.format("%s***%s", depositDescription, depositLastFourDigits);
                }

                String refundLastFourDigits = "";
                String refundDescription = "";
                if (hostPostingPolicy.mRefundAccount != null) {
                    if (!TextUtils.isEmpty(hostPostingPolicy.mRefundAccount.mLastFour)) {
                        refundLastFourDigits = hostPostingPolicy.mRefundAccount.mLastFour;
                        refundDescription = TmxResaleUtil.shortenCardTypeName(hostPostingPolicy.mRefundAccount.mType);
                    }

                    // The refund label needs both a type and digits. Digits with an empty type
                    // leave it null, and refreshRefundAccount then offers the Add button.
                    if (!TextUtils.isEmpty(refundDescription) && !TextUtils.isEmpty(refundLastFourDigits)) {
                        mRefundAccountLastDigits = String.format("%s***%s", refundDescription, refundLastFourDigits);
                    }
                }
            } else {
                Log.w(TAG, "no posting policy available for host");
            }

        } else {
            List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> mTmxResalePostingPolicyArchticsResponseBody = TmxResalePriceModel.getArchticsPostingPolicy();
            TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy archticsPostingPolicy = null;

            if (mTmxResalePostingPolicyArchticsResponseBody != null && !mTmxResalePostingPolicyArchticsResponseBody.isEmpty()) {
                archticsPostingPolicy = mTmxResalePostingPolicyArchticsResponseBody.get(0);
            }
            if (archticsPostingPolicy != null && archticsPostingPolicy.mDepositAccount != null) {
                String depositLastFourDigits = archticsPostingPolicy.mDepositAccount.mLastDigits;
                if (!TextUtils.isEmpty(depositLastFourDigits)) {
                    mDepositAccountLastDigits = String.format("***%s", depositLastFourDigits);
                    mDepositAccountType = TmxSetupPaymentAccountView.PaymentType.ACH;
                }
            }
        }
    }


    private void refreshArchticsSpecificPaymentOptions() {
        // Both buttons are hidden first, and then only the allowed methods are shown, so any
        // method not listed stays hidden.
        mView.enableHideRefundAccountButton();
        mView.enableHideDepositAccountButton();

        List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> archticsPostingPolicies = TmxResalePriceModel.getArchticsPostingPolicy();
        if (archticsPostingPolicies != null && !archticsPostingPolicies.isEmpty()) {
            // we are using first result as of now to access mAllowedPaymentMethods
            List<String> paymentMethods = archticsPostingPolicies.get(0).mAllowedPaymentMethods;
            if (paymentMethods != null && !paymentMethods.isEmpty()) {
                // Matching ignores case, unknown strings are skipped, and a repeated entry calls
                // the view again.
                for (String currentMethod : paymentMethods) {
                    if ("bank_account".equalsIgnoreCase(currentMethod)) {
                        mView.enableShowBankAccount(mDepositAccountLastDigits);
                    } else if ("check".equalsIgnoreCase(currentMethod)) {
                        mView.enableShowPersonalCheck();
                    } else if ("account_credit".equalsIgnoreCase(currentMethod)) {
                        mView.enableShowSellerCredit();
                    }
                }
            } else {
                // Logged only when a policy exists but has no methods. An empty policy list logs
                // nothing and leaves everything hidden.
                Log.e(TAG, "Archtics resale: Allowed PAYOUT METHODS are empty");
            }
        }
    }

    void refreshDepositAccount() {
        if (mIsHostTicket) {
            if (!TextUtils.isEmpty(mDepositAccountLastDigits)) {
                mView.enableShowDepositAccountButton(mDepositAccountLastDigits, mDepositAccountType);
            } else {
                mView.enableAddDepositAccountButton();
            }
        } else {
            // For non-host tickets the bank account is shown with the label as it is, which may be
            // null.
            mView.enableShowBankAccount(mDepositAccountLastDigits);
        }
    }

    void refreshRefundAccount() {
        if (mIsHostTicket) {
            if (!TextUtils.isEmpty(mRefundAccountLastDigits)) {
                // The refund account is always shown as CREDITCARD, whatever type the policy gave.
                mView.enableShowRefundAccountButton(mRefundAccountLastDigits, TmxSetupPaymentAccountView.PaymentType.CREDITCARD);
            } else {
                mView.enableAddRefundAccountButton();
            }
        } else {
            mView.enableHideRefundAccountButton();
        }
    }
}
