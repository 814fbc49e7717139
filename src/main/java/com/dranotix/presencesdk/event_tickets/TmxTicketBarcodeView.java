/*
 * Builds the entry screen for a single event ticket as a Fragment. onCreate reads the serialized
 * ticket from the arguments, wraps it in a model and presenter, and sends a first-render analytics
 * event. onViewCreated gives the presenter this view and starts it. The presenter then drives the
 * contract's display methods, which fill seat data, add barcode, delivery, delayed or
 * special-ticket panels to the barcode frame, toggle wallet buttons and apply branding colors.
 * mPresenter is only created when arguments exist, and onCreate uses it at once, so newInstance
 * needs a non-null bundle.
 */
package com.dranotix.presencesdk.event_tickets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.dranotix.presence.SecureEntryView;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.common.ContextExtKt;
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.safetix.GoogleSignInClient;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PersistDataKt;

import java.util.List;

/**
 * The Barcode view
 *
 */
public final class TmxTicketBarcodeView extends Fragment implements TmxTicketBarcodeContract.View {

    static final String TAG = "TmxTicketBarcodeView";
    /**
     * Sentinel returned by getBrandingColorParsed when a color string cannot be parsed. Callers
     * check the string with isBrandingColorParsable, since opaque white parses to the same value.
     */
    private static final int INVALID_BRANDING_COLOR = -1;
    /**
     * Root layout of the barcode screen; applyLiveNationColorization paints the parsed background
     * color onto it.
     */
    private ConstraintLayout mBackground;
    /**
     * Value views for gate, section, row and seat. displayGeneralTicketInfo fills them, and the
     * branding foreground color recolors them.
     */
    private AppCompatTextView mTvEntry, mTvSection,
            mTvRow, mTvSeat;
    /**
     * Shown only when isNotNA is true and the seat type is exactly "GA". Its tag mirrors the label
     * text it shows.
     */
    private AppCompatTextView mTvSeatType;
    /**
     * Made INVISIBLE rather than GONE when there is no heading, so it keeps its space in the
     * layout.
     */
    private AppCompatTextView mTvVipText;
    private ProgressBar mProgressBar;
    /**
     * Created in setupPresenter; stays null when the fragment has no arguments.
     */
    private TmxTicketBarcodePresenter mPresenter;
    private TextView mTvCustomerNumber;
    /**
     * Seat data rows are appended here and never cleared, so each display call adds rows after any
     * earlier ones.
     */
    private LinearLayout mLayoutSeatData;
    /**
     * Title and general admission labels, handed to SeatLocationView by the setup methods and
     * recolored with the label color.
     */
    private TextView mTvSectionTitle, mTvRowTitle, mTvSeatTitle, mTvGeneralAdmissionLabel;
    /**
     * Hidden by displaySuperBowlTicket, which shows its own location layout instead.
     */
    private ConstraintLayout mGeneralInfoWrapper;
    /**
     * Becomes false after the first onStop. onCreate already reports the first render, so this
     * flag keeps the first onResume from sending a second event.
     */
    private boolean firstTimeOpen = true;

