/*
 * Drives the screen for adding, editing or removing a bank (ACH) deposit account for resale
 * payouts, sitting between the view's input fields and the model's network calls. start() reads
 * the first cached posting policy of the host or Archtics kind, keeps its deposit account, and
 * pre-fills the view in edit mode. Add and edit both build one request body from the fields, with
 * an encrypted account number, and send it through the model. Three listeners route the replies to
 * the view and refresh the cached policy after each success. The last four digits are stored when
 * the request is built and read back when a success is reported, and host edit or delete use the
 * account captured by start(), so start() must run first.
 */
package com.dranotix.presencesdk.resale;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.common.ErrorResponse;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.resale.posting.PostingPolicyCache;
import com.dranotix.presencesdk.util.Log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * The add bank account presenter
 */

class TmxAddBankAccountPresenter {

    private TmxAddBankAccountModel mModel;
    private TmxAddBankAccountView mView;
    /**
     * Set only by start() on the host path. It supplies the id that deleteBankAccount() and host
     * editBankAccount() send.
     */
    private TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.DepositBankAccount mHostDepositBankAccount;
    /**
     * Set only by start() on the non-host path, and used there only to pre-fill the view.
     */
    private TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy.DepositAccount mArchticsDepositBankAccount;
    /**
     * Written by prepareBankAccountRequestBody() and read by notifyPaymentCreationResult() on
     * success, so the view shows the digits that were submitted.
     */
    private String mLastDigits;

    private static final String TAG = TmxAddBankAccountPresenter.class.getSimpleName();

    private final TmxNetworkRequestListener mAddBankAccountListener = new TmxNetworkRequestListener() {
        @Override
        public void onResponse(String response) {
            // The policy is refreshed only after success, so the cached deposit account matches
            // the new server state on the next start().
            notifyPaymentCreationResult(true, response);
            //refresh policy
            mModel.refreshPostingPolicyData();
        }

        @Override
        public void onError(int errorCode, String response) {
            // An empty or null error body cannot be parsed, so a generic add-failure message is
            // shown instead.
            if(!TextUtils.isEmpty(response)) {
                notifyPaymentCreationResult(false, response);
            } else {
                mView.showAddBankAccountError();
            }
        }
    };

    private final TmxNetworkRequestListener mEditBankAccountListener = new TmxNetworkRequestListener() {
        @Override
        public void onResponse(String response) {
            notifyPaymentCreationResult(true, response);
            //refresh policy
            mModel.refreshPostingPolicyData();
        }

        @Override
        public void onError(int errorCode, String response) {
            // Unlike the add listener, a missing body becomes "" and still goes through
            // notifyPaymentCreationResult(), which decides what, if anything, to show.
            String resp = "";
            if(response != null){
                resp = response;
            }
            notifyPaymentCreationResult(false, resp);
        }
    };

    private final TmxNetworkRequestListener mDeleteBankAccountListener = new TmxNetworkRequestListener() {
        @Override
        public void onResponse(String response) {
            mView.onBankAccountRemoved();
            //refresh policy
            mModel.refreshPostingPolicyData();
        }

        @Override
        public void onError(int errorCode, String response) {
            // A failed delete is only logged, and the view gets no callback.
            Log.d(TAG, "failed to delete existing ach account.");
        }
    };

    /**
     * Constructor
     *
     * @param view the add bank account view
     * @param model the add bank account model
     */
    TmxAddBankAccountPresenter(TmxAddBankAccountView view, TmxAddBankAccountModel model) {
        mView = view;
        mModel = model;
    }

    void start() {
        // Only the first policy in the cache is read. The view is pre-filled only when that policy
        // has a deposit account with known last digits and the model is in edit mode.
        if(mModel.isHost()) {
            List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> policies =
                    PostingPolicyCache.getInstance().getPostingPolicyHost();

            if (policies != null && !policies.isEmpty()) {
                TmxResalePostingPolicyHostResponseBody.HostPostingPolicy policy = policies.get(0);
                mHostDepositBankAccount = policy.mDepositBankAccount;
            }

            if (mHostDepositBankAccount == null) {
                return;
            }

            if (mHostDepositBankAccount.mLastFour == null) {
                return;
            }

            if (!mModel.isEdit()) {
                return;
            }
            mView.displayPaymentDetails(mHostDepositBankAccount);
        }
        else {
            List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> policies =
                    PostingPolicyCache.getInstance().getPostingPolicyArchtics();

            if (policies != null && !policies.isEmpty()) {
                TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy policy = policies.get(0);
                mArchticsDepositBankAccount = policy.mDepositAccount;
            }

            if (mArchticsDepositBankAccount == null) {
                return;
            }

            if (mArchticsDepositBankAccount.mLastDigits == null) {
                return;
            }

            if (!mModel.isEdit()) {
                return;
            }
            mView.displayPaymentDetails(mArchticsDepositBankAccount);
        }
    }

