/*
 * Runs the resale confirmation screen. It reads the chosen tickets from a file named in the view's
 * arguments and shows the event, price, count and tax info. It then fills payout state from the
 * cached posting policy. Host tickets need a deposit account and a refund account before moving
 * on. Other tickets need a payout method and a seller profile fetched over the network. State
 * lives in package-visible fields: refreshView fills them, checkPaymentDataReady turns them into
 * paymentEnabled, updateNextButton applies it to the view, and makeResult copies them out.
 */
package com.dranotix.presencesdk.resale;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.resale.SellerProfileModel.SellerProfileInfoBody;
import com.dranotix.presencesdk.resale.TmxResaleDialogPresenter.PaymentOptionsResult;
import com.dranotix.presencesdk.resale.TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy;
import com.dranotix.presencesdk.resale.TmxResalePostingPolicyHostResponseBody.HostPostingPolicy;
import com.dranotix.presencesdk.resale.TmxSetupPaymentAccountView.PaymentType;
import com.dranotix.presencesdk.resale.posting.PostingPolicyCache;
import com.dranotix.presencesdk.resale.posting.PostingPolicyRepo;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;

import java.util.List;
import java.util.Locale;

class TmxResaleConfirmationPresenter {

    private static final String TAG = TmxResaleConfirmationPresenter.class.getSimpleName();

    private TmxResaleConfirmationView mView;

    /**
     * Set from the first ticket on each refreshView and used by most methods to pick a branch;
     * getPostingPolicy forwards it, so calling that before any refresh sends false.
     */
    private boolean mIsHostTicket;
    /**
     * Set only when the host policy has a debit card or bank account with a last four; otherwise
     * it keeps its earlier value, which starts as null.
     */
    PaymentType mDepositAccountType;
    /**
     * For host tickets this holds a formatted string such as "X***1234"; for other tickets it
     * holds the raw last digits copied from the policy's deposit account.
     */
    String mDepositAccountLastDigits = "";
    String mRefundAccountLastDigits = "";
    /**
     * The two readiness flags are written only by the refresh*AccountView methods, and
     * checkPaymentDataReady ANDs them for host tickets.
     */
    boolean mDepositAccountReady = false;
    boolean mRefundAccountReady = false;
    private String mArchticsDepositAccountType;
    /**
     * Compared against "bank_account", "check" and "account_credit"; any other value, including
     * null, leaves payment disabled and the payout line unchanged.
     */
    String chosenArchticsPayoutMethod;
    /**
     * Only read here; while it is false, the next button stays disabled for non-host tickets.
     */
    boolean sellerProfileDataIsComplete = false;
    private SellerProfileInfoBody mSellerProfileInfo;
    private PostingPolicyRepo mPostingPolicyRepo;
    /**
     * Makes the cache load run once; dropPolicyData clears it so the next refreshView reloads the
     * cache.
     */
    private boolean haveInitialData = false;
    private boolean paymentEnabled = false;

    TmxResaleConfirmationPresenter(TmxResaleConfirmationView view, PostingPolicyRepo postingPolicyRepo) {
        mView = view;
        mPostingPolicyRepo = postingPolicyRepo;
    }

    void start() {
        if (mView == null)
            return;

        // Passes false so the first load may choose a payout method from the policy.
        refreshView(false);
    }

    void dropPolicyData() {
        haveInitialData = false;
    }

