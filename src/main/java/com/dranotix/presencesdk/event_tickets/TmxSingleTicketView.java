/*
 * A single ticket page inside the ticket pager, shown as a Fragment that carries out the view side
 * of TmxSingleTicketContract. onCreate builds a TmxSingleTicketModel and presenter from the
 * fragment arguments. onCreateView inflates the ticket layout and gives the presenter a
 * TmxSingleTicketVariantView for the ticket-state area. onViewCreated starts the presenter and
 * registers a loading-state receiver and a connectivity receiver, and onDestroyView unregisters
 * them. From then on the presenter drives this class through its display, set and show callbacks:
 * seat labels, colors, button states, dialogs, MFA prompts and external activities. The host
 * activity is cast to the save-to-phone, wallet and ticket-refresh callbacks, and the parent
 * fragment is cast to the pager and to the resale and transfer listeners.
 */
package com.dranotix.presencesdk.event_tickets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.common.TmxNotificationInfoView;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.event_tickets.details.TmxTicketDetailsView;
import com.dranotix.presencesdk.eventanalytic.AnalyticsApi;
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.mfa.MultiFactorAuthError;
import com.dranotix.presencesdk.mfa.MultiFactorAuthListener;
import com.dranotix.presencesdk.mfa.ValidatorApi;
import com.dranotix.presencesdk.mfa.ValidatorApiImpl;
import com.dranotix.presencesdk.mfa.ValidatorModel;
import com.dranotix.presencesdk.mfa.VerifiedLocalStorageApiIml;
import com.dranotix.presencesdk.mfa.VerifiedTokenStorageApi;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.resale.TmxCancelResaleListener;
import com.dranotix.presencesdk.resale.TmxCancelResaleView;
import com.dranotix.presencesdk.resale.TmxInitiateResaleListener;
import com.dranotix.presencesdk.resale.TmxResaleDialogView;
import com.dranotix.presencesdk.transfer.TmxCancelTransferListener;
import com.dranotix.presencesdk.transfer.TmxCancelTransferView;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;
import com.dranotix.presencesdk.util.TmxToast;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * View class for the actual single ticket inside the view pager.
 */