    public boolean isHost(){
        return mModel.isHost();
    }

    boolean validatePaymentData() {
        // All three fields are checked without stopping early, so every problem is flagged in one
        // pass. Empty fields get a red hint, and a short account number gets an inline error.
        boolean isRoutingNumberValid = true;
        boolean isAccountNumberValid = true;
        boolean isNameValid = true;

        String routing = mView.mTietRoutingNumber.getText().toString();
        if (routing.isEmpty()) {
            mView.mTietRoutingNumber.setHint(R.string.presence_sdk_payment_validation_ach_routing_number);
            mView.mTietRoutingNumber.setHintTextColor(Color.RED);
            isRoutingNumberValid = false;
        }

        String fullBankDigits = mView.mTietAccountNumber.getText().toString();
        if (fullBankDigits.isEmpty()) {
            mView.mTietAccountNumber.setHint(R.string.presence_sdk_payment_validation_ach_account_number);
            mView.mTietAccountNumber.setHintTextColor(Color.RED);
            isAccountNumberValid = false;
        } else if (mView.mTietAccountNumber.getText().toString().length() < 4) {
            mView.mTietAccountNumber.setError(mView.getString(R.string.presence_sdk_payment_validation_ach_account_number_invalid));
            isAccountNumberValid = false;
        }

        String fullName = mView.mTietFullName.getText().toString();
        if (fullName.isEmpty()) {
            mView.mTietFullName.setHint(R.string.presence_sdk_payment_validation_ach_name);
            mView.mTietFullName.setHintTextColor(Color.RED);
            isNameValid = false;
        }
        return isRoutingNumberValid && isAccountNumberValid && isNameValid;
    }

    private TmxCreatePaymentRequestBody prepareBankAccountRequestBody() {
        final TmxCreatePaymentRequestBody paymentRequestBody = new TmxCreatePaymentRequestBody();
        final String fullBankDigits = mView.mTietAccountNumber.getText().toString();
        // The raw field text, spaces included, is sent here, while only the encrypted copy has its
        // spaces removed.
        paymentRequestBody.mAccountNumber = fullBankDigits;
        paymentRequestBody.mRoutingNumber = mView.mTietRoutingNumber.getText().toString();

        try {
            // Any of the crypto or certificate exceptions below is only logged.
            // mEncryptedAccountNumber then stays unset, and the request is still built and
            // returned.
            String encryptionBankCertificate = TmxResaleUtil.getEncryptionCertificate(mView.getContext());
           // For example, "1234 5678" is encrypted as "12345678".
           final String bankAccount = fullBankDigits.replace(" ", "");
            paymentRequestBody.mEncryptedAccountNumber = TmxResaleUtil.getEncryptedCreditCardData(
                    encryptionBankCertificate, bankAccount);

        } catch (CertificateException e) {
            Log.e(TAG, "prepareBankAccountRequestBody CertificateException: " + e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "prepareBankAccountRequestBody NoSuchAlgorithmException: " + e.getMessage(), e);
        } catch (NoSuchPaddingException e) {
            Log.e(TAG, "prepareBankAccountRequestBody NoSuchPaddingException: " + e.getMessage(), e);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "prepareBankAccountRequestBody InvalidKeyException: " + e.getMessage(), e);
        } catch (IllegalBlockSizeException e) {
            Log.e(TAG, "prepareBankAccountRequestBody IllegalBlockSizeException: " + e.getMessage(), e);
        } catch (BadPaddingException e) {
            Log.e(TAG, "prepareBankAccountRequestBody BadPaddingException: " + e.getMessage(), e);
        }