    void refreshView(boolean postingPolicyRefreshed) {
        if (mView == null) {
            Log.e(TAG, "View object is null.");
            return;
        }

        Bundle args = mView.getArguments();
        // The "resale_tickets" argument names where the ticket list is stored; element 0 is then
        // read without a size check, so the list must not be empty.
        String dataDir = args.getString("resale_tickets");

        List<TmxEventTicketsResponseBody.EventTicket> tickets = PresenceSdkFileUtils.retrieveTicketList(mView.getContext(), dataDir);
        mIsHostTicket = tickets.get(0).mIsHostTicket;

        mView.showEventName(tickets.get(0).mEventName);

        mView.showEventDescription(tickets.get(0).mEventDescription);

        // The listing and posting prices go to the view as the raw argument strings, unparsed.
        mView.showListingDetailsInfo(tickets.size(), args.getString("listing_price"));

        mView.showEarningPerTicket(args.getString("posting_price"));

        TmxEventListModel.EventInfo selectedEvent = args.getParcelable("selected_event");
        if (selectedEvent != null && selectedEvent.mCountry != null) {
            // Lowercasing with Locale.ROOT keeps the match stable in any device locale, so "USA",
            // "Usa" and "US" all show the tax info.
            if (selectedEvent.mCountry.toLowerCase(Locale.ROOT).equals("usa")) {
                mView.showTaxInfo();
            }
            else if (selectedEvent.mCountry.toLowerCase(Locale.ROOT).equals("us")) {
                mView.showTaxInfo();
            }
        }

        // After the first load, later refreshes keep whatever the payment fields hold instead of
        // re-reading the cache.
        if (!haveInitialData) {
            preparePaymentInfoForResaleFlowViews(postingPolicyRefreshed);
            haveInitialData = true;
        }

        // Host tickets get deposit and refund buttons and no seller profile. Other tickets hide
        // those buttons, show the payout method and fetch the seller profile again on every
        // refresh.
        if (mIsHostTicket) {

            mView.hidePayoutMethod();

            refreshDepositAccountView();
            refreshRefundAccountView();

            mView.hideSellerProfileButton();
        } else {

            mView.enableHideDepositAccountButton();

            mView.enableHideRefundAccountButton();

            showArchticsPayoutMethod();

            mView.showSellerProfileButton();

            getSellerProfilerInfo();
        }

        boolean isEdit = args.getBoolean("is_resale_edit");
        // In edit mode the button reads as save; otherwise a plural string is formatted with the
        // count, so 3 tickets picks the plural form and inserts 3.
        if (isEdit) {
            mView.showForwardText(mView.getContext().getString(R.string.presence_sdk_resale_edit_save));
        } else {
            Resources resources = mView.getContext().getResources();
            mView.showForwardText(String.format(Locale.getDefault(),
                resources.getQuantityString(R.plurals.presence_sdk_resell_quantity, tickets.size()), tickets.size()));
        }

        // Runs last so the button reflects the account readiness set just above; for non-host
        // tickets the profile callbacks update the button again when the fetch ends.
        checkPaymentDataReady();
    }

    /**
     * For "bank_account" this shows the account type plus masked digits, so type "T" with digits
     * "5678" gives "T***5678", or "T" alone when there are no digits. "check" and "account_credit"
     * map to string resources, and any other value logs and leaves the view as it was.
     */
    void showArchticsPayoutMethod() {
        if ("bank_account".equalsIgnoreCase(chosenArchticsPayoutMethod)) {
            String payoutMethodDescription;
            if (!TextUtils.isEmpty(mDepositAccountLastDigits)) {
                payoutMethodDescription =  String.format("%s***%s", mArchticsDepositAccountType, mDepositAccountLastDigits);
            } else {
                payoutMethodDescription = mArchticsDepositAccountType;
            }
            mView.showArchticsPayoutMethod(payoutMethodDescription);
        } else {
            int resId = 0;
            if ("check".equalsIgnoreCase(chosenArchticsPayoutMethod)) {
                resId = R.string.presence_sdk_resale_payout_method_personal_check;
            } else if ("account_credit".equalsIgnoreCase(chosenArchticsPayoutMethod)) {
                resId = R.string.presence_sdk_resale_payout_method_seller_credit;
            }
            if (resId == 0) {
                Log.e(TAG, "Archtics flow: Unrecognized payout method.");
                return;
            }
            String payoutMethodDescription = mView.getString(resId);
            mView.showArchticsPayoutMethod(payoutMethodDescription);
        }
    }

    /**
     * Uses the host flag from the last refreshView to pick the policy kind.
     */
    void getPostingPolicy(List<TmxEventTicketsResponseBody.EventTicket> eventTickets,
                          PostingPolicyRepo.PostingPolicyListener postingPolicyListener) {
        mPostingPolicyRepo.getPostingPolicy(mIsHostTicket, eventTickets, postingPolicyListener);
    }