    /**
     * Connectivity is checked at click time. When offline, the user sees the no-internet dialog
     * and the presenter is not called.
     */
    private View.OnClickListener saveToAndroidPayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TmxNetworkUtil.isDeviceConnected(getActivity())) {
                showNoInternetDialog();
            } else {
                mPresenter.saveToAndroidPayClicked();
            }
        }
    };

    /**
     * Same offline guard as the Android Pay listener, but it forwards to the Google Wallet action.
     */
    private View.OnClickListener saveToGoogleWalletListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TmxNetworkUtil.isDeviceConnected(getActivity())) {
                showNoInternetDialog();
            } else {
                mPresenter.saveToGoogleWalletClicked();
            }
        }
    };


    /**
     * Instantiates a new instance of a Barcode view.
     *
     * @param ticketBundle the ticket data bundle
     * @return the tmx ticket barcode view
     */
    public static TmxTicketBarcodeView newInstance(Bundle ticketBundle) {
        TmxTicketBarcodeView ticketBarcodeView = new TmxTicketBarcodeView();
        // A null bundle leaves the arguments unset, so setupPresenter creates no presenter.
        if (ticketBundle != null) {
            ticketBarcodeView.setArguments(ticketBundle);
        }

        return ticketBarcodeView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist first, because the analytics call reads the ticket and event
        // ids from it.
        setupPresenter();
        sendRenderBarcodeToAnalytics(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned root to the
        // container.
        View root = inflater.inflate(R.layout.presence_sdk_fragment_ticket_with_delivery_option, container, false);


        // These references are cached once. Display methods that use them without a view check
        // assume onCreateView has already run.
        mBackground = root.findViewById(R.id.presence_sdk_cl_barcode);
        mGeneralInfoWrapper = root.findViewById(R.id.presence_sdk_cl_ticket_info_wrapper);
        mTvVipText = root.findViewById(R.id.presence_sdk_tv_vip_text);
        mTvEntry = root.findViewById(R.id.presence_sdk_tv_ticket_barcode_gate);
        mTvSection = root.findViewById(R.id.presence_sdk_tv_value_section_barcode);
        mTvRow = root.findViewById(R.id.presence_sdk_tv_value_row_barcode);
        mTvSeat = root.findViewById(R.id.presence_sdk_tv_value_seat_barcode);
        mProgressBar = root.findViewById(R.id.presence_sdk_progress_bar);
        mTvCustomerNumber = root.findViewById(R.id.presence_sdk_tv_customer_reference_number);
        mLayoutSeatData = root.findViewById(R.id.presence_sdk_seat_data);
        mTvSeatType = root.findViewById(R.id.presence_sdk_tv_seat_type);
        mTvSectionTitle = root.findViewById(R.id.presence_sdk_title_left_bar);
        mTvRowTitle = root.findViewById(R.id.presence_sdk_title_center_bar);
        mTvSeatTitle = root.findViewById(R.id.presence_sdk_title_right_bar);
        mTvGeneralAdmissionLabel = root.findViewById(R.id.presence_sdk_general_admission_label);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is set before start so the presenter has a target for its calls. Connectivity
        // is sampled only once, at start.
        mPresenter.setView(this);
        mPresenter.start(TmxNetworkUtil.isDeviceConnected(getContext()));
        mPresenter.handleLiveNationColorization();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: onCreate sends render(true) and the first onResume is skipped. After the user
        // leaves, onStop clears the flag, and on return onResume sends render(false).
        if (!firstTimeOpen) {
            sendRenderBarcodeToAnalytics(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        firstTimeOpen = false;
    }

    @Override
    public void updateTickets(TmxEventTicketsResponseBody.EventTicket eventTicket) {
        // Ticket updates go straight to the presenter, which decides what to redisplay.
        mPresenter.updateTickets(eventTicket);
    }

    @Override
    public void displaySaveToPhoneButton(boolean visible) {
        // getView is null before onCreateView and after onDestroyView; the call is then ignored.
        if (getView() == null) {
            return;
        }

        // The button is looked up on each call rather than cached.
        Button btnSaveToPhone = getView().findViewById(R.id.presence_sdk_btn_save_to_android_pay);
        btnSaveToPhone.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The listener is attached only when the button is shown. Hiding it does not remove a
        // listener attached earlier.
        if (!visible) {
            return;
        }

        btnSaveToPhone.setOnClickListener(saveToAndroidPayListener);
    }

    @Override
    public void displayGoogleWalletButton(boolean visible) {
        if (getView() == null) {
            return;
        }

        // Although the variable is named btnSaveToPhone, this is the Google Wallet button.
        Button btnSaveToPhone = getView().findViewById(R.id.presence_sdk_btn_save_to_google_wallet);
        btnSaveToPhone.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }

        btnSaveToPhone.setOnClickListener(saveToGoogleWalletListener);
    }

    @Override
    public void displayTicketHeading(String headingText) {
        // TextUtils.isEmpty treats null and "" alike, so both hide the heading.
        if (!TextUtils.isEmpty(headingText)) {
            mTvVipText.setText(headingText);
            mTvVipText.setVisibility(View.VISIBLE);
        } else {
            mTvVipText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Displays the ticket common data.
     *
     * @param gate    - Gate info
     * @param section - Ticket section number
     * @param row     - Ticket row number
     * @param seat    - Ticket seat number
     */
    @Override
    public void displayGeneralTicketInfo(String gate, String section, String row, String seat, String seatType) {
        // Without a context the fragment is detached, and nothing is updated.
        if (getContext() == null) {
            return;
        }

        // A null or empty gate leaves the current text in place, so a gate from an earlier call or
        // the layout default remains.
        if (gate == null || gate.isEmpty()) {
            // do nothing, keep default value
        } else {
            mTvEntry.setText(gate);
        }

        mTvSection.setText(section);
        mTvRow.setText(row);
        mTvSeat.setText(seat);

        // When isNotNA is false, the seat type is hidden and the titles are shown, whatever
        // seatType holds.
        if (!ConfigManager.getInstance(requireContext()).isNotNA()) {
            mTvSeatType.setVisibility(View.GONE);
            toggleTitleLabels(true);
            return;
        }

        // The match is exact and case-sensitive, with the constant first so a null seatType is
        // safe. Example: "GA" shows the label and hides the titles, while "ga" or null takes the
        // else branch.
        if ("GA".equals(seatType)) {
            String labelText = getResources().getString(R.string.presence_sdk_general_admission_label);
            mTvSeatType.setText(labelText);
            mTvSeatType.setTag(labelText);
            mTvSeatType.setVisibility(View.VISIBLE);
            toggleTitleLabels(false);
        } else {
            mTvSeatType.setVisibility(View.GONE);
            toggleTitleLabels(true);
        }
    }


    @Override
    public void displaySecuredEntryView(String token, boolean isThirdParty) {
        if (getContext() == null) {
            return;
        }

        // The panel is added to the fragment's own view, so that view must exist as well as the
        // context.
        if (getView() == null) {
            return;
        }

        // Each call adds another child to the barcode frame without removing existing ones, so
        // repeated calls stack panels.
        FrameLayout fl = getView().findViewById(R.id.presence_sdk_fl_barcode_wrapper);
        // The frame is passed as parent so the panel gets proper layout params, but it is attached
        // explicitly below.
        View securedEntryView = LayoutInflater.from(getContext()).inflate(R.layout.presence_sdk_view_secure_entry, fl, false);

        SecureEntryView secureEntryView = securedEntryView.findViewById(R.id.presence_sdk_secure_entry_view);
        // The same screenshot subtitle string serves as both the accessibility description and the
        // PDF417 subtitle.
        secureEntryView.setContentDescription(getString(R.string.presence_sdk_screenshot_subtitle_text));
        secureEntryView.setPdf417Subtitle(getString(R.string.presence_sdk_screenshot_subtitle_text));

        fl.addView(securedEntryView);

        // The token and animation are set only after the view has joined the frame.
        secureEntryView.setToken(token, isThirdParty);
        secureEntryView.enableAnimation();
    }

    @Override
    public void displayDeliverableTicket(String deliveryServiceType, boolean isNfcEventSegmentType) {
        // A null delivery type returns before anything is inflated or added.
        if (deliveryServiceType == null) {
            return;
        }

        if (getContext() == null) {
            Log.e(TAG, "Null context.");
            return;
        }

        if (getView() == null) {
            Log.e(TAG, "Null context.");
            return;
        }

        // The delivery panel is added to the barcode frame in the same way as the secure entry
        // view.
        FrameLayout fl = getView().findViewById(R.id.presence_sdk_fl_barcode_wrapper);
        View ticketDeliveryWrapper = LayoutInflater.from(getContext()).inflate(R.layout.presence_sdk_view_barcode_delivery_option, fl, false);
        AppCompatTextView mTvDeliveryTypeName = ticketDeliveryWrapper.findViewById(R.id.presence_sdk_tv_non_mobile_delivery_name);
        AppCompatTextView mTvDeliveryTypeDescription = ticketDeliveryWrapper.findViewById(R.id.presence_sdk_tv_non_mobile_delivery_description);
        AppCompatImageView mIvNonMobileDeliveryType = ticketDeliveryWrapper.findViewById(R.id.presence_sdk_iv_non_mobile_delivery);

        // Matching ignores case, so "boxoffice" selects the pickup texts. A value matching none of
        // the four types still adds the panel, with the layout's default texts and image.
        if ("CREDITCARD".equalsIgnoreCase(deliveryServiceType)) {
            mTvDeliveryTypeName.setText(R.string.presence_sdk_delivery_type_name_credit_card);
            mTvDeliveryTypeDescription.setText(R.string.presence_sdk_delivery_type_description_credit_card);
            mIvNonMobileDeliveryType.setImageResource(R.drawable.presence_sdk_credit_card_delivery_page);
            // The tag keeps the drawable resource id, so the image chosen can be read back from
            // the view.
            mIvNonMobileDeliveryType.setTag(R.drawable.presence_sdk_credit_card_delivery_page);
        } else if ("BOXOFFICE".equalsIgnoreCase(deliveryServiceType)) {
            mTvDeliveryTypeName.setText(R.string.presence_sdk_delivery_type_name_pickup_info);
            mTvDeliveryTypeDescription.setText(R.string.presence_sdk_delivery_type_description_pickup_info);
            mIvNonMobileDeliveryType.setImageResource(R.drawable.presence_sdk_pickup_info_delivery_page);
            mIvNonMobileDeliveryType.setTag(R.drawable.presence_sdk_pickup_info_delivery_page);
        } else if ("PRINTER".equalsIgnoreCase(deliveryServiceType)) {
            mTvDeliveryTypeName.setText(R.string.presence_sdk_delivery_type_name_print_at_home);
            mTvDeliveryTypeDescription.setText(R.string.presence_sdk_delivery_type_description_print_at_home);
            mIvNonMobileDeliveryType.setImageResource(R.drawable.presence_sdk_print_at_home_delivery_page);
            mIvNonMobileDeliveryType.setTag(R.drawable.presence_sdk_print_at_home_delivery_page);
        } else if ("MAIL".equalsIgnoreCase(deliveryServiceType)) {
            mTvDeliveryTypeName.setText(R.string.presence_sdk_delivery_type_name_mail);
            mTvDeliveryTypeDescription.setText(R.string.presence_sdk_delivery_type_description_mail);
            mIvNonMobileDeliveryType.setImageResource(R.drawable.presence_sdk_sent_by_mail_icon);
            mIvNonMobileDeliveryType.setTag(R.drawable.presence_sdk_sent_by_mail_icon);
        }

        fl.addView(ticketDeliveryWrapper);
    }

    @Override
    public void displayDelayedTicket() {
        // Requires a created view, because getView is used here without a null check.
        FrameLayout fl = getView().findViewById(R.id.presence_sdk_fl_barcode_wrapper);
        View delayedTicketView = LayoutInflater.from(getContext()).inflate(R.layout.presence_sdk_view_ticket_delayed, fl, false);

        fl.addView(delayedTicketView);
    }

    /**
     * Shows the location info and delivery description of a Super Bowl ticket.
     *
     * @param section The Super Bowl section receive from backend
     * @param row     The Super Bowl row receive from backend
     * @param seat    The Super Bowl seat receive from backend
     */
    @Override
    public void displaySuperBowlTicket(String section, String row, String seat, TmxEventTicketsResponseBody.Delivery deliveryTicket) {
        // The wrapper is hidden before the context checks, so it stays hidden even when the method
        // returns early.
        mGeneralInfoWrapper.setVisibility(View.GONE);  // hide the general ticket info wrapper

        if (getContext() == null) {
            Log.e(TAG, "Null context.");
            return;
        }

        if (getView() == null) {
            Log.e(TAG, "Null context.");
            return;
        }

        FrameLayout fl = getView().findViewById(R.id.presence_sdk_fl_barcode_wrapper);
        View superbowlTicketView = LayoutInflater.from(getContext()).inflate(R.layout.presence_sdk_view_superbowl_ticket, fl, false);

        AppCompatTextView tvLocationSection = superbowlTicketView.findViewById(R.id.presence_sdk_desc_right_bar_section);
        AppCompatTextView tvLocationRow = superbowlTicketView.findViewById(R.id.presence_sdk_desc_center_bar_row);
        AppCompatTextView tvLocationSeat = superbowlTicketView.findViewById(R.id.presence_sdk_desc_left_bar_seat);
        AppCompatTextView tvSeatType = superbowlTicketView.findViewById(R.id.presence_sdk_seat_type);
        tvLocationSection.setText(section);
        tvLocationRow.setText(row);
        tvLocationSeat.setText(seat);
        // The seat type label in this layout is always hidden.
        tvSeatType.setVisibility(View.GONE);

        AppCompatTextView tvLocationTitle = superbowlTicketView.findViewById(R.id.presence_sdk_ticket_view_superbowl_location_label);
        AppCompatTextView tvLocationText = superbowlTicketView.findViewById(R.id.presence_sdk_ticket_view_superbowl_location);

        // A null delivery keeps the layout's default location texts. A missing description line
        // becomes an empty string.
        if (deliveryTicket != null) {
            tvLocationTitle.setText(!TextUtils.isEmpty(deliveryTicket.descriptionLine1) ? deliveryTicket.descriptionLine1 : "");
            tvLocationText.setText(!TextUtils.isEmpty(deliveryTicket.descriptionLine2) ? deliveryTicket.descriptionLine2 : "");
        }


        fl.addView(superbowlTicketView);
    }

    /**
     * A Progress bar to be displayed/hidden when is needed.
     *
     * @param show true will display and false hide the progress bar
     */
    @Override
    public void showProgress(boolean show) {
        // Null before onCreateView has run, in which case the call is ignored.
        if (mProgressBar == null) {
            return;
        }

        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Launches the Android Pay Wallet intent so the user can add the ticket to Android Pay
     *
     * @param tokenizedBarcodeString the URL to open
     */
    @Override
    public void displayAndroidPay(String tokenizedBarcodeString, String eventId) {
        if (getContext() == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The wallet link is opened through an ACTION_VIEW intent. Analytics are tracked only
        // after startActivity returns.
        intent.setData(Uri.parse(tokenizedBarcodeString));
        startActivity(intent);

        TmxProxyAnalyticsApi.getInstance(
                getContext())
                .trackWallet(eventId);
    }

    /**
     * Persists the ticket id and opens the Google Wallet tab so the user can add the ticket to Google Wallet
     *
     * @param tokenizedBarcodeString the wallet URL
     * @param eventTicket            the ticket whose id is persisted
     */
    @Override
    public void displayGoogleWallet(String tokenizedBarcodeString, TmxEventTicketsResponseBody.EventTicket eventTicket) {

        // requireContext throws when the fragment is detached. The activity is resolved from that
        // context through the extension helper.
        Activity activity = ContextExtKt.getActivity(requireContext());
        if (activity == null || eventTicket == null) {
            return;
        }

        // before opening google wallet, persist the id of the ticket being saved
        String ticketId = eventTicket.mTicketId != null ? eventTicket.mTicketId : "";
        PersistDataKt.persistTicketId(activity, ticketId);

        // A new client is created on each call and opens its tab from the hosting activity.
        GoogleSignInClient googleSignInClient = new GoogleSignInClient();
        googleSignInClient.openTab(requireActivity());

        // The wallet event is tracked with the ticket's own event id.
        TmxProxyAnalyticsApi.getInstance(getContext()).trackWallet(eventTicket.mEventId);
    }

    @Override
    public void showNoInternetDialog() {
        if (getActivity() == null) {
            return;
        }

        // Uses the branding dialog style, with one neutral OK button that only dismisses the
        // dialog.
        new AlertDialog.Builder(getActivity(), R.style.PresenceSdkBrandingColorDialogStyle)
                .setMessage(R.string.presence_sdk_tmx_error_view_offline_error_single_line)
                .setNeutralButton(R.string.presence_sdk_okay, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void disableScreenCapture() {
        // Debuggable builds return here, so screenshots stay possible while developing.
        if (CommonUtils.isDebuggable(getContext())) {
            return;
        }

        Window window = null;
        if (getActivity() != null) {
            window = getActivity().getWindow();
        }

        if (window == null) {
            return;
        }

        // FLAG_SECURE covers the whole activity window, not just this fragment, and nothing here
        // clears it later.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void displayCustomerReferenceNumber(String number) {
        // Reveals the reference number view that is otherwise hidden, then fills it.
        mTvCustomerNumber.setVisibility(View.VISIBLE);
        mTvCustomerNumber.setText(number);
    }

    @Override
    public void displayCustomerName(String ticketHolder) {
        mLayoutSeatData.setVisibility(View.VISIBLE);

        // The placeholder string formats the ticket holder caption into the label, the same way
        // seat restriction labels are built.
        String label = String.format(getResources().getString(R.string.presence_sdk_seat_label_placeholder),
                getResources().getString(R.string.presence_sdk_seat_ticket_holder));
        View view = composeSeatDataView(label, ticketHolder);
        // Only the ticket holder row gets this padding: text margin on the left, seat value height
        // on top and bottom, and none on the right.
        int padding = getResources().getDimensionPixelSize(R.dimen.presence_sdk_text_margin);
        int topPadding = getResources().getDimensionPixelSize(R.dimen.presence_sdk_seat_value_height);
        int bottomPadding = getResources().getDimensionPixelSize(R.dimen.presence_sdk_seat_value_height);
        view.setPadding(padding, topPadding, 0, bottomPadding);

        mLayoutSeatData.addView(view);
    }

    @Override
    public void displaySeatRestrictions(List<TMXSeatData.SeatRestriction> seatRestrictions) {
        mLayoutSeatData.setVisibility(View.VISIBLE);

        // Each restriction becomes one row, with its label upper-cased in the default locale. An
        // empty list still makes the container visible but adds no rows.
        for (TMXSeatData.SeatRestriction seatRestriction : seatRestrictions) {
            String label = String.format(getResources().getString(R.string.presence_sdk_seat_label_placeholder),
                    seatRestriction.getLabel().toUpperCase());
            String value = seatRestriction.getValue();

            View view = composeSeatDataView(label, value);
            mLayoutSeatData.addView(view);
        }
    }


    @Override
    public void setupSection(SeatLocationStateType stateType) {
        // Pairs the section title and value with the section label text and the shared general
        // admission label. SeatLocationView then sets them up for the given state.
        SeatLocationView seatLocationView = new SeatLocationView(
                mTvSectionTitle,
                mTvSection,
                getString(R.string.presence_sdk_section_label),
                mTvGeneralAdmissionLabel
        );
        seatLocationView.invoke(stateType);
    }

    @Override
    public void setupRow(SeatLocationStateType stateType) {
        // Same as setupSection but for the row views; all three setups share one general admission
        // label view.
        SeatLocationView seatLocationView = new SeatLocationView(
                mTvRowTitle,
                mTvRow,
                getString(R.string.presence_sdk_row_label),
                mTvGeneralAdmissionLabel
        );
        seatLocationView.invoke(stateType);
    }

    @Override
    public void setupSeat(SeatLocationStateType stateType) {
        // Same pattern for the seat title and value views.
        SeatLocationView seatLocationView = new SeatLocationView(
                mTvSeatTitle,
                mTvSeat,
                getString(R.string.presence_sdk_seat_label),
                mTvGeneralAdmissionLabel
        );
        seatLocationView.invoke(stateType);
    }

    @Override
    public boolean isAppSupportingColorization() {
        // Colorization is supported when either app check returns true.
        return CommonUtils.checkIfLnApp(getContext()) || CommonUtils.checkIfTmApp(getContext());
    }

    @Override
    public void applyLiveNationColorization(String backgroundColor,
                                            String labelColor,
                                            String foregroundColor) {

        // All three colors are parsed up front, but each is applied only if its own string parses.
        // Example: "#1A1A1A" recolors, while any string Color.parseColor rejects leaves current
        // colors untouched.
        int textPrimaryForeground = getBrandingColorParsed(foregroundColor);
        int textPrimaryLabel = getBrandingColorParsed(labelColor);
        int textPrimaryBackground = getBrandingColorParsed(backgroundColor);

        if (!isBrandingColorParsable(backgroundColor)) {
            // do nothing
        } else {
            mBackground.setBackgroundColor(textPrimaryBackground);
        }

        // The foreground color applies only to the gate, section, row and seat values.
        if (!isBrandingColorParsable(foregroundColor)) {
            // do nothing
        } else {
            mTvEntry.setTextColor(textPrimaryForeground);
            mTvSection.setTextColor(textPrimaryForeground);
            mTvRow.setTextColor(textPrimaryForeground);
            mTvSeat.setTextColor(textPrimaryForeground);
        }

        // The label color covers the titles, seat type, heading and general admission label.
        if (!isBrandingColorParsable(labelColor)) {
            // do nothing
        } else {
            mTvSectionTitle.setTextColor(textPrimaryLabel);
            mTvRowTitle.setTextColor(textPrimaryLabel);
            mTvSeatTitle.setTextColor(textPrimaryLabel);
            mTvSeatType.setTextColor(textPrimaryLabel);
            mTvVipText.setTextColor(textPrimaryLabel);
            mTvGeneralAdmissionLabel.setTextColor(textPrimaryLabel);
        }
    }

    /**
     * Builds a top-to-bottom gradient from the parsed color to that color blended halfway toward
     * opaque black. Example: #FF8040 gives an end color of 0xFF7F4020, because 255*0.5 is
     * truncated to 127. Returns null when the string does not parse.
     */
    private GradientDrawable getGradientDrawable(String backgroundColor) {
        int startColor = getBrandingColorParsed(backgroundColor);

        if (!isBrandingColorParsable(backgroundColor))
            return null;

        int endColor = ColorUtils.blendARGB(startColor, 0xFF000000, 0.5f);

        int[] colors = {startColor, endColor};

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

        gradientDrawable.setCornerRadius(0f);

        return gradientDrawable;
    }

    /**
     * Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of color names; any exception maps to
     * the sentinel.
     */
    private int getBrandingColorParsed(String branding) {
        try {
            return Color.parseColor(branding);
        } catch (Exception e) {
            return INVALID_BRANDING_COLOR;
        }
    }

    /**
     * Parses a second time, purely to tell a real opaque white apart from the sentinel.
     */
    private boolean isBrandingColorParsable(String branding) {
        try {
            Color.parseColor(branding);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // general admission tickets hide the section, row and seat titles
    private void toggleTitleLabels(boolean visible) {
        // Only the three title labels change; the general admission label is left alone.
        int g = visible ? View.VISIBLE : View.GONE;
        mTvSectionTitle.setVisibility(g);
        mTvRowTitle.setVisibility(g);
        mTvSeatTitle.setVisibility(g);
    }

    /**
     * Creates seat info view
     *
     * @param label Seat label
     * @param value Seat value
     * @return Seat data inflated view
     */
    private View composeSeatDataView(final String label, final String value) {
        // Inflated with a null parent, so the root's XML layout params are dropped and the
        // LinearLayout supplies defaults when the row is added.
        View view = getLayoutInflater().inflate(R.layout.presence_sdk_view_barcode_seat_data, null);

        TextView tvName = view.findViewById(R.id.presence_sdk_seat_data_label);
        tvName.setText(label);

        TextView tvDescription = view.findViewById(R.id.presence_sdk_seat_data_value);
        tvDescription.setText(value);

        return view;
    }

    private void setupPresenter() {
        // The ticket is read as a Serializable under this key. A missing entry yields a null
        // ticket that is passed into the model unchanged.
        Bundle bundle = getArguments();
        if (bundle != null) {
            TmxEventTicketsResponseBody.EventTicket eventTicket =
                    (TmxEventTicketsResponseBody.EventTicket) bundle.getSerializable("ticket_info_object_key");

            // The config singleton supplies both the barcode version flag and the presenter's
            // configuration.
            boolean barcodeV2Enabled = ConfigManager.getInstance(getContext()).mBarcodeV2Enabled;
            TmxTicketBarcodeModel model = new TmxTicketBarcodeModel(eventTicket, barcodeV2Enabled);
            mPresenter = new TmxTicketBarcodePresenter(model, ConfigManager.getInstance(getContext()));
        }
    }

    private void sendRenderBarcodeToAnalytics(boolean isFirstRender) {
        // requireContext throws when the fragment is detached. The ticket and event ids come from
        // the presenter, so it must already exist.
        TmxProxyAnalyticsApi.getInstance(requireContext()).renderBarcode(isFirstRender, mPresenter.getTicketId(), mPresenter.getEventId());
    }
}