        paymentRequestBody.mEncryptionCertId = TmxResaleUtil.getEncryptionCertificateId(mView.getContext());
        final String accountHolderName = mView.mTietFullName.getText().toString();
        // Splitting on single spaces gives empty strings for repeated or leading spaces. For
        // example, " Mary  Ann Lee" gives ["", "Mary", "", "Ann", "Lee"], so the first name is
        // "Mary", the last name is "Lee", and "Ann" is dropped.
        final String[] firstNamelastName = accountHolderName.split(" ");
        paymentRequestBody.mFirstName = retrieveFirstName(firstNamelastName);
        paymentRequestBody.mLastName = retrieveLastName(firstNamelastName);
        // These digits come from the untrimmed text, so "1234 5678" gives "5678", but "12 345 6 7"
        // gives " 6 7".
        paymentRequestBody.mLastDigits = fullBankDigits.substring(fullBankDigits.length() - 4);
        mLastDigits = paymentRequestBody.mLastDigits;
        final String accountType = mView.mAppCompatSpinner.getSelectedItem().toString();
        // Locale.ROOT keeps lower-casing independent of the device language, for example the
        // Turkish dotted and dotless i.
        paymentRequestBody.mAccountType = accountType.toLowerCase(Locale.ROOT);
        // The address is always sent as an empty object, with no fields filled.
        paymentRequestBody.mAchAddress = new TmxCreatePaymentRequestBody.Address();
        return paymentRequestBody;
    }

    /**
     * Add a new bank account
     */
    void addNewBankAccount() {
         mModel.addNewBankAccount(prepareBankAccountRequestBody(), mAddBankAccountListener);
    }

    void deleteBankAccount() {

        // Removal is offered only for host accounts. It needs the id captured by start().
        if (!mModel.isHost()) {
            return;
        }
         mModel.deleteBankAccount(mHostDepositBankAccount.mId, mDeleteBankAccountListener);
    }

    void editBankAccount() {

        // Archtics accounts have no id here, so the literal "0" is passed in its place.
        mModel.editBankAccount(prepareBankAccountRequestBody(),
                mModel.isHost() ? mHostDepositBankAccount.mId : "0",
                mEditBankAccountListener);

    }

    /**
     * Retrieves the first name from given full name.
     *
     * @param fullName the full name
     * @return the first name from given full name
     */
    private String retrieveFirstName(String[] fullName) {
        // Returns the first non-empty token, or "" when the name is blank or only spaces.
        for (String name : fullName) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return "";
    }

    /**
     * Retrieves the last name from given full name.
     *
     * @param fullName the full string
     * @return the last name from given full name
     */
    private String retrieveLastName(String[] fullName) {
        // Scans from the end for the last non-empty token. A one-word name such as "Cher" becomes
        // both the first and the last name.
        for (int i = fullName.length - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(fullName[i])) {
                return fullName[i];
            }
        }
        return "";
    }

    /**
     * Notify payment creation result
     *
     * @param isSuccess true if payment created successfully otherwise false
     * @param errorText error text
     */
    private void notifyPaymentCreationResult(boolean isSuccess, String errorText) {
        // The last four digits come from the submitted request, not from the field as it reads
        // when the response arrives.

        if (mView == null) {
            // A null view means there is nowhere to report the result, so it is dropped.
            return;
        }

        if (isSuccess) {
            mView.handlePaymentCreationResult(mLastDigits,
                    TmxSetupPaymentAccountView.PaymentType.ACH);
        } else {
            // Two error formats are tried in order. First, a payment error with a numeric code is
            // passed to the view. Otherwise, the first description of a generic error list is
            // shown.
            final TmxAddPaymentErrorResponseBody errorResponseBody = TmxAddPaymentErrorResponseBody.fromJson(errorText);
            if (errorResponseBody != null && errorResponseBody.mError != null) {
                int errorCode = errorResponseBody.mError.mCode;
                mView.handlePaymentCreationErrorResult(errorCode);
                return;
            }

            final ErrorResponse errorResponse = ErrorResponse.errorFromJson(errorText);
            if (errorResponse == null) {
                // If neither format gives a code or a non-empty description, the failure is
                // silently ignored.
                return;
            }

            if (errorResponse.errors == null) {
                return;
            }

            if (errorResponse.errors.isEmpty()) {
                return;
            }

            final String errorDescription = errorResponse.errors.get(0).description;
            if (TextUtils.isEmpty(errorDescription)) {
                return;
            }
            mView.showError(errorDescription);
        }
    }
}