    /**
     * Reads only the first cached policy of the matching kind; an empty or null cache leaves every
     * field as it was.
     */
    private void preparePaymentInfoForResaleFlowViews(boolean postingPolicyRefreshed) {
        if (mIsHostTicket) {
            List<HostPostingPolicy> policies = PostingPolicyCache.getInstance().getPostingPolicyHost();
            HostPostingPolicy hostDefaultPolicy = null;
            if (policies != null && !policies.isEmpty()) {
                hostDefaultPolicy = policies.get(0);
            }

            if (hostDefaultPolicy != null) {
                final String unavailableDeposit = "";
                String depositLastDigits = unavailableDeposit;
                String depositCardType = unavailableDeposit;
                // A debit card wins over a bank account; the bank account is used only when the
                // card has no last four. A bank account sets no card type, so its text becomes
                // "***1234".
                if (hostDefaultPolicy.mDepositDebitCardAccount != null
                    && !TextUtils.isEmpty(hostDefaultPolicy.mDepositDebitCardAccount.mLastFour)) {
                    depositLastDigits = hostDefaultPolicy.mDepositDebitCardAccount.mLastFour;
                    depositCardType = TmxResaleUtil.shortenCardTypeName(hostDefaultPolicy.mDepositDebitCardAccount.mDescription);
                    mDepositAccountType = PaymentType.DEBITCARD;

                } else if (hostDefaultPolicy.mDepositBankAccount != null
                           && !TextUtils.isEmpty(hostDefaultPolicy.mDepositBankAccount.mLastFour)) {
                    depositLastDigits = hostDefaultPolicy.mDepositBankAccount.mLastFour;
                    mDepositAccountType = PaymentType.ACH;
                } else {
                    Log.w(TAG, "no payment info available for host");
                }

                if (!TextUtils.isEmpty(depositLastDigits) && mDepositAccountType != PaymentType.UNKNOWN) {
                    // String.format would print a null type as "null***1234", so it is replaced
                    // with "" to give "***1234".
                    if (depositCardType == null) {
                        depositCardType = "";
                    }
                    mDepositAccountLastDigits = String.format("%s***%s", depositCardType, depositLastDigits);
                }

                // The refund text is set only when both the last four and the shortened type are
                // non-empty; otherwise it keeps its earlier value and the refund button stays in
                // its add state.
                if (hostDefaultPolicy.mRefundAccount != null) {
                    String refundAcountLastDigits = "";
                    String refundAccountCardType = "";
                    if(!TextUtils.isEmpty(hostDefaultPolicy.mRefundAccount.mLastFour)) {
                        refundAcountLastDigits = hostDefaultPolicy.mRefundAccount.mLastFour;
                        refundAccountCardType = TmxResaleUtil.shortenCardTypeName(hostDefaultPolicy.mRefundAccount.mType);
                    }
                    if (!TextUtils.isEmpty(refundAccountCardType) && !TextUtils.isEmpty(refundAcountLastDigits)) {
                        mRefundAccountLastDigits = String.format("%s***%s", refundAccountCardType, refundAcountLastDigits);
                    }
                }
            } else {
                Log.w(TAG, "no posting policy available for host");
            }
        } else {
            List<ArchticsPostingPolicy> policies = PostingPolicyCache.getInstance().getPostingPolicyArchtics();
            if (policies != null && !policies.isEmpty()) {
                List<String> payoutok;
                // A payout method is chosen only on a first load, not after a policy refresh, so
                // the current choice survives. "account_credit" wins when allowed:
                // ["check","account_credit"] gives account_credit, while ["check","bank_account"]
                // gives check.
                if ((payoutok = policies.get(0).mAllowedPaymentMethods) != null
                    && !payoutok.isEmpty()
                    && !postingPolicyRefreshed) {

                    // Seller credit is preferred when allowed
                    if (payoutok.contains("account_credit")) {
                        chosenArchticsPayoutMethod = "account_credit";
                    } else {
                        chosenArchticsPayoutMethod = payoutok.get(0);
                    }
                }

                ArchticsPostingPolicy.DepositAccount depAccount;
                // Digits and type are copied as given and may be null; showArchticsPayoutMethod
                // falls back to the type alone when the digits are empty.
                if ((depAccount = policies.get(0).mDepositAccount) != null) {
                    mDepositAccountLastDigits = depAccount.mLastDigits;
                    mArchticsDepositAccountType = depAccount.mAccountType;
                }
            }
        }
    }

    /**
     * Host tickets need both account flags. For other tickets, "bank_account" needs deposit
     * digits, while "account_credit" and "check" always enable payment. The match here is exact,
     * so any other value, null included, disables it.
     */
    void checkPaymentDataReady() {
        if (mIsHostTicket) {
            paymentEnabled = mDepositAccountReady && mRefundAccountReady;
        } else {
            paymentEnabled = false;
            if ("bank_account".equals(chosenArchticsPayoutMethod)) {
                if (!TextUtils.isEmpty(mDepositAccountLastDigits)) {
                    paymentEnabled = true;
                    updateNextButton();
                    return;
                }
            }

            if ("account_credit".equals(chosenArchticsPayoutMethod)) {
                paymentEnabled = true;
            }
            else if ("check".equals(chosenArchticsPayoutMethod)) {
                paymentEnabled = true;
            }
        }
        updateNextButton();
    }

