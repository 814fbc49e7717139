/*
 * Drives a screen that adds, edits and removes a payment card. It reads and checks the view's text
 * fields, builds a create-payment request body with an encrypted card number, and passes requests
 * to the model together with listeners. A successful add, edit or removal does not finish on its
 * own: each one first asks the model to refresh posting policy data, and only a host or Archtics
 * policy callback then reports success to the view. Failures turn the error JSON into a code and a
 * message for the view. The constructor calls checkCardType on the model before any other method
 * can run.
 */
package com.dranotix.presencesdk.resale;

import android.text.TextUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.resale.posting.PostingPolicyRepo;
import com.dranotix.presencesdk.util.Log;

import java.security.GeneralSecurityException;

class TmxAddCardPresenter {
    private final static String TAG = TmxAddCardPresenter.class.getSimpleName();
    TmxAddCardView mView;
    private TmxAddCardModel mModel;

    TmxAddCardPresenter(TmxAddCardView view, TmxAddCardModel model) {
        mView = view;
        mModel = model;
        // Runs once at construction, so the model's card-type state is set up before refreshView
        // or any request reads it.
        model.checkCardType();
    }

    /**
     * Credit mode shows the countries spinner and the stored credit card. Debit details are shown
     * only when the account has its last four digits and was not just removed, so a deleted
     * account is not displayed again.
     */
    void refreshView() {
        mView.showCountriesSpinner(mModel.isCreditCard());
        if (mModel.isCreditCard()) {
            mView.displayCreditCardDetails(mModel.getCreditCard());
        } else if (mModel.isDebitCard()
                && mModel.getDepositDebitCardAccount() != null
                && mModel.getDepositDebitCardAccount().mLastFour != null
                && !mModel.justRemovedAccount()) {
            mView.displayDebitPaymentDetails(mModel.getDepositDebitCardAccount());
        }
        // The debit-only views appear whenever the card kind is DEBIT, even when no debit account
        // details were shown above.
        if (mModel.getPaymentCard() != TmxSetupPaymentAccountView.PaymentCard.DEBIT) {
            return;
        }
        mView.showDebitCardViews();
    }

    /**
     * The error code defaults to 0 and the message to null when the JSON cannot be parsed or has
     * no error object. A non-empty message is preferred. Otherwise mUserResolution is sent, and
     * that value may itself be null.
     */
    private void onPaymentCreationFailed(String errorMessage) {
        mView.showProgress(false);
        int errorCode = 0;
        TmxAddPaymentErrorResponseBody responseBody = TmxAddPaymentErrorResponseBody.fromJson(errorMessage);
        String responseMessage = null;
        if (responseBody == null) {
            mView.handlePaymentCreationErrorResult(errorCode, responseMessage);
            return;
        }
        if (responseBody.mError == null) {
            mView.handlePaymentCreationErrorResult(errorCode, responseMessage);
            return;
        }
        errorCode = responseBody.mError.mCode;
        responseMessage = responseBody.mError.mMessage;
        if (!TextUtils.isEmpty(responseMessage)) {
            mView.handlePaymentCreationErrorResult(errorCode, responseMessage);
            return;
        }
        responseMessage = responseBody.mError.mUserResolution;
        mView.handlePaymentCreationErrorResult(errorCode, responseMessage);
    }

    private void onPaymentCreationSuccess() {
        mView.showProgress(false);
        // The last four digits are the last space-separated group of the field, e.g. "4111 1111
        // 1111 1234" gives "1234". Unspaced text yields the whole number.
        String[] cardText = mView.mTietCardNumber.getText().toString().split(" ");
        String lastFourDigits = cardText[cardText.length - 1];
        mView.handlePaymentCreationResult(mModel.getPaymentCard(), lastFourDigits);
    }

