/*
 * Shows a screen where the seller picks how resale proceeds are paid out: to a deposit (bank)
 * account, by personal check or as seller credit. onCreate builds a PaymentMethodModel from the
 * launching intent's extras and hands it to a PayoutMethodPresenter. Through the contract's View
 * methods the presenter can reveal each option, preselect one, open the deposit-account setup
 * screen and set the activity result. Results from that setup screen come back through
 * onActivityResult and are forwarded to the presenter. The three radio buttons are kept mutually
 * exclusive by their own click listeners, not only by the RadioGroup.
 */
package com.dranotix.presencesdk.resale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.TmxBaseActivity;

public class PayoutMethodView extends TmxBaseActivity implements PayoutMethodContract.View {
    private LinearLayout mLlBankAccount;
    private PayoutMethodPresenter mPresenter;
    private AppCompatRadioButton mRbBankAccount;
    private AppCompatRadioButton mRbPersonalCheck;
    private AppCompatRadioButton mRbSellerCredit;
    private RadioGroup mRgAllowedPayoutMethodGroup;
    /**
     * True only once enableShowBankAccount has received non-empty last digits. The bank radio's
     * checked-change listener reads it to refuse a check while no deposit account exists.
     */
    private boolean mDepositAccountReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so findViewById lookups, including getToolbar,
        // can resolve if the base class makes them there.
        setContentView(R.layout.presence_sdk_activity_payout_method);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.presence_sdk_resale_payout_method));
        mRgAllowedPayoutMethodGroup = findViewById(R.id.presence_sdk_rg_resale_payout_method_group);
        mLlBankAccount = findViewById(R.id.presence_sdk_ll_payout_bank_account);
        mRbBankAccount = findViewById(R.id.presence_sdk_rb_payout_bank_account);
        mRbSellerCredit = findViewById(R.id.sellerCreditRb);
        mRbPersonalCheck = findViewById(R.id.personalCheckRb);

        Bundle bundle = getIntent().getExtras();
        // The presenter gets its view before start(), so any View callbacks made from start() find
        // the fields above already bound.
        PaymentMethodModel availablePaymentMethods = new PaymentMethodModel(bundle);
        mPresenter = new PayoutMethodPresenter(availablePaymentMethods);
        mPresenter.setView(this);
        mPresenter.start();
    }

    @Override
    protected Toolbar getToolbar() {
        return findViewById(R.id.presence_sdk_tb_payout_method);
    }

    /* package */void setActionBarTitle(final String title) {
        setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item is treated as up/back. The presenter is told before finish() because a
        // result set with setResult only reaches the caller if it is set before the activity
        // finishes.
        mPresenter.onBackPressed();
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        mPresenter.onBackPressed();
        finish();
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or an intent without extras, such as when the setup screen is left
        // without a result, leaves the presenter untouched.
        if(data == null) {
            return;
        }

        if(data.getExtras() == null) {
            return;
        }

        Bundle eventResults = data.getExtras();
        // 1: started by showDepositAccountScreen, 3: started by showDepositAccountView
        if(1 == requestCode || 3 == requestCode) {

            // If the key is absent, the presenter receives an empty string rather than null. ptype
            // is null when "deposit_account_type_key" was not put in the result.
            String lastFourDigits = "";
            if(null != eventResults && eventResults.containsKey("deposit_account_last_digits_key")) {
                lastFourDigits = eventResults.getString("deposit_account_last_digits_key");
            }
            TmxSetupPaymentAccountView.PaymentType ptype = (TmxSetupPaymentAccountView.PaymentType) eventResults.getSerializable("deposit_account_type_key");

            mPresenter.updateAccounts(lastFourDigits, ptype);
        }
    }

    @Override
    public void enableShowBankAccount(final String depositLastFourDigits) {
        // With digits, the digits label opens the existing account and a radio click selects the
        // bank method. Without them, a radio click starts the add-account flow instead.
        mLlBankAccount.setVisibility(View.VISIBLE);
        final AppCompatTextView tvLastFourDigits = mLlBankAccount.findViewById(R.id.presence_sdk_tv_payout_bank_last_digits);
        mRbBankAccount = mLlBankAccount.findViewById(R.id.presence_sdk_rb_payout_bank_account);

        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins and padding here are raw pixel values, not dp.
        lp.setMargins(0, 32, 0, 0);
        mRbBankAccount.setLayoutParams(lp);
        mRbBankAccount.setPadding(24, 0, 0, 0);
        if(!TextUtils.isEmpty(depositLastFourDigits)) {
            tvLastFourDigits.setText(depositLastFourDigits);
            tvLastFourDigits.setVisibility(View.VISIBLE);
            tvLastFourDigits.setLayoutParams(lp);
            tvLastFourDigits.setPadding(0, 0, 10, 0);
            tvLastFourDigits.setTextColor(getResources().getColor(R.color.presence_sdk_tm_brand_blue));
            tvLastFourDigits.setOnClickListener(mShowDepositAccountListener);
            mRbBankAccount.setTextColor(getResources().getColor(R.color.presence_sdk_tm_brand_blue));
            mRbBankAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exclusivity is kept by hand. The presenter records "bank_account", the other
                    // buttons are unchecked, and the group is cleared. This button is checked last
                    // so that clearCheck cannot undo it.
                    mPresenter.updateUserSelectedPayoutMethod("bank_account");
                    if (null != mRbSellerCredit) {
                        mRbSellerCredit.setChecked(false);
                    }
                    if (null != mRbPersonalCheck) {
                        mRbPersonalCheck.setChecked(false);
                    }
                    mRgAllowedPayoutMethodGroup.clearCheck();
                    mRbBankAccount.setChecked(true);
                }
            });
        } else {
            mRbBankAccount.setOnClickListener(mAddDepositAccountListener);
        }
        mRgAllowedPayoutMethodGroup.setVisibility(View.VISIBLE);
        String bankAccount;
        // The label and mDepositAccountReady are chosen together. Non-empty digits give the
        // "deposit account" label and true; empty or null digits give the "add deposit account"
        // label and false.
        if(!TextUtils.isEmpty(depositLastFourDigits)) {
            bankAccount = getString(R.string.presence_sdk_resale_payment_page_deposit_account);
            mDepositAccountReady = true;
        } else {
            bankAccount = getString(R.string.presence_sdk_resale_payment_page_add_deposit_account);
            mDepositAccountReady = false;
        }

        mRbBankAccount.setText(bankAccount);

        mRbBankAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When no account is ready, a check is reverted at once. setChecked(false) fires
                // this listener again with the button unchecked, and the second branch returns, so
                // there is no loop.
                if(mDepositAccountReady) {
                    return;
                } else if(!buttonView.isChecked()) {
                    return;
                } else {
                    buttonView.setChecked(false);
                }
            }
        });
    }

    @Override
    public void enableShowPersonalCheck() {
        mRbPersonalCheck.setVisibility(View.VISIBLE);
        // The personal-check option follows the bank pattern, but it has no account precondition
        // and always selects on click.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 32, 0, 0);
        mRbPersonalCheck.setLayoutParams(lp);
        mRbPersonalCheck.setPadding(24, 0, 0, 0);
        mRbPersonalCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "check" is the method code the presenter stores, and setCheckedMethod matches
                // the same code.
                mPresenter.updateUserSelectedPayoutMethod("check");
                if (null != mRbSellerCredit) {
                    mRbSellerCredit.setChecked(false);
                }
                if (null != mRbBankAccount) {
                    mRbBankAccount.setChecked(false);
                }
                mRgAllowedPayoutMethodGroup.clearCheck();
                mRbPersonalCheck.setChecked(true);
            }
        });
        mRgAllowedPayoutMethodGroup.setVisibility(View.VISIBLE);
        String personalCheck = getString(R.string.presence_sdk_resale_payout_method_personal_check);
        mRbPersonalCheck.setText(personalCheck);
    }

    @Override
    public void enableShowSellerCredit() {
        // Seller credit is revealed the same way and reports the code "account_credit".
        mRbSellerCredit.setVisibility(View.VISIBLE);
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(this, null);
        lp.setMargins(0, 32, 0, 0);
        mRbSellerCredit.setLayoutParams(lp);
        mRbSellerCredit.setPadding(24, 0, 0, 0);
        mRbSellerCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.updateUserSelectedPayoutMethod("account_credit");
                if (null != mRbBankAccount) {
                    mRbBankAccount.setChecked(false);
                }
                if (null != mRbPersonalCheck) {
                    mRbPersonalCheck.setChecked(false);
                }
                mRgAllowedPayoutMethodGroup.clearCheck();
                mRbSellerCredit.setChecked(true);
            }
        });
        mRgAllowedPayoutMethodGroup.setVisibility(View.VISIBLE);
        String sellerCredit = getString(R.string.presence_sdk_resale_payout_method_seller_credit);
        mRbSellerCredit.setText(sellerCredit);
    }

    @Override
    public void setCheckedMethod(String method) {
        // The three ifs are independent, and equals on the literal tolerates null. An unknown or
        // null method checks nothing. Checking the bank radio while mDepositAccountReady is false
        // is reverted by its checked-change listener.
        if ("bank_account".equals(method)) {
            mRbBankAccount.setChecked(true);
        }

        if ("account_credit".equals(method)) {
            mRbSellerCredit.setChecked(true);
        }

        if ("check".equals(method)) {
            mRbPersonalCheck.setChecked(true);
        }
    }

    @Override
    public void setDialogResult(boolean accountChanged,
                                String payoutMethod,
                                String networkDigits,
                                TmxSetupPaymentAccountView.PaymentType pType) {

        // The result starts from the launching intent's extras, so the caller gets its own inputs
        // back alongside the four payout keys. An empty Bundle is used when there were none. The
        // result code is always RESULT_OK.
        Intent resultIntent = new Intent();
        Bundle bundle = getIntent().getExtras();
        if(null == bundle) {
            bundle = new Bundle();
        }
        bundle.putString("payout_method", payoutMethod);
        bundle.putString("deposit_account_last_digits", networkDigits);
        bundle.putSerializable("deposit_account_type", pType);
        bundle.putBoolean("deposit_account_changed", accountChanged);

        resultIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, resultIntent);
    }

    @Override
    public void showDepositAccountView(final String resaleTicketsJson,
                                       final String depositLastFourDigits,
                                       final TmxSetupPaymentAccountView.PaymentType depositAccountType) {
        // Request code 3 is sent both as the "payment_request_code" extra and as the
        // startActivityForResult code. The current digits and account type are passed along so the
        // setup screen can show the existing account.
        Intent intent = new Intent(this, TmxSetupPaymentAccountView.class);
        Bundle data = getIntent().getExtras();
        if(null == data) {
            data = new Bundle();
        }

        data.putString("resale_tickets", resaleTicketsJson);
        data.putString("deposit_account_last_digits", depositLastFourDigits);
        data.putSerializable("deposit_account_type", depositAccountType);
        data.putInt("payment_request_code", 3);
        data.putSerializable("payment_flow_key", TmxResaleConfirmationView.PaymentFlow.DEPOSIT);
        intent.putExtras(data);
        startActivityForResult(intent, 3);
    }

    @Override
    public void showDepositAccountScreen(final String resaleTicketsJson) {
        // Request code 1 opens the setup screen for a new account, so no existing digits or type
        // are passed. The result is handled in onActivityResult under the same branch as code 3.
        Intent intent = new Intent(this, TmxSetupPaymentAccountView.class);
        Bundle data = getIntent().getExtras();
        if(null == data) {
            data = new Bundle();
        }
        data.putString("resale_tickets", resaleTicketsJson);
        data.putInt("payment_request_code", 1);
        data.putSerializable("payment_flow_key", TmxResaleConfirmationView.PaymentFlow.DEPOSIT);
        intent.putExtras(data);
        startActivityForResult(intent, 1);
    }

    /**
     * Listener fields are initialized when the activity object is constructed, so they exist
     * before enableShowBankAccount attaches them.
     */
    private final View.OnClickListener mAddDepositAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mPresenter.addDepositAccountSelected();
        }
    };

    private final View.OnClickListener mShowDepositAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reached only from the digits label, which gets this listener only when an account's
            // last digits are known.
            mPresenter.depositAccountSelected();
        }
    };
}
