/*
 * Android screen that shows a seller's profile (names, two phone numbers, address lines, country,
 * region, city and postal code) as a form that stays read-only until editing is switched on.
 * onCreate loads the country list and each country's region list from raw resources, then binds
 * the country spinner so that changing the country rebuilds the region spinner. A
 * SellerProfilePresenter is built from the intent's string extra and attached with onTakeView. The
 * public methods showInfo, getValues, enableEdit and showProgress let a caller fill the form, read
 * it back, toggle editing and show the spinner, and the save button hands isValid() to the
 * presenter.
 */
package com.dranotix.presencesdk.resale;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.TmxBaseActivity;
import com.dranotix.presencesdk.util.CountryHelper;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class SellerProfileView extends TmxBaseActivity {
    /**
     * Intent extra key; its value is read as a plain String and handed unparsed to the presenter's
     * constructor.
     */
    static final String EXTRA_SELLER_PROFILE_INFO = "seller_profile_info";
    private EditText mEditFirstName;
    private EditText mEditLastName;
    private EditText mEditMobileNumber;
    private EditText mEditHomeNumber;
    private EditText mEditAddress;
    private EditText mEditAddress2;
    private AppCompatSpinner mSpinnerCountry;
    private AppCompatSpinner mSpinnerState;
    private EditText mEditCity;
    private EditText mEditZipCode;
    private View mProgressView;

    /**
     * Parallel to mAllRegionsList: index i of both lists, and position i of the country spinner,
     * all refer to the same country because they are built in one loop in the same order.
     */
    List<TmxCreatePaymentRequestBody.Address.Country> mCountryList;
    List<List<TmxCreatePaymentRequestBody.Address.Region> > mAllRegionsList;

    private AppCompatButton mBtnSave;

    private SellerProfilePresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the findViewById lookup in getToolbar
        // can find the toolbar from then on.
        setContentView(R.layout.presence_sdk_activity_seller_profile);

        super.onCreate(savedInstanceState);

        mEditFirstName = (EditText) findViewById(R.id.presence_sdk_seller_profile_first_name);

        mEditLastName = (EditText) findViewById(R.id.presence_sdk_seller_profile_last_name);

        mEditMobileNumber = (EditText) findViewById(R.id.presence_sdk_seller_profile_mobile_number);

        mEditHomeNumber = (EditText) findViewById(R.id.presence_sdk_seller_profile_home_number);

        mEditAddress = (EditText) findViewById(R.id.presence_sdk_seller_profile_address);

        mEditAddress2 = (EditText) findViewById(R.id.presence_sdk_seller_profile_address_2);

        mSpinnerCountry = (AppCompatSpinner) findViewById(R.id.presence_sdk_seller_profile_country);

        mSpinnerState = (AppCompatSpinner) findViewById(R.id.presence_sdk_seller_profile_state);

        mEditCity = (EditText) findViewById(R.id.presence_sdk_seller_profile_city);

        mEditZipCode = (EditText) findViewById(R.id.presence_sdk_seller_profile_zip);

        mProgressView = findViewById(R.id.presence_sdk_seller_profile_progress);

        mCountryList = CountryHelper.getCountriesFromRawFile(this, "presence_sdk_countries");

        List<String> countryAbbrevs = new ArrayList<>();
        mAllRegionsList = new ArrayList<>();
        for (TmxCreatePaymentRequestBody.Address.Country c : mCountryList) {
            countryAbbrevs.add(c.mCountryAbbrev);
            List<TmxCreatePaymentRequestBody.Address.Region> regions
                    = CountryHelper.getRegionsFromRawFile(this, "presence_sdk_regions_" + c.mId);
            mAllRegionsList.add(regions);
        }

        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, countryAbbrevs);
        countryAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCountry.setAdapter(countryAdapter);

        // Fills the region spinner for the country selected at start; the listener below repeats
        // this on every later country selection.
        setRegions();
        mSpinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setRegions();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mBtnSave = (AppCompatButton)findViewById(R.id.presence_sdk_btn_seller_profile_save);
        mBtnSave.setTextColor(PresenceSdkThemeUtil.getTheme(this).getColor());
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the validity result is passed; what happens on an invalid form is left to
                // the presenter.
                mPresenter.editSaveClicked(isValid());
            }
        });

        // Fields start locked and the button shows the edit label until enableEdit(true) is
        // called.
        enableEdit(false);

        String sellerProfile = getIntent().getStringExtra(EXTRA_SELLER_PROFILE_INFO);

        // The presenter is created last, after every view and listener exists.
        mPresenter = new SellerProfilePresenter(sellerProfile);
        mPresenter.onTakeView(this);
    }

    /**
     * Replaces the region spinner's adapter with the abbreviations for the selected country, which
     * also resets the region selection. The guard skips the rebuild when no region list exists at
     * that position.
     */
    private void setRegions() {
        int position = mSpinnerCountry.getSelectedItemPosition();
        if (mAllRegionsList == null || mAllRegionsList.size() <= position) {
            return;
        }

        List<TmxCreatePaymentRequestBody.Address.Region> regions = mAllRegionsList.get(position);
        List<String> regionAbbrevs = new ArrayList<>();
        for (TmxCreatePaymentRequestBody.Address.Region r : regions) {
            regionAbbrevs.add(r.mRegionAbbrev);
        }
        ArrayAdapter<String> regionAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, regionAbbrevs);
        regionAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        mSpinnerState.setAdapter(regionAdapter);
    }

    private boolean isValid() {
        return !TextUtils.isEmpty(mEditFirstName.getText())
            && !TextUtils.isEmpty(mEditLastName.getText())
            && !TextUtils.isEmpty(mEditMobileNumber.getText())
            && !TextUtils.isEmpty(mEditHomeNumber.getText())
            && !TextUtils.isEmpty(mEditAddress.getText())
            && !TextUtils.isEmpty(mEditCity.getText())
            && !TextUtils.isEmpty(mEditZipCode.getText());
    }

    @Override
    protected Toolbar getToolbar() {
        return findViewById(R.id.presence_sdk_tb_seller_profile);
    }

    void setActionBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The guard makes a repeated call harmless, and clearing the field drops the reference to
        // the presenter.
        if (mPresenter == null) {
            return;
        }

        mPresenter.onDestroy();
        mPresenter = null;
    }

    public void showInfo(SellerProfileModel.SellerProfileInfoBody sellerProfileInfo) {
        mEditFirstName.setText(sellerProfileInfo.firstName);
        mEditLastName.setText(sellerProfileInfo.lastName);
        mEditMobileNumber.setText(sellerProfileInfo.address.mobilePhone);
        mEditHomeNumber.setText(sellerProfileInfo.address.homePhone);
        mEditAddress.setText(sellerProfileInfo.address.line1);
        mEditAddress2.setText(sellerProfileInfo.address.line2);

        // A country is chosen by the first abbreviation that equals the stored value ignoring case
        // or is contained in it, e.g. a stored "USA" would match an entry "US". With a null value
        // nothing is selected.
        SpinnerAdapter countryAdapter = mSpinnerCountry.getAdapter();
        String countryVal = sellerProfileInfo.address == null ? null :
                (sellerProfileInfo.address.country == null ? null : sellerProfileInfo.address.country);
        for (int i = 0; i < mSpinnerCountry.getCount(); i++) {
            String country = (String) countryAdapter.getItem(i);
            if (countryVal != null && (country.equalsIgnoreCase(countryVal) || countryVal.contains(country))) {
                // false selects without animation; setRegions is called at once so the region loop
                // below searches the new country's regions and not the old ones.
                mSpinnerCountry.setSelection(i, false);
                setRegions();
                break;
            }
        }

        SpinnerAdapter regionAdapter = mSpinnerState.getAdapter();
        String regionVal = sellerProfileInfo.address == null ? null :
                (sellerProfileInfo.address.region == null ? null : sellerProfileInfo.address.region);
        for (int i = 0; i < mSpinnerState.getCount(); i++) {
            String region = (String) regionAdapter.getItem(i);
            // equalsIgnoreCase returns false for a null regionVal, so a missing region leaves the
            // default selection.
            if (region.equalsIgnoreCase(regionVal)) {
                final int final_i = i;
                // The selection is posted, not set directly: the country listener runs later and
                // calls setRegions, which installs a fresh adapter at position 0, and posting
                // queues this choice after it.
                mSpinnerState.post(new Runnable() {
                    @Override
                    public void run() {
                        mSpinnerState.setSelection(final_i, false);
                    }
                });
                break;
            }
        }

        mEditCity.setText(sellerProfileInfo.address.city);
        mEditZipCode.setText(sellerProfileInfo.address.postalCode);
    }

    /**
     * Builds a new body from the current form contents and uses ret.address straight after
     * construction. Country and region are stored as the abbreviations shown in the spinners, not
     * as ids.
     */
    public SellerProfileModel.SellerProfileInfoBody getValues() {
        SellerProfileModel.SellerProfileInfoBody ret = new SellerProfileModel.SellerProfileInfoBody();
        ret.firstName = mEditFirstName.getText().toString();
        ret.lastName = mEditLastName.getText().toString();
        ret.address.mobilePhone = mEditMobileNumber.getText().toString();
        ret.address.homePhone = mEditHomeNumber.getText().toString();
        ret.address.line1 = mEditAddress.getText().toString();
        ret.address.line2 = mEditAddress2.getText().toString();
        int countryPos = mSpinnerCountry.getSelectedItemPosition();
        SpinnerAdapter countrySpinnerAdapter = mSpinnerCountry.getAdapter();
        ret.address.country = (String)countrySpinnerAdapter.getItem(countryPos);
        int regionPos = mSpinnerState.getSelectedItemPosition();
        SpinnerAdapter regionSpinnerAdapter = mSpinnerState.getAdapter();
        ret.address.region = (String)regionSpinnerAdapter.getItem(regionPos);
        ret.address.city = mEditCity.getText().toString();
        ret.address.postalCode = mEditZipCode.getText().toString();
        return ret;
    }

    public void enableEdit(boolean edit) {
        // One button does both jobs: its label reads as save while editing and as edit while
        // locked.
        mBtnSave.setText(edit ? R.string.presence_sdk_resale_edit_save : R.string.presence_sdk_resale_edit);

        mEditFirstName.setEnabled(edit);
        mEditLastName.setEnabled(edit);
        mEditMobileNumber.setEnabled(edit);
        mEditHomeNumber.setEnabled(edit);
        mEditAddress.setEnabled(edit);
        mEditAddress2.setEnabled(edit);
        mSpinnerCountry.setEnabled(edit);
        mSpinnerState.setEnabled(edit);
        mEditCity.setEnabled(edit);
        mEditZipCode.setEnabled(edit);
    }

    public void showProgress(boolean show) {
        // GONE removes the progress view from layout instead of just hiding it.
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