    /**
     * Returns an empty string when the card kind is neither CREDIT nor DEBIT.
     */
    public String getTitle() {
        String message = "";
        if (TmxSetupPaymentAccountView.PaymentCard.CREDIT == mModel.getPaymentCard()) {
            message = mView.getString(R.string.presence_sdk_credit_card_title);
        } else if (TmxSetupPaymentAccountView.PaymentCard.DEBIT == mModel.getPaymentCard()) {
            message = mView.getString(R.string.presence_sdk_debit_card_title);
        }
        return message;
    }

    public int getIcon() {
        int iconId = R.drawable.presence_sdk_ic_arrow_back;
        return iconId;
    }

    /**
     * isValidCard is read only after formatCardNumber has run on the input, and the view receives
     * both the flag and the formatted text.
     */
    void checkCard(String cardNumber) {
        String formatted_card = mModel.formatCardNumber(cardNumber);
        mView.setCardText(mModel.isValidCard(), formatted_card);
    }

    /**
     * Strips every space, e.g. "4111 1111" becomes "41111111". The validity flag passed along is
     * the model's current one and is not checked again.
     */
    void removeCardSpaces(String cardText) {
        mView.setCardText(mModel.isValidCard(), cardText.replaceAll(" ", ""));
    }

    /**
     * A null result from the formatter means nothing to update. The literal "expired", in any
     * case, shows an expiry error instead of a value.
     */
    void checkExpires(String prevText, CharSequence text) {
        String formatted_card_expires = mModel.formatExpires(prevText, text);
        if (formatted_card_expires == null) {
            return;
        }
        if (formatted_card_expires.equalsIgnoreCase("expired")) {
            mView.setCardExpiryError();
            return;
        }
        mView.setExpires(formatted_card_expires);
    }

    /**
     * Fields are checked in a fixed order and checking stops at the first failure, so at most one
     * field error is shown at a time. The order is card number, expiry, holder name, then street,
     * city and phone for credit only, then zip code.
     */
    boolean validatePaymentData() {
        boolean validated = true;
        if (mView.mTietCardNumber.getText().toString().isEmpty()) {
            validated = checkEmptyOrInvalidString(mView.mTietCardNumber, R.string.presence_sdk_payment_validation_card_number);
        } else {
            // Text without spaces has not been formatted yet, for example after removeCardSpaces,
            // so it is formatted again here before validity is read.
            if (!mView.mTietCardNumber.getText().toString().contains(" ")) {
                checkCard(mView.mTietCardNumber.getText().toString());
            }
            // An invalid but non-empty number returns false without this method showing any
            // validation error.
            if (mModel.isValidCard()) {
                validated = true;
            } else {
                validated = false;
            }
        }

        if (!validated) {
            return validated;
        }
        if (checkEmptyOrInvalidString(mView.mTietCardMonthYear, R.string.presence_sdk_payment_validation_card_expiration)) {
            validated = true;
        } else {
            validated = false;
        }

        if (!validated) {
            return validated;
        }
        if (checkEmptyOrInvalidString(mView.mTietCardHolderName, R.string.presence_sdk_payment_validation_card_holder_name)) {
            validated = true;
        } else {
            validated = false;
        }

        // Address, city and phone are only required for credit cards
        if (mModel.getPaymentCard() == TmxSetupPaymentAccountView.PaymentCard.CREDIT) {
            if (!validated) {
                return validated;
            }
            if (checkEmptyOrInvalidString(mView.mTietStreetAddress, R.string.presence_sdk_payment_validation_card_holder_street_address)) {
                validated = true;
            } else {
                validated = false;
            }

            if (!validated) {
                return validated;
            }
            if (checkEmptyOrInvalidString(mView.mTietCity, R.string.presence_sdk_payment_validation_card_holder_city)) {
                validated = true;
            } else {
                validated = false;
            }

            if (!validated) {
                return validated;
            }
            if (checkEmptyOrInvalidString(mView.mTietPhoneNumber, R.string.presence_sdk_payment_validation_card_phone_number)) {
                validated = true;
            } else {
                validated = false;
            }
        }
        if (!validated) {
            return validated;
        }

        if (checkEmptyOrInvalidString(mView.mTietZipcode, R.string.presence_sdk_payment_validation_card_zip_code)) {
            validated = true;
        } else {
            validated = false;
        }

        return validated;
    }

