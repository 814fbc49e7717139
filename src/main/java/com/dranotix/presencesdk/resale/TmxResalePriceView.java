/*
 * Shows a keypad for typing a ticket resale price and sends every key press to a presenter, which
 * drives the display back through the view contract methods. The presenter and its model are built
 * in onCreate, either from the fragment arguments or from a bundle saved earlier, with
 * multi-factor token storage backed by private shared preferences. When hosted inside a
 * TmxResaleDialogView, the fragment sizes that dialog, labels its forward button and takes over
 * its Next button. The lifecycle order matters: onCreate builds the presenter, onCreateView binds
 * the widgets, and onViewCreated starts the presenter. Only after that can callbacks such as
 * setupView, setPrice or showNextPage touch those widgets.
 */
package com.dranotix.presencesdk.resale;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.mfa.VerifiedLocalStorageApiIml;
import com.dranotix.presencesdk.mfa.VerifiedTokenStorageApi;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.DeviceDimensionHelper;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the contract's View side, so the presenter only ever sees these callbacks and never
 * the Android widgets.
 */
public class TmxResalePriceView extends Fragment implements TmxResalePriceContract.View {
    private TextView mTvPriceTitle;
    private TextView mTvPrice;
    private TextView mTvPriceDescription;
    private TextView mTvOriginalTicketPrice;
    private TextView mTvPriceGuidance;
    private ImageButton mIbListedPriceInfo;
    private Button mBtnOne;
    private Button mBtnTwo;
    private Button mBtnThree;
    private Button mBtnFour;
    private Button mBtnFive;
    private Button mBtnSix;
    private Button mBtnSeven;
    private Button mBtnEight;
    private Button mBtnNine;
    private Button mBtnDecimal;
    private Button mBtnZero;
    private ImageButton mBtnDelete;
    /**
     * Stays null when onCreate finds no context. For that reason the description and Next
     * listeners check it before use.
     */
    private TmxResalePricePresenter mPresenter;
    /**
     * Set only when the parent fragment is a TmxResaleDialogView, and cleared in onDestroyView.
     * Every callback that reaches the dialog returns early while it is null.
     */
    private TmxResaleDialogView parentFragment;