    void getSellerProfilerInfo() {
        if (mView == null) return;

        // When offline, no request is made; the error is shown and the profile button is disabled.
        if(!TmxNetworkUtil.isDeviceConnected(mView.getContext())){
            showSellerProfileOffline();
            return;
        }

        mView.showSellerProfileProgress(true);
        // Progress is cleared in both callbacks. Success stores the info for launchSellerProfile
        // and error disables the profile button, and both paths re-evaluate the next button.
        SellerProfileModel.getSellerProfileInfo(mView.getContext(),
            new SellerProfileModel.SellerProfileInfoListener() {
                @Override
                public void onSuccess(SellerProfileInfoBody info) {
                    mView.showSellerProfileProgress(false);
                    mSellerProfileInfo = info;
                    showSellerProfileShort(info);
                }

                @Override
                public void onError(String error) {
                    mView.showSellerProfileProgress(false);
                    showSellerProfileError();
                }
            });
    }

    void updateNextButton() {
        if (mView == null) return;

        if (mIsHostTicket) {
            mView.setNextEnabled(paymentEnabled);
        } else {
            // Besides payment, non-host tickets need the profile fetch to be finished and the
            // profile data complete.
            mView.setNextEnabled(
                paymentEnabled
                    && !mView.sellerProfileIsInProgress
                    && sellerProfileDataIsComplete);
        }
    }

    private void showSellerProfileShort(SellerProfileInfoBody sellerProfileInfo) {
        if (mView == null)
            return;

        mView.showSellerProfileInfo(sellerProfileInfo);

        updateNextButton();
    }

    private void showSellerProfileError() {
        if (mView != null) {
            mView.showSellerProfileError(R.string.presence_sdk_seller_profile_error_getting);
        }

        updateNextButton();

        mView.disableSellerProfileButton();
    }

    private void showSellerProfileOffline() {
        if (mView != null) {
            mView.showSellerProfileError(R.string.presence_sdk_tmx_error_view_offline_error);
        }

        updateNextButton();

        mView.disableSellerProfileButton();
    }

    /**
     * The label is the payment type's string form followed by the stored text, so DEBITCARD with
     * "X***1234" gives "DEBITCARDX***1234"; empty digits leave the add button and mark the deposit
     * not ready.
     */
    void refreshDepositAccountView() {
        if (mView == null) {
            return;
        }

        if (TextUtils.isEmpty(mDepositAccountLastDigits)) {
            mView.enableAddDepositAccountButton();
            mDepositAccountReady = false;
        }
        else if (!TextUtils.isEmpty(mDepositAccountType.name())) {
            String deposit = String.format("%s%s", mDepositAccountType, mDepositAccountLastDigits);
            mView.enableShowDepositAccountButton(deposit);
            mDepositAccountReady = true;
        } else {
            mView.enableAddDepositAccountButton();
            mDepositAccountReady = false;
        }
    }

    /**
     * Any non-empty refund text counts as ready.
     */
    void refreshRefundAccountView() {
        if (mView == null) {
            return;
        }

        if (!TextUtils.isEmpty(mRefundAccountLastDigits)) {
            mView.enableShowRefundAccountButton(mRefundAccountLastDigits);
            mRefundAccountReady = true;
        }
        else{
            mView.enableAddRefundAccountButton();
            mRefundAccountReady = false;
        }
    }

    /**
     * The loaded profile goes along as JSON so the next screen can prefill it; before a successful
     * fetch the screen opens without it.
     */
    void launchSellerProfile() {
        if (mView == null) return;

        if (mView.getActivity() == null) return;
        Intent intent = new Intent(mView.getActivity(), SellerProfileView.class);
        if (mSellerProfileInfo != null) {
            intent.putExtra("seller_profile_info", mSellerProfileInfo.toJSON());
        }

        mView.startActivity(intent);
    }

    void launchPayoutMethod() {
        if (mView == null) return;

        if (mView.getActivity() == null) return;
        Intent intent = new Intent(mView.getActivity(), PayoutMethodView.class);

        intent.putExtra("resale_tickets", mView.getArguments().getString("resale_tickets"));
        // Passes the current choice, which may still be null, so the payout screen can mark it.
        intent.putExtra("payout_method", chosenArchticsPayoutMethod);

        // Request code for the payout method screen
        mView.startActivityForResult(intent, 5334);
    }

    /**
     * Takes a snapshot of the payment fields at call time; later changes to the presenter don't
     * alter a returned result.
     */
    PaymentOptionsResult makeResult() {
        PaymentOptionsResult result = new PaymentOptionsResult();
        result.chosenPayoutMethod = chosenArchticsPayoutMethod;
        result.depositAccountLastDigits = mDepositAccountLastDigits;
        result.refundAccountLastDigits = mRefundAccountLastDigits;
        result.depositAccountType = mDepositAccountType;
        return result;
    }
}
