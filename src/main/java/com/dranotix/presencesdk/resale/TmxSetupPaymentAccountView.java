/*
 * Hosts the payment-account setup screens, swapping deposit, refund, bank-account and card
 * fragments in and out of one content container. A presenter receives this activity in onCreate
 * and is released in onDestroy. The fragments report back through the implemented callback
 * interfaces. The activity then copies the launching Intent's extras into a result Intent, adds
 * what was chosen, and finishes. The mJustRemovedPayment flag is shared between the removal,
 * add-debit-card and result paths, and it is kept across recreation through the saved instance
 * state.
 */
package com.dranotix.presencesdk.resale;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.TmxBaseActivity;
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics;
import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics;
import com.dranotix.presencesdk.resale.TmxResalePostingPolicyHostResponseBody.HostPostingPolicy;
import com.dranotix.presencesdk.resale.posting.PostingPolicyCache;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;

import java.util.List;

/**
 * Setup Payment Account Activity
 */
public final class TmxSetupPaymentAccountView extends TmxBaseActivity implements
    TmxAddDepositAccountView.PaymentAccounts,
    TmxAddRefundAccountView.PaymentAccounts,
    TmxAddBankAccountView.BankAccountActions, TmxAddCardView.CardAccountActions {

    /**
     * Keys visible outside the package, used for request arguments and for extras in the returned
     * result.
     */
    public static final String PAYMENT_REQUEST_CODE = "payment_request_code",
        DEPOSIT_ACCOUNT_TYPE = "deposit_account_type", DEPOSIT_ACCOUNT_CHANGED = "deposit_account_changed",
        DEPOSIT_ACCOUNT_LAST_DIGITS = "deposit_account_last_digits";

    /**
     * Package-level keys used for entries in the argument bundles handed to child fragments.
     */
    static final String PAYMENT_CARD_KEY = "payment_card_key", BANK_ACCOUNT_VIEW_ACTION_EDIT = "bank_account_view_action_edit";
    static final String CLAWBACK_WALLET_ID = "clawback_wallet_id";
    static final String DEBIT_CARD = "debit_card";
    static final String CREDIT_CARD = "credit_card";
    static final String JUST_REMOVED_DEPOSIT_ACCOUNT = "just_removed_deposit_account";

    /**
     * Back-stack tags; FRAG_DEP_ACC is used for both the deposit and the refund setup fragments.
     */
    private static final String FRAG_BANK_ACC = "BankAccountView";
    private static final String FRAG_CARD = "CardView";
    private static final String FRAG_DEP_ACC = "DepositAccountView";
    /**
     * Holds the "resale_tickets" extra from the launching Intent, which is forwarded to every
     * child fragment this activity opens.
     */
    String fileName;

    private static final String TAG = TmxSetupPaymentAccountView.class.getSimpleName();

    /**
     * Set to true once a deposit account is removed here. setDepositCardResult and
     * onClickAddDebitCard both read it.
     */
    private boolean mJustRemovedPayment;

    private TmxSetupPaymentAccountPresenter mPresenter;

    private AppCompatButton mToolbarBtnPaymentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.presence_sdk_activity_deposit_account);
        super.onCreate(savedInstanceState);
        // The launching Intent must carry extras, because getExtras() is dereferenced directly
        // here.
        fileName = getIntent().getExtras().getString("resale_tickets");
        mToolbarBtnPaymentEdit = findViewById(R.id.presence_sdk_btn_payment_edit);
        mToolbarBtnPaymentEdit.setTextColor(PresenceSdkThemeUtil.getTheme(this).getColor());

        fileName = (String) getIntent().getStringExtra("resale_tickets");

        mPresenter = new TmxSetupPaymentAccountPresenter();
        mPresenter.onTakeView(this);
        // Defaults to false on first launch and is restored after recreation.
        mJustRemovedPayment = savedInstanceState != null
            && savedInstanceState.getBoolean(JUST_REMOVED_DEPOSIT_ACCOUNT, false);
    }

    @Override
    protected Toolbar getToolbar() {
        return findViewById(R.id.presence_sdk_tb_deposit_account);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(JUST_REMOVED_DEPOSIT_ACCOUNT, mJustRemovedPayment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = null;
    }

    void setActionBarTitle(String title) {
        setTitle(title);
    }

    void showDepositAccountSetupView() {
        final Fragment depositAccountSetupFragment = TmxAddDepositAccountView.newInstance(getIntent().getExtras());
        loadPaymentAccountSetupView(depositAccountSetupFragment);
    }

    void showRefundAccountSetupView() {
        final Fragment refundAccountSetupFragment = TmxAddRefundAccountView.newInstance(getIntent().getExtras());
        loadPaymentAccountSetupView(refundAccountSetupFragment);
    }

    private void loadPaymentAccountSetupView(Fragment fragment) {
        // Each setup view is added to the back stack, and the back handlers branch on the stack's
        // entry count.
        getSupportFragmentManager().beginTransaction().replace(R.id.presence_sdk_fl_content_accounts,
            fragment, FRAG_DEP_ACC).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
    }

    void enablePaymentEditButton(boolean isEnable) {
        mToolbarBtnPaymentEdit.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A payment certificate is requested only when the presenter reports it cannot yet create
        // a payment; this check runs again on every resume.
        if (!mPresenter.checkCertificateToCreatePayment()) {
            mPresenter.getPaymentCertificate();
        }
        // The same screen-shown action goes to both analytics channels on every resume, not only
        // the first.
        final PresenceEventAnalytics analytics = new PresenceEventAnalytics(this);
        analytics.sendAnalyticEvent("com.dranotix.presencesdk.eventanalytic.action.ADDPAYMENTINFOSCREENSHOWED");
        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.ADDPAYMENTINFOSCREENSHOWED"));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A count of 1 means only the first setup view is showing, so the activity finishes with a
        // result. Above 1 it pops one view, and at 0 the default handling applies.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (getIntent().getExtras() == null) {
                Log.e(TAG, "onOptionsItemSelected: no result argument");
            } else {
                // REFUND sets a clawback card result and DEPOSIT a deposit result; any other flow
                // value finishes without setting a result.
                if (getIntent().getExtras()
                    .getSerializable("payment_flow_key") == TmxResaleConfirmationView.PaymentFlow.REFUND) {
                    setCreditCardResult();
                } else if (getIntent().getExtras()
                    .getSerializable("payment_flow_key") == TmxResaleConfirmationView.PaymentFlow.DEPOSIT) {
                    setDepositCardResult();
                }
            }

            finish();
            return true;
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Unlike the toolbar path, every flow other than REFUND falls through to
        // setDepositCardResult here.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (getIntent().getExtras() == null) {
                Log.e(TAG, "onOptionsItemSelected: no result argument");
            } else {
                if (getIntent().getExtras()
                    .getSerializable("payment_flow_key") == TmxResaleConfirmationView.PaymentFlow.REFUND) {
                    setCreditCardResult();
                } else {
                    setDepositCardResult();
                }
            }

            finish();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Scans the first host policy's credit cards and takes the first one marked clawback. A result
     * is set only when both its type and last four digits are non-empty; otherwise nothing is set
     * before finish.
     */
    private void setCreditCardResult() {
        final Intent intent = new Intent();
        final Bundle args = getIntent().getExtras();
        String creditCardDigits = "";
        String creditCardType = "";
        String dataWallet = "";
        // The cache may return null or an empty list; in that case no card is found and no result
        // is set.
        final List<HostPostingPolicy> hostPolicies = PostingPolicyCache.getInstance().getPostingPolicyHost();
        if (hostPolicies != null && !hostPolicies.isEmpty()) {
            final List<HostPostingPolicy.CreditCard> creditCards = hostPolicies.get(0).mCreditCards;
            if (creditCards != null) {
                // use the first clawback card
                for (HostPostingPolicy.CreditCard mCreditCards : creditCards) {
                    if (mCreditCards.mIsClawback) {
                        creditCardDigits = mCreditCards.mLastFour;
                        creditCardType = mCreditCards.mType;
                        dataWallet = mCreditCards.mId;
                        break;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(creditCardDigits) &&
            !TextUtils.isEmpty(creditCardType)) {
            args.remove("deposit_account_type_key");
            args.putString("refund_account_last_digits_key",
                String.format("%s****%s", creditCardType, creditCardDigits));
            args.putString(TmxSetupPaymentAccountView.CLAWBACK_WALLET_ID, dataWallet);
            intent.putExtras(args);
            setResult(RESULT_OK, intent);
        }
    }

    private void setDepositCardResult() {
        // A result is reported only when an account was removed during this session. The empty
        // last-digits value lets the caller clear what it showed.
        if (mJustRemovedPayment) {
            final Intent intent = new Intent();
            final Bundle args = getIntent().getExtras();
            args.putString("deposit_account_last_digits_key", "");
            intent.putExtras(args);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onClickAddBankAccount() {
        final Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }
        // This differs from onClickUpdateBankAccount only in passing false instead of true as the
        // second argument.
        getSupportFragmentManager().beginTransaction().replace(R.id.presence_sdk_fl_content_accounts,
            TmxAddBankAccountView.newInstance(args.getBoolean("is_host_event"), false, fileName),
            FRAG_BANK_ACC).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
    }

    @Override
    public void onClickUpdateDebitCard() {
        final List<HostPostingPolicy> hostPolicies = PostingPolicyCache.getInstance().getPostingPolicyHost();
        // Without a cached host policy there is no debit card to update, so the click is ignored.
        if (hostPolicies == null || hostPolicies.isEmpty()) {
            return;
        }
        final Bundle args = getIntent().getExtras();
        args.putSerializable(PAYMENT_CARD_KEY, PaymentCard.DEBIT);
        // This value is taken from the first host policy and may be null; it is passed as-is to
        // the card view.
        final HostPostingPolicy.DepositDebitCardAccount debitCard = hostPolicies.get(0).mDepositDebitCardAccount;
        args.putParcelable(DEBIT_CARD, debitCard);
        args.putString("resale_tickets", fileName);
        launchAddPaymentCardView(args);
    }

    @Override
    public void onClickUpdateBankAccount() {
        final Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.presence_sdk_fl_content_accounts,
            TmxAddBankAccountView.newInstance(args.getBoolean("is_host_event"), true, fileName),
            FRAG_BANK_ACC).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
    }

    @Override
    public void onClickAddDebitCard() {
        final Bundle args = getIntent().getExtras();
        // Forwards the removal flag so the card view knows an account was just removed.
        if (mJustRemovedPayment) {
            args.putBoolean(JUST_REMOVED_DEPOSIT_ACCOUNT, true);
        }
        args.putSerializable(PAYMENT_CARD_KEY, PaymentCard.DEBIT);
        // Removing the debit card entry means no existing card is passed, unlike in
        // onClickUpdateDebitCard.
        args.remove(DEBIT_CARD);
        args.putString("resale_tickets", fileName);
        launchAddPaymentCardView(args);
    }

    private void launchAddPaymentCardView(Bundle args) {
        // Every card view is pushed onto the back stack, so back returns to the view that opened
        // it.
        getSupportFragmentManager().beginTransaction().replace(R.id.presence_sdk_fl_content_accounts,
            TmxAddCardView.newInstance(args), FRAG_CARD).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
    }

    @Override
    public void onClickAddCreditCard() {
        final Bundle args = getIntent().getExtras();
        args.putSerializable(PAYMENT_CARD_KEY, PaymentCard.CREDIT);
        // No existing credit card is passed when adding; onClickUpdateCreditCard supplies one.
        args.remove(CREDIT_CARD);
        args.putString("resale_tickets", fileName);
        launchAddPaymentCardView(args);
    }

    @Override
    public void onClickUpdateCreditCard(HostPostingPolicy.CreditCard creditCard) {
        final Bundle args = getIntent().getExtras();
        args.putSerializable(PAYMENT_CARD_KEY, PaymentCard.CREDIT);
        args.putParcelable(CREDIT_CARD, creditCard);
        args.putString("resale_tickets", fileName);
        launchAddPaymentCardView(args);
    }

    @Override
    public void onAcquireBankAccountDetails(String accountNumber, PaymentType paymentType) {
        onAddOrEditDepositAccount(accountNumber, paymentType);
    }

    @Override
    public void onRemoveBankAccount() {
        onRemoveDepositAccount();
    }

    @Override
    public void onAcquireCardAccountDetails(String cardNumber, PaymentCard mPaymentCard) {
        // For a credit card, onBackPressed runs the normal back path. With one stack entry and the
        // REFUND flow, that sets the clawback result from the cache.
        if (mPaymentCard == PaymentCard.CREDIT) {
            onBackPressed();
        } else {
            //debit card is just another deposit account type
            onAddOrEditDepositAccount(cardNumber, PaymentType.DEBITCARD);
        }
    }

    @Override
    public void onRemoveCardAccount(PaymentCard mPaymentCard) {
        if (mPaymentCard == PaymentCard.CREDIT) {
            // This mirrors onAcquireCardAccountDetails: credit removal goes back, while debit
            // removal is treated as a deposit-account removal.
            onBackPressed();
        } else {
            //debit card is just another deposit account type
            onRemoveDepositAccount();
        }
    }

    /**
     * Returns the payment type and the masked digits, then finishes; for example, accountNumber
     * "5678" yields "****5678".
     */
    private void onAddOrEditDepositAccount(String accountNumber, PaymentType paymentType) {
        final Intent intent = new Intent();
        final Bundle args = getIntent().getExtras();
        args.putSerializable("deposit_account_type_key", paymentType);
        args.putString("deposit_account_last_digits_key",
            String.format("****%s", accountNumber));
        intent.putExtras(args);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sets the flag, clears the whole back stack, then loads a new deposit setup view. The stack
     * then holds one entry, so the next back press finishes the activity and, outside the REFUND
     * flow, reports the removal.
     */
    private void onRemoveDepositAccount() {
        mJustRemovedPayment = true;
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Bundle addDepositAccountArgs = new Bundle();
        // The new view gets a fresh, minimal bundle rather than the launching extras: request code
        // 1, the host-event flag defaulting to true, and the file name.
        addDepositAccountArgs.putInt(PAYMENT_REQUEST_CODE, 1);
        addDepositAccountArgs.putBoolean("is_host_event",
            getIntent().getBooleanExtra("is_host_event", true));
        addDepositAccountArgs.putString("resale_tickets", fileName);
        final Fragment depositAccountSetupFragment = TmxAddDepositAccountView.newInstance(addDepositAccountArgs);
        loadPaymentAccountSetupView(depositAccountSetupFragment);
    }

    /**
     * This value is stored under "deposit_account_type_key" in the result; debit cards are
     * reported as DEBITCARD.
     */
    enum PaymentType {
        CREDITCARD, DEBITCARD, ACH, UNKNOWN
    }

    /**
     * This value is stored under PAYMENT_CARD_KEY to tell the card view which kind of card it
     * handles.
     */
    public enum PaymentCard {
        DEBIT, CREDIT
    }

}
