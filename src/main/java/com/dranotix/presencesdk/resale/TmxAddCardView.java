/*
 * Fragment holding the resale flow's payment card form: card number, expiry, holder name, billing
 * address with country and region spinners, and phone number. User input goes to
 * TmxAddCardPresenter, which calls back into the package-private methods here to reformat fields,
 * show errors or fill in a saved card. mOperation is the shared state: it starts as ADD, showing a
 * saved card sets REMOVE, and the edit path sets EDIT. The single action button acts on that
 * value. Results reach the host activity through CardAccountActions, which is captured in
 * onAttach.
 */
package com.dranotix.presencesdk.resale;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.resale.posting.PostingPolicyRepo;
import com.dranotix.presencesdk.resale.posting.PostingPolicyRepoImpl;
import com.dranotix.presencesdk.util.CountryHelper;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;
import com.dranotix.presencesdk.util.TmxToast;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class TmxAddCardView extends Fragment implements ToolbarChanger,
    TmxRemovePaymentConfirmationListener {
  private static final String TAG = TmxAddDepositAccountView.class.getSimpleName();
  /**
   * Resale API Related Error codes
   */
  private static final int INVALID_PHONE_NUMBER = 41006;

  /**
   * Server error codes that handlePaymentCreationErrorResult maps to the form field they concern;
   * any other code ends in a toast.
   */
  private static final int EXPIRATION_DATE_FAILURE = 100099;
  private static final int CARD_NUMBER_FAILURE = 130033;
  private static final int ADDRESS_FAILURE = 130035;
  private static final int DEBIT_CARD_NOT_ENABLED_FOR_CREDIT = 130034;

  AppCompatSpinner mSpinnerCountry;
  AppCompatSpinner mSpinnerState;
  TextInputEditText mTietCardNumber;
  TextInputEditText mTietCardMonthYear;
  TextInputEditText mTietCardHolderName;
  TextInputEditText mTietStreetAddress;
  TextInputEditText mTietStreetAddressTwo;
  TextInputEditText mTietCity;
  TextInputEditText mTietZipcode;
  TextInputEditText mTietPhoneNumber;
  private AppCompatButton mBtnAddAccount;
  TextView mTvBillingInformation;
  private TmxAddCardPresenter mPresenter;
  private List<View> mWidgetsToSetFont = new ArrayList<>();
  /**
   * The previous text is stored before every edit, so the presenter always gets the text just
   * before the current change together with the new text.
   */
  private final TextWatcher mExpiresWatcher = new TextWatcher() {
    String mPrevText = "";

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      mPrevText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      mPresenter.checkExpires(mPrevText, s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };
  /**
   * On gaining focus the presenter is asked to strip the spaces, and any text that still holds
   * non-digits is cleared, so the user edits raw digits. On losing focus the presenter validates
   * the whole number.
   */
  private final View.OnFocusChangeListener mCardFocusListener =
      new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (hasFocus) {
            mPresenter.removeCardSpaces(mTietCardNumber.getText().toString());
            if (!TextUtils.isDigitsOnly(mTietCardNumber.getText().toString())) {
              mTietCardNumber.getText().clear();
            }
          } else {
            mPresenter.checkCard(mTietCardNumber.getText().toString());
          }
        }
      };

  /**
   * Stays null if the host activity does not implement CardAccountActions; every use checks for
   * null, so results are then dropped without error.
   */
  private CardAccountActions mCallback;
  private ProgressDialog mProgressDialog;
  /**
   * Decides what the action button does; see the click listener in onCreateView.
   */
  private AccountOperation mOperation;
  List<TmxCreatePaymentRequestBody.Address.Country> mCountryList;
  /**
   * Indexed in step with mCountryList and the country spinner: entry i holds the regions of
   * country i, and is an empty list when that country has no region file.
   */
  List<List<TmxCreatePaymentRequestBody.Address.Region>> mAllRegionsList;
  /**
   * Country position whose regions are currently in the state spinner; -1 until setRegions first
   * succeeds.
   */
  private int mRegionsCountryPosition = -1;

  /**
   * Callers need to pass a bundle, because onCreate reads "resale_tickets" and the full arguments
   * from it.
   */
  public static TmxAddCardView newInstance(Bundle bundle) {
    TmxAddCardView view = new TmxAddCardView();
    if (bundle != null) {
      view.setArguments(bundle);
    }
    return view;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host that doesn't implement the interface only gets a log entry, so the fragment still
    // works but reports no results.
    try {
      mCallback = (CardAccountActions) context;
    } catch (ClassCastException ex) {
      Log.e(TAG, "Parent must implement the CardAccountActions", ex);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The model gets the ticket string and the whole argument bundle; the presenter is built last
    // because it needs both this view and the model.
    PostingPolicyRepo postingPolicyRepo = new PostingPolicyRepoImpl(getContext());
    TmxAddCardModel model = new TmxAddCardModel(getContext(), postingPolicyRepo,
        getArguments().getString("resale_tickets"),
        getArguments());
    mPresenter = new TmxAddCardPresenter(this, model);
    mOperation = AccountOperation.ADD;
    // The edit button lives in the activity's toolbar, so it is wired only when the host is
    // TmxSetupPaymentAccountView and the button exists; the early return skips only this wiring.
    if (getActivity() instanceof TmxSetupPaymentAccountView) {
      AppCompatButton mToolbarBtnPaymentEdit =
          getActivity().findViewById(R.id.presence_sdk_btn_payment_edit);
      if (mToolbarBtnPaymentEdit == null) return;
      mToolbarBtnPaymentEdit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Log.d(TAG, "Edit menu is clicked");
          mPresenter.onEditStarted();
        }
      });
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.presence_sdk_fragment_credit_card, container, false);
    mTietCardNumber = view.findViewById(R.id.presence_sdk_tiet_card_number);
    mTietCardMonthYear = view.findViewById(R.id.presence_sdk_tiet_month_year);
    mTietCardHolderName = view.findViewById(R.id.presence_sdk_tiet_cardholder_name);
    mTietStreetAddress = view.findViewById(R.id.presence_sdk_tiet_street_address);
    mTietStreetAddressTwo = view.findViewById(R.id.presence_sdk_tiet_address_two);
    mTietCity = view.findViewById(R.id.presence_sdk_tiet_city);
    mSpinnerCountry = view.findViewById(R.id.presence_sdk_spn_country);
    mSpinnerState = view.findViewById(R.id.presence_sdk_spn_state);
    mTietZipcode = view.findViewById(R.id.presence_sdk_tiet_postcode);
    mTietPhoneNumber = view.findViewById(R.id.presence_sdk_tiet_phone);
    mBtnAddAccount = view.findViewById(R.id.presence_sdk_btn_add_account);
    mTvBillingInformation = view.findViewById(R.id.presence_sdk_tv_billing_information);

    mWidgetsToSetFont.add(view.findViewById(R.id.presence_sdk_tv_card_detail_title));
    mWidgetsToSetFont.add(mTietCardNumber);
    mWidgetsToSetFont.add(mTietCardMonthYear);
    mWidgetsToSetFont.add(mTietCardHolderName);
    mWidgetsToSetFont.add(mTietStreetAddress);
    mWidgetsToSetFont.add(mTietStreetAddressTwo);
    mWidgetsToSetFont.add(mTietCity);
    mWidgetsToSetFont.add(mTietZipcode);
    mWidgetsToSetFont.add(mTietPhoneNumber);
    mWidgetsToSetFont.add(mBtnAddAccount);
    mWidgetsToSetFont.add(mTvBillingInformation);

    TypeFaceUtil.setTypeFace(mWidgetsToSetFont);

    mTietCardNumber.setOnFocusChangeListener(mCardFocusListener);
    mTietCardMonthYear.addTextChangedListener(mExpiresWatcher);
    // The button is tinted with the branding colour and its text takes the theme colour.
    ColorStateList backgroundTintList =
        ColorStateList.valueOf(PresenceSdkBrandingColor.getBrandingColor(getActivity()));
    ViewCompat.setBackgroundTintList(mBtnAddAccount, backgroundTintList);
    mBtnAddAccount.setTextColor(PresenceSdkThemeUtil.getTheme(getActivity()).getColor());
    mBtnAddAccount.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Connectivity is checked before any operation, so offline taps show a toast and never
        // reach the presenter.
        if (!TmxNetworkUtil.isDeviceConnected(getContext())) {
          TmxToast.showLong(getContext(), R.string.presence_sdk_tmx_error_view_offline_error);
          return;
        }
        // ADD and EDIT send data only after the presenter's validation passes, while REMOVE asks
        // the presenter for the delete dialog. The actual removal waits for
        // onPaymentAccountRemoveConfirmedOkay.
        if (AccountOperation.ADD == mOperation) {
          if (mPresenter.validatePaymentData()) {
            mPresenter.addNewCardAccount();
          }
        } else if (AccountOperation.REMOVE == mOperation) {
          mPresenter.showDeleteDialog();
        } else if (AccountOperation.EDIT == mOperation) {
          if (mPresenter.validatePaymentData()) {
            mPresenter.editCreditCard();
          }
        }
      }
    });
    mCountryList = CountryHelper.getCountriesFromRawFile(getActivity(), "presence_sdk_countries");
    List<String> countryAbbrevs = new ArrayList<>();
    mAllRegionsList = new ArrayList<>();
    for (TmxCreatePaymentRequestBody.Address.Country country : mCountryList) {
      countryAbbrevs.add(country.mCountryAbbrev);
      // Each country's regions come from a raw file named after its id, e.g. a country with id "X"
      // reads "presence_sdk_regions_X".
      String resFileName = "presence_sdk_regions_" + country.mId;
      try {
        List<TmxCreatePaymentRequestBody.Address.Region> regions =
            CountryHelper.getRegionsFromRawFile(getActivity(), resFileName);
        mAllRegionsList.add(regions);
      } catch (Resources.NotFoundException e) {
        Log.e(TAG, "Resource not found: " + resFileName);
        mAllRegionsList.add(new ArrayList<TmxCreatePaymentRequestBody.Address.Region>());
      }
    }
    ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, countryAbbrevs);
    countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mSpinnerCountry.setAdapter(countryAdapter);
    // Fills the state spinner for the country selected right after the adapter is set, before any
    // selection callback fires.
    setRegions();
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ((TmxSetupPaymentAccountView) getActivity()).setActionBarTitle(mPresenter.getTitle());
    mPresenter.refreshView();
    mSpinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View v, int pos, long rowId) {
        // Regions are rebuilt only when the country really changed. A saved state selection then
        // survives the spinner's initial callback, and also the callback after
        // displayCreditCardDetails, which already rebuilt the regions and updated
        // mRegionsCountryPosition.
        if (pos != mRegionsCountryPosition) {
          setRegions();
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Turns the toolbar edit button back off, since displayCreditCardDetails may have enabled it
    // for this fragment.
    if (getActivity() instanceof TmxSetupPaymentAccountView) {
      ((TmxSetupPaymentAccountView) getActivity()).enablePaymentEditButton(false);
    }
    // The keyboard and any progress dialog are closed here, so neither outlives the fragment's
    // view.
    closeKeyboard();
    showProgress(false);
  }

  @Override
  public String getTitle() {
    return mPresenter.getTitle();
  }

  @Override
  public int getIcon() {
    return mPresenter.getIcon();
  }

  @Override
  public void onPaymentAccountRemoveConfirmedOkay() {
    // A confirmation that arrives while in ADD or EDIT is ignored.
    if (AccountOperation.REMOVE == mOperation) {
      mPresenter.removeExistingCardAccount();
    }
  }

  @Override
  public void onPaymentAccountRemoveConfirmedCancel() {
    Log.d(TAG, "user cancelled removing card account action.");
  }

  void showProgress(boolean show) {
    if (show) {
      // Repeated show calls reuse the visible dialog instead of stacking new ones.
      if (mProgressDialog != null && mProgressDialog.isShowing()) {
        return;
      }
      // The dialog is made non-cancelable, with a transparent window and a custom progress layout,
      // so it blocks input until showProgress(false).
      mProgressDialog = ProgressDialog.show(getContext(), null, null, false, true);
      if (mProgressDialog.getWindow() != null) {
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }
      mProgressDialog.setCanceledOnTouchOutside(false);
      mProgressDialog.setCancelable(false);
      mProgressDialog.setContentView(R.layout.presence_sdk_progress_bar);
    } else if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
  }

  private void setRegions() {
    // Builds the state spinner from the abbreviations of the selected country's regions and
    // records that position. If the regions list is missing or too short, the spinner is left as
    // it is.
    int countryPosition = mSpinnerCountry.getSelectedItemPosition();
    if (mAllRegionsList != null && mAllRegionsList.size() > countryPosition) {
      List<TmxCreatePaymentRequestBody.Address.Region> regionList =
          mAllRegionsList.get(countryPosition);
      List<String> regionAbbrevs = new ArrayList<>();
      for (TmxCreatePaymentRequestBody.Address.Region  region: regionList) {
        regionAbbrevs.add(region.mRegionAbbrev);
      }
      ArrayAdapter<String> regionAdapter = new ArrayAdapter<String>(getActivity(),
          android.R.layout.simple_spinner_item, regionAbbrevs);
      regionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      mSpinnerState.setAdapter(regionAdapter);
      mRegionsCountryPosition = countryPosition;
    }
  }

  void showDeleteDialog(boolean isClawBack) {
    // A clawback card gets only an error dialog and no removal path. Otherwise a confirmation
    // dialog reports back to this fragment through TmxRemovePaymentConfirmationListener.
    if (isClawBack) {
      TmxRemoveClawbackCardDialog removeErrorDialog = new TmxRemoveClawbackCardDialog();
      removeErrorDialog.show(getFragmentManager(), "remove_card_error");
    } else {
      Bundle bundle = new Bundle();
      bundle
          .putString("cancel_dialog_confirmation_message",
              getString(R.string.presence_sdk_remove_payment_account_confirmation));
      TmxRemovePaymentAccountConfirmationView confirmationView =
          TmxRemovePaymentAccountConfirmationView.newInstance(bundle);
      confirmationView.setListener(this);
      confirmationView.show(getFragmentManager(), "remove_card_confirmation");
    }
  }

  private void closeKeyboard() {
    // The keyboard is hidden through whichever view has focus; with no focused view nothing
    // happens.
    View view = getActivity().getCurrentFocus();
    if (view != null) {
      InputMethodManager imm =
          (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  void handlePaymentCreationResult(TmxSetupPaymentAccountView.PaymentCard paymentCard,
                                   String lastFourDigits) {
    if (mCallback != null) {
      mCallback.onAcquireCardAccountDetails(lastFourDigits, paymentCard);
    }
  }

  void handlePaymentCreationErrorResult(int errorCode, String errorMessage) {
    // -1 means there is nothing to report, so no hint or toast is shown.
    if (errorCode == -1) {
      return;
    }
    switch (errorCode) {
      case CARD_NUMBER_FAILURE:
        showValidationError(mTietCardNumber,
            R.string.presence_sdk_error_resale_invalid_card_number);
        break;
      case EXPIRATION_DATE_FAILURE:
        showValidationError(mTietCardMonthYear,
            R.string.presence_sdk_error_resale_card_wrong_format);
        break;
      // A debit card refused for credit marks the card number and also clears the expiry field.
      case DEBIT_CARD_NOT_ENABLED_FOR_CREDIT:
        showValidationError(mTietCardNumber,
            R.string.presence_sdk_error_resale_debit_not_enabled_credit);
        mTietCardMonthYear.setText("");
        break;
      // An address failure is not tied to one field, so street, city and postcode all get the
      // error hint.
      case ADDRESS_FAILURE:
        showValidationError(mTietStreetAddress,
            R.string.presence_sdk_error_resale_invalid_address);
        showValidationError(mTietCity,
            R.string.presence_sdk_error_resale_invalid_address);
        showValidationError(mTietZipcode,
            R.string.presence_sdk_error_resale_invalid_address);
        break;
      case INVALID_PHONE_NUMBER:
        showValidationError(mTietPhoneNumber,
            R.string.presence_sdk_error_resale_invalid_phone_number);
        break;
      default:
        // Unknown codes show the server message if there is one, else a generic message; without a
        // context nothing is shown.
        if (getContext() != null) {
          if (!TextUtils.isEmpty(errorMessage)) {
            TmxToast.showLong(getContext(),
                errorMessage);
          } else {
            TmxToast.showLong(getContext(),
                R.string.presence_sdk_error_resale_cant_add_card);
          }
          return;
        }
        break;
    }
  }

  /**
   * The text is cleared so that the red hint shows in place of the rejected value; nothing here
   * restores the hint colour afterwards.
   */
  void showValidationError(TextView textView, int resError) {
    textView.setText("");
    textView.setHint(resError);
    textView.setHintTextColor(Color.RED);
  }

  void setCardText(boolean cardValid, String value) {
    mTietCardNumber.setText(value);
    // The cursor moves to the end only for values under 20 characters, e.g. "4111 1111 1111 1111"
    // (19) puts it at 19.
    if (value.length() < 20) {
      mTietCardNumber.setSelection(value.length());
    }
    // The error is cleared on a valid card, so it disappears as soon as the number passes.
    if (!cardValid) {
      mTietCardNumber.setError(getString(R.string.presence_sdk_error_resale_card_invalid_number));
    } else {
      mTietCardNumber.setError(null);
    }
  }

  void setCardExpiryError() {
    mTietCardMonthYear.setError(getString(R.string.presence_sdk_error_resale_card_expired_already));
  }

  void setExpires(String value) {
    mTietCardMonthYear.setText(value);
    // The cursor jumps to the end only once the value holds a slash, e.g. "12/" puts it at 3,
    // while "1" leaves it where setText placed it.
    if (value.contains("/")) {
      mTietCardMonthYear.setSelection(value.length());
    }
  }

  void showCountriesSpinner(boolean show) {
    mSpinnerCountry.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  void displayDebitPaymentDetails(
      TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.DepositDebitCardAccount
          depositDebitCardAccount) {
    // A saved debit card is read-only and only partly shown: masked number, expiry, holder name
    // and postcode.
    mTietCardNumber.setEnabled(false);
    mTietCardMonthYear.setEnabled(false);
    mTietCardHolderName.setEnabled(false);
    mTietZipcode.setEnabled(false);

    mTietCardNumber.setText(String.format("xxxx xxxx xxxx %s", depositDebitCardAccount.mLastFour));
    // The year is trimmed to its last two characters, e.g. month "05" and year "2027" give
    // "05/27". A null month or year, or a year shorter than two characters, leaves expiry empty.
    if (depositDebitCardAccount.mExpiryMonth != null && depositDebitCardAccount.mExpiryYear != null
        && depositDebitCardAccount.mExpiryYear.length() >= 2) {
      mTietCardMonthYear.setText(
          String.format("%s/%s", depositDebitCardAccount.mExpiryMonth, depositDebitCardAccount.mExpiryYear.substring(2))
      );
    }

    mTietCardHolderName.setText(depositDebitCardAccount.mCardHolderName);
    if (depositDebitCardAccount.mAddress != null) {
      mTietZipcode.setText(depositDebitCardAccount.mAddress.mPostalCode);
    }

    // Unlike the credit card path, the toolbar edit button is not enabled here.
    mBtnAddAccount.setText(R.string.presence_sdk_remove_account);
    mOperation = AccountOperation.REMOVE;
  }

  void displayCreditCardDetails(
      TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard creditCard) {
    // Every field and both spinners are locked while a saved credit card is shown.
    mTietCardNumber.setEnabled(false);
    mTietCardMonthYear.setEnabled(false);
    mTietCardHolderName.setEnabled(false);
    mTietStreetAddress.setEnabled(false);
    mTietStreetAddressTwo.setEnabled(false);
    mTietCity.setEnabled(false);
    mTietZipcode.setEnabled(false);
    mTietPhoneNumber.setEnabled(false);
    mSpinnerState.setEnabled(false);
    mSpinnerCountry.setEnabled(false);

    mTietCardNumber.setText(String.format("xxxx xxxx xxxx %s", creditCard.mLastFour));
    // The year is turned into a string and cut after two characters, e.g. 2027 becomes "27".
    String str = String.valueOf(creditCard.mExpireYear);
    mTietCardMonthYear.setText(String.format("%s/%s", creditCard.mExpireMonth, str.substring(2)));

    mTietCardHolderName.setText(creditCard.mFirstName);
    if (creditCard.mBillingAddress != null) {
      mTietStreetAddress.setText(creditCard.mBillingAddress.mLine1);
      mTietCity.setText(creditCard.mBillingAddress.mCity);
      mTietZipcode.setText(creditCard.mBillingAddress.mPostalCode);
    }
    if (creditCard.mPhone != null) {
      mTietPhoneNumber.setText(creditCard.mPhone.mNumber);
    }
    SpinnerAdapter countrySpinnerAdapter = mSpinnerCountry.getAdapter();
    String countrySpinnerValue;
    if (creditCard.mBillingAddress != null && creditCard.mBillingAddress.mCountry != null) {
      countrySpinnerValue = creditCard.mBillingAddress.mCountry.mAbbrev;
    } else {
      countrySpinnerValue = null;
    }
    // The country is matched case-insensitively against the spinner's abbreviations. A null value
    // matches nothing and leaves the selection as it is.
    for (int i = 0; i < mSpinnerCountry.getCount(); i++) {
      String item = (String) countrySpinnerAdapter.getItem(i);
      if (item.equalsIgnoreCase(countrySpinnerValue)) {
        // Setting the selection without animation and then calling setRegions at once loads this
        // country's regions before the state lookup below.
        mSpinnerCountry.setSelection(i, false);
        setRegions();
        break;
      }
    }
    SpinnerAdapter stateSpinnerAdapter = mSpinnerState.getAdapter();
    String stateSpinnerValue;
    if (creditCard.mBillingAddress != null && creditCard.mBillingAddress.mRegion != null) {
      stateSpinnerValue = creditCard.mBillingAddress.mRegion.mAbbrev;
    } else {
      stateSpinnerValue = null;
    }
    // This searches the region list just loaded; a null or unknown region keeps the spinner's
    // current item.
    for (int i = 0; i < mSpinnerState.getCount(); i++) {
      String item = (String) stateSpinnerAdapter.getItem(i);
      if (item.equalsIgnoreCase(stateSpinnerValue)) {
        mSpinnerState.setSelection(i);
        break;
      }
    }

    mBtnAddAccount.setText(R.string.presence_sdk_remove_account);
    mOperation = AccountOperation.REMOVE;
    // Only a credit card can be edited, so only this path enables the toolbar edit button.
    if (getActivity() instanceof TmxSetupPaymentAccountView) {
      ((TmxSetupPaymentAccountView) getActivity()).enablePaymentEditButton(true);
    }
  }

  /**
   * The card number stays masked and disabled, so EDIT changes only expiry, name, address, phone
   * and the spinners.
   */
  void updateUiForEditCreditCard() {
    mTietCardMonthYear.setEnabled(true);
    mTietCardHolderName.setEnabled(true);
    mTietStreetAddress.setEnabled(true);
    mTietStreetAddressTwo.setEnabled(true);
    mTietCity.setEnabled(true);
    mTietZipcode.setEnabled(true);
    mTietPhoneNumber.setEnabled(true);
    mSpinnerState.setEnabled(true);
    mSpinnerCountry.setEnabled(true);

    mOperation = AccountOperation.EDIT;
    mBtnAddAccount.setText(R.string.presence_sdk_edit_account);
  }

  void onCardAccountRemoved(TmxSetupPaymentAccountView.PaymentCard paymentCard) {
    if (mCallback != null) {
      mCallback.onRemoveCardAccount(paymentCard);
    }
  }

  void showDebitCardViews() {
    // A debit card needs no billing address or phone, so those views and both spinners are hidden.
    mTvBillingInformation.setVisibility(View.GONE);
    mTietStreetAddress.setVisibility(View.GONE);
    mTietStreetAddressTwo.setVisibility(View.GONE);
    mTietCity.setVisibility(View.GONE);
    mSpinnerState.setVisibility(View.GONE);
    mSpinnerCountry.setVisibility(View.GONE);
    mTietPhoneNumber.setVisibility(View.GONE);
  }

  /**
   * Implemented by the host activity: it gets the last four digits and card type after an add, and
   * the card type after a removal.
   */
  interface CardAccountActions {
    void onAcquireCardAccountDetails(String lastFourDigits,
                                     TmxSetupPaymentAccountView.PaymentCard paymentCard);

    void onRemoveCardAccount(TmxSetupPaymentAccountView.PaymentCard paymentCard);
  }

  /**
   * Chooses what the single action button does: ADD and EDIT validate and submit, while REMOVE
   * opens the delete dialog.
   */
  enum AccountOperation {ADD, REMOVE, EDIT }
}