    /**
     * Fails on empty text and also on text made only of spaces. For example, "   ".split(" ")
     * drops the trailing empty strings and gives an array of length 0.
     */
    private boolean checkEmptyOrInvalidString(TextInputEditText textInputEditText, int errorId) {
        if (TextUtils.isEmpty(textInputEditText.getText().toString())) {
            mView.showValidationError(textInputEditText, errorId);
            return false;
        }
        String[] cardNameSplited = textInputEditText.getText().toString().split(" ");
        if (cardNameSplited.length == 0) {
            mView.showValidationError(textInputEditText, errorId);
            return false;
        }
        return true;
    }

    /**
     * Address fields other than postal code are filled only for credit cards. The postal code is
     * always sent.
     */
    private TmxCreatePaymentRequestBody prepareCardAccountRequestBody(boolean isClawback, boolean isEdit) {
        TmxCreatePaymentRequestBody requestBody = new TmxCreatePaymentRequestBody();
        TmxCreatePaymentRequestBody.Address address = new TmxCreatePaymentRequestBody.Address();
        if (mModel.getPaymentCard() == TmxSetupPaymentAccountView.PaymentCard.CREDIT) {
            address.mStreetNumber = mView.mTietStreetAddress.getText().toString();
            address.mCity = mView.mTietCity.getText().toString();
            address.mAptSuiteNumber = mView.mTietStreetAddressTwo.getText().toString();
            int spinnerPosition = mView.mSpinnerState.getSelectedItemPosition();
            int countrySpinnerPosition = mView.mSpinnerCountry.getSelectedItemPosition();
            address.mCountry = mView.mCountryList.get(countrySpinnerPosition);
            // The region is picked by country position and then by state position, so
            // mAllRegionsList must be indexed in step with mCountryList.
            address.mRegion = mView.mAllRegionsList.get(countrySpinnerPosition).get(spinnerPosition);
        }
        address.mPostalCode = mView.mTietZipcode.getText().toString();
        requestBody.mAddress = address;
        String certId = TmxResaleUtil.getEncryptionCertificateId(mView.getContext());
        requestBody.mEncryptionCertId = certId;
        String cardName = mView.mTietCardHolderName.getText().toString();
        // The first token becomes the first name and the last token the last name, and the middle
        // name is always blank. For example, "Ann Marie Lee" gives Ann and Lee, and a single word
        // fills both fields.
        String[] cardNameSplited = cardName.split(" ");
        requestBody.mFirstName = cardNameSplited[0];
        requestBody.mMiddleName = "";
        requestBody.mLastName = cardNameSplited[cardNameSplited.length - 1];
        String cardDate = mView.mTietCardMonthYear.getText().toString();
        // Expiry is expected as "MM/YY". For example, "07/28" gives month "07" and year "2028".
        String[] cardDateSplit = cardDate.split("/");
        requestBody.mExpirationMonth = cardDateSplit[0];
        requestBody.mExpirationYear = String.format("20%s", cardDateSplit[cardDateSplit.length - 1]);
        // The card number is only sent when a new card is added
        if (!isEdit) {
            String fullCardNumber = mView.mTietCardNumber.getText().toString();
            String[] cardNumberSplit = fullCardNumber.split(" ");
            if (cardNumberSplit.length > 0) {
                String lastDigits = cardNumberSplit[cardNumberSplit.length - 1];
                if (!lastDigits.isEmpty()) {
                    // A final group of 4 characters is used as is. A group of 5 drops its first
                    // character, so "12345" gives "2345". Any other length is logged and
                    // mLastDigits stays unset.
                    if (lastDigits.length() != 5) {
                        if (lastDigits.length() == 4) {
                            requestBody.mLastDigits = lastDigits;
                        } else {
                            Log.d(TAG, "error in number of last digits.");
                        }
                    } else {
                        requestBody.mLastDigits = lastDigits.substring(1);
                    }
                }
            }
            String cardNumber = mView.mTietCardNumber.getText().toString();
            cardNumber = cardNumber.replace(" ", "");
            // The encrypted number is set only for all-digit input. If encryption throws, the
            // error is logged and no body is returned.
            if (mModel.isNumeric(cardNumber)) {
                try {
                    requestBody.mEncryptedCardNumber = TmxResaleUtil.getEncryptedCreditCardData(
                            TmxResaleUtil.getEncryptionCertificate(mView.getContext()), cardNumber);
                } catch (GeneralSecurityException e) {
                    Log.e(TAG, "Error encrypting card number : " + e.getMessage(), e);
                    return null;
                }
            }
        }
        // Card type, phone and the clawback flag are sent only for credit cards. Card type is
        // skipped when the model has none set.
        if (mModel.getPaymentCard() == TmxSetupPaymentAccountView.PaymentCard.CREDIT) {
            TmxAddCardModel.CardType cardType = mModel.getCardType();
            if (cardType != null) {
                requestBody.mCardType = mModel.getCardType().cardName;
            }
            TmxCreatePaymentRequestBody.Phone phone = new TmxCreatePaymentRequestBody.Phone(mView.mTietPhoneNumber.getText().toString());
            requestBody.mPhoneNumber = phone;
            requestBody.mIsClawback = isClawback;
        }
        return requestBody;
    }

