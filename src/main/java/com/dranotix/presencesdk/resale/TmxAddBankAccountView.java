/*
 * A fragment that shows, adds, edits or removes the bank deposit account used for resale payouts.
 * onCreate builds a TmxAddBankAccountModel from the fragment arguments, wraps it in a presenter,
 * and wires the host toolbar's edit button. The presenter starts once the views exist. The
 * package-private display and result methods fill the form, or forward outcomes to the host
 * through BankAccountActions. mOperation decides what the single action button does: ADD by
 * default, REMOVE once a host account is displayed, and EDIT after the toolbar edit button is
 * pressed. An Archtics account hides the button instead.
 */
package com.dranotix.presencesdk.resale;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.resale.posting.PostingPolicyRepo;
import com.dranotix.presencesdk.resale.posting.PostingPolicyRepoImpl;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;
import com.dranotix.presencesdk.util.TmxToast;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * View encapsulating the add bank account view.
 * {@link #newInstance} should be used to instantiate this fragment.
 */
public class TmxAddBankAccountView extends Fragment implements ToolbarChanger, TmxRemovePaymentConfirmationListener {

    /**
     * Implemented by the hosting activity, which receives the last four digits and type of a
     * created account, or the news that the account was removed.
     */
    interface BankAccountActions {
        void onAcquireBankAccountDetails(final String lastFour, final TmxSetupPaymentAccountView.PaymentType paymentType);

        void onRemoveBankAccount();
    }


    /**
     * Set to ADD in onCreate, to REMOVE by the host-account displayPaymentDetails, and to EDIT by
     * updateUiForEditPayment; the click listener and the removal confirmation both branch on it.
     */
    private AccountOperation mOperation;

    enum AccountOperation {
        ADD, REMOVE, EDIT
    }

    private static final String TAG = TmxAddBankAccountView.class.getSimpleName();
    /**
     * Error code 130005 - Invalid Routing Number
     */
    private static final int ROUTING_NUMBER_FAILURE = 130005;
    /**
     * Error code 100099 - invalid routing number format
     */
    private static final int ROUTING_NUMBER_FORMAT_FAILURE = 100099;

    private TmxAddBankAccountPresenter mPresenter;
    AppCompatSpinner mAppCompatSpinner;
    private AppCompatButton mBtnAddRemoveAccount;
    TextInputEditText mTietAccountNumber;
    TextInputEditText mTietRoutingNumber;
    TextInputEditText mTietFullName;

    /**
     * Collects views from both onCreate and onCreateView; each setTypeFace call applies to the
     * whole list, so views that were added earlier get set again.
     */
    private List<View> widgetsToSetFont = new ArrayList<>();

    private BankAccountActions mCallback;

    /**
     * The bundle keys written here are only read through getArguments(), which onCreate hands to
     * TmxAddBankAccountModel.
     */
    public static TmxAddBankAccountView newInstance(boolean isEvent, boolean isBankAccountEdit, String resaleAssociationName) {

        TmxAddBankAccountView fragment = new TmxAddBankAccountView();
        Bundle args = new Bundle();
        args.putString("resale_tickets", resaleAssociationName);
        args.putBoolean("bank_account_view_action_edit", isBankAccountEdit);
        args.putBoolean("is_host_event", isEvent);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Android re-creates fragments through this no-argument constructor, so state must travel in
     * the arguments Bundle rather than in constructor parameters.
     */
    public TmxAddBankAccountView() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement BankAccountActions is only logged here, and mCallback
        // then stays null.
        try {
            mCallback = (BankAccountActions) context;
        } catch (ClassCastException ex) {
            Log.e(TAG, "Parent must implement the BankAccountActions", ex);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The toolbar edit button is turned off with the view, since displayPaymentDetails is what
        // turned it on.
        if (getActivity() instanceof TmxSetupPaymentAccountView) {
            ((TmxSetupPaymentAccountView) getActivity()).enablePaymentEditButton(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final PostingPolicyRepo postingPolicyRepo = new PostingPolicyRepoImpl(getContext());
        TmxAddBankAccountModel modelImpl = new TmxAddBankAccountModel(getContext(), getArguments(), postingPolicyRepo);
        mPresenter = new TmxAddBankAccountPresenter(this, modelImpl);
        // Set before the host check, so the mode is ADD even when the toolbar button is missing
        // and the method returns early.
        mOperation = AccountOperation.ADD;

        if (getActivity() instanceof TmxSetupPaymentAccountView) {

            AppCompatButton toolbarBtnPaymentEdit = getActivity().findViewById(R.id.presence_sdk_btn_payment_edit);
            // If the layout has no edit button, the method returns before the font step, so no
            // toolbar widget is added to the font list.
            if (toolbarBtnPaymentEdit == null) {
                return;
            }

            toolbarBtnPaymentEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Edit menu is clicked");
                    // Switches the form into EDIT mode; the action button then saves instead of
                    // removing.
                    updateUiForEditPayment();
                }
            });

            widgetsToSetFont.add(toolbarBtnPaymentEdit);
            TypeFaceUtil.setTypeFace(widgetsToSetFont);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.presence_sdk_fragment_bank_account, container, false);

        mTietAccountNumber = view.findViewById(R.id.presence_sdk_tiet_bank_account_number);
        mTietRoutingNumber = view.findViewById(R.id.presence_sdk_tiet_routing_number);
        mTietFullName = view.findViewById(R.id.presence_sdk_tiet_account_holder_name);
        mAppCompatSpinner = view.findViewById(R.id.presence_sdk_spn_account_type);
        mBtnAddRemoveAccount = view.findViewById(R.id.presence_sdk_btn_add_bank_account);

        // The listener is a field initialised when the fragment is constructed, so it already
        // exists by the time the view is created.
        mBtnAddRemoveAccount.setOnClickListener(mBtnAddRemoveAccountListener);

        final ColorStateList colorBackground = ColorStateList.valueOf(PresenceSdkBrandingColor.getBrandingColor(getActivity()));
        ViewCompat.setBackgroundTintList(mBtnAddRemoveAccount, colorBackground);
        mBtnAddRemoveAccount.setTextColor(PresenceSdkThemeUtil.getTheme(getActivity()).getColor());

        // When the account field gains focus and holds any non-digit character, its text is
        // cleared. All-digit text is kept, and so is an empty field, because isDigitsOnly("") is
        // true.
        mTietAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                final Editable accountNumberEditable = mTietAccountNumber.getText();
                if (b && accountNumberEditable != null && !TextUtils.isDigitsOnly(accountNumberEditable.toString())) {
                    accountNumberEditable.clear();
                }
            }
        });

        final AppCompatTextView tvAccountDetails = view.findViewById(R.id.presence_sdk_tv_account_details);

        widgetsToSetFont.add(tvAccountDetails);
        widgetsToSetFont.add(mTietAccountNumber);
        widgetsToSetFont.add(mTietRoutingNumber);
        widgetsToSetFont.add(mTietFullName);
        widgetsToSetFont.add(mBtnAddRemoveAccount);

        TypeFaceUtil.setTypeFace(widgetsToSetFont);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has assigned the field, spinner and button references, so
        // whatever the presenter displays lands on views that already exist.
        mPresenter.start();

        if (getActivity() instanceof TmxSetupPaymentAccountView) {
            ((TmxSetupPaymentAccountView) getActivity()).setActionBarTitle(getString(R.string.presence_sdk_bank_account_title));
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.presence_sdk_bank_account_title);
    }

    @Override
    public int getIcon() {
        return R.drawable.presence_sdk_ic_arrow_back;
    }

    /**
     * Every action needs connectivity first. ADD and EDIT run only if validatePaymentData passes.
     * REMOVE only opens a confirmation dialog, and the deletion itself happens in
     * onPaymentAccountRemoveConfirmedOkay.
     */
    private View.OnClickListener mBtnAddRemoveAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!TmxNetworkUtil.isDeviceConnected(getContext())) {
                TmxToast.showLong(getContext(), R.string.presence_sdk_tmx_error_view_offline_error);
                return;
            }

            if (AccountOperation.ADD == mOperation) {
                if (mPresenter.validatePaymentData()) {
                    mPresenter.addNewBankAccount();
                }
            } else if (AccountOperation.REMOVE == mOperation) {
                Bundle bundle = new Bundle();
                final String dialogMessage = getString(R.string.presence_sdk_remove_payment_account_confirmation);
                bundle.putString("cancel_dialog_confirmation_message", dialogMessage);

                TmxRemovePaymentAccountConfirmationView removePayDialog = TmxRemovePaymentAccountConfirmationView.newInstance(bundle);
                removePayDialog.setListener(TmxAddBankAccountView.this);

                removePayDialog.show(getFragmentManager(), "remove_ach_confirmation");

            } else if (AccountOperation.EDIT == mOperation) {
                if (mPresenter.validatePaymentData()) {
                    mPresenter.editBankAccount();
                }
            }
        }
    };

    @Override
    public void onPaymentAccountRemoveConfirmedOkay() {

        // The mode is checked again because the toolbar edit button can switch it to EDIT while
        // the dialog is open.
        if (AccountOperation.REMOVE == mOperation) {
            mPresenter.deleteBankAccount();
        }
    }

    @Override
    public void onPaymentAccountRemoveConfirmedCancel() {
        Log.d(TAG, "user cancelled removing bank account action.");
    }

    /**
     * Clears the account number so a full number must be typed again, unlocks every field and the
     * spinner, and shows the button with the save label, since an Archtics account leaves it
     * hidden.
     */
    private void updateUiForEditPayment() {
        mTietAccountNumber.setText("");
        mTietAccountNumber.setEnabled(true);
        mTietRoutingNumber.setEnabled(true);
        mTietFullName.setEnabled(true);

        mOperation = AccountOperation.EDIT;

        mBtnAddRemoveAccount.setText(R.string.presence_sdk_resale_edit_save);
        mBtnAddRemoveAccount.setVisibility(View.VISIBLE);
        mAppCompatSpinner.setEnabled(true);
    }

    void onBankAccountRemoved() {
        mCallback.onRemoveBankAccount();
    }

    void handlePaymentCreationResult(final String lastFour, final TmxSetupPaymentAccountView.PaymentType paymentType) {
        mCallback.onAcquireBankAccountDetails(lastFour, paymentType);
    }

    /**
     * Only the two routing-number codes get field-level feedback; any other code is ignored here.
     */
    void handlePaymentCreationErrorResult(final int errorCode) {

        switch (errorCode) {
            case ROUTING_NUMBER_FAILURE:
            case ROUTING_NUMBER_FORMAT_FAILURE:
                showValidationError(mTietRoutingNumber, R.string.presence_sdk_error_resale_invalid_routing_number);
                break;
        }
    }

    void showError(final String errorMessage) {
        TmxToast.showShort(getActivity(), errorMessage);
    }

    void showAddBankAccountError() {
        TmxToast.showLong(
                getActivity(), R.string.presence_sdk_operation_failure_message);
    }

    /**
     * Matches accountType case-insensitively against the resource array, selects the first match
     * and locks the spinner. With no match, the selection and enabled state stay as they were.
     */
    private void selectAccountType(String accountType) {
        final String[] spinnerValues = getResources().getStringArray(R.array.presence_sdk_account_types);
        boolean found = false;
        for (int i = 0; i < spinnerValues.length; i++) {
            if (spinnerValues[i].equalsIgnoreCase(accountType)) {
                mAppCompatSpinner.setSelection(i);
                found = true;
                break;
            }
        }

        if (found) {
            mAppCompatSpinner.setEnabled(false);
        }
    }

    /**
     * A host account is shown read-only, with its last four digits formatted into the account
     * field; the button becomes "remove", mode becomes REMOVE, and the toolbar edit button is
     * enabled. A null account changes nothing.
     */
    void displayPaymentDetails(final TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.DepositBankAccount achAccount) {
        if (achAccount != null) {
            mTietAccountNumber.setText(getString(R.string.presence_sdk_resale_credit_card_placeholder, achAccount.mLastFour));
            mTietAccountNumber.setEnabled(false);
            mTietRoutingNumber.setText(achAccount.mRouting);
            mTietRoutingNumber.setEnabled(false);

            mTietFullName.setText(CommonUtils.getNameString(achAccount.mFirstName, achAccount.mLastName));
            mTietFullName.setEnabled(false);

            selectAccountType(achAccount.mAccountType);

            mBtnAddRemoveAccount.setText(R.string.presence_sdk_remove_account);
            mOperation = AccountOperation.REMOVE;
            if (getActivity() instanceof TmxSetupPaymentAccountView) {
                ((TmxSetupPaymentAccountView) getActivity()).enablePaymentEditButton(true);
            }
        }
    }

    /**
     * An Archtics account is shown read-only in the same way, but the action button is hidden and
     * mOperation is left unchanged, so only the toolbar edit button makes the form actionable.
     */
    void displayPaymentDetails(final TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy.DepositAccount achAccount) {
        if (achAccount != null) {
            mTietAccountNumber.setText(getString(R.string.presence_sdk_resale_credit_card_placeholder, achAccount.mLastDigits));
            mTietAccountNumber.setEnabled(false);
            mTietRoutingNumber.setText(achAccount.mRouting);
            mTietRoutingNumber.setEnabled(false);

            mTietFullName.setText(CommonUtils.getNameString(achAccount.mFirstName, achAccount.mLastName));
            mTietFullName.setEnabled(false);

            selectAccountType(achAccount.mAccountType);
            mBtnAddRemoveAccount.setVisibility(View.GONE);
            if (getActivity() instanceof TmxSetupPaymentAccountView) {
                ((TmxSetupPaymentAccountView) getActivity()).enablePaymentEditButton(true);
            }

        }
    }

    /**
     * The text is cleared so that the red hint, which carries the error message, is visible in
     * place of the rejected value.
     */
    private void showValidationError(TextView view, final int resError) {
        view.setText("");
        view.setHint(resError);
        view.setHintTextColor(Color.RED);
    }
}
