/*
 * Shows an event's tickets as swipeable cards in a ViewPager and arranges the ticket actions
 * around them: send, sell, cancel, experience options, more options, health check and SMS.
 * onCreate builds the MFA validator and a presenter from the fragment arguments. The presenter
 * then drives this fragment through the View contract callbacks, while initUI picks the
 * region-specific button modules from ConfigManager and observes any external modules from the
 * PresenceModuleDelegate. Results from the transfer and resale dialogs reach the hosting activity
 * through RequestTickets. The same happens for results from launched pages, which go through the
 * activity-result launchers. A PopupHandler shows the send-tickets tooltip once, after a short
 * delay.
 */
package com.dranotix.presencesdk.event_tickets;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.rd.PageIndicatorView;
import com.squareup.picasso.Picasso;
import com.dranotix.presencesdk.ExperienceConfiguration;
import com.dranotix.presencesdk.PresenceModuleBaseDelegate;
import com.dranotix.presencesdk.PresenceModuleDelegate;
import com.dranotix.presencesdk.PresenceOrderDelegate;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.TransferSellOrderButtonsModule;
import com.dranotix.presencesdk.customui.dialog.AuroraBaseDialog;
import com.dranotix.presencesdk.customui.dialog.AuroraDialog;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics;
import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics;
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.eventlist.ContextMenuListener;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.mfa.MultiFactorAuthError;
import com.dranotix.presencesdk.mfa.MultiFactorAuthListener;
import com.dranotix.presencesdk.mfa.ValidatorApi;
import com.dranotix.presencesdk.mfa.ValidatorApiImpl;
import com.dranotix.presencesdk.mfa.ValidatorModel;
import com.dranotix.presencesdk.mfa.VerifiedLocalStorageApiIml;
import com.dranotix.presencesdk.mfa.VerifiedTokenStorageApi;
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsExtKt;
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsJSInterface;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.resale.TmxCancelResaleListener;
import com.dranotix.presencesdk.resale.TmxInitiateResaleListener;
import com.dranotix.presencesdk.resale.TmxResaleDialogView;
import com.dranotix.presencesdk.resale.TmxSeriesSaleDialog;
import com.dranotix.presencesdk.transfer.TmxCancelTransferListener;
import com.dranotix.presencesdk.transfer.TmxCancelTransferResponseBody;
import com.dranotix.presencesdk.transfer.TmxInitiateTransferListener;
import com.dranotix.presencesdk.transfer.TmxInitiateTransferPostBody;
import com.dranotix.presencesdk.transfer.TmxInitiateTransferResponseBody;
import com.dranotix.presencesdk.transfer.TmxTransferDialogView;
import com.dranotix.presencesdk.transfer.TmxTransferError;
import com.dranotix.presencesdk.transfer.TransferRecipientType;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.ContextKt;
import com.dranotix.presencesdk.util.CookieResolver;
import com.dranotix.presencesdk.util.DeviceDimensionHelper;
import com.dranotix.presencesdk.util.DeviceIdUtils;
import com.dranotix.presencesdk.util.DialogUtils;
import com.dranotix.presencesdk.util.LocaleHelper;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;
import com.dranotix.presencesdk.util.TmxWebUriHelper;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TmxTicketsPagerView extends Fragment implements TmxTicketsPagerContract.View,
        TmxCancelTransferListener, TmxCancelResaleListener, TmxInitiateTransferListener, TmxInitiateResaleListener,
        View.OnClickListener, PresenceModuleBaseDelegate {

    private static final String TAG = TmxTicketsPagerView.class.getSimpleName();
    public static final String KEY_TRANSFER_ENABLED = "transfer_enabled";
    public static final String KEY_RESALE_ENABLED = "resale_enabled";
    public static final String PAGE_POSITION = "page_position";
    /**
     * Message code that setSendButtonState queues and PopupHandler.handleMessage answers by
     * showing the tooltip. Each place that cancels the tooltip removes messages by this code.
     */
    private static final int SHOW_SEND_POPUP = 1;
    /**
     * Delay in milliseconds between queuing SHOW_SEND_POPUP and its delivery, so a burst of
     * button-state updates collapses into one pending tooltip.
     */
    private static final int SHOW_POPUP_THRESHOLD = 300;   //300 ms

    /**
     * Created empty in initUI and filled by populateEventList. The connectivity receiver and
     * setTicketsLoading both use it, so they only work after initUI has run.
     */
    private TmxTicketsPagerAdapter mAdapter;
    /**
     * Holds the fragment only through a WeakReference, so a queued popup message does not keep a
     * destroyed fragment alive. onDestroyView sets it to null and onViewCreated creates a new one.
     */
    private Handler mHandler = new PopupHandler(new WeakReference<>(this));
    /**
     * Tooltip window created in displayPopup. onDestroyView dismisses it so it does not outlive
     * the view it is anchored to.
     */
    private PopupWindow mPopupWindow;
    private Button mBtnNotGoing;
    private Button mBtnSitWithFriends;
    private Button mBtnUpgradeTickets;
    /**
     * Sell button and its spinner inside the more-options dialog. Both stay null until
     * showMoreOptionsButtonBar first runs, and setResaleActionButtonProgress does nothing until
     * then.
     */
    private Button mRefundBarSellButton;
    private ProgressBar mBtnSellActionProgress;
    /**
     * Container for the presenter's dynamic ticket actions inside the latest more-options dialog.
     * While it is null, showTicketActions and hideTicketActions return early.
     */
    private LinearLayout mLlDynamicActions;
    /**
     * Blocking spinner shown while a resale posting is deleted. It is dismissed on both success
     * and failure.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set only in regions that use setSendSellButtonsModule. Every button-state setter below
     * checks it for null and does nothing without it.
     */
    private ModuleSendSellButtons sendSellBtnsModule;
    /**
     * Assigned when an external module list contains a MoreTicketActionsModule that
     * canShowMoreTicketActionsModule allows. It is exposed through getMoreTicketActionsModule.
     */
    private MoreTicketActionsModule moreTicketActionsModule;
    /**
     * Dialogs rebuilt on each show. The hide methods dismiss whichever instance was created last.
     */
    private AlertDialog experienceAlertDialog;
    private AlertDialog refundAlertDialog;
    private TextView mTvTransferResaleDisabledLabel;
    /**
     * True once the send tooltip has been shown. initUI sets it from a stored preference, so the
     * tooltip appears at most once per install.
     */
    private boolean mIsSendPopupShown = false;
    /**
     * Both flags come from the selected event in onCreate. They decide the button colour and which
     * region buttons initUI builds.
     */
    private boolean mStreamingEvent = false;
    private boolean mIsHostEvent = false;

    private TmxEventListResponseBody.PromoterBranding mPromoterBranding;

    /**
     * Held weakly so the help action silently does nothing once the listener is gone.
     */
    private WeakReference<ContextMenuListener> contextMenuListener;

    ViewPager mVpTickets;

    /**
     * SMS request kept between asking for SEND_SMS and the permission result, which then calls
     * sendSMS with it.
     */
    private MoreTicketActionsJSInterface.SmsData mSmsData;

    /**
     * Deep-link action from the arguments. setSendButtonState or setSellButtonState runs it once
     * and then resets it to view, so it never fires twice.
     */
    private PresenceSDK.ActionType mActionType;

    /**
     * The hosting activity, cast in onAttach. It stays null when the activity does not implement
     * RequestTickets.
     */
    private RequestTickets mCallback;

    /**
     * Registered in onViewCreated for connectivity broadcasts and unregistered in onDestroyView.
     * Each change makes the adapter redraw its ticket cards.
     */
    private BroadcastReceiver mConnectionChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mAdapter.notifyDataSetChanged();
        }
    };

    // Container Activity must implement this interface
    public interface RequestTickets {
        /**
         * Called after a resale posting has been deleted, with its id.
         */
        void onCancelPostingStarted(String postingId);

        /**
         * Called both when a transfer cancel starts and when its response arrives.
         */
        void onCancelTransferStarted(String transferId);

        /**
         * Receives the tickets posted for resale and the price JSON produced by the resale dialog.
         */
        void onInitiatePostingStarted(List<TmxEventTicketsResponseBody.EventTicket> tickets, String priceJson);

        /**
         * Called when the transfer dialog completes with a non-null ticket list.
         */
        void onInitiateTransferStarted(List<TmxEventTicketsResponseBody.EventTicket> tickets);

        /**
         * hasReload is false for a plain page swipe. It is true after a transfer result or cancel
         * error, when tickets must be fetched again.
         */
        void onTicketsChanged(int position, boolean hasReload);

        /**
         * Called when a page launched through intentActivityResultLauncher returns with OK or
         * CANCELED.
         */
        void refreshTicketsView();
    }

    /**
     * The bundle is optional here, but onCreate reads getArguments() and converts
     * "JUMPTOEVENT_action_type" with Enum.valueOf. A real fragment therefore needs arguments
     * holding a valid ActionType name. A missing name throws NullPointerException and an unknown
     * one throws IllegalArgumentException.
     */
    public static TmxTicketsPagerView newInstance(@Nullable Bundle bundle) {
        TmxTicketsPagerView ticketsPagerView = new TmxTicketsPagerView();
        ticketsPagerView.setHasOptionsMenu(true);
        if (bundle != null) {
            ticketsPagerView.setArguments(bundle);
        }
        return ticketsPagerView;
    }

    /**
     * Null until onCreate has built the presenter.
     */
    public TmxTicketsPagerContract.Presenter getPresenter() {
        return mPresenter;
    }

    TmxTicketsPagerContract.Presenter mPresenter;

    /**
     * A host that does not implement RequestTickets is only logged here, and mCallback stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (RequestTickets) context;
        } catch (ClassCastException e) {
            Log.e("Interface", "Failed to implement the interface RequestTickets in parent activity", e);
        }
    }

    /**
     * Builds the MFA chain: token storage in private preferences, then a validator on the shared
     * network queue, then a ValidatorModel that gets host and archtics MFA flags from
     * ConfigManager. It also reads the selected event, the series flag and the deep-link action
     * from the arguments. The presenter must exist before onCreateView, which asks it about the
     * health check and the manage-tickets label.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preference = getContext().getSharedPreferences("mfa_shared_preferences", Context.MODE_PRIVATE);
        VerifiedTokenStorageApi storageApi = new VerifiedLocalStorageApiIml(preference);
        ValidatorApi validator = new ValidatorApiImpl(getContext(), TmxNetworkRequestQueue.getInstance(getContext()), storageApi);
        ValidatorModel model = new ValidatorModel(ConfigManager.getInstance(getContext()).mMfaHostEnabled, ConfigManager.getInstance(getContext()).mMfaArchticsEnabled, validator);

        ExperienceConfiguration configuration = PresenceSDK.getPresenceSDK(getContext().getApplicationContext()).getExperienceConfiguration();
        // May be null. Streaming and branding then keep their defaults, but the model and
        // presenter still receive the null event.
        TmxEventListModel.EventInfo eventInfo = getArguments().getParcelable("selected_event");
        boolean isSeriesChild = getArguments().getBoolean("is_series_child", false);

        String actionType = getArguments().getString("JUMPTOEVENT_action_type");
        mActionType = PresenceSDK.ActionType.valueOf(actionType);
        if (eventInfo != null) {
            mStreamingEvent = eventInfo.mStreamingEvent;
            mPromoterBranding = eventInfo.mPromoterBranding;
        }

        setHasOptionsMenu(true);
        TmxTicketsPagerModel tmxTicketsModel = new TmxTicketsPagerModel(getContext(), configuration, eventInfo, isSeriesChild);
        // Read from the model before the presenter is built. initUI uses it to choose between the
        // host button modules and the send/sell module in AU, NZ and MX.
        mIsHostEvent = tmxTicketsModel.isHostEvent();
        mPresenter = new TmxTicketsPagerPresenter(this, tmxTicketsModel, getContext(), getArguments(), model);

        contextMenuListener = PresenceSDK.getPresenceSDK(getContext()).getContextMenuListener();

        // An order delegate, if one is registered, is told once about the presenter's current
        // order. Without one, onCreate simply ends here.
        PresenceOrderDelegate mPresenceOrderDelegate = PresenceSDK.getPresenceSDK(getContext()).getPresenceOrderDelegate();
        if (mPresenceOrderDelegate == null) {
            return;
        }
        mPresenceOrderDelegate.didUpdateTickets(mPresenter.getPresenceEventOrder());
    }

    /**
     * Sizes the ViewPager as screen height minus the space reserved for the other rows. Example:
     * with a module delegate the base is 248dp. With no health check (-24) and no manage-tickets
     * label (-36) that leaves 188dp. At density 3 this is 564px, so a 2400px screen gives a 1836px
     * pager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        PresenceModuleDelegate presenceModuleDelegate = PresenceSDK.getPresenceSDK(requireContext()).getPresenceModuleDelegate();

        // Base space in pixels for rows outside the pager. dpToPx returns a float, which is why
        // the subtraction later uses Math.round.
        float landscapeHeight = ContextKt.dpToPx(requireContext(), 224f);

        if (isCustomModulesEnabled(presenceModuleDelegate)) {
            //if external modules enabled, increase height of viewPager
            landscapeHeight = ContextKt.dpToPx(requireContext(), 248f);
        }

        //Adjust board height
        if (ConfigManager.getInstance(requireContext()).getLocale().equalsIgnoreCase("es-MX")) {
            // es-MX, compared ignoring case, reserves 24dp less.
            landscapeHeight -= ContextKt.dpToPx(requireContext(), 24f);
        }
        // Each missing optional row frees its own height for the pager.
        if (!mPresenter.hasHealthCheck()) {
            landscapeHeight -= ContextKt.dpToPx(requireContext(), 24f);
        }
        if (!mPresenter.isManageTicketsLabelEnabled()) {
            landscapeHeight -= ContextKt.dpToPx(requireContext(), 36f);
        }

        View view = inflater.inflate(R.layout.presence_sdk_tickets_screen, container, false);
        ViewPager viewPager = view.findViewById(R.id.presence_sdk_vp_event_tickets);

        //Fit the ViewPager height to the remaining screen space.
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = Math.round(getResources().getDisplayMetrics().heightPixels - landscapeHeight);
        viewPager.setLayoutParams(params);

        return view;
    }

    /**
     * Recreates the handler because onDestroyView nulls it when the view is torn down while the
     * fragment lives on. initUI must run before presenter.start, because the presenter's first
     * callbacks use the adapter, pager and modules that initUI creates.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mHandler == null) {
            mHandler = new PopupHandler(new WeakReference<>(this));
        }
        initUI();
        mPresenter.start();
        // Paired with the unregisterReceiver call in onDestroyView.
        getContext().registerReceiver(mConnectionChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        MoreTicketActionsExtKt.subscribeMoreTicketActions(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.presence_sdk_menu_experience, menu);

        // Kept so displayExperienceMenuItem can toggle it later. It is null until the menu has
        // been created.
        mExperienceButton = menu.findItem(R.id.presence_sdk_experience_action);

        setHelpVisibility(menu);
    }

    /**
     * Help is visible only when checkIfTmApp is true, DeviceIdUtils.isFrench is false and the SDK
     * allows help. Any other combination hides it.
     */
    private void setHelpVisibility(Menu menu) {
        mHelpButton = menu.findItem(R.id.action_help);
        if (!CommonUtils.checkIfTmApp(getContext())) {
            mHelpButton.setVisible(false);
        } else if (DeviceIdUtils.isFrench()){
            mHelpButton.setVisible(false);
        } else {
            if (PresenceSDK.getPresenceSDK(getContext()).getCanShowHelp()) {
                mHelpButton.setVisible(true);
            } else {
                mHelpButton.setVisible(false);
            }
        }
    }

    private MenuItem mExperienceButton;
    private MenuItem mHelpButton;

    /**
     * The experience item opens the experience dialog. The help item opens help for the current
     * event through the weakly held listener and reports the tap to both analytics channels. Both
     * items return true, so the menu event is consumed even when the listener is gone.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.presence_sdk_experience_action) {
            showExperienceButtonBar();
            return true;
        } else if (item.getItemId() == R.id.action_help) {
            if (null != contextMenuListener && null != contextMenuListener.get()) {
                String eventId = mPresenter.getEventInfo().mEventId;
                contextMenuListener.get().openHelp(getContext(), eventId);

                PresenceEventAnalytics eventAnalytics = new PresenceEventAnalytics(getContext());
                eventAnalytics.sendAnalyticEvent("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP");
                PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP"));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any queued tooltip message before the handler is nulled, so no tooltip is shown
        // against a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        // Cancels pending Picasso loads tagged for branding images so they do not finish into
        // views that no longer exist.
        Picasso.get().cancelTag(BrandingTicketImage.BRANDING_EVENT_IMAGE_TAG);

        // Unregisters only while still attached, since unregistering needs a Context.
        if (getContext() != null) {
            getContext().unregisterReceiver(mConnectionChangeReceiver);
        }
    }

    PageIndicatorView mPiTickets;

    /**
     * Wires the pager, indicator, labels and buttons. It returns without doing anything when the
     * fragment has no view. Region buttons go into the internal container and delegate modules
     * into the external one.
     */
    private void initUI() {
        View view = getView();
        if (view == null) {
            return;
        }
        // The health check row starts hidden or shown according to the layout.
        // displayHealthCheckRow toggles it later.
        mHealthCheck = view.findViewById(R.id.presence_sdk_health_check_row);
        mHealthCheckMoreInfo = view.findViewById(R.id.health_check_more_info);
        mHealthCheckMoreInfo.setOnClickListener(this);

        // Starts with an empty list. populateEventList supplies the sorted tickets once the
        // presenter loads them.
        mAdapter = new TmxTicketsPagerAdapter(getChildFragmentManager(), new ArrayList<>(), mPresenter.getEventInfo(),true);
        List<View> viewList = new ArrayList<>();

        mVpTickets = view.findViewById(R.id.presence_sdk_vp_event_tickets);
        mVpTickets.setClipToPadding(false);
        mVpTickets.setPageMargin((int) DeviceDimensionHelper.convertPixelsToDp(8, getContext()));
        mVpTickets.setAdapter(mAdapter);

        mPiTickets = view.findViewById(R.id.presence_sdk_cpi_tickets);
        // Binding the indicator to the pager keeps its selected dot in step with swipes.
        mPiTickets.setViewPager(mVpTickets);
        mVpTickets.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The host hears of the swipe first, without a reload, and then the presenter.
                mCallback.onTicketsChanged(position, false);
                if (mAdapter != null)
                    mPresenter.onPageChanged(position);
            }
        });

        mTvTransferResaleDisabledLabel = view.findViewById(R.id.presence_sdk_transfer_resale_disabled);
        mTvTransferResaleDisabledLabel.setOnClickListener(this);

        // The preference stores whether the tooltip still needs to be shown, defaulting to true,
        // so the flag is its negation. A fresh install reads true and starts with
        // mIsSendPopupShown false.
        mIsSendPopupShown = !CommonUtils.getPreferenceValue(getActivity(), "psdk_shared_transfer_popup_need_to_show", true);

        setButtonTheme(mPromoterBranding, mStreamingEvent);

        viewList.add(mBtnNotGoing);
        viewList.add(mBtnSitWithFriends);
        viewList.add(mBtnUpgradeTickets);
        viewList.add(mTvTransferResaleDisabledLabel);
        TypeFaceUtil.setTypeFace(viewList);

        // Transfer and sell states are computed once here from the presenter and passed to each
        // region module as DISABLED or VISIBLE.
        ConfigManager configManager = ConfigManager.getInstance(requireContext());
        boolean isTransferDisabled = !mPresenter.isTransferEnabledForTickets();
        boolean isSellDisabled = !mPresenter.isSellEnabledForTickets();
        LinearLayout internalModuleContainer = view.findViewById(R.id.presence_sdk_tickets_internal_module_container);

        // US and Canada both use the send/sell buttons module.
        if (configManager.isUS()) {
            setSendSellButtonsModule(internalModuleContainer);
        } else if (configManager.isCanada()) {
            setSendSellButtonsModule(internalModuleContainer);
        }

        // Added before any region buttons. Because addView appends, manage tickets appears first
        // in the container.
        if (mPresenter.isManageTicketsEnabled()) {
            setSportXRManageTicketsButton(internalModuleContainer, mPresenter.getManageTicketsUrl());
        }

        // For SportsXR, IE and UK buttons are skipped. The AU, NZ and MX checks below are separate
        // ifs and still run.
        if (mPresenter.isSportsXR()) {
            // sports XR
        } else if (configManager.isIE()) {
            setIEButtons(internalModuleContainer, makeTransferDisabledButtonState(isTransferDisabled),
                    makeSellDisabledButtonState(isSellDisabled));
        } else if (configManager.isUK()) {
            // UK archtics events use the send/sell module. Other UK events get the
            // transfer/sell/order buttons for the UK host.
            if (mPresenter.isArchtics()) {
                // archtics event - use the send/sell buttons module
                setSendSellButtonsModule(internalModuleContainer);
            } else {
                setUKButtons(internalModuleContainer, makeTransferDisabledButtonState(isTransferDisabled),
                        makeSellDisabledButtonState(isSellDisabled));
            }
        }

        // AU and NZ host events get transfer/sell/order buttons pointing at their region's host.
        // Other events there use the send/sell module.
        if (configManager.isAustralia()) {
            if (mIsHostEvent) {
                setAustraliaButtons(internalModuleContainer, makeTransferDisabledButtonState(isTransferDisabled),
                        makeSellDisabledButtonState(isSellDisabled));
            } else {
                setSendSellButtonsModule(internalModuleContainer);
            }
        }
        if (configManager.isNewZealand()) {
            if (mIsHostEvent) {
                setNewZealandButtons(internalModuleContainer, makeTransferDisabledButtonState(isTransferDisabled),
                        makeSellDisabledButtonState(isSellDisabled));
            } else {
                setSendSellButtonsModule(internalModuleContainer);
            }
        }

        // MX adds buttons only for host events. Sell and order are always hidden there, and only
        // transfer follows the presenter's state. Non-host MX events get no region buttons.
        if (configManager.isMx()) {
            if (mIsHostEvent) {
                setMXButtons(internalModuleContainer, makeTransferDisabledButtonState(isTransferDisabled),
                        new TransferSellOrderButtonsModule.ButtonsState(TransferSellOrderButtonsModule.ButtonsState.ButtonType.SELL,
                                TransferSellOrderButtonsModule.ButtonsState.VisibilityType.HIDDEN),
                        new TransferSellOrderButtonsModule.ButtonsState(TransferSellOrderButtonsModule.ButtonsState.ButtonType.ORDER,
                                TransferSellOrderButtonsModule.ButtonsState.VisibilityType.HIDDEN));
            }
        }

        // Runs last so delegate modules sit in their own container below the region buttons.
        addExternalModules(view);
    }

    /**
     * Maps a disabled flag to DISABLED and anything else to VISIBLE, so these helpers never
     * produce HIDDEN.
     */
    private TransferSellOrderButtonsModule.ButtonsState makeSellDisabledButtonState(boolean isDisabled) {
        return new TransferSellOrderButtonsModule.ButtonsState(TransferSellOrderButtonsModule.ButtonsState.ButtonType.SELL,
                isDisabled ? TransferSellOrderButtonsModule.ButtonsState.VisibilityType.DISABLED :
                        TransferSellOrderButtonsModule.ButtonsState.VisibilityType.VISIBLE);
    }

    private TransferSellOrderButtonsModule.ButtonsState makeTransferDisabledButtonState(boolean isTransferDisabled) {
        return new TransferSellOrderButtonsModule.ButtonsState(TransferSellOrderButtonsModule.ButtonsState.ButtonType.TRANSFER,
                isTransferDisabled ? TransferSellOrderButtonsModule.ButtonsState.VisibilityType.DISABLED :
                        TransferSellOrderButtonsModule.ButtonsState.VisibilityType.VISIBLE);
    }

    /**
     * Replaces the field each time it runs, so the tooltip and button-state calls act on the most
     * recently added module.
     */
    private void setSendSellButtonsModule(LinearLayout internalModuleContainer) {
        sendSellBtnsModule = new ModuleSendSellButtons(requireContext());
        sendSellBtnsModule.setViews(mPresenter);
        internalModuleContainer.addView(sendSellBtnsModule);
    }

    /**
     * External modules describe themselves against the first order, or an event-only order when
     * there is none. Each LiveData emission rebuilds the container. When the event has more than
     * one order, each side click listener is wrapped so the user picks an order first.
     */
    private void addExternalModules(View view) {
        LinearLayout externalModuleContainer = view.findViewById(R.id.presence_sdk_tickets_external_module_container);
        // Captured once here. Later emissions still see this list, not any list the presenter
        // loads afterwards.
        ArrayList<OrderData> orderDataList = mPresenter.getOrderDataList();
        PresenceModuleDelegate.PresenceOrder toDisplayOrder = getPresenceOrder(orderDataList);

        PresenceModuleDelegate presenceModuleDelegate = PresenceSDK.getPresenceSDK(requireContext()).getPresenceModuleDelegate();

        // Modules appear only when the host registered a PresenceModuleDelegate. Otherwise the
        // container keeps its layout visibility.
        if (isCustomModulesEnabled(presenceModuleDelegate)) {
            externalModuleContainer.setVisibility(View.VISIBLE);

            presenceModuleDelegate
                    .getCustomModulesLiveData(toDisplayOrder)
                    .observe(getViewLifecycleOwner(), (Observer<List>) psdkModules -> {
                        // Clears the previous emission's views so repeated emissions do not stack
                        // duplicate modules.
                        externalModuleContainer.removeAllViews();

                        // The LiveData carries a raw List. Every element must be a PSDKModule and
                        // every unknown kind must also be a ModuleBase, or the casts throw
                        // ClassCastException.
                        for (PSDKModule psdkModule : (List<PSDKModule>)psdkModules) {
                            ModuleBase moduleBase;
                            if (psdkModule instanceof MoreTicketActionsModule) {
                                // Skipped for host and SportsXR events, so moreTicketActionsModule
                                // keeps its previous value in those cases.
                                if (!canShowMoreTicketActionsModule()) {
                                    continue;
                                }

                                // Built with this fragment and the result launcher, so pages it
                                // opens refresh the tickets when they return.
                                moreTicketActionsModule = (MoreTicketActionsModule) psdkModule;
                                moduleBase = moreTicketActionsModule
                                        .build(this, intentActivityResultLauncher);

                                // The module still shows, but its first button is greyed out when
                                // the presenter says it is disabled.
                                if (mPresenter.isMoreTicketActionsModuleDisabled()) {
                                    CommonUtils.setDisabled(moduleBase.getFirstButton());
                                }
                            } else if (psdkModule instanceof SeatUpgradesModule)  {
                                moduleBase = ((SeatUpgradesModule) psdkModule).build();

                                if (mPresenter.isSeatUpgradesModuleDisabled()) {
                                    CommonUtils.setDisabled(moduleBase.getFirstButton());
                                }
                            } else {
                                moduleBase = (ModuleBase) psdkModule;
                            }

                            // Action button presses reach userDidPressActionButton, which forwards
                            // them to the delegate.
                            moduleBase.setListener(this);

                            // Only listeners that exist are wrapped. A module with no left, middle
                            // or right listener keeps that side as it is.
                            if (orderDataList.size() > 1) { // Multiple orders: let the user pick an order before the click action runs

                                // redirect left click listener
                                Function1<ModuleBase.ExtraData, Unit> originalLeftListener = moduleBase.getLeftClickListenerForOrderSelector();
                                if (originalLeftListener != null) {
                                    moduleBase.setLeftClickListenerWithOrderSelector(extraData -> {
                                        showSelectOrdersDialogView(orderDataList, originalLeftListener, extraData);
                                        return Unit.INSTANCE;
                                    });
                                }

                                // redirect middle click listener
                                Function1<ModuleBase.ExtraData, Unit> originalMiddleListener = moduleBase.getMiddleClickListenerForOrderSelector();
                                if (originalMiddleListener != null) {
                                    moduleBase.setMiddleClickListenerWithOrderSelector(extraData -> {
                                        showSelectOrdersDialogView(orderDataList, originalMiddleListener, extraData);
                                        return Unit.INSTANCE;
                                    });
                                }

                                // redirect right click listener
                                Function1<ModuleBase.ExtraData, Unit> originalRightListener = moduleBase.getRightClickListenerForOrderSelector();
                                if (originalRightListener != null) {
                                    moduleBase.setRightClickListenerWithOrderSelector(extraData -> {
                                        showSelectOrdersDialogView(orderDataList, originalRightListener, extraData);
                                        return Unit.INSTANCE;
                                    });
                                }
                            }

                            // Appended in the order the delegate listed the modules.
                            externalModuleContainer.addView(moduleBase);
                        }
                    });
        }
    }

    /**
     * Host events and SportsXR events never show the more-ticket-actions module.
     */
    private boolean canShowMoreTicketActionsModule() {
        return !mIsHostEvent &&
               !mPresenter.isSportsXR();
    }

    /**
     * Uses the first order when any exist. Otherwise it builds an empty-ticket order that carries
     * only the event's latitude and longitude, or a null order when there is no event info. Event
     * and venue ids always come from the presenter.
     */
    @NonNull
    private PresenceModuleDelegate.PresenceOrder getPresenceOrder(List<OrderData> orderDataList) {
        OrderData currentOrderData;
        if (orderDataList.size() > 0) {
            currentOrderData = orderDataList.get(0);
        } else {
            Order order = null;
            if (mPresenter.getEventInfo() != null) {
                order = new Order(null,
                                  null,
                                  null,
                                  null,
                                  new PresenceModuleDelegate.LatLng(
                                          mPresenter.getEventInfo().latitude,
                                          mPresenter.getEventInfo().longitude));
            }
            currentOrderData = new OrderData(order, Collections.emptyList());
        }

        return new PresenceModuleDelegate.PresenceOrder(
                mPresenter.getEventId(),
                mPresenter.getVenueId(),
                currentOrderData.toOrderInfo(),
                currentOrderData.toPresenceTickets()
        );
    }

    /**
     * Shows the order chooser and, once an order is picked, calls the original module listener.
     * The new ExtraData keeps the tapped view but swaps in the chosen order's info and tickets.
     * Setting the listener after show still works, because selection only happens on a later tap.
     */
    private void showSelectOrdersDialogView(
            final ArrayList<OrderData> orderDataList,
            final Function1<ModuleBase.ExtraData, Unit> originalListener,
            final ModuleBase.ExtraData extraData
    ) {

        SelectOrdersDialogView fragment = SelectOrdersDialogView.Companion.newInstance(orderDataList);
        fragment.show(getChildFragmentManager(), "SelectOrdersDialogView");
        fragment.setListener(selectedOrderData -> {
            originalListener.invoke(new ModuleBase.ExtraData(extraData.getView(), new PresenceModuleDelegate.PresenceOrder(
                    mPresenter.getEventId(),
                    mPresenter.getVenueId(),
                    selectedOrderData.toOrderInfo(),
                    selectedOrderData.toPresenceTickets()
            )));
        });
    }

    /**
     * Routes clicks by view id first. Buttons without a known id reach the presenter only if their
     * tag is a TicketAction, which showTicketActions sets.
     */
    @Override
    public void onClick(View view) {
        final int viewID = view.getId();

        if (viewID == R.id.health_check_more_info) {
            mPresenter.onHealthCheckMoreInfoTapped();
        } else if (viewID == R.id.presence_sdk_btn_more_options) {
            mPresenter.onMoreOptionsTapped();
        } else if (viewID == R.id.presence_sdk_refund_action_cancel) {
            hideMoreOptionsButtonBar();
        } else if (viewID == R.id.presence_sdk_transfer_resale_disabled) {
            mPresenter.onTransferResaleDisabledLabelClicked();
        } else if (view.getTag() instanceof TmxEventTicketsResponseBody.TicketAction) {
            mPresenter.onDynamicActionTapped((TmxEventTicketsResponseBody.TicketAction) view.getTag());
        }
    }

    /**
     * Custom modules are tied only to whether a delegate is registered.
     */
    private boolean isCustomModulesEnabled(PresenceModuleDelegate presenceModuleDelegate) {
        return presenceModuleDelegate != null;
    }


    private void setSportXRManageTicketsButton(LinearLayout internalModuleContainer,  String url) {
        ModuleBase buttonsContainer = new ModuleBase(requireContext());
        buttonsContainer.setListener(this);
        buttonsContainer.setLeftButtonText(getString(R.string.manage_tickets));

        CookieResolver resolver = new CookieResolver();
        String cookieName = ConfigManager.getInstance(requireContext()).getSportsXRServiceSettings().getCookieName();
        // Parsed once here. Each later tap reuses the same scheme and host.
        Uri uri = Uri.parse(url);
        buttonsContainer.setLeftClickListener(param -> {
            intentActivityResultLauncher.launch(
                    resolver.openWebWithCookie(requireContext(),
                            uri.getScheme() + "://" + uri.getHost() + "/",
                            url,
                            cookieName != null ? cookieName : "")
            );
            return Unit.INSTANCE;
        });
        internalModuleContainer.addView(buttonsContainer);
    }

    /**
     * Same module as buildButtonsModule but fixed to the AU host, with host-event handling taken
     * from the presenter.
     */
    private void setAustraliaButtons(LinearLayout internalModuleContainer,
                                     TransferSellOrderButtonsModule.ButtonsState... buttonsStates) {
        ModuleBase buttonsContainer = new TransferSellOrderButtonsModule(
                requireContext(),
                getChildFragmentManager(),
                mPresenter.getEventId(),
                mPresenter.getOrderDataList(),
                new TicketsTransferSellOrderHandler("www.shop-au.example", ".shop-au.example", mPresenter.isHostEvent()),
                intentActivityResultLauncher,
                buttonsStates).build();
        internalModuleContainer.addView(buttonsContainer);
    }

    /**
     * NZ counterpart of setAustraliaButtons.
     */
    private void setNewZealandButtons(LinearLayout internalModuleContainer,
                                      TransferSellOrderButtonsModule.ButtonsState... buttonsStates) {
        ModuleBase buttonsContainer = new TransferSellOrderButtonsModule(
                requireContext(),
                getChildFragmentManager(),
                mPresenter.getEventId(),
                mPresenter.getOrderDataList(),
                new TicketsTransferSellOrderHandler("www.shop-nz.example", ".shop-nz.example", mPresenter.isHostEvent()),
                intentActivityResultLauncher,
                buttonsStates).build();
        internalModuleContainer.addView(buttonsContainer);
    }

    private void setUKButtons(LinearLayout internalModuleContainer,
                              TransferSellOrderButtonsModule.ButtonsState... buttonsStates) {
        internalModuleContainer.addView(buildButtonsModule("www.shop-uk.example", ".shop-uk.example",
                buttonsStates));
    }

    private void setIEButtons(LinearLayout internalModuleContainer,
                              TransferSellOrderButtonsModule.ButtonsState... buttonsStates) {
        internalModuleContainer.addView(buildButtonsModule("www.shop-ie.example", ".shop-ie.example",
                buttonsStates));
    }

    private void setMXButtons(LinearLayout internalModuleContainer,
                              TransferSellOrderButtonsModule.ButtonsState... buttonsStates) {
        internalModuleContainer.addView(buildButtonsModule("www.shop-mx.example", ".shop-mx.example",
                buttonsStates));
    }

    /**
     * Builds a transfer/sell/order module for the given host and cookie domain. It is tied to the
     * current event, its orders and the result launcher, and each button starts in the state it
     * was given.
     */
    private ModuleBase buildButtonsModule(String url, String cookieUrl,
                                          TransferSellOrderButtonsModule.ButtonsState... buttonsStates) {
        return new TransferSellOrderButtonsModule(
                requireContext(),
                getChildFragmentManager(),
                mPresenter.getEventId(),
                mPresenter.getOrderDataList(),
                new TicketsTransferSellOrderHandler(url, cookieUrl, mPresenter.isHostEvent()),
                intentActivityResultLauncher,
                buttonsStates
        ).build();
    }

    /**
     * The button background is the branding colour when enabled and the same colour at 0.5 alpha
     * when disabled. The text uses the theme colour. With no buttons passed, only the colours are
     * computed.
     */
    private void setButtonTheme(@Nullable TmxEventListResponseBody.PromoterBranding promoterBranding, @NonNull Boolean isStreaming, @NonNull Button... buttons) {
        int brandingColor = PresenceSdkBrandingColor.getBrandingColor(requireContext());
        int themeColor = PresenceSdkThemeUtil.getTheme(requireContext()).getColor();
        // Promoter colour overrides the SDK branding only for streaming events that carry a
        // colour. Color.parseColor throws IllegalArgumentException for a string it cannot parse;
        // such a colour is ignored.
        if (isStreaming && promoterBranding != null && !TextUtils.isEmpty(promoterBranding.color)) {
            try {
                brandingColor = Color.parseColor(promoterBranding.color);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Invalid promoter branding color " + e.getMessage());
            }
        }
        int brandingColorDisabled = CommonUtils.getColorWithAlpha(brandingColor, 0.5f);

        // ColorStateList picks the first matching state set, so enabled must come before disabled.
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_enabled}, // disabled
        };
        int[] colors = new int[] {
                brandingColor

                , brandingColorDisabled
        };
        ColorStateList myList = new ColorStateList(states, colors);

        for (Button button : buttons) {
            button.setBackgroundTintList(myList);
            button.setTextColor(themeColor);
        }
    }

    /**
     * Callback of cancel transfer started
     *
     * @param transferId transfer id
     */
    @Override
    public void onTransferCancelStarted(String transferId) {
        Log.d("Ticket", "onTransferCancelStarted");
        mCallback.onCancelTransferStarted(transferId);
    }

    /**
     * Callback of cancel transfer error
     */
    @Override
    public void onTransferCancelError(int statusCode, String error) {
        // Any cancel failure triggers a full reload of the current page, so the card shows the
        // server's real state.
        Log.d("Ticket", "onTransferCancelError");
        Log.d("Cancel Error", "status code: " + statusCode + " error: " + error);

        //If cancel transferred failed we refresh the tickets view
        mCallback.onTicketsChanged(mVpTickets.getCurrentItem(), true);
    }

    /**
     * Opens the order page for an encoded order id on the AU or NZ host. Outside those regions url
     * and cookieUrl stay null and are passed as null. The launcher refreshes tickets when the page
     * returns.
     */
    @Override
    public void cancelTransferAUNZHost(String encodeOrderId) {
        String url= null;
        String cookieUrl = null;

        ConfigManager configManager = ConfigManager.getInstance(requireContext());
        if (configManager.isAustralia()) {
            url = "www.shop-au.example";
            cookieUrl = ".shop-au.example";
        }else if (configManager.isNewZealand()) {
            url = "www.shop-nz.example";
            cookieUrl = ".shop-nz.example";
        }
        TicketsTransferSellOrderHandler ticketsTransferSellOrderHandler = new TicketsTransferSellOrderHandler(url, cookieUrl, mPresenter.isHostEvent());
        intentActivityResultLauncher.launch(ticketsTransferSellOrderHandler.order(requireContext(), mPresenter.getEventId(), encodeOrderId));
    }

    /**
     * Callback of cancel transfer success
     */
    @Override
    public void onTransferCancelResponse(TmxCancelTransferResponseBody response, String transferId) {
        // Reports success through the same callback as the start of the cancel, so the host
        // refreshes either way.
        Log.d("Ticket", "onTransferCancelResponse");
        mCallback.onCancelTransferStarted(transferId);
    }

    @Override
    public void onTransferDismissed() {
        // Lets the presenter reset its transfer state when the user closes the transfer dialog.
        mPresenter.onTransferDismissed();
    }

    /**
     * Implement for view presence transfer SDK callback
     */
    @Override
    public void onTransferInitiateStarted(TmxInitiateTransferPostBody transferPostBody) {
    }

    /**
     * A null response is ignored completely, with no refresh and no analytics. An SMS transfer
     * with a phone number also opens an SMS composer preloaded with the event name, transfer URL
     * and note. The tickets are then reloaded and the transfer is reported to analytics.
     */
    @Override
    public void onTransferInitiateResponse(ArrayList<TmxEventTicketsResponseBody.EventTicket> transferredTicketList, TmxInitiateTransferResponseBody responseBody) {
        if (responseBody == null) {
            return;
        }
        //Check if the transfer type is send by SMS, launch the built in SMS APP on current phone
        if (responseBody.transferType == TransferRecipientType.RECIPIENT_TYPE_SMS && responseBody.recipient != null && responseBody.recipient.phone != null) {
            // Targets the default SMS app when there is one. Otherwise the system chooses among
            // apps handling smsto.
            String defaultApplication = Telephony.Sms.getDefaultSmsPackage(getContext());

            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + responseBody.recipient.phone));
            if (defaultApplication != null) {
                sendIntent.setPackage(defaultApplication);
            }
            // A null note becomes empty so the body never ends with the text "null". Event "Show"
            // with note null gives "Show <url> ".
            if (responseBody.note == null) {
                responseBody.note = "";
            }
            final String smsBody = mPresenter.getEventName() + " " + responseBody.getTransferUrl() + " " + responseBody.note;
            // The same body goes into both extras, since SMS apps differ in which one they read.
            sendIntent.putExtra("sms_body", smsBody);
            sendIntent.putExtra(Intent.EXTRA_TEXT, smsBody);

            // Without an activity this returns before the reload and analytics below.
            if (getActivity() == null) {
                Log.e(TAG, "Launching SMS app, but activity is null");
                return;
            }
            // resolveActivity guards startActivity, which would throw ActivityNotFoundException
            // with no handler.
            if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(sendIntent);
            } else {
                Log.e(TAG, "Failed to launch SMS application: no Intent handler. SMS body=" + smsBody);
            }
        }

        //Refresh the tickets list
        mCallback.onTicketsChanged(mVpTickets.getCurrentItem(), true);

        sendTransferInitiateAnalyticEvent(transferredTicketList, getActivity());
    }

    /**
     * Callback of initiate transfer failed
     *
     * @param transferError transfer failure info
     */
    @Override
    public void onTransferInitiateError(TmxTransferError transferError) {
        Log.d(TAG, "onTransferInitiateError() called with: transferError = [" + transferError + "]");
        // Only an invalid DVT sends the presenter into the MFA error path. Every other error is
        // only logged.
        if (transferError == TmxTransferError.INVALID_DVT) {
            mPresenter.onMfaForTransferError(MultiFactorAuthError.DVT_VALIDATION_FAILED);
        }
    }

    /**
     * Callback of initiate transfer completed
     *
     * @param tickets transferred ticket list
     */
    @Override
    public void onTransferInitiateCompleted(List<TmxEventTicketsResponseBody.EventTicket> tickets) {
        if (tickets != null) {
            mCallback.onInitiateTransferStarted(tickets);
        }
    }

    @Override
    public void onResaleInitiateResponse(List<TmxEventTicketsResponseBody.EventTicket> resaleList, String priceJson) {
        mCallback.onInitiatePostingStarted(resaleList, priceJson);
    }

    @Override
    public void onResaleInitiateError(int statuscode) {
        // Only status 403 is treated as an MFA failure. Other codes are ignored here.
        if (statuscode == 403) {
            mPresenter.onMfaForResaleError(MultiFactorAuthError.DVT_VALIDATION_FAILED);
        }
    }

    @Override
    public void onResaleDeleteFailed() {
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    /**
     * Display a loading dialog while the posting is deleted
     */
    @Override
    public void onResaleDeleteStarted() {
        // Non-cancellable spinner with a transparent window and a custom layout.
        // onResaleDeleteSuccess or onResaleDeleteFailed dismisses it.
        mProgressDialog = ProgressDialog.show(getContext(), null, null, false, false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        if (mProgressDialog.getWindow() != null) {
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setContentView(R.layout.presence_sdk_progress_bar);
        }
    }

    /**
     * Fire event to refresh the page
     *
     * @param postingId posting id
     */
    @Override
    public void onResaleDeleteSuccess(String postingId) {
        // Dismisses the spinner before telling the host, which then refreshes the list.
        if (mProgressDialog != null) mProgressDialog.dismiss();
        if (mCallback != null) {
            mCallback.onCancelPostingStarted(postingId);
        }
    }

    @Override
    public void showCannotTransferResaleLabel(boolean containsFan2Fan, boolean transferFanToFanOnly, boolean resaleFanToFanOnly) {
        // With F2F tickets, the label names what is blocked. transferF2FOnly=true,
        // resaleF2FOnly=false shows "cannot resale". The reverse shows "cannot transfer". Both
        // true hides the label. Both false shows the combined label. Without F2F tickets the label
        // is hidden.
        if (containsFan2Fan && (transferFanToFanOnly || resaleFanToFanOnly)) {
            if (!transferFanToFanOnly) {
                mTvTransferResaleDisabledLabel.setVisibility(View.VISIBLE);
                mTvTransferResaleDisabledLabel.setText(R.string.presence_sdk_tickets_cannot_transfer_label);
            } else if (!resaleFanToFanOnly) {
                mTvTransferResaleDisabledLabel.setVisibility(View.VISIBLE);
                mTvTransferResaleDisabledLabel.setText(R.string.presence_sdk_tickets_cannot_resale_label);
            } else {
                mTvTransferResaleDisabledLabel.setVisibility(View.GONE);
            }
        } else if (containsFan2Fan) {
            mTvTransferResaleDisabledLabel.setVisibility(View.VISIBLE);
            mTvTransferResaleDisabledLabel.setText(R.string.presence_sdk_tickets_cannot_transfer_resale_label);
        } else {
            mTvTransferResaleDisabledLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTransferButtonProgress(boolean isProgress) {
        // These setters forward to the send/sell module and do nothing in regions without one.
        if (sendSellBtnsModule != null) sendSellBtnsModule.setTransferButtonProgress(isProgress);
    }

    @Override
    public void setResaleButtonProgress(boolean isProgress) {
        if (sendSellBtnsModule != null) sendSellBtnsModule.setResaleButtonProgress(isProgress);
    }

    @Override
    public void setResaleActionButtonProgress(boolean isProgress) {
        // While in progress the label is blanked so the spinner over the button is not covered by
        // text.
        if (mRefundBarSellButton != null && mBtnSellActionProgress != null) {
            if (isProgress) {
                mRefundBarSellButton.setText("");
            } else {
                mRefundBarSellButton.setText(R.string.presence_sdk_refund_action_sell_tickets);
            }
            mBtnSellActionProgress.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateExperienceActionSheet(final boolean canUpgrade, final boolean canSitWithFriends, final boolean canNotGoing) {
        // Posted through mHandler so the view changes run on the thread that built the handler,
        // whichever thread the presenter calls from.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mBtnUpgradeTickets.setEnabled(canUpgrade);
                mBtnSitWithFriends.setEnabled(canSitWithFriends);
                mBtnNotGoing.setEnabled(canNotGoing);
            }

        });
    }

    @Override
    public void displayExperienceMenuItem(final boolean isVisible) {
        // The menu item may not exist yet when this runs, hence the null check inside.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mExperienceButton != null) {
                    mExperienceButton.setVisible(isVisible);
                }
            }

        });
    }

    /**
     * Refresh the adapter with the given tickets
     *
     * @param mDisplayTickets       display tickets list
     * @param mSaleableTickets      sale tickets
     * @param mTransferableTickets  transfer tickets
     * @param mSelectedForTransfer  ticket to select
     */
    @Override
    public void swapAdapterData(List<TmxEventTicketsResponseBody.EventTicket> mDisplayTickets, List<TmxEventTicketsResponseBody.EventTicket> mSaleableTickets, List<TmxEventTicketsResponseBody.EventTicket> mTransferableTickets, TmxEventTicketsResponseBody.EventTicket mSelectedForTransfer) {
        // The presenter receives the new saleable and transferable lists before updateAdapter,
        // which reads them. The current pager position is passed so the view can stay on the same
        // card.
        mPresenter.setSaleableTickets(mSaleableTickets);
        mPresenter.setTransferableTickets(mTransferableTickets);

        int currentPosition = mVpTickets.getCurrentItem();
        mPresenter.updateAdapter(mDisplayTickets, currentPosition, mSelectedForTransfer);
    }

    /**
     * Show or hide the tickets loading state.
     *
     * @param isLoading whether tickets are loading
     */
    @Override
    public void setTicketsLoading(boolean isLoading) {
        // Both the presenter and the adapter receive the loading flag so their states agree.
        mPresenter.setTicketsLoading(isLoading);
        mAdapter.setTicketsLoading(isLoading, getContext());
    }

    /**
     * Jump to the given tickets card without smooth scrolling.
     * @param currentPosition current tickets card position
     */
    @Override
    public void navigateTo(int currentPosition) {
        mVpTickets.setCurrentItem(currentPosition, false);
    }

    @Override
    public void setCurrentPageItem(int currentPosition) {
        // -1 means there is no page to select. It is ignored rather than passed to the pager.
        if (currentPosition == -1) return;

        mVpTickets.setCurrentItem(currentPosition, false);
        mPiTickets.setSelection(currentPosition);
    }

    @Override
    public void populateEventList(List<TmxEventTicketsResponseBody.EventTicket> mDisplayTickets) {
        // Sorting before both the adapter and the indicator keeps page indices and dot count the
        // same list.
        List<TmxEventTicketsResponseBody.EventTicket> sortedList = EventTicketsSorterKt.sort(mDisplayTickets);
        mAdapter.swapData(sortedList);
        // INVISIBLE rather than GONE keeps the indicator's space in the layout when there is one
        // card.
        mPiTickets.setCount(sortedList.size());
        //Don't display indicator view if there is only one tickets card
        mPiTickets.setVisibility(mAdapter.getCount() == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setSendButtonState(boolean isEnabled) {
        // First mirrors the state onto the module, then runs any pending transfer deep link.
        // Finally it decides whether to queue the tooltip.
        if (sendSellBtnsModule != null) sendSellBtnsModule.setSendTicketsState(isEnabled);

        //Start the transfer flow requested by the action type
        if (isEnabled) {
            // A transfer deep link starts the transfer the first time the send button becomes
            // enabled, then falls back to view.
            if (mActionType == PresenceSDK.ActionType.transfer) {
                mPresenter.startTransfer();
                mActionType = PresenceSDK.ActionType.view;
            }
        }

        // Nothing is queued until the pager and its adapter exist.
        if (mVpTickets == null || mVpTickets.getAdapter() == null) return;

        boolean bannerDisplayed = false;
        try {
            // The host may not implement EventTicketsInterface. The failed cast is caught and the
            // banner is treated as not shown.
            bannerDisplayed = getActivity() != null && ((EventTicketsInterface) getActivity()).isAddToPhoneBannerDisplayed();
        } catch (Exception e) {
            bannerDisplayed = false;
        }

        if (mHandler == null) {
            //If handler not instantiated, just return.
            return;
        }

        // The tooltip is queued only when sending is enabled, there are at least two cards, it has
        // not been shown before, and no add-to-phone banner is showing. Every other case removes
        // any pending message.
        if (!isEnabled) {
            //If transfer button is disabled, remove popup show message if exists in queue.
            mHandler.removeMessages(SHOW_SEND_POPUP);
        } else if (mVpTickets.getAdapter().getCount() <= 1) {
            //If page count is less than two, remove popup show message if exists in queue.
            mHandler.removeMessages(SHOW_SEND_POPUP);
        } else if (mIsSendPopupShown) {
            //Already show the popup, hence remove the showing popup message if exists in queue.
            mHandler.removeMessages(SHOW_SEND_POPUP);
        } else if (!bannerDisplayed) {
            //removing before showing dialog to avoid multiple call from App/SDK
            mHandler.removeMessages(SHOW_SEND_POPUP);
            // Removing first leaves at most one pending message. Five enabling calls within 300 ms
            // still show the tooltip once.
            Message message = Message.obtain(mHandler, SHOW_SEND_POPUP);
            mHandler.sendMessageDelayed(message, SHOW_POPUP_THRESHOLD);
        } else {
            mHandler.removeMessages(SHOW_SEND_POPUP);
        }
    }

    @Override
    public void setSellButtonState(boolean isEnabled) {
        // Mirrors setSendButtonState for the sell deep link. Resale starts only when the button
        // becomes enabled and the action is sell, then the action is reset to view.
        if (sendSellBtnsModule != null) sendSellBtnsModule.setSellButtonState(isEnabled);

        if (!isEnabled) return;

        if (mActionType != PresenceSDK.ActionType.sell) return;
        mPresenter.startResale();
        mActionType = PresenceSDK.ActionType.view;
    }

    @Override
    public void displaySellActionButton(boolean isDisplay) {
        if (sendSellBtnsModule != null) sendSellBtnsModule.displaySellActionButton(isDisplay);
    }

    @Override
    public void displayExperienceActionButton(boolean isDisplay) {
        if (sendSellBtnsModule != null) sendSellBtnsModule.displayExperienceActionButton(isDisplay);
    }

    @Override
    public void setExperienceButtonState(boolean isEnabled) {
        if (sendSellBtnsModule != null) sendSellBtnsModule.setExperienceButtonState(isEnabled);
    }

    @Override
    public void displayMoreOptionsButton(boolean isDisplay) {
        if (sendSellBtnsModule != null) sendSellBtnsModule.displayMoreOptionsButton(isDisplay);
    }

    @Override
    public void setMoreOptionsButtonState(boolean isEnabled) {
        if (sendSellBtnsModule != null) sendSellBtnsModule.setMoreOptionsButtonState(isEnabled);
    }

    @Override
    public void showTicketActions(@NonNull List<TmxEventTicketsResponseBody.TicketAction> actions) {
        // The dynamic actions live inside the more-options dialog, so they can only be shown after
        // that dialog has been created.
        if (mLlDynamicActions == null) {
            return;
        }

        // Rebuilds from scratch so each call shows exactly the given actions.
        mLlDynamicActions.removeAllViews();
        for (TmxEventTicketsResponseBody.TicketAction action : actions) {
            // Inflated without a parent, so addView supplies the container's default layout
            // params.
            Button button = (Button) getLayoutInflater().inflate(R.layout.presence_sdk_view_colored_button, null);
            button.setText(action.buttonLabel);
            // The tag carries the action to onClick, which passes it to the presenter.
            button.setTag(action);
            button.setOnClickListener(this);

            mLlDynamicActions.addView(button);
        }
    }

    @Override
    public void hideTicketActions() {
        if (mLlDynamicActions == null) {
            return;
        }

        mLlDynamicActions.removeAllViews();
    }

    @Override
    public void showExperienceButtonBar() {
        // Builds a new dialog on every call and replaces experienceAlertDialog. Each option calls
        // the matching presenter method and leaves closing the dialog to the presenter or the
        // cancel button.
        View view = getLayoutInflater().inflate(R.layout.presence_sdk_action_buttons_experience_events, null);

        experienceAlertDialog = new AlertDialog.Builder(requireContext(), R.style.PresenceSdkBrandingColorDialogStyle)
                .setView(view)
                .create();
        experienceAlertDialog.show();

        view
                .findViewById(R.id.presence_sdk_experience_action_upgrade_tickets)
                .setOnClickListener(v -> mPresenter.doUpgradeTickets());
        view
                .findViewById(R.id.presence_sdk_experience_action_sitwithfriends_tickets)
                .setOnClickListener(v -> mPresenter.doSitWithFriendsTickets());
        view
                .findViewById(R.id.presence_sdk_experience_action_notgoing_tickets)
                .setOnClickListener(v -> mPresenter.doNotGoingTickets());
        view
                .findViewById(R.id.presence_sdk_experience_action_cancel)
                .setOnClickListener(v -> hideExperienceButtonBar());
    }

    @Override
    public void hideExperienceButtonBar() {
        experienceAlertDialog.dismiss();
    }

    @Override
    public void showMoreOptionsButtonBar() {
        // Builds a new dialog on every call. Sell is enabled only when the presenter has saleable
        // tickets, and its progress views are rebound to this dialog.
        View view = getLayoutInflater().inflate(R.layout.presence_sdk_action_buttons_refund_actions, null);

        refundAlertDialog = new AlertDialog.Builder(requireContext(), R.style.PresenceSdkBrandingColorDialogStyle)
                .setView(view)
                .create();
        refundAlertDialog.show();

        mRefundBarSellButton = view.findViewById(R.id.presence_sdk_btn_sell_action);
        mRefundBarSellButton.setOnClickListener(v -> mPresenter.startResale());
        mRefundBarSellButton.setEnabled(mPresenter.hasSaleableTickets());
        mBtnSellActionProgress = view.findViewById(R.id.presence_sdk_btn_sell_action_progress);

        view
                .findViewById(R.id.presence_sdk_refund_action_cancel)
                .setOnClickListener(v -> hideMoreOptionsButtonBar());

        // Pointing at this dialog's container makes later showTicketActions calls fill the dialog
        // that is now open.
        mLlDynamicActions = view.findViewById(R.id.presence_sdk_ll_dynamic_actions);
    }

    @Override
    public void hideMoreOptionsButtonBar() {
        // Guards against hiding before the dialog has ever been shown.
        if (refundAlertDialog == null) return;
        refundAlertDialog.dismiss();
    }

    private View mHealthCheck;
    private TextView mHealthCheckMoreInfo;

    /**
     * Response to action button click event
     * Pop up health check dialog with information
     */
    @Override
    public void showHealthCheckDialog(TmxEventListResponseBody.HealthCheck healthCheck) {
        // Sends the more-info event when the dialog opens. It then reports either learn-more or
        // got-it depending on the button, each to both analytics channels.
        PresenceEventAnalytics eventAnalytics = new PresenceEventAnalytics(getContext());

        DialogUtils.showHealthCheckDialog(getContext(), healthCheck, (dialog, which) -> {
            //First button opens the learn more url if there is one, otherwise the dialog is dismissed
            if (which == 0 && !TextUtils.isEmpty(healthCheck.mLearnMoreUrl)) {
                // Button 0 opens the learn-more URL externally and returns without dismissing, so
                // the dialog stays open behind the browser.
                TmxWebUriHelper.openWebUriExternal(dialog.getContext(), healthCheck.mLearnMoreUrl);
                eventAnalytics.sendAnalyticEvent("com.dranotix.presencesdk.eventanalytic.action.ACTION_HEALTH_CHECK_LEARN_MORE_CLICK");
                PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.ACTION_HEALTH_CHECK_LEARN_MORE_CLICK"));
                return;
            }
            // Any other button, or button 0 without a URL, closes the dialog.
            dialog.dismiss();
            eventAnalytics.sendAnalyticEvent("com.dranotix.presencesdk.eventanalytic.action.ACTION_HEALTH_CHECK_GOT_IT_CLICK");
            PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.ACTION_HEALTH_CHECK_GOT_IT_CLICK"));
        });
        eventAnalytics.sendAnalyticEvent("com.dranotix.presencesdk.eventanalytic.action.ACTION_HEALTH_CHECK_MORE_INFO_CLICK");
        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.ACTION_HEALTH_CHECK_MORE_INFO_CLICK"));
    }

    /**
     * Show or hide the health check row with its summary and icon
     */
    @Override
    public void displayHealthCheckRow(boolean isDisplay, TmxEventListResponseBody.HealthCheck healthCheck) {
        // Summary and icon change only when the new values are non-empty. Otherwise the row keeps
        // its current text and image.
        if (!isDisplay) {
            mHealthCheck.setVisibility(View.GONE);
        } else {
            mHealthCheck.setVisibility(View.VISIBLE);
            if (healthCheck != null) {
                if (!TextUtils.isEmpty(healthCheck.mSummary)) {
                    ((TextView)mHealthCheck.findViewById(R.id.health_check_required)).setText(healthCheck.mSummary);
                }
                if (!TextUtils.isEmpty(healthCheck.mSmallIcon)) {
                    ImageView iconView = mHealthCheck.findViewById(R.id.red_cross);
                    // Falls back to the bundled health check icon when the image fails to load.
                    Picasso.get().load(healthCheck.mSmallIcon).error(R.drawable.health_check_small).into(iconView);
                }
            }
        }
    }

    @Override
    public void barcodeSelected(int position, boolean isSuperBowlOnly) {
        // Writes every ticket, not just the tapped one, to a file, and passes the file name to the
        // access view with the tapped position. If the write fails, the tap is dropped.
        List<TmxEventTicketsResponseBody.EventTicket> allTickets = mPresenter.getAllTickets();
        TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> dataStorage = new TmxListDataStorage<>(getContext(), TmxEventTicketsResponseBody.EventTicket.class);
        if (!dataStorage.storeLatestDataToLocalFile(allTickets, "presence_sdk_tickets_for_barcode_view.ser")) {
            Log.e(TAG, "Failure to write ticket list to serialized file to deliver them to barcode view");
            return;
        }

        //When tap the barcode row we display final details with tickets info.
        Intent intent = new Intent(getContext(), TmxTicketAccessPagerView.class);
        intent.putExtra("ticket_position", position);
        intent.putExtra("filter_for_superbowl_only", isSuperBowlOnly);
        intent.putExtra("event_tickets", "presence_sdk_tickets_for_barcode_view.ser");
        // Started from the activity, not the fragment, so the result with request code 2001 goes
        // to the activity's onActivityResult.
        getActivity().startActivityForResult(intent, 2001);
    }

    /**
     * Display the tooltip popup above the send tickets button.
     */
    @Override
    public void displayPopup() {
        // Without the send/sell module there is no anchor button, so nothing is shown.
        if (sendSellBtnsModule == null)
            return;
        // Marks the tooltip shown both in memory and in preferences before building it, so later
        // calls never queue it again.
        mIsSendPopupShown = true;
        CommonUtils.savePreference(getActivity(), "psdk_shared_transfer_popup_need_to_show", false);
        View popupView = View.inflate(getContext(), R.layout.presence_sdk_popup_window, null);

        // Focusable, so it takes touches until closed through its close button.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //Set pop up window not canceled when onTouchOutside
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setAnimationStyle(R.style.PresenceSdkToolTipAnimation);

        AppCompatImageButton btnClose = popupView.findViewById(R.id.presence_sdk_btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        int[] sendBtnLocation = new int[2];
        // The on-screen location only provides the vertical anchor. The horizontal offset uses the
        // button's x within its parent.
        sendSellBtnsModule.getSendBtnLocationOnScreen(sendBtnLocation);
        Button btnTransfer = sendSellBtnsModule.getSendTicketsButton();
        Rect sendBtnRect = new Rect(sendBtnLocation[0], sendBtnLocation[1], sendBtnLocation[0] + btnTransfer.getWidth(), sendBtnLocation[1] + btnTransfer.getHeight());

        // x is the button's left plus its left padding plus 6dp, so the tooltip lines up with the
        // button's content.
        int sendBtnX = (int) btnTransfer.getX() + btnTransfer.getPaddingLeft() + (int) DeviceDimensionHelper.convertDpToPixel(6, getContext());

        //padding of the tap area and offset of View with tooltip
        int sendBtnY = sendBtnRect.top - sendBtnRect.height() - (btnTransfer.getPaddingBottom() + btnTransfer.getPaddingTop()) - (int) DeviceDimensionHelper.convertDpToPixel(4, getContext());
        // Example for y: the button top is at 1800px, its height is 144px, its paddings are 24+24
        // and 4dp at density 3 is 12px. That gives y = 1800 - 144 - 48 - 12 = 1596, which puts the
        // tooltip above the button.
        mPopupWindow.setContentView(popupView);
        mPopupWindow.showAtLocation(btnTransfer, Gravity.NO_GRAVITY, sendBtnX, sendBtnY);
        //Announce the popup texts for accessibility
        TextView performTalkBack = popupView.findViewById(R.id.presence_sdk_tv_popup_title);
        // Announces both title and description, since a popup window is not announced on its own.
        performTalkBack.announceForAccessibility(performTalkBack.getText());
        performTalkBack = popupView.findViewById(R.id.presence_sdk_tv_popup_description);
        performTalkBack.announceForAccessibility(performTalkBack.getText());
    }

    @Override
    public void sendTickets() {
        // Does nothing when there are no transferable tickets. The transfer dialog receives the
        // tickets through a stored file named in the bundle.
        if (mPresenter.getTransferableTickets() != null && mPresenter.getTransferableTickets().size() > 0) {
            Bundle bundle = new Bundle();
            if (PresenceSdkFileUtils.storeTicketList(getContext(), mPresenter.getTransferableTickets(), "presence_sdk_tickets_store_for_send_flow.ser")) {
                bundle.putString("event_tickets", "presence_sdk_tickets_store_for_send_flow.ser");
                TmxTransferDialogView tmxInitiateTransferView = TmxTransferDialogView.newInstance(bundle);
                tmxInitiateTransferView.show(getChildFragmentManager(), tmxInitiateTransferView.getTag());
            } else {
                Log.e(TAG, "Failed to pass transferable tickets to transfer flow.");
            }
        }
    }

    @Override
    public void displayMfaForTransfer() {
        if (getActivity() == null) return;
        // Requires the activity to be an AppCompatActivity, or the cast throws. An empty
        // verification token counts as a GENERIC failure rather than success.
        PresenceSDK.getPresenceSDK(getContext()).startMfaValidation((AppCompatActivity)getActivity(), null, false, new MultiFactorAuthListener() {

            @Override
            public void onSuccess(String verificationToken) {
                if (TextUtils.isEmpty(verificationToken)) {
                    mPresenter.onMfaForTransferError(MultiFactorAuthError.GENERIC);
                } else {
                    mPresenter.onMfaForTransferSuccess();
                }
            }

            @Override
            public void onFailure(MultiFactorAuthError authError) {
                mPresenter.onMfaForTransferError(authError);
            }
        });
    }

    @Override
    public void displayMfaForResale() {
        if (getActivity() == null) return;
        PresenceSDK.getPresenceSDK(getContext()).startMfaValidation((AppCompatActivity)getActivity(), null, false, new MultiFactorAuthListener() {

            @Override
            public void onSuccess(String verificationToken) {
                // The resale path passes the token on as it is, empty or not.
                mPresenter.onMfaForResaleSuccess(verificationToken);
            }

            @Override
            public void onFailure(MultiFactorAuthError authError) {
                mPresenter.onMfaForResaleError(authError);
            }
        });
    }

    @Override
    public void showError(String error) {
        Log.e(TAG, "Experience event info ERROR comes: " + error);
    }

    @Override
    public void displayF2FResaleDialog() {
        // Button 0 sends the presenter a help URL. The forced locale en-AU is checked first, then
        // a default locale of fr_CA, and otherwise the default URL is used. Any other button
        // dismisses the dialog.
        DialogUtils.showFanToFanResaleInformationDialog(getContext(), new AuroraBaseDialog.ResultListener() {
            @Override
            public void onResult(Dialog dialog, int button) {
                if (button == 0) {
                    String url = "https://help.shop-us.example/s/article/Fan-to-Fan-Ticket-Exchange";
                    if ("en-AU".equalsIgnoreCase(LocaleHelper.getForcedLocale(TmxTicketsPagerView.this.getContext()))) {
                        url = "https://help.partner.example/s/article/Fan-to-Fan-Ticket-Exchange";
                    }
                    else if (Locale.getDefault().toString().equalsIgnoreCase(Locale.CANADA_FRENCH.toString())) {
                        // Locale.CANADA_FRENCH.toString() is "fr_CA", so only that exact default
                        // locale, ignoring case, selects this page.
                        url = "https://help.shop-ca.example/s/article/Fan-to-Fan-Ticket-Exchange";
                    }
                    mPresenter.onF2FDialogResult(url);
                } else {
                    dialog.dismiss();
                    mPresenter.onF2FDialogDismissed();
                }
            }
        });
    }

    @Override
    public void displayF2FInformationActivity(String url) {
        // Started from the context, which must be attached here.
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Transfer initiated analytics tracking with event_name, event_date, event_id, ticket_facevalue
     */
    @Override
    public void sendTransferInitiateAnalyticEvent(List<TmxEventTicketsResponseBody.EventTicket> selectedTickets, Context context) {
        // Ticket details come from the first selected ticket only, while the count covers all of
        // them. A null list still reports a count of 0. Three tickets give a count of 3 with the
        // first ticket's name, date, id and face value.
        Intent intent = new Intent("com.dranotix.presencesdk.eventanalytic.action.TRANSFERINITIATED");
        Bundle bundle = new Bundle();
        if (selectedTickets != null && !selectedTickets.isEmpty()) {
            bundle.putString("event_id", selectedTickets.get(0).mEventId);
            bundle.putString("event_name", selectedTickets.get(0).mEventName);
            bundle.putString("event_date", selectedTickets.get(0).mEventDescription);
            bundle.putFloat("initiate_transfer_ticket_facevalue", selectedTickets.get(0).getTicketPrice());
            bundle.putSerializable("initiate_transfer_ticket_serializable", selectedTickets.get(0));
        }
        int ticketCount = selectedTickets == null ? 0 : selectedTickets.size();
        bundle.putInt("initiate_transfer_ticket_count", ticketCount);
        intent.putExtras(bundle);
        PresenceEventAnalytics eventAnalytics = new PresenceEventAnalytics(getContext());
        eventAnalytics.sendAnalyticEvent(intent);
        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.TRANSFERINITIATED", bundle));

        // The proxy tracker is skipped when no usable context was passed, but the two events above
        // are always sent.
        if (context == null || context.getApplicationContext() == null) {
            return;
        }

        TmxProxyAnalyticsApi.getInstance(getContext()).trackTransferInit(ticketCount);
    }

    @Override
    public void displayTransferResaleDisabledPopup(boolean transferFanToFanOnly, boolean resaleFanToFanOnly) {
        // When both F2F-only flags are true no title is set and the dialog is not shown. Only the
        // "cannot transfer" case shows the disclaimer.
        if (getContext() == null) return;

        String title = "";
        String description = "";
        AuroraDialog dlg = new AuroraDialog(getContext());
        if (transferFanToFanOnly || resaleFanToFanOnly) {
            if (!transferFanToFanOnly) {
                title = getString(R.string.presence_sdk_tickets_cannot_transfer_title);
                description = getString(R.string.presence_sdk_tickets_cannot_transfer_message);
                dlg.setShowDisclaimer(true);
            } else if (!resaleFanToFanOnly) {
                title = getString(R.string.presence_sdk_tickets_cannot_resale_title);
                description = getString(R.string.presence_sdk_tickets_cannot_resale_message);
            }
        } else {
            title = getString(R.string.presence_sdk_tickets_cannot_transfer_resale_title);
            description = getString(R.string.presence_sdk_tickets_cannot_transfer_resale_message);
        }

        if (title.isEmpty() || description.isEmpty()) {
            Log.e(TAG, "Title or description is empty");
            return;
        }

        dlg.setTitle(title);
        // The description string may contain HTML markup, so it is parsed before being shown.
        dlg.setText(Html.fromHtml(description));
        dlg.addButton(getContext().getResources().getString(R.string.presence_sdk_tickets_cannot_transfer_resale_button_label),
                AuroraDialog.ButtonStyle.COLOR);
        dlg.show();
    }

    @Override
    public void displaySeriesDialog() {
        // The presenter continues the series transfer only when the user taps okay.
        TmxSeriesSaleDialog dialog = TmxSeriesSaleDialog.newInstance();
        dialog.setListener(new TmxSeriesSaleDialog.Callback() {
            @Override
            public void onOkayTapped() {
                mPresenter.onTransferForSeriesOkay();
            }
        });
        dialog.show(getChildFragmentManager(), dialog.getTag());
    }

    /**
     * Open the ticket action link with the native intent
     * @param url ticket action url
     */
    @Override
    public void displayTicketActionActivity(String url) {
        // Opened with a plain ACTION_VIEW, so the system chooses the handler.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Store the given tickets and open the resale dialog with them.
     *
     * @param tickets given tickets
     */
    @Override
    public void displayResaleDialog(List<TmxEventTicketsResponseBody.EventTicket> tickets, TmxEventListModel.EventInfo eventInfo) {
        // The resale dialog reads the tickets from this file, and the selected event travels in
        // the same bundle. If the write fails, no dialog appears.
        if (!PresenceSdkFileUtils.storeTicketList(getContext(), tickets, "presence_sdk_tickets_store_for_resell_flow.ser")) {
            Log.e(TAG, "Failure to write ticket list to serialized file to deliver them to barcode view");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("selected_event", eventInfo);
        bundle.putString("event_tickets", "presence_sdk_tickets_store_for_resell_flow.ser");
        TmxResaleDialogView resaleInitiateFragment = TmxResaleDialogView.newInstance(bundle);
        // This fragment receives the resale callbacks, onResaleInitiateResponse and
        // onResaleInitiateError.
        resaleInitiateFragment.setResaleListener(this);
        resaleInitiateFragment.show(getChildFragmentManager(), resaleInitiateFragment.getTag());
    }

    @Override
    public void launchResaleWebView(String eventId) {
        // Opens the resale web flow for the given event with the current orders and web locale.
        // The launcher refreshes tickets when it returns.
        new ResellUSModuleManager(getContext(),
                getChildFragmentManager(),
                mPresenter.getOrderDataList(),
                ConfigManager.getInstance(getContext()),
                LocaleHelper.getLocaleForWeb(getContext()),
                eventId,
                intentActivityResultLauncher,
                mPresenter.isHostEvent()
        ).invoke();
    }

    /**
     * Static so it holds no hidden reference to the fragment. handleMessage drops the message when
     * the fragment is gone or has no send button.
     */
    static class PopupHandler extends Handler {

        WeakReference<TmxTicketsPagerView> mFragmentReference;

        PopupHandler(WeakReference<TmxTicketsPagerView> fragmentReference) {
            this.mFragmentReference = fragmentReference;
        }

        @Override
        public void handleMessage(Message message) {
            TmxTicketsPagerView fragment = mFragmentReference.get();

            if (fragment == null || fragment.getSendTicketsButton() == null) {
                return;
            }

            switch (message.what) {
                case SHOW_SEND_POPUP:
                    // Posted to the button's own queue so the tooltip is measured against the
                    // button after pending layout.
                    fragment.getSendTicketsButton().post(() -> fragment.displayPopup());
                    break;
            }
        }
    }

    /**
     * May return null when the send/sell buttons module is not set
     * @return Send tickets button
     */
    Button getSendTicketsButton() {
        return sendSellBtnsModule == null ? null : sendSellBtnsModule.getSendTicketsButton();
    }

    @Override
    public void userDidPressActionButton(String buttonTitle, String callbackValue) {
        // Forwards module button presses to the delegate, together with the presenter's current
        // order.
        PresenceModuleDelegate presenceModuleDelegate = PresenceSDK.getPresenceSDK(requireContext()).getPresenceModuleDelegate();

        if (isCustomModulesEnabled(presenceModuleDelegate)) {
            presenceModuleDelegate.userDidPressActionButton(buttonTitle, callbackValue, mPresenter.getPresenceEventOrder());
        }
    }

    public MoreTicketActionsModule getMoreTicketActionsModule() {
        return moreTicketActionsModule;
    }

    /**
     * Registered during construction, as the activity-result API requires. OK and CANCELED both
     * refresh the tickets, and any other result code is ignored.
     */
    private final ActivityResultLauncher<Intent> intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result) -> {
        switch (result.getResultCode()) {
            case Activity.RESULT_OK:
            case Activity.RESULT_CANCELED:
                mCallback.refreshTicketsView();
                break;
        }
    });

    @Override
    public void startNAMTransfer(String eventId) {
        // The NAM transfer and resale flows need the send/sell module to build their intent, so
        // without it nothing starts.
        if ( sendSellBtnsModule == null ) {
            return;
        }

        intentActivityResultLauncher.launch(sendSellBtnsModule.startTransfer(eventId, new TransferSellNAMHandler(new NAMWebPageSettings(requireContext()))));
    }

    @Override
    public void startNAMResale(String eventId) {
        if ( sendSellBtnsModule == null ) {
            return;
        }

        intentActivityResultLauncher.launch(sendSellBtnsModule.startResale(eventId, new TransferSellNAMHandler(new NAMWebPageSettings(requireContext()))));
    }

    @Override
    public void startSendTextSMS(MoreTicketActionsJSInterface.SmsData smsData) {
        // The data is kept until the permission result, which decides whether sendSMS runs.
        mSmsData = smsData;
        requestPermissionLauncher.launch(Manifest.permission.SEND_SMS);
    }

    private void sendSMS() {
        if (mSmsData == null) {
            return;
        }

        // Same composer setup as the SMS transfer, but only the sms_body extra is set.
        String defaultApplication = Telephony.Sms.getDefaultSmsPackage(getContext());

        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mSmsData.getPhoneNumber()));
        if (defaultApplication != null) {
            sendIntent.setPackage(defaultApplication);
        }

        sendIntent.putExtra("sms_body", mSmsData.getMessage());

        if (getActivity() == null) {
            Log.e(TAG, "Launching SMS app, but activity is null");
            return;
        }
        // Checks for a handler first, since startActivity throws ActivityNotFoundException without
        // one.
        if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(sendIntent);
        } else {
            Log.e(TAG, "Failed to launch SMS application: no Intent handler. SMS body=" + mSmsData.getMessage());
        }
    }

    /**
     * Asks for the SEND_SMS permission before sending the SMS
     */
    private ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        // A grant sends at once. A denial may explain the permission instead.
        if (isGranted) {
            //Now it's ok to send SMS.
            sendSMS();
        } else {
            showRequestPermissionRationale();
        }
    });

    /**
     * Explain the SMS permission with a Snackbar
     */
    private void showRequestPermissionRationale() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.SEND_SMS)) {
            //While never ask again is checked or select "Deny" button twice, it won't show up dialog, just silently fail
        } else {
            // Without a view there is nowhere to anchor the Snackbar.
            if (getView() == null) {
                return;
            }

            //When user denied for the first time or NOT select "Never ask again" checked
            Snackbar.make(getView(), R.string.request_permission_sms, Snackbar.LENGTH_LONG).setAction(R.string.presence_sdk_okay, (click) -> {
                // The Snackbar action asks for the permission again, and the result comes back
                // through the same launcher.
                requestPermissionLauncher.launch(Manifest.permission.SEND_SMS);
            }).show();
        }
    }
}