    /**
     * Packs the ticket file name, the edit flag and the previous price under fixed keys. The model
     * reads them back from this same bundle on a first creation.
     */
    public static TmxResalePriceView newInstance(String fileName, boolean isResaleEdit, String resaleEditPreviousPrice) {
        TmxResalePriceView fragment = new TmxResalePriceView();
        Bundle args = new Bundle();
        args.putString("resale_tickets", fileName);
        args.putBoolean("is_resale_edit", isResaleEdit);
        args.putString("price_key", resaleEditPreviousPrice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips building the presenter entirely, leaving mPresenter null.
        if (getContext() == null) return;
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("mfa_shared_preferences", Context.MODE_PRIVATE);
        VerifiedTokenStorageApi multiFactorAuthLocalApiIml = new VerifiedLocalStorageApiIml(sharedPreferences);
        // On recreation, the saved bundle replaces the arguments as the model's input. The model
        // then rebuilds from whatever the presenter wrote in onSaveInstanceState.
        if (savedInstanceState == null) {
            TmxResalePriceModel model = new TmxResalePriceModel(getContext(), getArguments(), multiFactorAuthLocalApiIml);
            mPresenter = new TmxResalePricePresenter(model);
        } else {
            TmxResalePriceModel model = new TmxResalePriceModel(getContext(), savedInstanceState, multiFactorAuthLocalApiIml);
            mPresenter = new TmxResalePricePresenter(model);
        }
        // The view is attached before start runs in onViewCreated, so the presenter can call back
        // into this fragment from the start.
        mPresenter.setView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.presence_sdk_fragment_resale_price, container, false);
        mTvPriceTitle = view.findViewById(R.id.presence_sdk_tv_price_title);
        mTvPrice = view.findViewById(R.id.presence_sdk_tv_price_value);
        mTvPriceDescription = view.findViewById(R.id.presence_sdk_tv_price_description);
        mTvOriginalTicketPrice = view.findViewById(R.id.presence_sdk_tv_original_ticket_price);
        mTvPriceGuidance = view.findViewById(R.id.presence_sdk_tv_resale_price_guidance);
        mIbListedPriceInfo = view.findViewById(R.id.presence_sdk_tv_listed_price_info);
        mBtnOne = view.findViewById(R.id.presence_sdk_btn_one);
        mBtnTwo = view.findViewById(R.id.presence_sdk_btn_two);
        mBtnThree = view.findViewById(R.id.presence_sdk_btn_three);
        mBtnFour = view.findViewById(R.id.presence_sdk_btn_four);
        mBtnFive = view.findViewById(R.id.presence_sdk_btn_five);
        mBtnSix = view.findViewById(R.id.presence_sdk_btn_six);
        mBtnSeven = view.findViewById(R.id.presence_sdk_btn_seven);
        mBtnEight = view.findViewById(R.id.presence_sdk_btn_eight);
        mBtnNine = view.findViewById(R.id.presence_sdk_btn_nine);
        mBtnDecimal = view.findViewById(R.id.presence_sdk_btn_decimal);
        mBtnZero = view.findViewById(R.id.presence_sdk_btn_zero);
        mBtnDelete = view.findViewById(R.id.presence_sdk_btn_delete);
        // Both listeners are set here, but the keypad listeners wait until setupView is called.
        mTvPriceDescription.setOnClickListener(ViewListPriceListener);
        mIbListedPriceInfo.setOnClickListener(PriceInfoListener);
        // Starts disabled, so taps do nothing until the presenter calls
        // setEnabledPriceDescription(true).
        mTvPriceDescription.setEnabled(false);

        // Dialog wiring happens only for this parent type. Hosted elsewhere, parentFragment stays
        // null and Next, progress and paging are never reached from here.
        if (getParentFragment() != null && getParentFragment() instanceof TmxResaleDialogView) {
            parentFragment = ((TmxResaleDialogView) getParentFragment());
            parentFragment.setForwardText(getString(R.string.presence_sdk_payment));

            // Size the parent dialog: three quarters of the screen at normal font scale, otherwise fit the content
            view.post(() -> {
                if (getResources().getConfiguration().fontScale <= 1.0F) {
                    // Example: on a 2000 px tall screen, 1500 px is converted to dp and passed as
                    // the dialog height.
                    parentFragment.setHeight(DeviceDimensionHelper.convertPixelsToDp(Resources.getSystem().getDisplayMetrics().heightPixels * 3 / 4, getContext()));
                } else {
                    // With a larger font the content may not fit, so the target is the measured
                    // view height plus 120 dp of extra room. This is why the work runs in
                    // view.post, after layout has given the view a height.
                    int screenTargetSize = (int) (view.getHeight() + DeviceDimensionHelper.convertDpToPixel(120.0F, getContext()));
                    // Example: view 1400 px plus 120 dp worth 360 px gives a 1760 px target. On a
                    // 2000 px screen that value is used, but on a 1700 px screen -1 is passed
                    // instead.
                    int viewHeight = Resources.getSystem().getDisplayMetrics().heightPixels > screenTargetSize ? screenTargetSize : -1;
                    parentFragment.setHeightToFillView(viewHeight);
                }
            });
            // The dialog's Next button is routed to onNextClickListener, which sends the price
            // request through the presenter.
            parentFragment.setOnNextClickListener(onNextClickListener);
        }

        //Set the SDK typeface for the text widgets
        List<View> widgetsToSetFont = new ArrayList<>();
        widgetsToSetFont.add(mTvPrice);
        widgetsToSetFont.add(mTvPriceDescription);
        widgetsToSetFont.add(mTvOriginalTicketPrice);
        widgetsToSetFont.add(mTvPriceGuidance);
        widgetsToSetFont.add(mBtnOne);
        widgetsToSetFont.add(mBtnTwo);
        widgetsToSetFont.add(mBtnThree);
        widgetsToSetFont.add(mBtnFour);
        widgetsToSetFont.add(mBtnFive);
        widgetsToSetFont.add(mBtnSix);
        widgetsToSetFont.add(mBtnSeven);
        widgetsToSetFont.add(mBtnEight);
        widgetsToSetFont.add(mBtnNine);
        widgetsToSetFont.add(mBtnZero);
        // The title and the decimal key are not in this list, so they keep the typeface from the
        // layout.
        TypeFaceUtil.setTypeFace(widgetsToSetFont);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Whatever the presenter writes here is the bundle that onCreate hands to the model on
        // recreation.
        mPresenter.saveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here rather than in onCreate, because only now are all widget fields bound.
        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, enableNext, showNextPage and showError become no-ops instead of
        // reaching a dialog that may no longer hold this view.
        parentFragment = null;
    }

