/*
 * Shows the resale confirmation page: the event name, the listing and per-ticket earnings text,
 * the seller profile, the deposit and refund account rows and the payout method row. onCreateView
 * binds the views, then builds and starts a TmxResaleConfirmationPresenter, which drives the show,
 * hide and enable methods below. The view writes readiness flags and returned account data back
 * into public presenter fields, and then asks the presenter to refresh and recheck readiness. The
 * account rows open payout pages with startActivityForResult, and onActivityResult routes each
 * result by request code. The Next button, progress spinner and height come from a parent
 * TmxResaleDialogView, which the Next and policy callbacks need.
 */
package com.dranotix.presencesdk.resale;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.resale.posting.PostingPolicyRepo;
import com.dranotix.presencesdk.resale.posting.PostingPolicyRepoImpl;
import com.dranotix.presencesdk.util.CurrencyExtKt;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import com.dranotix.presencesdk.util.TmxToast;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class TmxResaleConfirmationView extends Fragment implements PostingPolicyRepo.PostingPolicyListener {
    /**
     * Bundle key for the PaymentFlow value that each account-row click sends to the payout page it
     * opens.
     */
    public static final String PAYMENT_FLOW_KEY = "payment_flow_key";

    private static final String TAG = TmxResaleConfirmationView.class.getSimpleName();
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; the two
     * deposit codes are also sent to the payout page under "payment_request_code".
     */
    static final int ADD_REFUND_ACCOUNT = 2;
    static final int UPDATE_REFUND_ACCOUNT = 4;
    public static final int ADD_DEPOSIT_ACCOUNT = 1;
    public static final int UPDATE_DEPOSIT_ACCOUNT = 3;
    /**
     * Results for this code carry "payout_method" and deposit keys without the "_key" suffix,
     * unlike the deposit account codes.
     */
    static final int PAYOUT_METHOD_REQUEST = 5334;
    // The flag that indicates whether seller profile was changed
    public static boolean sellerProfileIsChanged = false;

    private AppCompatTextView mTvEventName;
    private AppCompatTextView mTvEventDescription;
    private AppCompatTextView mTvListingDetailsInfo;
    private AppCompatTextView mTvEarningPerTicket;
    private FrameLayout mFlRefundAccount;
    private FrameLayout mFlDepositAccount;
    private AppCompatTextView mTvArchticsPayoutMethodInfo;
    private FrameLayout mTvArchticsPayoutMethod;
    private AppCompatTextView mTvCurrentDepositAccountInfo;
    private AppCompatTextView mTvDepositAccountAction;
    private AppCompatTextView mTvCurrentRefundAccountInfo;
    private AppCompatTextView mTvRefundAccountAction;
    private View mFlDepositAccountDivider;
    private View mFlRefundAccountDivider;
    private View mTvArchticsPayoutMethodDivider;
    private RelativeLayout mRlSellerProfile;
    private View mSellerProfileDivider;
    private TextView mTvSellerProfileInfo;
    private TextView mTvSellerProfilePhoneMobile;
    private View mTvSellerProfilePhoneMobileIcon;
    private TextView mTvSellerProfilePhoneHome;
    private View mTvSellerProfilePhoneHomeIcon;
    private TextView mTvSellerProfileMissing;
    private View mTvSellerProfileMissingIcon;
    private TextView mTvSellerProfileRetry;
    private TextView mTvSellerProfileErrorMessage;
    private View sellerProfileProgress;

    private TmxResaleDialogView parentFragment;
    private View mView;
    /**
     * Views that get the SDK typeface. Each enable call for a deposit or refund row appends to
     * this list and reapplies the typeface to the whole list, so it grows with every call.
     */
    List<View> widgetsToSetFont = new ArrayList<>();
    /**
     * Set only by showSellerProfileProgress, and mirrors whether the seller profile spinner is
     * visible.
     */
    boolean sellerProfileIsInProgress = false;
    private TmxResaleConfirmationPresenter mPresenter;
    /**
     * Read once when the fragment is constructed and put in front of every price shown on this
     * page.
     */
    private final String currencySymbol = CurrencyExtKt.getLocaleBasedCurrencySymbol();

    /**
     * Packs the arguments. "resale_tickets" names the stored ticket list that loadPostingPolicy
     * reads and getPayoutIntent forwards, and "is_host_event" feeds isHostWithFanWallet. The
     * account-row clicks also copy this whole bundle into the payout page intent.
     */
    public static TmxResaleConfirmationView newInstance(TmxEventListModel.EventInfo eventInfo,
                                                        boolean isResaleHostEvent,
                                                        boolean isEdit,
                                                        String resaleTickets,
                                                        String listingPrice,
                                                        String postingPrice) {
        TmxResaleConfirmationView view = new TmxResaleConfirmationView();
        Bundle bundle = new Bundle();
        bundle.putParcelable("selected_event", eventInfo);
        bundle.putString("resale_tickets", resaleTickets);
        bundle.putBoolean("is_resale_edit", isEdit);
        bundle.putString("listing_price", listingPrice);
        bundle.putString("posting_price", postingPrice);
        bundle.putBoolean("is_host_event", isResaleHostEvent);

        view.setArguments(bundle);

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container.
        mView = inflater.inflate(R.layout.presence_sdk_fragment_resale_confirmation, container, false);

        mRlSellerProfile = (RelativeLayout) mView.findViewById(R.id.presence_sdk_fl_resale_confirmation_seller_profile);
        mSellerProfileDivider = mView.findViewById(R.id.presence_sdk_fl_resale_confirmation_seller_profile_divider);
        mTvSellerProfileInfo = (TextView) mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_seller_profile_info);
        mTvSellerProfilePhoneMobile = (TextView) mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_seller_profile_phone_mobile);
        mTvSellerProfilePhoneMobileIcon = mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_seller_profile_phone_mobile_image);
        mTvSellerProfilePhoneHome = (TextView) mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_seller_profile_phone_home);
        mTvSellerProfilePhoneHomeIcon = mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_seller_profile_phone_home_image);
        mTvSellerProfileMissing = (TextView) mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_seller_profile_missing);
        mTvSellerProfileMissingIcon = mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_seller_profile_missing_ic);
        mTvSellerProfileRetry = (TextView) mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_seller_profile_retry);
        mTvSellerProfileErrorMessage = (TextView) mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_seller_profile_error_message);
        sellerProfileProgress = mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_seller_profile_progress);

        mFlDepositAccountDivider = mView.findViewById(R.id.presence_sdk_fl_resale_confirmation_deposit_account_divider);
        mFlDepositAccount = (FrameLayout) mView.findViewById(R.id.presence_sdk_fl_resale_confirmation_deposit_account);

        mFlRefundAccountDivider = mView.findViewById(R.id.presence_sdk_fl_resale_confirmation_refund_account_divider);
        mFlRefundAccount = (FrameLayout) mView.findViewById(R.id.presence_sdk_fl_resale_confirmation_refund_account);

        mTvEventName = (AppCompatTextView) mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_event_name);
        mTvEventDescription = (AppCompatTextView) mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_event_description);
        mTvListingDetailsInfo = (AppCompatTextView) mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_listing_details);
        mTvEarningPerTicket = (AppCompatTextView) mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_earnings_per_ticket);

        mTvArchticsPayoutMethodInfo = (AppCompatTextView) mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_archtics_payout_method_info);
        mTvArchticsPayoutMethodDivider = mView.findViewById(R.id.presence_sdk_fl_resale_confirmation_archtics_payout_method_divider);
        mTvArchticsPayoutMethod = (FrameLayout) mView.findViewById(R.id.presence_sdk_fl_resale_confirmation_archtics_payout_method);

        // Only when the parent is a TmxResaleDialogView does this page size the dialog and take
        // over its Next button; otherwise parentFragment stays null.
        if (getParentFragment() != null && getParentFragment() instanceof TmxResaleDialogView) {
            parentFragment = (TmxResaleDialogView) getParentFragment();
            parentFragment.setHeight(496);
            parentFragment.setOnNextClickListener(onNextClickListener);
        }

        // Only the text views that always exist get the typeface here; account row texts are added
        // when their rows are configured.
        widgetsToSetFont.add(mTvEventName);
        widgetsToSetFont.add(mTvEventDescription);
        widgetsToSetFont.add(mTvListingDetailsInfo);
        widgetsToSetFont.add(mTvEarningPerTicket);
        widgetsToSetFont.add(mTvArchticsPayoutMethodInfo);
        TypeFaceUtil.setTypeFace(widgetsToSetFont);

        // The presenter is built and started only after every view field above is bound, because
        // the show and enable methods it calls write to those fields.
        PostingPolicyRepo postingPolicyRepo = new PostingPolicyRepoImpl(getContext());
        mPresenter = new TmxResaleConfirmationPresenter(this, postingPolicyRepo);

        mPresenter.start();

        mRlSellerProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.launchSellerProfile();
            }
        });

        mTvArchticsPayoutMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.launchPayoutMethod();
            }
        });

        // Requests the seller profile again and hides Retry; showSellerProfileError shows it again
        // if that request fails.
        mTvSellerProfileRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.getSellerProfilerInfo();
                mTvSellerProfileRetry.setVisibility(View.GONE);
            }
        });

        return mView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends a focus event so accessibility services start reading at the info wrapper rather
        // than elsewhere on the page.
        LinearLayout infoWrapper = (LinearLayout) view.findViewById(R.id.presence_sdk_resale_confirmation_info_wrapper);
        infoWrapper.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // showForwardText checks for null, but setNextEnabled and the policy callbacks use
        // parentFragment directly, so they need the view to be alive.
        parentFragment = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is public and static, and this method only clears it. When it is true on return
        // to the page, cached policy data is dropped and the posting policy is fetched again.
        if (sellerProfileIsChanged) {
            sellerProfileIsChanged = false;
            mPresenter.dropPolicyData();
            loadPostingPolicy();
        }
    }

    void showForwardText(String str) {
        if (parentFragment != null) {
            parentFragment.setForwardText(str);
        }
    }

    void showEventName(String eventName) {
        mTvEventName.setText(eventName);
    }

    void showEventDescription(String eventDescription) {
        mTvEventDescription.setText(eventDescription);
    }

    /**
     * getQuantityString picks the plural form from quantity, then fills in quantity and the
     * prefixed price. For example, quantity 2 with price "25.00" and symbol "$" gives the
     * arguments 2 and "$25.00".
     */
    void showListingDetailsInfo(int quantity, String singleTicketPrice) {
        Resources resources = getResources();
        String listingDetailsInfo = resources.getQuantityString(R.plurals.presence_sdk_resale_confirmation_listing_details,
                quantity,
                quantity,
                currencySymbol + singleTicketPrice);
        mTvListingDetailsInfo.setText(listingDetailsInfo);
    }

    void showEarningPerTicket(String earningPerTicket) {
        // The symbol is joined to the raw string with no formatting, so "18.50" becomes "$18.50"
        // when the symbol is "$".
        String earningText = getResources().getString(R.string.presence_sdk_resale_confirmation_earning_info, currencySymbol + earningPerTicket);
        mTvEarningPerTicket.setText(earningText);
    }

    /**
     * The refund action and info views are not bound in onCreateView, so each refund method looks
     * them up again before using them.
     */
    void enableHideRefundAccountButton() {
        mFlRefundAccountDivider.setVisibility(View.GONE);
        mFlRefundAccount.setVisibility(View.GONE);
        mTvRefundAccountAction = mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_refund_account_action);
        mTvRefundAccountAction.setVisibility(View.GONE);
        mTvCurrentRefundAccountInfo = mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_refund_account_info);
        mTvCurrentRefundAccountInfo.setVisibility(View.GONE);
    }

    /**
     * Shows an existing refund account. The gray action text labels the row, the info view shows
     * accountInfo, a click opens the update flow, and the presenter is told that the refund data
     * is ready.
     */
    void enableShowRefundAccountButton(String accountInfo) {
        mFlRefundAccountDivider.setVisibility(View.VISIBLE);
        mFlRefundAccount.setVisibility(View.VISIBLE);

        mTvRefundAccountAction = mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_refund_account_action);
        mTvRefundAccountAction.setText(getString(R.string.presence_sdk_resale_payment_page_refund_account));
        mTvRefundAccountAction.setTextColor(ContextCompat.getColor(mTvRefundAccountAction.getContext(), R.color.presence_sdk_gray_1));

        mTvCurrentRefundAccountInfo = mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_refund_account_info);
        mTvCurrentRefundAccountInfo.setVisibility(View.VISIBLE);
        mTvCurrentRefundAccountInfo.setText(accountInfo);

        widgetsToSetFont.add(mTvRefundAccountAction);
        widgetsToSetFont.add(mTvCurrentRefundAccountInfo);
        TypeFaceUtil.setTypeFace(widgetsToSetFont);

        mFlRefundAccount.setOnClickListener(mShowRefundAccountListener);
        mPresenter.mRefundAccountReady = true;
    }

    /**
     * Turns the row into an "add" prompt with blue text and hides the info view. The row's own
     * visibility is not changed here, and the presenter is told that the refund data is not ready.
     */
    void enableAddRefundAccountButton() {
        mTvRefundAccountAction = mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_refund_account_action);
        mTvRefundAccountAction.setText(getString(R.string.presence_sdk_resale_payment_page_add_refund_account));
        mTvRefundAccountAction.setTextColor(ContextCompat.getColor(mTvRefundAccountAction.getContext(), R.color.presence_sdk_subtitle_blue));
        mTvCurrentRefundAccountInfo = mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_refund_account_info);
        mTvCurrentRefundAccountInfo.setVisibility(View.GONE);
        mFlRefundAccount.setOnClickListener(mAddRefundAccountListener);
        mPresenter.mRefundAccountReady = false;

        widgetsToSetFont.add(mTvCurrentRefundAccountInfo);
        widgetsToSetFont.add(mTvRefundAccountAction);
        TypeFaceUtil.setTypeFace(widgetsToSetFont);
    }

    public void showArchticsPayoutMethod(String payoutMethod) {
        mTvArchticsPayoutMethod.setVisibility(View.VISIBLE);
        mTvArchticsPayoutMethodDivider.setVisibility(View.VISIBLE);
        mTvArchticsPayoutMethodInfo.setText(payoutMethod);
    }

    public void hidePayoutMethod() {
        mTvArchticsPayoutMethod.setVisibility(View.GONE);
        mTvArchticsPayoutMethodDivider.setVisibility(View.GONE);
    }

    void hideSellerProfileButton() {
        mRlSellerProfile.setVisibility(View.GONE);
        mSellerProfileDivider.setVisibility(View.GONE);
    }

    /**
     * The row stays visible with its divider, but setEnabled(false) makes it ignore taps.
     */
    void disableSellerProfileButton() {
        mRlSellerProfile.setVisibility(View.VISIBLE);
        mRlSellerProfile.setEnabled(false);
        mSellerProfileDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Visibility is restored, but setEnabled is not, so a row disabled earlier stays disabled.
     */
    void showSellerProfileButton() {
        mRlSellerProfile.setVisibility(View.VISIBLE);
        mSellerProfileDivider.setVisibility(View.VISIBLE);
    }

    void enableHideDepositAccountButton() {
        mFlDepositAccount.setVisibility(View.GONE);
        mFlDepositAccountDivider.setVisibility(View.GONE);
    }

    /**
     * Shows an existing deposit account. The label is the fan wallet payout title when
     * isHostWithFanWallet holds, and the standard deposit title otherwise; a click opens the
     * update flow and the deposit data is marked ready.
     */
    void enableShowDepositAccountButton(String accountInfo) {
        mFlDepositAccountDivider.setVisibility(View.VISIBLE);
        mFlDepositAccount.setVisibility(View.VISIBLE);

        mTvDepositAccountAction = mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_deposit_account_action);
        if (isHostWithFanWallet()) {
            mTvDepositAccountAction.setText(getString(R.string.presence_sdk_resale_fan_wallet_payout_account_title));
        } else {
            mTvDepositAccountAction.setText(getString(R.string.presence_sdk_resale_payment_page_deposit_account));
        }

        mTvDepositAccountAction.setTextColor(ContextCompat.getColor(mTvDepositAccountAction.getContext(), R.color.presence_sdk_gray_1));
        mTvCurrentDepositAccountInfo = mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_deposit_account_info);
        mTvCurrentDepositAccountInfo.setVisibility(View.VISIBLE);
        mTvCurrentDepositAccountInfo.setText(accountInfo);

        widgetsToSetFont.add(mTvDepositAccountAction);
        widgetsToSetFont.add(mTvCurrentDepositAccountInfo);
        TypeFaceUtil.setTypeFace(widgetsToSetFont);

        mFlDepositAccount.setOnClickListener(mShowDepositAccountListener);
        mPresenter.mDepositAccountReady = true;
    }

    /**
     * The "add" prompt for the deposit row mirrors the refund version: blue action text, hidden
     * info view, add-flow listener and readiness set to false.
     */
    void enableAddDepositAccountButton() {
        mTvDepositAccountAction = mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_deposit_account_action);
        mTvDepositAccountAction.setText(getString(R.string.presence_sdk_resale_payment_page_add_deposit_account));
        mTvDepositAccountAction.setTextColor(ContextCompat.getColor(mTvDepositAccountAction.getContext(), R.color.presence_sdk_subtitle_blue));
        mTvCurrentDepositAccountInfo = mView.findViewById(R.id.presence_sdk_tv_resale_confirmation_deposit_account_info);
        mTvCurrentDepositAccountInfo.setVisibility(View.GONE);
        mFlDepositAccount.setOnClickListener(mAddDepositAccountListener);
        mPresenter.mDepositAccountReady = false;

        widgetsToSetFont.add(mTvDepositAccountAction);
        widgetsToSetFont.add(mTvCurrentDepositAccountInfo);
        TypeFaceUtil.setTypeFace(widgetsToSetFont);
    }


    /**
     * Fills in the seller profile block and clears any earlier error state. A null line2 becomes
     * an empty string, so line1 is followed by a trailing space; other null fields are formatted
     * by String.format as the text "null".
     */
    public void showSellerProfileInfo(SellerProfileModel.SellerProfileInfoBody profileInfo) {
        String sellerShortInfo;
        // With an address, builds three lines: first and last name, then line1 and line2, then "city, region
        // postalCode". For example, a profile in Springfield, IL 62701 gives "Springfield, IL
        // 62701" as its third line. Without an address, only the name line is shown.
        if (profileInfo.address == null) {
            sellerShortInfo = String.format("%s %s", profileInfo.firstName, profileInfo.lastName);
        } else {
            sellerShortInfo = String.format("%s %s\n%s %s\n%s, %s %s",
                    profileInfo.firstName,
                    profileInfo.lastName,
                    profileInfo.address.line1,
                    profileInfo.address.line2 == null ? "" : profileInfo.address.line2,
                    profileInfo.address.city,
                    profileInfo.address.region,
                    profileInfo.address.postalCode
            );
        }
        mTvSellerProfileInfo.setText(sellerShortInfo);

        // Each phone line and its icon are shown only when there is an address and that number is
        // non-empty.
        if (profileInfo.address == null || TextUtils.isEmpty(profileInfo.address.mobilePhone)) {
            mTvSellerProfilePhoneMobile.setVisibility(View.GONE);
            mTvSellerProfilePhoneMobileIcon.setVisibility(View.GONE);
        } else {
            mTvSellerProfilePhoneMobile.setVisibility(View.VISIBLE);
            mTvSellerProfilePhoneMobileIcon.setVisibility(View.VISIBLE);
            mTvSellerProfilePhoneMobile.setText(profileInfo.address.mobilePhone);
        }

        if (profileInfo.address == null || TextUtils.isEmpty(profileInfo.address.homePhone)) {
            mTvSellerProfilePhoneHome.setVisibility(View.GONE);
            mTvSellerProfilePhoneHomeIcon.setVisibility(View.GONE);
        } else {
            mTvSellerProfilePhoneHome.setVisibility(View.VISIBLE);
            mTvSellerProfilePhoneHomeIcon.setVisibility(View.VISIBLE);
            mTvSellerProfilePhoneHome.setText(profileInfo.address.homePhone);
        }

        // The result also sets the presenter's completeness flag, so an incomplete profile shows a
        // warning and changes what the presenter treats as ready.
        boolean isSellerInfoMissing = someSellerInfoMissing(profileInfo);
        mPresenter.sellerProfileDataIsComplete = !isSellerInfoMissing;
        if (isSellerInfoMissing) {
            mTvSellerProfileMissing.setVisibility(View.VISIBLE);
            mTvSellerProfileMissingIcon.setVisibility(View.VISIBLE);
        } else {
            mTvSellerProfileMissing.setVisibility(View.GONE);
            mTvSellerProfileMissingIcon.setVisibility(View.GONE);
        }

        // A successful load always hides Retry and the error text, even when the profile is
        // incomplete.
        mTvSellerProfileRetry.setVisibility(View.GONE);
        mTvSellerProfileErrorMessage.setVisibility(View.GONE);
    }

    /**
     * The update is posted to a Handler on the calling thread's Looper, so it runs after the
     * current message finishes. It blanks the profile text and hides both phone lines, but leaves
     * the missing-info warning as it was.
     */
    void showSellerProfileError(final int errorRes) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mTvSellerProfileErrorMessage.setVisibility(View.VISIBLE);
                mTvSellerProfileErrorMessage.setText(errorRes);

                mTvSellerProfileRetry.setVisibility(View.VISIBLE);

                mTvSellerProfileInfo.setText("");
                mTvSellerProfilePhoneMobile.setVisibility(View.GONE);
                mTvSellerProfilePhoneMobileIcon.setVisibility(View.GONE);
                mTvSellerProfilePhoneHome.setVisibility(View.GONE);
                mTvSellerProfilePhoneHomeIcon.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns true at the first null or empty field, checked in the order shown. Both phone
     * numbers are required, while line2 is not checked.
     */
    private boolean someSellerInfoMissing(SellerProfileModel.SellerProfileInfoBody profileInfo) {
        if (profileInfo == null) {
            return true;
        }
        if (TextUtils.isEmpty(profileInfo.firstName)) {
            return true;
        }

        if (TextUtils.isEmpty(profileInfo.lastName)) {
            return true;
        }

        if (profileInfo.address == null) {
            return true;
        }

        if (TextUtils.isEmpty(profileInfo.address.city)) {
            return true;
        }

        if (TextUtils.isEmpty(profileInfo.address.country)) {
            return true;
        }

        if (TextUtils.isEmpty(profileInfo.address.region)) {
            return true;
        }

        if (TextUtils.isEmpty(profileInfo.address.postalCode)) {
            return true;
        }

        if (TextUtils.isEmpty(profileInfo.address.line1)) {
            return true;
        }

        if (TextUtils.isEmpty(profileInfo.address.mobilePhone)) {
            return true;
        }

        if (TextUtils.isEmpty(profileInfo.address.homePhone)) {
            return true;
        }

        return false;
    }

    /**
     * Next hands the presenter's result to the parent before moving on, so the next page can read
     * the account choices.
     */
    private View.OnClickListener onNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            parentFragment.setPaymentPageResult(mPresenter.makeResult());
            parentFragment.showNextPage();
        }
    };

    /**
     * For a host event with fan wallet enabled, only the activity class is set. Otherwise the
     * setup page also gets the ticket list file name as an explicit extra.
     */
    private Intent getPayoutIntent() {
        if (isHostWithFanWallet()) {
            return new Intent(getContext(), FanWalletView.class);
        } else {
            Intent intent = new Intent(getContext(), TmxSetupPaymentAccountView.class);
            Bundle bundle = getArguments();
            String resaleTickets = bundle.getString("resale_tickets");
            intent.putExtra("resale_tickets", resaleTickets);
            return intent;
        }
    }

    /**
     * True only when all four hold: the user is logged into the host, arguments exist,
     * "is_host_event" is true, and the config enables fan wallet.
     */
    private boolean isHostWithFanWallet() {
        boolean isHostLogin = PresenceSDK.getPresenceSDK(getContext()).isLoggedIntoHost();
        if (!isHostLogin) {
            return false;
        }

        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }

        boolean isHostEvent = bundle.getBoolean("is_host_event", false);

        return isHostEvent && ConfigManager.getInstance(getContext()).isFanWalletEnabled();
    }

    /**
     * All four account listeners share the same steps. When offline they show a toast and stop;
     * otherwise they build the payout intent, add the page title and flow, and start it with their
     * own request code.
     */
    private final View.OnClickListener mShowRefundAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TmxNetworkUtil.isDeviceConnected(getContext())) {
                TmxToast.showLong(getContext(), R.string.presence_sdk_tmx_error_view_offline_error);
                return;
            }
            Intent intent = getPayoutIntent();
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // getArguments() returns the fragment's own bundle, so these puts also stay in its
            // arguments for later clicks and later reads.
            bundle.putString("fan_wallet_page_title", getString(R.string.presence_sdk_resale_payment_page_refund_account));
            bundle.putSerializable(PAYMENT_FLOW_KEY, PaymentFlow.REFUND);
            intent.putExtras(bundle);
            startActivityForResult(intent, UPDATE_REFUND_ACCOUNT);
        }
    };

    /**
     * Same extras as the update listener; only the request code differs, and onActivityResult
     * handles both codes the same way.
     */
    private final View.OnClickListener mAddRefundAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TmxNetworkUtil.isDeviceConnected(getContext())) {
                TmxToast.showLong(getContext(), R.string.presence_sdk_tmx_error_view_offline_error);
                return;
            }
            Intent intent = getPayoutIntent();
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("fan_wallet_page_title", getString(R.string.presence_sdk_resale_payment_page_refund_account));
            bundle.putSerializable(PAYMENT_FLOW_KEY, PaymentFlow.REFUND);
            intent.putExtras(bundle);
            startActivityForResult(intent, ADD_REFUND_ACCOUNT);
        }
    };

    /**
     * Also sends ADD_DEPOSIT_ACCOUNT as "payment_request_code", so the opened page receives the
     * request code as an extra as well.
     */
    private final View.OnClickListener mAddDepositAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TmxNetworkUtil.isDeviceConnected(getContext())) {
                TmxToast.showLong(getContext(), R.string.presence_sdk_tmx_error_view_offline_error);
                return;
            }
            Intent intent = getPayoutIntent();
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("fan_wallet_page_title", getString(R.string.presence_sdk_resale_fan_wallet_payout_account_title));
            bundle.putInt("payment_request_code", ADD_DEPOSIT_ACCOUNT);
            bundle.putSerializable(PAYMENT_FLOW_KEY, PaymentFlow.DEPOSIT);
            intent.putExtras(bundle);
            startActivityForResult(intent, ADD_DEPOSIT_ACCOUNT);
        }
    };

    /**
     * Sends the presenter's current last digits and account type, so the update page receives the
     * existing deposit account.
     */
    private final View.OnClickListener mShowDepositAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TmxNetworkUtil.isDeviceConnected(getContext())) {
                TmxToast.showLong(getContext(), R.string.presence_sdk_tmx_error_view_offline_error);
                return;
            }
            Intent intent = getPayoutIntent();
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("fan_wallet_page_title", getString(R.string.presence_sdk_resale_fan_wallet_payout_account_title));
            bundle.putString("deposit_account_last_digits", mPresenter.mDepositAccountLastDigits);
            bundle.putSerializable("deposit_account_type", mPresenter.mDepositAccountType);
            bundle.putInt("payment_request_code", UPDATE_DEPOSIT_ACCOUNT);
            bundle.putSerializable(PAYMENT_FLOW_KEY, PaymentFlow.DEPOSIT);
            intent.putExtras(bundle);
            startActivityForResult(intent, UPDATE_DEPOSIT_ACCOUNT);
        }
    };

    /**
     * Toggles the spinner and the in-progress flag, then has the presenter recompute readiness and
     * the Next button state.
     */
    public void showSellerProfileProgress(boolean show) {
        sellerProfileProgress.setVisibility(show ? View.VISIBLE : View.GONE);

        sellerProfileIsInProgress = show;
        mPresenter.checkPaymentDataReady();
        mPresenter.updateNextButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is never checked. Any result that has extras is applied, and a result with no
        // intent or no extras is ignored.
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle dataBundle = data.getExtras();

        // A payout method result updates both the method and the deposit account. If
        // "deposit_account_changed" is true, the posting policy is dropped and reloaded.
        if (PAYOUT_METHOD_REQUEST == requestCode) {
            mPresenter.chosenArchticsPayoutMethod = dataBundle.getString("payout_method");

            mPresenter.mDepositAccountLastDigits = dataBundle.getString("deposit_account_last_digits");
            mPresenter.mDepositAccountType = (TmxSetupPaymentAccountView.PaymentType) dataBundle.
                    getSerializable("deposit_account_type");

            mPresenter.showArchticsPayoutMethod();
            mPresenter.checkPaymentDataReady();

            if (dataBundle.getBoolean("deposit_account_changed", false)) {
                mPresenter.dropPolicyData();
                loadPostingPolicy();
            }

        }
        // This is a separate if rather than else, but the request codes are all different, so at
        // most one branch runs besides the payout method branch.
        if (ADD_DEPOSIT_ACCOUNT == requestCode || UPDATE_DEPOSIT_ACCOUNT == requestCode) {
            mPresenter.mDepositAccountLastDigits = dataBundle.getString("deposit_account_last_digits_key");
            mPresenter.mDepositAccountType = (TmxSetupPaymentAccountView.PaymentType) dataBundle.getSerializable("deposit_account_type_key");

            mPresenter.refreshDepositAccountView();
            mPresenter.checkPaymentDataReady();
        } else if (ADD_REFUND_ACCOUNT == requestCode || UPDATE_REFUND_ACCOUNT == requestCode) {

            // Only the last digits are stored for a refund; unlike the deposit branch, no account
            // type is read.
            mPresenter.mRefundAccountLastDigits = dataBundle.getString("refund_account_last_digits_key");
            mPresenter.refreshRefundAccountView();
            mPresenter.checkPaymentDataReady();
        }
    }

    /**
     * Uses parentFragment with no null check, so it needs the view to be hosted in a
     * TmxResaleDialogView.
     */
    void setNextEnabled(boolean enabled) {
        parentFragment.setNextBtnEnabled(enabled);
    }

    @Override
    public void onPostingPolicyRequested() {
        parentFragment.showProgress(true);
    }

    @Override
    public void onHostPolicyReceived() {
        parentFragment.showProgress(false);
    }

    @Override
    public void onHostPolicyError(int status, String errorMessage) {
        parentFragment.showProgress(false);
    }

    @Override
    public void onArchticsPolicyReceived() {
        parentFragment.showProgress(false);
        Log.d(TAG, "Finish reLoading Posting policy");
        // Of the outcome callbacks, only a successful Archtics policy refreshes the page; host
        // success and both errors just hide the spinner.
        mPresenter.refreshView(true);
    }

    @Override
    public void onArchticsPolicyError(int status, String errorMessage) {
        parentFragment.showProgress(false);
    }

    /**
     * Loads the ticket list from the file named by the "resale_tickets" argument and passes this
     * fragment as the listener, so the callbacks above report the request.
     */
    private void loadPostingPolicy() {
        Log.d(TAG, "start reLoading Posting policy");
        String fileName = getArguments().getString("resale_tickets");
        List<TmxEventTicketsResponseBody.EventTicket> tickets = PresenceSdkFileUtils.retrieveTicketList(getContext(), fileName);

        mPresenter.getPostingPolicy(tickets, this);
    }

    public void showTaxInfo() {
        TextView tvTaxInfo = mView.findViewById(R.id.presence_sdk_tv_tax_info);
        // LinkMovementMethod makes the links in the tax text respond to taps.
        tvTaxInfo.setMovementMethod(LinkMovementMethod.getInstance());
        tvTaxInfo.setVisibility(View.VISIBLE);
    }

    // Values passed under PAYMENT_FLOW_KEY to the payout account page
    public enum PaymentFlow {
        DEPOSIT,
        REFUND
    }
}