public class TmxSingleTicketView extends Fragment implements TmxSingleTicketContract.View,
        CountdownTimerView.CountDownExpiredListener {

    private static final String TAG = TmxSingleTicketView.class.getSimpleName();

    // Ticket views
    private TextView mTvGeneralAdmission;

    // Static text labels
    private TextView mTvTicketType;
    /**
     * Section, row and seat each pair a title label with a value label. The setupSection, setupRow
     * and setupSeat methods hand each pair to SeatLocationView, and toggleTitleLabels hides or
     * shows the three title labels together for general admission.
     */
    private TextView mTvSection;
    private TextView mTvSectionTitle;
    private TextView mTvRow;
    private TextView mTvRowTitle;
    private TextView mTvSeat;
    private TextView mTvSeatTitle;
    private TextView mTvSeatType;

    /**
     * Tinted with the theme color by setBrandingColors. For streaming events it may be loaded with
     * the promoter logo. Its visibility is set by displayTicketImageData and displayVerifiedLogo.
     */
    private ImageView mIvTicketmasterVerifiedLogo;
    /**
     * Bottom strip of the ticket; changeHeaderAndFooterColor gives it the same composited color as
     * the header.
     */
    private FrameLayout mFlBottomView;

    /**
     * Assigned from the host context in onAttach, in this order, together with the next two
     * callbacks. A failed cast stops the chain, so this field and every callback after it stay
     * null when the host lacks an interface.
     */
    private AndroidPayCallback s2ApCallback;
    private GoogleWalletCallback mGoogleWalletCallback;
    /**
     * Used only by the activity result launcher to reload the ticket list after a listing web flow
     * returns.
     */
    private TmxTicketsPagerView.RequestTickets ticketsListener;
    /**
     * Takes the seat label's place when displayInfoIcon(true) is called; a tap forwards to the
     * presenter's ticketInfoIconTapped.
     */
    private ImageButton mIbThirdPartyTicketInfo;

    /**
     * Seat information band. changeHeaderAndFooterColor gives it the raw ticket color, while the
     * header and footer get the overlay-composited color.
     */
    private ConstraintLayout mClSeatInfo;

    /**
     * Views that get the SDK typeface. Several methods append to this list and then pass the whole
     * list to TypeFaceUtil, so views added earlier have the typeface applied again on each call.
     */
    List<View> widgetsWithText = new ArrayList<>();

    /**
     * Set by setAvailableTicket and cleared nowhere in this class. Once true, every onResume asks
     * the presenter to reload the available ticket.
     */
    private boolean isAvailableTicket = false;
    /**
     * Chooses the activity that displayTicketInfo opens. It starts true and is overwritten by each
     * displayInfoIcon call: true opens the third-party info screen, false opens the seat range
     * screen.
     */
    private boolean showThirdPartyInfo = true;
    /**
     * Created in onCreate and bound to this view there. Every later lifecycle callback relies on
     * it being set.
     */
    TmxSingleTicketPresenter mPresenter;
    TmxSingleTicketModel model;
    ConfigManager configManager;

    /**
     * Created in onCreateView over the ticket-state frame and null before that. Barcode analytics
     * are skipped while it is null.
     */
    private TmxSingleTicketVariantView viewVariant;

    /**
     * Returns null until onCreateView has run.
     */
    public TmxSingleTicketVariantView getViewVariant() {
        return viewVariant;
    }

    /**
     * onCreate reads its arguments without a null check, so callers must pass a non-null bundle.
     * It needs the keys ticket_info_object_key, selected_event, page_position and is_loading.
     */
    public static TmxSingleTicketView newInstance(Bundle bundle) {
        TmxSingleTicketView fragment = new TmxSingleTicketView();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        EventTicket eventTicket =
                (EventTicket) bundle.getSerializable("ticket_info_object_key");
        TmxEventListModel.EventInfo eventInfo =
                (TmxEventListModel.EventInfo) bundle.getParcelable("selected_event");
        int ticketPosition = bundle.getInt("page_position");
        boolean isLoading = bundle.getBoolean("is_loading");
        // The model receives the app files directory, which is where downloaded PDFs are later
        // read from in displayIntentChooser. It also receives a network request queue, the page
        // position, the initial loading flag and the ticket.
        TmxSingleTicketModel model = new TmxSingleTicketModel(
                getContext().getFilesDir(), TmxNetworkUtil.initializeRequestQueue(getContext()),
                        ticketPosition, isLoading, eventTicket);
        this.model = model;
        model.setEventInfo(eventInfo);
        // The validator model combines the MFA flags, token storage and validator API. It is built
        // before the presenter so the presenter receives it at construction.
        ValidatorModel validatorModel = createValidatorModel();
        configManager = ConfigManager.getInstance(requireContext());
        this.mPresenter = new TmxSingleTicketPresenter(model, validatorModel, configManager);
        // The presenter must be bound to this view before onCreateView, because that method reads
        // the presenter's position and hands it the variant view.
        this.mPresenter.setView(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException if the host does not implement the interface. The
        // exception is only logged, so the fragment still attaches.
        try {
            s2ApCallback = (AndroidPayCallback) context;
            mGoogleWalletCallback = (GoogleWalletCallback) context;
            ticketsListener = (TmxTicketsPagerView.RequestTickets) context;
        } catch (ClassCastException e) {
            Log.d(TAG, "Parent has not implemented " + AndroidPayCallback.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.presence_sdk_fragment_ticket, container, false);
        // The root view is tagged with this page's position taken from the presenter.
        view.setTag(mPresenter.getPosition());

        mTvTicketType = (TextView) view.findViewById(R.id.presence_sdk_tv_gate);

        // Seat, row and section views are looked up inside the seat-info wrapper rather than the
        // whole page.
        ConstraintLayout clSeatInfo = (ConstraintLayout) view.findViewById(R.id
                .presence_sdk_cl_ticket_info_wrapper);
        mTvSectionTitle = (TextView) clSeatInfo.findViewById(R.id.presence_sdk_title_left_bar);
        mTvSection = (TextView) clSeatInfo.findViewById(R.id.presence_sdk_desc_right_bar_section);
        mTvRowTitle = (TextView) clSeatInfo.findViewById(R.id.presence_sdk_title_center_bar);
        mTvRow = (TextView) clSeatInfo.findViewById(R.id.presence_sdk_desc_center_bar_row);
        mTvSeatTitle = (TextView) clSeatInfo.findViewById(R.id.presence_sdk_title_right_bar);
        mTvSeat = (TextView) clSeatInfo.findViewById(R.id.presence_sdk_desc_left_bar_seat);
        mIbThirdPartyTicketInfo = (ImageButton) clSeatInfo.findViewById(R.id.presence_sdk_ib_info_icon);

        mIvTicketmasterVerifiedLogo = (ImageView) view.findViewById(R.id.presence_sdk_iv_ticketmaster_verified_logo);

        mTvSeatType = (TextView) clSeatInfo.findViewById(R.id.presence_sdk_seat_type);
        mTvGeneralAdmission = (TextView) clSeatInfo.findViewById(R.id.presence_sdk_general_admission_label);

        FrameLayout llTicketState = (FrameLayout) view.findViewById(R.id.presence_sdk_fl_ticket_state);

        mFlBottomView = (FrameLayout) view.findViewById(R.id.presence_sdk_view_bottom_small);

        mClSeatInfo = (ConstraintLayout) view.findViewById(R.id.presence_sdk_rl_seat_info);

        // The variant view must exist and be given to the presenter before onViewCreated calls
        // start.
        viewVariant = new TmxSingleTicketVariantView(this, llTicketState);
        mPresenter.takeVariantView(viewVariant);

        widgetsWithText.add(mTvSectionTitle);
        widgetsWithText.add(mTvSection);
        widgetsWithText.add(mTvRowTitle);
        widgetsWithText.add(mTvRow);
        widgetsWithText.add(mTvSeatTitle);
        widgetsWithText.add(mTvSeat);
        widgetsWithText.add(mTvTicketType);
        // Applies the typeface to the seven seat and header labels collected above.
        TypeFaceUtil.setTypeFace(widgetsWithText);

        return view;
    }

    /**
     * Listens on the local broadcast action is_loading_action. A missing extra counts as not
     * loading. The presenter gets the flag together with the current connectivity.
     */
    private BroadcastReceiver onLoadingChangedListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isLoading = intent.getBooleanExtra("is_loading",
                    false);
            mPresenter.onLoadingChanged(isLoading, TmxNetworkUtil.isDeviceConnected(getContext()));
        }
    };

    /**
     * System connectivity receiver. Intents with a null action are ignored, and only
     * CONNECTIVITY_ACTION triggers a presenter update.
     */
    private BroadcastReceiver connectionChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                mPresenter.onConnectionChanged(TmxNetworkUtil.isDeviceConnected(getContext()));
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onLoadingChangedListener);
            getActivity().unregisterReceiver(connectionChangeReceiver);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.start(TmxNetworkUtil.isDeviceConnected(getContext()));

        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onLoadingChangedListener,
                    new IntentFilter("is_loading_action"));

            getActivity().registerReceiver(connectionChangeReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAvailableTicket && mPresenter != null) {
            mPresenter.loadAvailableTicket(TmxNetworkUtil.isDeviceConnected(getContext()));
        }
        if (mPresenter != null) {
            mPresenter.onConnectionChanged(TmxNetworkUtil.isDeviceConnected(getContext()));
        }
    }

    @Override
    public void onCountDownExpired() {
        mPresenter.loadAvailableTicket(TmxNetworkUtil.isDeviceConnected(getContext()));
    }

    /**
     * Gives every header, title and value label the theme color. MULTIPLY tints the logo and the
     * info icon so their transparent areas stay transparent.
     */
    private void setBrandingColors() {
        final int colorToUse = PresenceSdkThemeUtil.getTheme(getContext()).getColor();

        mTvTicketType.setTextColor(colorToUse);

        mTvSectionTitle.setTextColor(colorToUse);
        mTvRowTitle.setTextColor(colorToUse);
        mTvSeatTitle.setTextColor(colorToUse);

        mTvSection.setTextColor(colorToUse);
        mTvRow.setTextColor(colorToUse);
        mTvSeat.setTextColor(colorToUse);

        mIvTicketmasterVerifiedLogo.setColorFilter(colorToUse, android.graphics.PorterDuff.Mode.MULTIPLY);
        mIbThirdPartyTicketInfo.setColorFilter(colorToUse, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Does nothing without a context. mutate() gives these drawables their own state, so
     * recoloring them does not change other users of the same resources.
     */
    private void changeHeaderAndFooterColor(int ticketColor) {
        if (getContext() == null) {
            return;
        }

        GradientDrawable topBg = (GradientDrawable) getResources().getDrawable(R.drawable.presence_sdk_bg_ticket_top).mutate();
        GradientDrawable bottomBg = (GradientDrawable) getResources().getDrawable(R.drawable.presence_sdk_bg_ticket_bottom).mutate();

        // compositeColors lays the overlay color over the ticket color. A fully transparent
        // overlay leaves the ticket color unchanged, and an opaque overlay replaces it. The header
        // and footer therefore get a shade, while the seat band keeps the plain ticket color.
        int colorToUse = ColorUtils.compositeColors(ContextCompat.getColor(getContext(), R.color
                .presence_sdk_ticket_overlay), ticketColor);


        topBg.setColor(colorToUse);
        bottomBg.setColor(colorToUse);

        mTvTicketType.setBackground(topBg);
        mClSeatInfo.setBackgroundColor(ticketColor);
        mFlBottomView.setBackground(bottomBg);
    }


    /**
     * Picks the ticket color and the header text. The color starts as the SDK branding color. A
     * streaming event with a parsable promoter color uses that color instead; an unparsable one is
     * logged and the branding color is kept.
     */
    @Override
    public void applyBranding(EventTicket ticketInfo) {

        if (ticketInfo == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        int ticketColor = PresenceSdkBrandingColor.getTicketColor(getContext());

        // Streaming events may use the promoter branding color
        if (ticketInfo.mStreamingEvent
                && ticketInfo.mPromoterBranding != null
                && !TextUtils.isEmpty(ticketInfo.mPromoterBranding.color)) {
            try {
                ticketColor = Color.parseColor(ticketInfo.mPromoterBranding.color);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Invalid promoter branding color " + e.getMessage());
            }
        }

        int topDefaultBackground = ContextCompat.getColor(activity, R.color.presence_sdk_ticket_top_default_color);

        // Posting and transfer status must each be AVAILABLE or NOT AVAILABLE, ignoring case. A
        // null or other status, such as a posting status of POSTED, selects the default top color.
        // In that branch setBrandingColors is not called.
        if (!(("AVAILABLE".equalsIgnoreCase(ticketInfo.mPostingStatus)
            || "NOT AVAILABLE".equalsIgnoreCase(ticketInfo.mPostingStatus))
            && ("AVAILABLE".equalsIgnoreCase(ticketInfo.mTransferStatus)
            || "NOT AVAILABLE".equalsIgnoreCase(ticketInfo.mTransferStatus)))) {
            ticketColor = topDefaultBackground;
            changeHeaderAndFooterColor(ticketColor);
        } else {
            // A VIP color of -1 means none. Otherwise the VIP color wins over the branding color,
            // without theme text colors.
            if (ticketInfo.getVipColor() != -1) {
                ticketColor = ticketInfo.getVipColor();
                changeHeaderAndFooterColor(ticketColor);
            } else {
                // Regular tickets and third-party tickets with a COMPLETED order keep the branding
                // color and get theme text colors. Any other third-party order falls back to the
                // default top color.
                if (!ticketInfo.mThirdPartyResale) {
                    changeHeaderAndFooterColor(ticketColor);
                    setBrandingColors();
                } else if ("COMPLETED".equalsIgnoreCase(ticketInfo.mOrderStatus)) {
                    changeHeaderAndFooterColor(ticketColor);
                    setBrandingColors();
                } else {
                    ticketColor = topDefaultBackground;
                    changeHeaderAndFooterColor(ticketColor);
                }
            }
        }

        //display amount of tickets
        if (ticketInfo.mThirdPartyResale && !ticketInfo.isVoidedOrder) {
            mTvTicketType.setText(getResources().getQuantityString(
                R.plurals.presence_sdk_third_part_ticket_count,
                ticketInfo.mThirdPartySeatQty, ticketInfo.mThirdPartySeatQty));

            if (ticketInfo.mOrderStatus == null) {
                return;
            }

            if (!ticketInfo.mOrderStatus.equalsIgnoreCase("CONFIRMED")) {
                return;
            }
            ticketColor = topDefaultBackground;
            changeHeaderAndFooterColor(ticketColor);
            return;
        }

        // Use the VIP text if non-empty, else use the TicketTypeDescription if non-empty,
        // else use the TicketType.
        String ticketTypeText;
        String vipText = ticketInfo.getVipText();
        // The VIP text is used only under the same status check as the color logic. For example, a
        // ticket with VIP text but a transfer status of PENDING falls through to the type
        // description.
        if (!TextUtils.isEmpty(vipText)
                && ("AVAILABLE".equalsIgnoreCase(ticketInfo.mPostingStatus)
                || "NOT AVAILABLE".equalsIgnoreCase(ticketInfo.mPostingStatus))
                && ("AVAILABLE".equalsIgnoreCase(ticketInfo.mTransferStatus)
                || "NOT AVAILABLE".equalsIgnoreCase(ticketInfo.mTransferStatus))){
            ticketTypeText = vipText;
        } else if (!TextUtils.isEmpty(ticketInfo.mTicketTypeDescription)) {
            ticketTypeText =
                    getString(R.string.presence_sdk_ticket_type, ticketInfo.mTicketTypeDescription);
        } else if (!TextUtils.isEmpty((ticketInfo.mTicketType))) {
            ticketTypeText = getString(R.string.presence_sdk_ticket_type, ticketInfo.mTicketType);
        } else {
            // With no VIP text, description or type, the header is cleared to an empty string.
            ticketTypeText = "";
        }
        mTvTicketType.setText(ticketTypeText);
    }

    @Override
    public void displayTicketImageData(TicketImageData ticketImageData) {
        // Ignored before the view exists or after it is destroyed.
        if (getView() == null) {
            return;
        }

        BaseTicketImage ticketImage;
        // Branding tickets get BrandingTicketImage and all others get TicketImage. Removing the
        // container's children first keeps exactly one image in the slot across repeated calls.
        if (ticketImageData.isBrandingTicket()) {
            ticketImage = new BrandingTicketImage(getContext(), ticketImageData);
        } else {
            ticketImage = new TicketImage(getContext(), ticketImageData);
        }

        FrameLayout frameLayout =
                (FrameLayout) getView().findViewById(R.id.presence_sdk_include_ticket_image);
        frameLayout.removeAllViews();
        frameLayout.addView(ticketImage);

        // The promoter logo is loaded only for streaming events that carry one. The visibility
        // line after it still decides whether the logo view is shown.
        if (ticketImageData.isStreamingEvent()) {
            if (ticketImageData.getPromoterBrandingLogo() != null) {
                Picasso.get().load(ticketImageData.getPromoterBrandingLogo()).into(mIvTicketmasterVerifiedLogo);
            }
        }

        mIvTicketmasterVerifiedLogo.setVisibility(ticketImageData.showTMVerifiedLogo() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void displaySectionAndRow(String section, String row) {
        mTvSection.setText(section);
        mTvRow.setText(row);
    }

    @Override
    public void displaySeatInfo(String seatInfo) {
        mTvSeat.setText(seatInfo);
        // The seat string is kept as the view's tag as well as its text.
        mTvSeat.setTag(seatInfo);
    }

    /**
     * General admission shows the GA label and hides all three seat title labels; hideGATitle
     * reverses both steps.
     */
    @Override
    public void displayGATitle() {
        String ticketTypeGA = getResources().getString(R.string.presence_sdk_general_admission_label);
        mTvSeatType.setText(ticketTypeGA);
        mTvSeatType.setTag(ticketTypeGA);
        mTvSeatType.setVisibility(View.VISIBLE);

        toggleTitleLabels(false);
    }

    @Override
    public void hideGATitle() {
        mTvSeatType.setVisibility(View.GONE);
        toggleTitleLabels(true);
    }

    /**
     * true shows the three title labels and false hides them.
     */
    private void toggleTitleLabels(boolean isGonesVisible) {
        int visibility = isGonesVisible ? View.VISIBLE : View.GONE;

        mTvSectionTitle.setVisibility(visibility);
        mTvRowTitle.setVisibility(visibility);
        mTvSeatTitle.setVisibility(visibility);
    }

    @Override
    public void checkIfSeatRangeFits() {
        // Check if the seat range text will be ellipsized
        final ViewTreeObserver observer = mTvSeat.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout layout = mTvSeat.getLayout();
                if (layout != null && layout.getEllipsisCount(0) > 0) {
                    displayInfoIcon(false);
                }
                // Removing the listener after its first callback makes each checkIfSeatRangeFits
                // call run the check once.
                observer.removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void displayInfoIcon(boolean switchTextAndIcon) {
        showThirdPartyInfo = switchTextAndIcon;
        if (switchTextAndIcon) {
            mTvSeat.setVisibility(View.GONE);
            mIbThirdPartyTicketInfo.setVisibility(View.VISIBLE);
            mIbThirdPartyTicketInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.ticketInfoIconTapped();
                }
            });
        } else {
            mTvSeat.setVisibility(View.VISIBLE);
            mIbThirdPartyTicketInfo.setVisibility(View.GONE);
            mIbThirdPartyTicketInfo.setOnClickListener(null);
        }
    }

    @Override
    public void setAvailableTicket() {
        // Marks the ticket so that onResume keeps reloading it.
        isAvailableTicket = true;
    }

    @Override
    public void displayNoInfoTicketHeader() {
        mTvTicketType.setText(R.string.presence_sdk_no_info);
    }

    @Override
    public void displayVerifiedLogo(boolean hideLogo) {
        // The parameter is inverted: true hides the logo.
        mIvTicketmasterVerifiedLogo.setVisibility(hideLogo ? View.GONE : View.VISIBLE);
    }

    @Override
    public void displayDownloadError() {
        // The message depends on connectivity at the moment of the call, so an offline device gets
        // the offline wording.
        if (!TmxNetworkUtil.isDeviceConnected(getContext())) {
            TmxToast.showLong(getContext(), R.string.presence_sdk_download_error_offline);
        } else {
            TmxToast.showLong(getContext(), R.string.presence_sdk_download_error);
        }
    }

    @Override
    public void setCancelPostingButtonState(final boolean enabled) {
        if (getView() == null) {
            return;
        }

        Button cancelPostingBtn = (Button) getView().findViewById(R.id.presence_sdk_btn_cancel_posting);
        if (cancelPostingBtn == null) {
            return;
        }

        if (configManager.isUKEnvironment()) {
            cancelPostingBtn.setVisibility(View.GONE);
        } else if (configManager.isNewZealand()) {
            cancelPostingBtn.setVisibility(View.GONE);
        } else if (configManager.isAustralia()) {
            cancelPostingBtn.setVisibility(View.GONE);
        } else {
            cancelPostingBtn.setEnabled(enabled);
        }
    }

    @Override
    public void setEditPostingButtonState(final boolean enabled) {
        if (getView() == null) {
            return;
        }

        Button editPostingButton = getView().findViewById(R.id.presence_sdk_btn_edit_posting);
        if (editPostingButton == null) {
            return;
        }

        if (configManager.isUKEnvironment()) {
            editPostingButton.setVisibility(View.GONE);
        } else if (configManager.isNewZealand()) {
            editPostingButton.setVisibility(View.GONE);
        } else if (configManager.isAustralia()) {
            editPostingButton.setVisibility(View.GONE);
        } else {
            mPresenter.setupEditPostingAvailability();
            editPostingButton.setEnabled(enabled);
        }
    }

    @Override
    public void setCancelTransferButtonState(final boolean enabled, final boolean displayButton) {
        if (getView() == null) {
            return;
        }

        AppCompatButton cancelTransferBtn = (AppCompatButton) getView().findViewById(R.id.presence_sdk_btn_cancel_transfer);
        if (cancelTransferBtn == null) {
            return;
        }

        // When displayButton is false the button is hidden and the enabled flag is ignored.
        if (displayButton) {
            cancelTransferBtn.setVisibility(View.VISIBLE);
            cancelTransferBtn.setEnabled(enabled);
        } else {
            cancelTransferBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDownloadingProgress(boolean downloading) {
        if (getView() == null) {
            return;
        }

        ProgressBar pbDownloadingPdf = (ProgressBar) getView().findViewById(R.id.
                presence_sdk_pb_downloading_pdf);
        AppCompatImageView imgDeliveryTypeIcon = (AppCompatImageView) getView().
                findViewById(R.id.presence_sdk_btn_combined_view_delivery_image);
        AppCompatTextView txtDownloadingPdf = (AppCompatTextView) getView().
                findViewById(R.id.presence_sdk_tv_downloading_pdf);
        AppCompatTextView txtDeliveryTextScanBarcode = (AppCompatTextView) getView().
                findViewById(R.id.presence_sdk_btn_combined_view_mobile_delivery_text_scan_barcode);

        LinearLayout btnViewPdf = getView().
                findViewById(R.id.presence_sdk_btn_view_pdf);

        AppCompatTextView viewPdfTitle = (AppCompatTextView) getView().
                findViewById(R.id.presence_sdk_view_pdf_title);

        AppCompatTextView viewPdfSubTitle = (AppCompatTextView) getView().
                findViewById(R.id.presence_sdk_view_pdf_subtitle);


        // The typeface is applied before the null checks below, so it runs even when the method
        // then returns early.
        widgetsWithText.add(viewPdfTitle);
        widgetsWithText.add(viewPdfSubTitle);
        widgetsWithText.add(txtDownloadingPdf);
        widgetsWithText.add(txtDeliveryTextScanBarcode);
        TypeFaceUtil.setTypeFace(widgetsWithText);

        // If any of these four views is missing from the layout, no visibility changes. The PDF
        // button is optional and is toggled only when present.
        if (pbDownloadingPdf == null) {
            return;
        }

        if (txtDownloadingPdf == null) {
            return;
        }

        if (imgDeliveryTypeIcon == null) {
            return;
        }

        if (txtDeliveryTextScanBarcode == null) {
            return;
        }

        pbDownloadingPdf.setVisibility(downloading ? View.VISIBLE : View.GONE);
        txtDownloadingPdf.setVisibility(downloading ? View.VISIBLE : View.GONE);

        imgDeliveryTypeIcon.setVisibility(downloading ? View.GONE : View.VISIBLE);
        if (btnViewPdf != null) {
            btnViewPdf.setVisibility(downloading ? View.GONE : View.VISIBLE);
        }
        txtDeliveryTextScanBarcode.setVisibility(downloading ? View.GONE : View.VISIBLE);

    }

    @Override
    public void displayTmxToast() {
        TmxToast.showLong(getContext(), R.string.presence_sdk_error_invalid_url);
    }

    @Override
    public void onAndroidPayPresenceError() {
        if (getView() == null) {
            return;
        }

        Snackbar snackbar = Snackbar.make(getView(), R.string.
                presence_sdk_error_android_pay_failed,
                Snackbar.LENGTH_LONG);
        // The snackbar's text view joins the typeface list so the message uses the SDK font.
        widgetsWithText.add(snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text));
        TypeFaceUtil.setTypeFace(widgetsWithText);
        snackbar.show();

        RelativeLayout btnComboDeliveryType = (RelativeLayout) getView().
                findViewById(R.id.presence_sdk_btn_download_pdf);
        btnComboDeliveryType.setBackgroundColor(ContextCompat.getColor(getContext(),
                R.color.presence_sdk_tm_black));

        AppCompatButton imgSaveToAndroidPay = (AppCompatButton) getView().
                findViewById(R.id.presence_sdk_btn_save_to_android_pay);
        imgSaveToAndroidPay.setVisibility(View.GONE);

        AppCompatImageView imgDeliveryTypeIcon = (AppCompatImageView) getView().
                findViewById(R.id.presence_sdk_btn_combined_view_delivery_image);
        imgDeliveryTypeIcon.setVisibility(View.VISIBLE);

        AppCompatTextView txtDeliveryTextScanBarcode = (AppCompatTextView) getView().
                findViewById(R.id.presence_sdk_btn_combined_view_mobile_delivery_text_scan_barcode);
        txtDeliveryTextScanBarcode.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoInternetDialog() {
        // Returns without a host activity, since the dialog needs one.
        if (getActivity() == null) {
            return;
        }

        AlertDialog dialog =
                new AlertDialog.Builder(getActivity(), R.style.PresenceSdkBrandingColorDialogStyle)
                .setMessage(R.string.presence_sdk_tmx_error_view_offline_error_single_line)
                .setNeutralButton(R.string.presence_sdk_okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        // The message view and the neutral button (button3) are looked up after show(), once the
        // dialog's views exist, and then get the typeface.
        widgetsWithText.add(dialog.findViewById(android.R.id.message));
        widgetsWithText.add(dialog.findViewById(android.R.id.button3));
        TypeFaceUtil.setTypeFace(widgetsWithText);
    }

    @Override
    public void showUrl(EventTicket eventTicket, String deliveryUrl) {
        // Passes the ticket and URL to the host's save-to-phone callback. It is a no-op when the
        // host did not implement the callback.
        if (s2ApCallback == null) {
            return;
        }

        s2ApCallback.onSaveToPhoneTapped(eventTicket, deliveryUrl);
    }

    @Override
    public void displayIntentChooser(String fileName) {
        if (getContext() == null) {
            return;
        }

        Intent target = new Intent(Intent.ACTION_VIEW);
        String packageName = getContext().getPackageName();
        File file = new File(getContext().getFilesDir().getAbsolutePath(),
                fileName);

        String uriPdf = String.format("content://%s.%s/%s", packageName, "TmxProvider", file.toString());
        Uri uri = Uri.parse(uriPdf);

        target.setDataAndType(uri, "application/pdf");
        startActivity(Intent.createChooser(target, getString(R.string.
                presence_sdk_title_choose_application)));
    }

    @Override
    public void displayTicketDetails(EventTicket ticketInfo, int position) {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Any open details dialog with the same tag is removed in the same transaction, so only
        // one stays shown. The transaction is added to the back stack, so Back returns to the
        // previous state.
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("ticket_details_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        TmxTicketDetailsView newFragment =
                TmxTicketDetailsView.newInstance(1, ticketInfo, position);
        newFragment.show(ft, "ticket_details_dialog");

        // The details view is recorded in analytics under the ticket's event id.
        AnalyticsApi eventAnalytic = TmxProxyAnalyticsApi.getInstance(getContext());
        eventAnalytic.trackTicketDetails(ticketInfo.mEventId);
    }

    @Override
    public void displayEditPosting(EventTicket ticketInfo) {
        // Reuses this fragment's own arguments bundle. The keys added in displayResaleDialogView
        // are therefore also written into this fragment's arguments.
        Bundle resaleBundle = getArguments();
        if (resaleBundle == null) {
            Log.e(TAG, "displayEditPosting - no Arguments");
            return;
        }
        displayResaleDialogView(resaleBundle, ticketInfo);
    }

    /**
     * The resale dialog receives the name of a file holding the one-ticket list, not the ticket
     * itself. The edit flag tells it this is an existing posting.
     */
    private void displayResaleDialogView(Bundle resaleBundle, EventTicket ticketInfo) {
        resaleBundle.putString("posting_id", ticketInfo.mPostingId);

        final List<EventTicket> postedTickets = new ArrayList<>();
        postedTickets.add(ticketInfo);
        // Store the posted ticket on the device for the resale flow.
        PresenceSdkFileUtils.storeTicketList(getContext(), postedTickets,
                "presence_sdk_tickets_store_for_resell_flow.ser");
        resaleBundle.putString("resale_tickets", "presence_sdk_tickets_store_for_resell_flow.ser");
        resaleBundle.putBoolean("is_resale_edit", true);
        TmxResaleDialogView resaleInitiateFragment = TmxResaleDialogView.newInstance(resaleBundle);
        // The parent fragment must implement TmxInitiateResaleListener, or this cast throws
        // ClassCastException.
        resaleInitiateFragment.setResaleListener((TmxInitiateResaleListener) getParentFragment());
        resaleInitiateFragment.show(getChildFragmentManager(),
                resaleInitiateFragment.getTag());
    }

    @Override
    public void displayCancelPostedTicket(EventTicket ticketInfo) {
        Bundle bundle = new Bundle();

        List<EventTicket> ticketList = new ArrayList<>();
        ticketList.add(ticketInfo);

        PresenceSdkFileUtils.storeTicketList(getContext(), ticketList, "presence_sdk_tickets_store_for_resell_flow.ser");
        bundle.putString("cancelled_event_ticket", "presence_sdk_tickets_store_for_resell_flow.ser");
        // Both backend access tokens are passed so the cancel dialog can call either backend. The
        // parent fragment must implement TmxCancelResaleListener.
        bundle.putString("host_access_token",
                TokenManager.getInstance(getContext()).getAccessToken(TMLoginApi.BackendName.HOST));
        bundle.putString("archtics_access_token",
                TokenManager.getInstance(getContext()).getAccessToken(TMLoginApi.BackendName.ARCHTICS));
        final TmxCancelResaleView cancelResaleFragment = TmxCancelResaleView.newInstance(bundle);
        cancelResaleFragment.setListener((TmxCancelResaleListener) getParentFragment());
        cancelResaleFragment.show(getChildFragmentManager(),
                cancelResaleFragment.getTag());
    }

    @Override
    public void displayCancelTransferForTicket(final EventTicket ticketInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("host_access_token",
                TokenManager.getInstance(getContext()).getAccessToken(TMLoginApi.BackendName.HOST));
        bundle.putString("archtics_access_token",
                TokenManager.getInstance(getContext()).getAccessToken(TMLoginApi.BackendName.ARCHTICS));

        bundle.putString("transfer_id", model.getTransferId());
        bundle.putString("encode_order_id", model.getEncodeOrderId());

        setOrderId(bundle, ticketInfo);

        bundle.putBoolean("is_host_ticket", ticketInfo.mIsHostTicket);
        bundle.putBoolean("is_streaming_event", ticketInfo.mStreamingEvent);
        bundle.putInt("transfer_quantity", ticketInfo.mTransferSentCount);

        final TmxCancelTransferView cancelTransferDialog =
                TmxCancelTransferView.newInstance(bundle);
        cancelTransferDialog.setListener((TmxCancelTransferListener) getParentFragment());
        cancelTransferDialog.show(getChildFragmentManager(),
                cancelTransferDialog.getTag());
    }

    /**
     * Streaming or mUseTmtt tickets use the reference order id, and other tickets use the order
     * id. Both fall back to the event id when that value is empty. For example, a streaming ticket
     * with an empty reference id and event id E1 puts E1 under order_id.
     */
    private void setOrderId(Bundle bundle, EventTicket ticketInfo) {
        if (ticketInfo.mStreamingEvent || ticketInfo.mUseTmtt) {
            if (!TextUtils.isEmpty(ticketInfo.mRefOrderId)) {
                bundle.putString("order_id", ticketInfo.mRefOrderId);
            } else {
                bundle.putString("order_id", ticketInfo.mEventId);
            }
        } else {
            if (!TextUtils.isEmpty(ticketInfo.mOrderId)) {
                bundle.putString("order_id", ticketInfo.mOrderId);
            } else {
                bundle.putString("order_id", ticketInfo.mEventId);
            }
        }
    }

    @Override
    public void displayTicketInfo(EventTicket ticketInfo) {
        Intent seatRangeActivityIntent;
        Bundle extras = new Bundle();
        // The third-party branch picks a notification state from the order status: COMPLETED,
        // CONFIRMED or TICKET_NOTIFICATION, ignoring case. Any other status leaves that key
        // absent.
        if (showThirdPartyInfo) {
            seatRangeActivityIntent = new Intent(getContext(), TmxThirdPartyTicketInfoView.class);
            if (ticketInfo != null) {
                if ("COMPLETED".equalsIgnoreCase(ticketInfo.mOrderStatus)) {
                    extras.putSerializable("notification_info_state_key",
                            TmxNotificationInfoView.NotificationInfoState.THIRD_PARTY_TICKET_STATE_COMPLETED);
                } else if ("CONFIRMED".equalsIgnoreCase(ticketInfo.mOrderStatus)) {
                    extras.putSerializable("notification_info_state_key",
                            TmxNotificationInfoView.NotificationInfoState.THIRD_PARTY_TICKET_STATE_CONFIRMED);
                } else if ("TICKET_NOTIFICATION".equalsIgnoreCase(ticketInfo.mOrderStatus)) {
                    extras.putSerializable("notification_info_state_key",
                            TmxNotificationInfoView.NotificationInfoState.THIRD_PARTY_TICKET_STATE_TICKET_NOTIFICATION);
                }
                extras.putBoolean("notification_info_3pe_is_flash_seat", mPresenter.getModel().isFlashSeats());
                extras.putBoolean("notification_info_3pe_is_ups", mPresenter.getModel().isUPS());
                extras.putBoolean("notification_info_is_host", ticketInfo.mIsHostTicket);
                extras.putBoolean("notification_info_3pe_is_mobile_transfer", mPresenter.getModel().isMobileTransfer());
                // For isUPS tickets the tracking number goes along with a tracking URL, which
                // falls back to the fixed default page when the model URL is empty.
                if (mPresenter.getModel().isUPS()) {
                    extras.putString("notification_info_3pe_ups_tracking_number", mPresenter.getModel().getDeliveryTrackingNumber());
                    String trackingUrl = mPresenter.getModel().getDeliveryUrl();
                    if (TextUtils.isEmpty(trackingUrl)) {
                        trackingUrl = "http://wwwapps.ups.com/";
                    }
                    extras.putString("notification_info_3pe_ups_tracking_url", trackingUrl);
                }
                if (mPresenter.getModel().isMobileTransfer()) {
                    if (ticketInfo.mDelivery != null) {
                        extras.putString("notification_info_details_text", ticketInfo.mDelivery.displayMessage);
                    }
                }
            }
            // The error type is set in the third-party branch even when ticketInfo is null.
            extras.putString("error_type_key", "tickets_list_error");
        } else {
            // The seat range branch passes the section label, row label and bundled seat list. The
            // seat list is converted without a null check, so it must be non-null. A null ticket
            // starts the activity with no extras.
            seatRangeActivityIntent = new Intent(getContext(), SeatRangeActivity.class);
            if (ticketInfo == null) {
                // Do Nothing
            } else {
                extras.putString("presence_sdk_extra_section_label", ticketInfo.mSectionLabel);
                extras.putString("presence_sdk_extra_row_label", ticketInfo.mRowLabel);
                extras.putStringArray("presence_sdk_extra_seats_array", ticketInfo.mBundledSeatLabelList.toArray(new String[0]));
            }
        }
        seatRangeActivityIntent.putExtras(extras);
        startActivity(seatRangeActivityIntent);
    }

    @Override
    public void displayBarcodedTicket(int ticketIndex, EventTicket ticket) {
        if (getParentFragment() != null) {
            ((TmxTicketsPagerView) getParentFragment()).barcodeSelected(ticketIndex, false);
        }

        if (viewVariant == null) {
            return;
        }
        // The entry method is tracked with the variant view's entry type, which is why it returns
        // when the variant is not yet created.
        AnalyticsApi eventAnalytic = TmxProxyAnalyticsApi.getInstance(getContext());
        eventAnalytic.trackEntryMethod(ticket.mEventId,
                viewVariant.entryType);
    }

    @Override
    public void displayTicketsForSuperbowl(int ticketIndex, EventTicket ticket) {
        if (getParentFragment() != null) {
            ((TmxTicketsPagerView) getParentFragment()).barcodeSelected(ticketIndex, true);
        }

        if (viewVariant == null) {
            return;
        }
        AnalyticsApi eventAnalytic = TmxProxyAnalyticsApi.getInstance(getContext());
        eventAnalytic.trackEntryMethod(ticket.mEventId,
                viewVariant.entryType);
    }

    @Override
    public void displayFlashSeatsTickets(EventTicket ticket) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        String appPackageName = "com.flashseats.v2";
        // If the hard-coded package is installed it is launched directly. Otherwise a VIEW intent
        // opens its store listing, and a missing handler is only logged.
        if (!CommonUtils.isAppInstalled(getContext(), appPackageName)) {
            try {
                Intent viewIntent = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=com.flashseats.v2"));
                startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "Launching PlayMarket in browser... Error " + e.getMessage());
            }

        } else {
            CommonUtils.launchApplication(getContext(), appPackageName);
        }
    }

    @Override
    public void displayUPSTrackPackage(EventTicket ticket) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // The fixed default tracking page is replaced by the delivery's third-party URL when that
        // URL is non-empty. A null ticket or delivery keeps the default.
        String trackingUrl = "http://wwwapps.ups.com/";

        if (ticket != null && ticket.mDelivery != null) {
            if (!TextUtils.isEmpty(ticket.mDelivery.mThirdPartyUrl)) {
                trackingUrl = ticket.mDelivery.mThirdPartyUrl;
            }
        }

        try {
            Intent viewIntent = new Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(trackingUrl));

            startActivity(viewIntent);

        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Launching UPS Delivery trackingUrl in browser... Error " + e.getMessage());

        }
    }

    @Override
    public void showMfaForEditListing() {
        if (getActivity() == null) {
            return;
        }
        PresenceSDK presenceSDK = PresenceSDK.getPresenceSDK(getActivity());
        presenceSDK.startMfaValidation((AppCompatActivity) getActivity(), null, false,
            new MultiFactorAuthListener() {
                @Override
                public void onSuccess(String deviceVerificationToken) {
                    if (TextUtils.isEmpty(deviceVerificationToken)) {
                        mPresenter.onMfaFailure(MultiFactorAuthError.GENERIC);
                    } else {
                        mPresenter.onMfaSuccess();
                    }
                }

                @Override
                public void onFailure(MultiFactorAuthError multiFactorAuthError) {
                    mPresenter.onMfaFailure(multiFactorAuthError);
                }
            });
    }

    @Override
    public void showProgressBarOnEditListingBtn() {
        if (getView() == null) {
            return;
        }
        Button editBtn = getView().findViewById(R.id.presence_sdk_btn_edit_posting);
        if (editBtn != null) {
            editBtn.setVisibility(View.GONE);
        }
        ProgressBar progressBar = getView().findViewById(R.id.presence_sdk_progressbar_for_edit_posting);
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBarOnEditListingBtn() {
        if (getView() == null) {
            return;
        }
        Button editBtn = getView().findViewById(R.id.presence_sdk_btn_edit_posting);
        if (editBtn != null) {
            editBtn.setVisibility(View.VISIBLE);
        }
        ProgressBar progressBar = getView().findViewById(R.id.presence_sdk_progressbar_for_edit_posting);
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
    }

    private ValidatorModel createValidatorModel() {
        // Returns null when there is no context. Otherwise it combines the host and archtics MFA
        // flags from the config with a validator API backed by private shared preferences for
        // verified tokens.
        Context context = getContext();

        if (context == null) {
            return null;
        }
        boolean isHostMfaEnabled = ConfigManager.getInstance(context).mMfaHostEnabled;
        boolean isArchticsMfaEnabled =
                ConfigManager.getInstance(context).mMfaArchticsEnabled;
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mfa_shared_preferences", Context.MODE_PRIVATE);
        VerifiedTokenStorageApi verifiedTokenStorageApi =
                new VerifiedLocalStorageApiIml(sharedPreferences);
        ValidatorApi validatorApi = new ValidatorApiImpl(context, TmxNetworkRequestQueue.getInstance(context),
                verifiedTokenStorageApi);
        return new ValidatorModel(isHostMfaEnabled, isArchticsMfaEnabled, validatorApi);
    }

    @Override
    public void displayParkwhizTickets(EventTicket ticket) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        try {
            Intent viewIntent = new Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(ticket.mSectionLabel));
            startActivity(viewIntent);

        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Launching PlayMarket in browser... Error " + e.getMessage());
        }
    }

    @Override
    public void launchLiveStream(String url) {
        if (getContext() == null) {
            return;
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        PackageManager packageManager = getContext().getPackageManager();
        // Starts the viewer only when at least one activity matches with default-only matching.
        // Otherwise the URL is only logged as unhandled and nothing is shown to the user.
        List<ResolveInfo> activities =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = activities.size() > 0;

        if (isIntentSafe) {
            startActivity(intent);
        } else {
            Log.i(TAG, "You don't have apps that can handle the intent");
        }
    }

    @Override
    public void showEditPostingButton() {
        getView().findViewById(R.id.presence_sdk_fl_edit_listing).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEditPostingButton() {
        getView().findViewById(R.id.presence_sdk_fl_edit_listing).setVisibility(View.GONE);
    }

    @Override
    public void setupSection(SeatLocationStateType seatLocationStateType) {
        // A new SeatLocationView is built for each call from the title, value, label text and GA
        // label, then invoked with the given state. Row and seat do the same with their own views.
        new SeatLocationView(mTvSectionTitle, mTvSection, getString(R.string.presence_sdk_section_label), mTvGeneralAdmission)
                .invoke(seatLocationStateType);
    }

    @Override
    public void setupRow(SeatLocationStateType seatLocationStateType) {
        new SeatLocationView(mTvRowTitle, mTvRow, getString(R.string.presence_sdk_row_label), mTvGeneralAdmission)
                .invoke(seatLocationStateType);
    }

    @Override
    public void setupSeat(SeatLocationStateType seatLocationStateType) {
        new SeatLocationView(mTvSeatTitle, mTvSeat, getString(R.string.presence_sdk_seat_label), mTvGeneralAdmission)
                .invoke(seatLocationStateType);
    }

    @Override
    public void showMFAForBarcode() {
        if (getActivity() == null) {
            return;
        }
        PresenceSDK presenceSDK = PresenceSDK.getPresenceSDK(getActivity());
        presenceSDK.startMfaValidation((AppCompatActivity) getActivity(), null, false,
                new MultiFactorAuthListener() {
                    @Override
                    public void onSuccess(String deviceVerificationToken) {
                        if (TextUtils.isEmpty(deviceVerificationToken)) {
                            mPresenter.onMFAFailureForBarcode(MultiFactorAuthError.GENERIC);
                        } else {
                            mPresenter.onMFASuccessForBarcode();
                        }
                    }

                    @Override
                    public void onFailure(MultiFactorAuthError multiFactorAuthError) {
                        mPresenter.onMFAFailureForBarcode(multiFactorAuthError);
                    }
                });
    }

    @Override
    public void showMFAForSaveToPhone() {
        if (getActivity() == null) {
            return;
        }
        PresenceSDK presenceSDK = PresenceSDK.getPresenceSDK(getActivity());
        presenceSDK.startMfaValidation((AppCompatActivity) getActivity(), null, false,
                new MultiFactorAuthListener() {
                    @Override
                    public void onSuccess(String deviceVerificationToken) {
                        if (TextUtils.isEmpty(deviceVerificationToken)) {
                            mPresenter.onMFAFailureForSaveToPhone(MultiFactorAuthError.GENERIC);
                        } else {
                            mPresenter.onMFASuccessForSaveToPhone();
                        }
                    }

                    @Override
                    public void onFailure(MultiFactorAuthError multiFactorAuthError) {
                        mPresenter.onMFAFailureForSaveToPhone(multiFactorAuthError);
                    }
                });
    }

    @Override
    public void launchAddToGoogleWallet(String androidWalletJwt, String ticketId) {
        mGoogleWalletCallback.launchSignInWithGoogle(androidWalletJwt, ticketId);
    }

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as AndroidX
     * requires of registerForActivityResult.
     */
    private final ActivityResultLauncher<Intent> intentActivityResultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // Both OK and CANCELED reload the ticket list through the host, so the
                        // list refreshes even when the user backs out. Other result codes are
                        // ignored.
                        switch (result.getResultCode()) {
                            case Activity.RESULT_OK:
                            case Activity.RESULT_CANCELED:
                                if (ticketsListener == null) return;
                                ticketsListener.refreshTicketsView();
                                break;
                            default:
                        }
                    }
            );


    @Override
    public void launchEditListingWebView(String eventId, String postingId) {
        // The edit-listing intent is launched through the result launcher, so the tickets are
        // refreshed when the web page returns. The cancel-posting method below works the same way.
        TransferSellNAMHandler transferSellNAMHandler = new TransferSellNAMHandler(new NAMWebPageSettings(requireContext()));
        Intent intent = transferSellNAMHandler.editListing(eventId, postingId);
        intentActivityResultLauncher.launch(intent);
    }

    @Override
    public void launchCancelPostingWebView(String eventId, String postingId) {
        TransferSellNAMHandler transferSellNAMHandler = new TransferSellNAMHandler(new NAMWebPageSettings(requireContext()));
        Intent intent = transferSellNAMHandler.cancelPosting(eventId, postingId);
        intentActivityResultLauncher.launch(intent);
    }


    /**
     * Implemented by the host activity. showUrl passes it the ticket and delivery URL.
     */
    public interface AndroidPayCallback {
        void onSaveToPhoneTapped(EventTicket eventTicket, String barcodeUrl);
    }

    /**
     * Implemented by the host activity. It receives the wallet JWT and ticket id from
     * launchAddToGoogleWallet.
     */
    public interface GoogleWalletCallback {
        void launchSignInWithGoogle(String jwt, String ticketId);
    }
}
