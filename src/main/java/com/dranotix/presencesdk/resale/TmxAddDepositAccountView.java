/*
 * Presents a fragment through which a payment flow either offers to add a deposit account or shows
 * the one already on file, choosing the mode from its argument bundle. newInstance stores the
 * bundle, onCreate copies it into mBundle, and onCreateView reads the request code, account type,
 * last digits and host flag from it to decide which widgets are visible and wired. Clicks are not
 * handled here: each listener forwards to the PaymentAccounts callback taken from the host context
 * in onAttach, so the host decides what adding or updating means. The host activity is also cast
 * to TmxSetupPaymentAccountView to set the action bar title once the view exists.
 */
package com.dranotix.presencesdk.resale;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class TmxAddDepositAccountView extends Fragment implements ToolbarChanger {

    private final static String TAG = TmxAddDepositAccountView.class.getSimpleName();
    /**
     * Host context cast in onAttach; stays null when the host does not implement PaymentAccounts,
     * and every click listener below calls through it.
     */
    private PaymentAccounts mCallback;

    private Bundle mBundle;

    /**
     * Views handed to TypeFaceUtil for font setup, refilled on each onCreateView.
     */
    private List<View> mWidgetsToSetFonts = new ArrayList<>();

    public TmxAddDepositAccountView() {
    }

    /**
     * This method creates TmxAddDepositAccountView instance after setting the fragment arguments
     *
     * @param args Optional bundle
     * @return new TmxAddDepositAccountView object
     */
    public static TmxAddDepositAccountView newInstance(Bundle args) {
        TmxAddDepositAccountView fragment = new TmxAddDepositAccountView();
        // With null args no arguments are set, so onCreate leaves mBundle null and onCreateView
        // skips all mode handling, leaving the layout's default visibility.
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A failed cast is only logged, not rethrown, so attachment continues with mCallback
            // null.
            mCallback = (PaymentAccounts) context;
        } catch (ClassCastException e) {
            Log.e(TAG, "Parent must implement the PaymentAccountsInterface", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.presence_sdk_fragment_deposit_account, container, false);


        AppCompatButton btnAddDebitCard = view.findViewById(R.id.presence_sdk_btn_add_debit_card);
        AppCompatButton btnAddBankAccount = view.findViewById(R.id.presence_sdk_btn_add_bank_account);
        LinearLayout flCurrentDepositAccount = view.findViewById(R.id.presence_sdk_fl_current_deposit_account);
        AppCompatTextView tvCurrentDepositAccountName = view.findViewById(R.id.presence_sdk_tv_current_deposit_account_name);
        AppCompatTextView tvCurrentDepositAccountLastDigits = view.findViewById(R.id.presence_sdk_tv_current_deposit_account_last_digits);
        AppCompatTextView tvAccountDescription = view.findViewById(R.id.presence_sdk_tv_account_description);
        AppCompatTextView tvAccountTitle = view.findViewById(R.id.presence_sdk_tv_add_account_title);

        if (mBundle != null) {
            // The -1 default means a missing code matches neither branch below, so visibility
            // stays as inflated apart from the host check.
            final int code = mBundle.getInt("payment_request_code", -1);

            // 1: add a new deposit account, 3: show the current deposit account
            if (1 == code) {
                btnAddDebitCard.setVisibility(View.VISIBLE);
                btnAddBankAccount.setVisibility(View.VISIBLE);
                btnAddDebitCard.setOnClickListener(mAddCardListener);
                btnAddBankAccount.setOnClickListener(mAddBankListener);
                // In add mode the panel for an existing account is hidden, since there is none to
                // show.
                flCurrentDepositAccount.setVisibility(View.GONE);
                tvAccountDescription.setVisibility(View.VISIBLE);
                tvAccountTitle.setText(R.string.presence_sdk_resale_payment_page_add_deposit_account);
                tvAccountTitle.setVisibility(View.VISIBLE);
            } else if (3 == code) {
                btnAddDebitCard.setVisibility(View.GONE);
                btnAddBankAccount.setVisibility(View.GONE);
                flCurrentDepositAccount.setVisibility(View.VISIBLE);
                String str = "";
                // The label is picked by comparing the stored value with the two enum constants;
                // any other or missing type leaves the name text empty.
                if (mBundle.get("deposit_account_type") == TmxSetupPaymentAccountView.PaymentType.ACH) {
                    str = getString(R.string.presence_sdk_bank_account_title);
                } else if (mBundle.get("deposit_account_type") == TmxSetupPaymentAccountView.PaymentType.DEBITCARD) {
                    str = getString(R.string.presence_sdk_debit_card_title);
                }
                tvCurrentDepositAccountName.setText(str);
                tvCurrentDepositAccountLastDigits.setText(mBundle.getString("deposit_account_last_digits"));

                TmxSetupPaymentAccountView.PaymentType mPaymentType = (TmxSetupPaymentAccountView.PaymentType) mBundle.getSerializable("deposit_account_type");

                // Only the last-digits text is made clickable, and only for the two known types,
                // each opening its matching update action.
                if (TmxSetupPaymentAccountView.PaymentType.ACH == mPaymentType) {
                    tvCurrentDepositAccountLastDigits.setOnClickListener(mUpdateBankAccountListener);
                } else if (TmxSetupPaymentAccountView.PaymentType.DEBITCARD == mPaymentType) {
                    tvCurrentDepositAccountLastDigits.setOnClickListener(mUpdateDebitCardAccountListener);
                }
                tvAccountDescription.setVisibility(View.GONE);
                tvAccountTitle.setText(R.string.presence_sdk_your_deposit_account);
                tvAccountTitle.setVisibility(View.VISIBLE);
            }
            // Applied after both branches, so it overrides the visible debit button of mode 1:
            // with code 1 and no "is_host_event" key, isHost defaults to false and only the bank
            // account button remains.
            final boolean isHost = mBundle.getBoolean("is_host_event", false);
            if (!isHost) {
                btnAddDebitCard.setVisibility(View.GONE);
            }
        }

        // Cleared first because onCreateView can run again for the same fragment when its view is
        // rebuilt; without it the list would still hold views from the old layout.
        mWidgetsToSetFonts.clear();
        mWidgetsToSetFonts.add(btnAddDebitCard);
        mWidgetsToSetFonts.add(btnAddBankAccount);
        mWidgetsToSetFonts.add(tvCurrentDepositAccountName);
        mWidgetsToSetFonts.add(tvCurrentDepositAccountLastDigits);
        mWidgetsToSetFonts.add(tvAccountDescription);
        mWidgetsToSetFonts.add(tvAccountTitle);

        TypeFaceUtil.setTypeFace(mWidgetsToSetFonts);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TmxSetupPaymentAccountView mTmxSetupPaymentAccountView =
                ((TmxSetupPaymentAccountView) getActivity());
        // Sets the same title string that getTitle returns.
        mTmxSetupPaymentAccountView.setActionBarTitle(getString(R.string.presence_sdk_add_a_deposit_account));
    }

    private final View.OnClickListener mAddCardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCallback.onClickAddDebitCard();
        }
    };

    private final View.OnClickListener mAddBankListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCallback.onClickAddBankAccount();
        }
    };
    private final View.OnClickListener mUpdateBankAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCallback.onClickUpdateBankAccount();
        }
    };
    private final View.OnClickListener mUpdateDebitCardAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCallback.onClickUpdateDebitCard();
        }
    };

    /**
     * Title and icon are supplied through ToolbarChanger.
     */
    @Override
    public String getTitle() {
        return getString(R.string.presence_sdk_add_a_deposit_account);
    }

    @Override
    public int getIcon() {
        return R.drawable.presence_sdk_ic_cancel_white;
    }

    /**
     * Interface of allowing actions
     */
    interface PaymentAccounts {
        /**
         * Each method here is invoked by exactly one of the four click listeners above.
         */
        void onClickAddDebitCard();

        void onClickAddBankAccount();

        void onClickUpdateBankAccount();

        void onClickUpdateDebitCard();
    }
}