    /**
     * New cards are always created with clawback set to true. A null body, which means encryption
     * failed, ends with the generic error code 0. On success the posting policy is refreshed, and
     * that refresh reports success through mEditPostingPolicyListener.
     */
    void addNewCardAccount() {
        mView.showProgress(true);
        TmxCreatePaymentRequestBody requestBody = prepareCardAccountRequestBody(true, false);
        if (requestBody == null) {
            mView.showProgress(false);
            mView.handlePaymentCreationErrorResult(0, null);
            return;
        }
        mModel.addNewCardAccountRequest(requestBody, new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String jsonResponse) {
                Log.d(TAG, "onResponse() called with: response = [" + jsonResponse + "]");
                mModel.refreshPostingPolicyData(mEditPostingPolicyListener);
            }

            @Override
            public void onError(int statusCode, String error) {
                Log.d(TAG, "onError() called with: statusCode = [" + statusCode + "], error = [" + error + "]");
                onPaymentCreationFailed(error);
            }
        });
    }

    /**
     * The wallet id stays an empty string when no stored account exists for the current card kind,
     * and the request is still sent.
     */
    void removeExistingCardAccount() {
        mView.showProgress(true);
        String walletId = "";
        if (mModel.getPaymentCard() == TmxSetupPaymentAccountView.PaymentCard.CREDIT) {
            if (mModel.getCreditCard() != null) {
                walletId = mModel.getCreditCard().mId;
            }
        } else {
            if (mModel.getDepositDebitCardAccount() != null) {
                walletId = mModel.getDepositDebitCardAccount().mId;
            }
        }
        mModel.removeExistingCardAccountRequest(mModel.getPaymentCard(), walletId, mRemoveAccountListener);
    }

    /**
     * Progress is hidden on every outcome, but the view is told of a removal only when it
     * succeeded.
     */
    void onRemoveCardAccount(boolean successfulRemoval) {
        mView.showProgress(false);
        if (!successfulRemoval) {
            return;
        }
        mView.onCardAccountRemoved(mModel.getPaymentCard());
    }

    /**
     * Uses the stored card's clawback flag and id. Because isEdit is true, the card number and
     * last digits are not sent.
     */
    void editCreditCard() {
        if (mModel.getCreditCard() == null) {
            return;
        }
        mView.showProgress(true);
        mModel.editCreditCard(prepareCardAccountRequestBody(mModel.getCreditCard().mIsClawback, true), mModel.getCreditCard().mId, mEditCardListener);
    }

    /**
     * Copies the stored card's type into the model, so a later edit request carries mCardType.
     */
    void onEditStarted() {
        mView.updateUiForEditCreditCard();
        if (mModel.getCreditCard() == null) {
            return;
        }
        mModel.setCardType(mModel.getCreditCard().mType);
    }

    /**
     * The dialog flag comes from the stored card's clawback setting, and is false when no credit
     * card is stored.
     */
    void showDeleteDialog() {
        boolean descriptiveReceipt = false;
        if (mModel.getCreditCard() == null) {
            descriptiveReceipt = false;
        } else {
            descriptiveReceipt = mModel.getCreditCard().mIsClawback;
        }
        mView.showDeleteDialog(descriptiveReceipt);
    }

    /**
     * Edit results: success refreshes the posting policy before reporting. A null error skips JSON
     * parsing and reports the generic code 0 directly.
     */
    private final TmxNetworkRequestListener mEditCardListener = new TmxNetworkRequestListener() {
        @Override
        public void onResponse(String response) {
            mModel.refreshPostingPolicyData(mEditPostingPolicyListener);
        }

        @Override
        public void onError(int statusCode, String error) {
            if (error != null) {
                onPaymentCreationFailed(error);
            } else {
                mView.showProgress(false);
                mView.handlePaymentCreationErrorResult(0, null);
            }
        }
    };

    /**
     * Removal results: success refreshes the posting policy before onRemoveCardAccount(true). Any
     * error reports failure at once.
     */
    private final TmxNetworkRequestListener mRemoveAccountListener = new TmxNetworkRequestListener() {
        @Override
        public void onResponse(String response) {
            mModel.refreshPostingPolicyData(mRemoveCardPostingPolicyListener);
        }

        @Override
        public void onError(int statusCode, String error) {
            onRemoveCardAccount(false);
            Log.d(TAG, "failed to delete existing ach account.");
        }
    };

    /**
     * Either policy arriving confirms the removal. Policy errors only hide progress, so the view
     * gets no removal or error result.
     */
    private final PostingPolicyRepo.PostingPolicyListener mRemoveCardPostingPolicyListener = new PostingPolicyRepo.PostingPolicyListener() {
        @Override
        public void onPostingPolicyRequested() {

        }

        @Override
        public void onHostPolicyReceived() {
            Log.d(TAG, "onHostPolicyReceived() called");
            onRemoveCardAccount(true);
        }

        @Override
        public void onHostPolicyError(int errorCode, String errorMessage) {
            mView.showProgress(false);
        }

        @Override
        public void onArchticsPolicyReceived() {
            Log.d(TAG, "onArchticsPolicyReceived() called");
            onRemoveCardAccount(true);
        }

        @Override
        public void onArchticsPolicyError(int errorCode, String errorMessage) {
            mView.showProgress(false);
        }
    };

    /**
     * Shared by the add and edit flows. Either policy arriving reports creation success. Policy
     * errors only hide progress and show no error, even though the card request itself succeeded.
     */
    private final PostingPolicyRepo.PostingPolicyListener mEditPostingPolicyListener = new PostingPolicyRepo.PostingPolicyListener() {
        @Override
        public void onPostingPolicyRequested() {

        }

        @Override
        public void onArchticsPolicyError(int errorCode, String errorMessage) {
            mView.showProgress(false);
        }

        @Override
        public void onHostPolicyError(int errorCode, String errorMessage) {
            Log.d(TAG, "onHostPolicyError() called with: statusCode = [" + errorCode + "], error = [" + errorMessage + "]");
            mView.showProgress(false);
        }

        @Override
        public void onHostPolicyReceived() {
            Log.d(TAG, "onHostPolicyReceived() called");
            onPaymentCreationSuccess();
        }

        @Override
        public void onArchticsPolicyReceived() {
            Log.d(TAG, "onArchticsPolicyReceived() called");
            onPaymentCreationSuccess();
        }
    };
}