    @Override
    public void setupView() {
        // The keypad listeners are attached only through this contract call, so the keys stay
        // inert until the presenter invokes setupView.
        mBtnOne.setOnClickListener(PriceListener);
        mBtnTwo.setOnClickListener(PriceListener);
        mBtnThree.setOnClickListener(PriceListener);
        mBtnFour.setOnClickListener(PriceListener);
        mBtnFive.setOnClickListener(PriceListener);
        mBtnSix.setOnClickListener(PriceListener);
        mBtnSeven.setOnClickListener(PriceListener);
        mBtnEight.setOnClickListener(PriceListener);
        mBtnNine.setOnClickListener(PriceListener);
        mBtnDecimal.setOnClickListener(PriceListener);
        mBtnZero.setOnClickListener(PriceListener);
        mBtnDelete.setOnClickListener(DeleteListener);
    }

    /**
     * One listener serves all ten digits and the decimal key. The presenter tells them apart by
     * the clicked view's resource id.
     */
    private final View.OnClickListener PriceListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mPresenter.handleButtonPress(view.getId());
        }
    };

    private final View.OnClickListener DeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.handleDelete();
        }
    };

    private final View.OnClickListener ViewListPriceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPresenter == null) return;

            TextView tvPriceDescription = (TextView) v;
            // A click acts only while the text equals the view-list-price string set by the first
            // setPriceDescription overload. Once the min/max or payout text is showing, clicks are
            // ignored.
            if (tvPriceDescription.getText().equals(getString(R.string.presence_sdk_view_list_price))) {
                // Passes true here, while the Next handler passes false for the same request.
                mPresenter.getListedPrice(true);
            }
        }
    };

    private final View.OnClickListener PriceInfoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent listPriceInfoViewIntent = new Intent(getContext(), TmxListPriceInfoView.class);
            startActivity(listPriceInfoViewIntent);
        }
    };

    private final View.OnClickListener onNextClickListener = view -> {
        if (mPresenter == null) return;
        // A false result means no request went out, so the progress indicator is left untouched.
        boolean request = mPresenter.getListedPrice(false);
        if (!request) {
            return;
        }
        // Progress is shown only when the request started and isHost holds. It is hidden again by
        // showNextPage or showError.
        if (!mPresenter.isHost()) {
            return;
        }
        parentFragment.showProgress(true);
    };

    @Override
    public void setOriginalTicketPrice(String originalTicketPrice) {
        // A null or empty original price hides the face-value line instead of showing an empty
        // template.
        if (!TextUtils.isEmpty(originalTicketPrice)) {
            originalTicketPrice = String.format(getString(R.string.presence_sdk_ticket_face_value_price), originalTicketPrice);
            mTvOriginalTicketPrice.setText(originalTicketPrice);
            mTvOriginalTicketPrice.setVisibility(View.VISIBLE);
        } else {
            mTvOriginalTicketPrice.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPriceTitle(boolean multiple) {
        int titleResId = multiple ? R.string.presence_sdk_resale_price_title_multiple : R.string.presence_sdk_resale_price_title;
        mTvPriceTitle.setText(titleResId);
        // Also announced, so screen readers hear the title change between the single and multiple
        // wording.
        mTvPriceTitle.announceForAccessibility(getString(titleResId));
    }

    @Override
    public void setPriceGuidance(String priceGuidance) {
        if (!TextUtils.isEmpty(priceGuidance)) {
            String guidanceText = String.format(getString(R.string.presence_sdk_price_guidance), priceGuidance);
            mTvPriceGuidance.setText(guidanceText);
            mTvPriceGuidance.setVisibility(View.VISIBLE);
            mTvPriceGuidance.announceForAccessibility(guidanceText);
        } else {
            mTvPriceGuidance.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPrice(String price) {
        mTvPrice.setText(price);
        // Built as the currency symbol followed by "0". This matches the price text used for an
        // empty entry, so that value is displayed but not announced.
        String zeroDollars = String.format(Locale.getDefault(), "%s%s", getString(R.string.presence_sdk_currency_symbol), "0");
        if (!price.equals(zeroDollars)) {
            mTvPrice.announceForAccessibility(getString(R.string.presence_sdk_tickets_sell_price, price));
        }
    }

    @Override
    public void setPriceDescription(int colorValue, boolean enableInfoIcon) {
        String priceDescription = getString(R.string.presence_sdk_view_list_price);
        // colorValue is passed to Resources.getColor, so it must be a color resource id, not an
        // ARGB value.
        mTvPriceDescription.setTextColor(getResources().getColor(colorValue));
        mTvPriceDescription.setText(priceDescription);
        if(enableInfoIcon) {
            mIbListedPriceInfo.setVisibility(View.VISIBLE);
            // The description is announced only when the info icon is shown. Otherwise the text
            // changes silently.
            mTvPriceDescription.announceForAccessibility(priceDescription);
        } else {
            mIbListedPriceInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPriceDescription(float min, float max, int colorValue, boolean enableInfoIcon) {
        // Both bounds pass through String.valueOf and then CommonUtils rounding before being
        // inserted into the localized template.
        String priceDescription = getString(R.string.presence_sdk_price_description_min_max_check,
                CommonUtils.roundValueToTwoDecimals(String.valueOf(min)),
                CommonUtils.roundValueToTwoDecimals(String.valueOf(max)));
        mTvPriceDescription.setTextColor(getResources().getColor(colorValue));
        mTvPriceDescription.setText(priceDescription);
        if(enableInfoIcon) {
            mIbListedPriceInfo.setVisibility(View.VISIBLE);
            mTvPriceDescription.announceForAccessibility(priceDescription);
        } else {
            mIbListedPriceInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPayoutPrice(String paidPriceAmount, int colorValue, boolean enableInfoIcon) {
        // Unlike the other overloads, this one takes the amount as a string and rounds it
        // directly.
        String priceDescription = getString(R.string.presence_sdk_your_ticket_sell_price, CommonUtils.roundValueToTwoDecimals(paidPriceAmount));
        mTvPriceDescription.setTextColor(getResources().getColor(colorValue));
        mTvPriceDescription.setText(priceDescription);
        if(enableInfoIcon) {
            mIbListedPriceInfo.setVisibility(View.VISIBLE);
            mTvPriceDescription.announceForAccessibility(priceDescription);
        } else {
            mIbListedPriceInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void enableNext(boolean enableNext) {
        // Outside the dialog, or after the view is destroyed, there is no Next button to toggle.
        if (parentFragment == null) return;
        parentFragment.setNextBtnEnabled(enableNext);
    }

    @Override
    public void setEnabledPriceDescription(boolean enable) {
        mTvPriceDescription.setEnabled(enable);
    }

    @Override
    public void showNextPage(String salePrice, String listedPrice) {
        if (parentFragment == null) return;
        // Prices are handed to the dialog before paging, so the next page can read them once it is
        // shown.
        parentFragment.setPrices(salePrice, listedPrice);
        parentFragment.showProgress(false);
        parentFragment.showNextPage();
    }

    @Override
    public void showError(TmxResalePriceModel.TmxPostingPriceError error) {
        if (parentFragment == null) return;
        // Clears the progress that onNextClickListener showed, then lets the dialog present its
        // error. The error value itself is not used by this method.
        parentFragment.showProgress(false);
        parentFragment.showError();
    }
}
