/*
 * Activity that shows an event's tickets. onCreate inflates the layout, creates a
 * TmxEventTicketsPresenter around this activity and asks it for data. The presenter then calls
 * back into showLoadingView, loadTicketDetails, reloadData, setTicketsLoading and loadError, and
 * most of these swap a fragment in the presence_sdk_fl_ticket_content container. Ticket lists pass
 * to fragments as file names rather than as bundle contents. Sell and transfer callbacks from the
 * pager fragment are forwarded to the presenter. Receivers and the relogin listener are tied to
 * onCreate/onDestroy or onStart/onStop, and the error banner and the add-to-phone banner are kept
 * from overlapping.
 */
package com.dranotix.presencesdk.event_tickets;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.SDKState;
import com.dranotix.presencesdk.base.TmxBaseActivity;
import com.dranotix.presencesdk.common.TmxNotificationInfoView;
import com.dranotix.presencesdk.customui.ErrorBannerHelper;
import com.dranotix.presencesdk.customui.TmxSnackbar;
import com.dranotix.presencesdk.entrance.VerificationCodeActivity;
import com.dranotix.presencesdk.event_tickets.details.TmxTicketDetailsView;
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.login.PresenceLoginListener;
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TmxLoginNotifier;
import com.dranotix.presencesdk.login.TmxSessionExpiredAlert;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.util.ActivityInstanceSerializer;
import com.dranotix.presencesdk.util.GameDayHelper;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;

import java.util.List;

/**
 * The Main Ticket Screen that is used to Display a Tabbed View of Tickets
 */

public final class TmxEventTicketsView
        extends TmxBaseActivity
        implements TmxTicketsPagerView.RequestTickets,
        TmxSingleTicketView.AndroidPayCallback,
        TmxSingleTicketView.GoogleWalletCallback, EventTicketsInterface {
    /**
     * Log tag used by the relogin listener's debug messages.
     */
    static final String TAG = TmxEventTicketsView.class.getSimpleName();

    /**
     * Created in onCreate with this activity as its view; it drives loading and calls back into
     * the package-private methods below.
     */
    private TmxEventTicketsPresenter mPresenter;

    private ProgressBar m_pbEventTickets;
    /**
     * Runs every fragment transaction posted by this class. onDestroy clears it to null, and every
     * posting method checks for null, so nothing is posted after destruction.
     */
    private Handler mHandler = new Handler();
    /**
     * Root of the inflated layout, kept so it can serve as the ViewGroup parent for both banners
     * and as the full height in calcSoftKeyboardSize.
     */
    private View mView;

    /**
     * Most recently created error banner; displayErrorBanner replaces it, and
     * displayAddToPhoneBanner checks it so the two banners do not overlap.
     */
    private TmxSnackbar errorBanner = null;

    private AddToPhoneBanner mAddToPhoneBanner;

    /**
     * Assigned only when loadTicketDetails' runnable runs; until then reloadData,
     * setTicketsLoading and onActivityResult return without doing anything.
     */
    private TmxTicketsPagerView mTmxTicketsPagerView;
    private int mTicketCount;
    private TmxEventTicketsResponseBody.EventTicket mSelectedTicket;
    private int mResellableCount;
    private int mTransferrableCount;

    /**
     * This and saveToPayUrl remember the last save-to-phone tap so gPayReceiver can repeat the
     * same save after a package is installed.
     */
    TmxEventTicketsResponseBody.EventTicket eventTicket;
    String saveToPayUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated by hand with no parent so that mView holds the root, which is later cast to
        // ViewGroup for the banners.
        mView = inflater.inflate(R.layout.presence_sdk_activity_event_tickets, null);
        setContentView(mView);
        super.onCreate(savedInstanceState);

        // Populate the list of Event tickets
        m_pbEventTickets = findViewById(R.id.presence_sdk_pb_event_ticket);
        // The add-to-phone banner is attached to the root view and is dismissed whenever an error
        // banner is shown.
        mAddToPhoneBanner = new AddToPhoneBanner((ViewGroup) mView);

        mPresenter = new TmxEventTicketsPresenter(this);
        // Starts loading; the outcome arrives through showLoadingView, loadTicketDetails or
        // loadError.
        mPresenter.getData();

        // The package-added broadcast carries a package: URI as its data, and a filter without a
        // matching data scheme would not match it, hence the addDataScheme call.
        IntentFilter gPayIntentFilter = new IntentFilter();
        gPayIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        gPayIntentFilter.addDataScheme("package");
        // Registered for the activity's whole lifetime, unlike the onStart receivers, and released
        // in onDestroy.
        registerReceiver(gPayReceiver, gPayIntentFilter);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The same serializer arguments are used here and in onRestoreInstanceState, so the
        // restore reads what this save wrote.
        ActivityInstanceSerializer activitySerialization = new ActivityInstanceSerializer(
                this, "Tmx-Android", 1, "TmxEventTicketsView");
        activitySerialization.initialize();
        activitySerialization.saveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        ActivityInstanceSerializer activitySerialization = new ActivityInstanceSerializer(
                this, "Tmx-Android", 1, "TmxEventTicketsView");
        activitySerialization.initialize();
        activitySerialization.restoreSaveInstanceState(savedInstanceState, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes this screen; all other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Passing null removes every pending runnable, so no fragment transaction runs against
            // a destroyed activity; nulling the field makes later posting calls return early.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        unregisterReceiver(gPayReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 2001 are handled. On RESULT_OK the "ticket_infos" extra is
        // an index that defaults to 0; for example, a value of 3 moves the pager to its fourth
        // ticket.
        if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                if (mTmxTicketsPagerView == null) {
                    return;
                }
                int ticketIndex = data.getIntExtra("ticket_infos", 0);
                mTmxTicketsPagerView.navigateTo(ticketIndex);
            }
        }
    }

    /**
     * Opens the verification code screen with is_posting_flow set to false.
     */
    void showVerificationCodeActivity() {
        Intent verificationCodeIntent = new Intent(TmxEventTicketsView.this, VerificationCodeActivity.class);
        verificationCodeIntent.putExtra("is_posting_flow", false);
        startActivity(verificationCodeIntent);
    }

    void showProgerss() {
        // Only the INVISIBLE→VISIBLE change is made; a bar that is GONE stays GONE, and
        // hideProgress likewise touches only a VISIBLE bar.
        if (m_pbEventTickets.getVisibility() == View.INVISIBLE) {
            m_pbEventTickets.setVisibility(View.VISIBLE);
        }
    }

    void hideProgress() {
        if (m_pbEventTickets.getVisibility() == View.VISIBLE) {
            m_pbEventTickets.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This displays LoadingView.
     * It's used for loading all tickets service
     */
    void showLoadingView() {
        if (mHandler != null) {
            // Posted rather than run in place, so the transaction runs after the current message
            // and is skipped once onDestroy has cleared the handler. commitAllowingStateLoss lets
            // it commit even after state has been saved.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    ft.replace(R.id.presence_sdk_fl_ticket_content,
                            TmxTicketsLoadingView.newInstance(), "LoadingView");
                    ft.commitAllowingStateLoss();
                }
            });
        }
    }

    /**
     * This displays TmxTicketsPagerView.
     */
    void loadTicketDetails(
            final TmxEventListModel.EventInfo selectedEvent,
            final List<TmxEventTicketsResponseBody.EventTicket> ticketInfoList,
            final List<TmxEventTicketsResponseBody.EventTicket> resellableList,
            final List<TmxEventTicketsResponseBody.EventTicket> transferrableList,
            final TmxEventTicketsResponseBody.EventTicket selectedTicket,
            final boolean isLoading) {
        // The counts and the selected ticket are recorded at once, even when the handler is gone
        // and nothing will be shown.
        mTicketCount = ticketInfoList.size();
        mResellableCount = resellableList.size();
        mTransferrableCount = transferrableList.size();
        mSelectedTicket = selectedTicket;

        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putParcelable("selected_event", selectedEvent);

                // Each list is written to a file under the application context, and the bundle
                // carries only the file name. The barcode file name is the same one reloadData
                // overwrites.
                PresenceSdkFileUtils.storeTicketList(
                        getApplicationContext(), ticketInfoList, "presence_sdk_tickets_for_barcode_view.ser");
                bundle.putString("event_tickets", "presence_sdk_tickets_for_barcode_view.ser");

                PresenceSdkFileUtils.storeTicketList(
                        getApplicationContext(), resellableList, "presence_sdk_tickets_store_for_resell_flow.ser");
                bundle.putString("resellable_tickets", "presence_sdk_tickets_store_for_resell_flow.ser");

                PresenceSdkFileUtils.storeTicketList(
                        getApplicationContext(), transferrableList, "presence_sdk_tickets_store_for_send_flow.ser");
                bundle.putString("transferrable_tickets", "presence_sdk_tickets_store_for_send_flow.ser");

                bundle.putBoolean("is_loading", isLoading);
                // Action type choice: if the intent has no extra, use view; if it has one but
                // tickets are still loading, use view; otherwise forward the extra. For example,
                // extra "X" with isLoading false gives "X", and with isLoading true gives view.
                String type1 = getIntent().getStringExtra("JUMPTOEVENT_action_type");
                if (type1 == null) {
                    bundle.putString(
                            "JUMPTOEVENT_action_type", PresenceSDK.ActionType.view.name());
                } else {
                    if (isLoading) {
                        bundle.putString("JUMPTOEVENT_action_type", PresenceSDK.ActionType.view.name());
                    } else {
                        bundle.putString("JUMPTOEVENT_action_type",
                                getIntent().getStringExtra("JUMPTOEVENT_action_type"));
                    }
                }

                // The "ticket_to_select" key is left out entirely when no ticket is preselected.
                if (selectedTicket != null) {
                    bundle.putSerializable("ticket_to_select", selectedTicket);
                }

                // These flags come from the intent's own selected_event extra, not the
                // selectedEvent parameter. If that extra is missing or not an EventInfo, the three
                // keys are absent.
                if (getIntent() != null && getIntent().getExtras() != null) {
                    Parcelable parcelable = getIntent().getExtras().getParcelable("selected_event");
                    if (parcelable instanceof TmxEventListModel.EventInfo) {
                        TmxEventListModel.EventInfo eventInfo = (TmxEventListModel.EventInfo) parcelable;
                        bundle.putBoolean("is_series_child",
                                eventInfo.isSeriesChild());
                        bundle.putBoolean("transfer_enabled",
                                eventInfo.canBeTransfered);
                        bundle.putBoolean("resale_enabled",
                                eventInfo.canBeSold);
                    }
                }

                // Any open ticket-details dialog is refreshed with the new list before the pager
                // is replaced.
                refreshTicketDetails(ticketInfoList);
                // A new pager is created on every call and replaces the previous one under the tag
                // "TicketView"; the field always points at the newest instance.
                mTmxTicketsPagerView = TmxTicketsPagerView.newInstance(bundle);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.presence_sdk_fl_ticket_content, mTmxTicketsPagerView, "TicketView");
                ft.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Updates the existing pager in place instead of creating a new fragment. Only the main list
     * is rewritten to its file and announced through a local UPDATE_TICKETS broadcast whose
     * "extras" bundle holds the file name; the resell and send files are left unchanged.
     */
    void reloadData(
            final List<TmxEventTicketsResponseBody.EventTicket> ticketInfoList,
            final List<TmxEventTicketsResponseBody.EventTicket> resellableList,
            final List<TmxEventTicketsResponseBody.EventTicket> transferrableList,
            final TmxEventTicketsResponseBody.EventTicket selectedTicket,
            final boolean isLoading) {
        if (mTmxTicketsPagerView == null) {
            return;
        }

        mTmxTicketsPagerView.swapAdapterData(
                ticketInfoList, resellableList, transferrableList, selectedTicket);
        mTmxTicketsPagerView.setTicketsLoading(isLoading);

        Intent i = new Intent("com.dranotix.presence.action.UPDATE_TICKETS");
        Bundle extras = new Bundle();
        PresenceSdkFileUtils.storeTicketList(
                getApplicationContext(), ticketInfoList,
                "presence_sdk_tickets_for_barcode_view.ser");
        extras.putString(
                "event_tickets"
                , "presence_sdk_tickets_for_barcode_view.ser");
        i.putExtra("extras", extras);

        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    /**
     * Does nothing until loadTicketDetails has created the pager.
     */
    void setTicketsLoading(final boolean isLoading) {
        if (mTmxTicketsPagerView == null) {
            return;
        }

        mTmxTicketsPagerView.setTicketsLoading(isLoading);
    }

    /**
     * This displays TmxNotificationInfoView.
     * It's used for showing service exception
     */
    void loadError(final TmxNotificationInfoView.NotificationInfoState errorCondition) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("error_type_key", "tickets_list_error");
                    bundle.putSerializable("notification_info_state_key", errorCondition);

                    TmxNotificationInfoView errorInfoView = TmxNotificationInfoView.newInstance(bundle);
                    errorInfoView.setRetryCallback(new TmxNotificationInfoView.RetryCallback() {
                        @Override
                        public void onRetry(TmxNotificationInfoView.NotificationInfoState errorCondition) {
                            mPresenter.getData();
                        }
                    });

                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    ft.replace(R.id.presence_sdk_fl_ticket_content, errorInfoView, "ErrorView");
                    ft.commitAllowingStateLoss();
                }
            });
        }
    }

    /**
     * Finds an open dialog tagged "ticket_details_dialog" and gives it its ticket from the new
     * list. With a list of 2 tickets, position 1 refreshes with the second ticket and position 2
     * is skipped.
     */
    private void refreshTicketDetails(final List<TmxEventTicketsResponseBody.EventTicket> ticketInfoList) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        TmxTicketDetailsView ticketDetailsView = (TmxTicketDetailsView) fragmentManager.findFragmentByTag(
                "ticket_details_dialog");
        if (ticketDetailsView == null) {
            return;
        }

        int position = ticketDetailsView.getPosition();
        if (position >= ticketInfoList.size()) {
            return;
        }
        ticketDetailsView.refreshPriceCodes(ticketInfoList.get(position));
    }

    @Override
    public void onCancelTransferStarted(String transferId) {
        mPresenter.updateLocalTicketsCancelTransferStarted(transferId);
    }

    @Override
    public void onInitiatePostingStarted(List<TmxEventTicketsResponseBody.EventTicket> resaleTickets, String payoutPrice) {
        mPresenter.updateLocalTicketsInitiatePosting(resaleTickets, payoutPrice);
    }

    @Override
    public void onInitiateTransferStarted(List<TmxEventTicketsResponseBody.EventTicket> transferTickets) {
        mPresenter.updateLocalTicketsInitiateTransfer(transferTickets);
    }

    @Override
    public void onCancelPostingStarted(String mPostingId) {
        mPresenter.updateLocalTicketsCancelPosting(mPostingId);
    }

    @Override
    public void refreshTicketsView() {
        mPresenter.refreshTicketsView();
    }

    @Override
    public void onTicketsChanged(int curPostion, boolean hasLoaded) {
        mPresenter.getData();
    }

    /**
     * Shows the session failure alert described by two string extras. Each is converted with
     * valueOf, so it must be the exact name of a BackendName or SDKState constant.
     */
    private BroadcastReceiver failureDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The Handler is created on the receiving thread, and LocalBroadcastManager delivers
            // on the main thread, so the dialog is shown on the main looper after onReceive
            // returns.
            new Handler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            String backend = intent.getStringExtra("FailureDialogParamBACKEND");
                            String state = intent.getStringExtra("FailureDialogParamSTATE");

                            TMLoginApi.BackendName failureDialogParamBACKEND =
                                    TMLoginApi.BackendName.valueOf(backend);
                            SDKState failureDialogParamSTATE =
                                    SDKState.valueOf(state);
                            TmxSessionExpiredAlert.showFailureAlertDialog(
                                    TmxEventTicketsView.this, failureDialogParamBACKEND, failureDialogParamSTATE);
                        }
                    });
        }
    };

    @Override
    protected void onStart() {
        // This receiver and the login listener are registered here and removed in onStop, so
        // failure dialogs and relogin events are handled only while the screen is started.
        super.onStart();

        // register as listener for failure/successful logins
        IntentFilter failureDialogFilter = new IntentFilter();
        failureDialogFilter.addAction("TmxEventTicketsView.failureDialogBroadcast");

        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .registerReceiver(failureDialogReceiver, failureDialogFilter);

        TmxLoginNotifier.getInstance().registerLoginListener(reloginListener);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unregister as a listener for failure/successful logins
        if (failureDialogReceiver != null) {
            LocalBroadcastManager
                    .getInstance(getApplicationContext())
                    .unregisterReceiver(failureDialogReceiver);
        }

        TmxLoginNotifier.getInstance().unregisterLoginListener(reloginListener);
    }


    /**
     * Reacts only while a relogin is in progress, which these handlers detect by TMLoginApi's
     * mReloginPreviousBackend being non-null.
     */
    PresenceLoginListener reloginListener = new PresenceSimpleLoginListener() {
        @Override
        public void onLoginSuccessful(TMLoginApi.BackendName backendName, String
                accessToken) {
            TMLoginApi tmLoginApi = TMLoginApi.getInstance(TmxEventTicketsView.this);

            if (tmLoginApi.mReloginPreviousBackend == null) {
                // no relogin in progress, ignore the notification
                return;
            }

            Log.d(TAG, "Relogin Success");
            UserInfoManager userInfoManager = UserInfoManager.getInstance(TmxEventTicketsView.this);
            // Success keeps the screen open only if the stored email for the previous backend
            // equals mReloginPreviousUser. If user "a" logged out and "b" logged in, or no member
            // info is stored, newUser differs or is null and the activity finishes.
            UserInfoManager.MemberInfo memberInfo =
                    userInfoManager.getMemberInfoFromStorage(tmLoginApi.mReloginPreviousBackend);

            String newUser = null; // null when no member info is stored
            if (memberInfo != null) {
                newUser = memberInfo.getEmail();
            }
            if (newUser != null) {
                if (newUser.equals(tmLoginApi.mReloginPreviousUser)) {
                    // the same user logged in again -> keep the Tickets view open
                    return;
                }
            }

            // the newly logged-in user was not the one that logged-out before re-LOGIN
            // hence, close this Tickets view and go back to the EventList
            Log.d(TAG, "Tickets:: Logged in as different user -> closing Tickets and going " +
                    "back to the EventList");
            finish();
        }

        @Override
        public void onLoginCancelled(TMLoginApi.BackendName backendName) {
            TMLoginApi tmLoginApi = TMLoginApi.getInstance(TmxEventTicketsView.this);
            if (tmLoginApi.mReloginPreviousBackend == null) {
                // no relogin in progress, ignore the notification
                return;
            }
            Log.d(TAG, "Tickets:: ReloginListener Cancelled - Reject to relogin");
            // reject to RELOGIN -> close Tickets View and go back to the EventList
            finish();
        }

        @Override
        public void onMemberUpdated(TMLoginApi.BackendName backendName, UserInfoManager.MemberInfo member) {
            // Unlike the other two handlers, this one has no relogin guard and only logs the
            // stored email.
            TMLoginApi tmLoginApi = TMLoginApi.getInstance(TmxEventTicketsView.this);
            // log the user stored for the previous relogin backend
            UserInfoManager userInfoManager = UserInfoManager.getInstance(TmxEventTicketsView.this);
            UserInfoManager.MemberInfo storedInfo = userInfoManager.getMemberInfoFromStorage(tmLoginApi.mReloginPreviousBackend);
            String newUser = null; // null when no member info is stored
            if (storedInfo != null) {
                newUser = storedInfo.getEmail();
            }
            Log.d(TAG, "Tickets: on member updated RELOGIN(memberupd: new user is: " + newUser);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The shown flag is true between onResume and onPause.
        EventTicketsView.Companion.setTicketsShown(true);

        // If the game-day flow is in the foreground when tickets resume, it is marked dismissed.
        if (!GameDayHelper.isGameDayFlowInForeground()) {
            return;
        }
        GameDayHelper.gameDayFlowIsDismissed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTicketsView.Companion.setTicketsShown(false);
        // The presenter is paused together with the screen.
        mPresenter.onPause();
    }

    @Override
    protected Toolbar getToolbar() {
        Toolbar toolbar = findViewById(R.id.presence_sdk_tb_event_tickets);
        return toolbar;
    }

    @Override
    public void onSaveToPhoneTapped(TmxEventTicketsResponseBody.EventTicket eventTicket, String url) {
        // Stored so that gPayReceiver can retry the same save after a package install.
        this.eventTicket = eventTicket;
        saveToPayUrl = url;
        saveToAndroidPay(eventTicket, url);
    }

    @Override
    public void launchSignInWithGoogle(String androidWalletJwt, String ticketId) {
    }

    /**
     * Does nothing at all without a url. Wallet analytics are sent only when the ticket and its
     * event id are present. The url is then opened with ACTION_VIEW.
     */
    final void saveToAndroidPay(TmxEventTicketsResponseBody.EventTicket eventTicket, String url) {
        if (url == null) {
            return;
        }

        if (eventTicket != null && eventTicket.mEventId != null) {
            TmxProxyAnalyticsApi.getInstance(this).trackWallet(eventTicket.mEventId);
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private BroadcastReceiver gPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Each guard drops the broadcast unless it is a package-added event whose data equals
            // one specific package URI. The save is then repeated with the stored fields; if none
            // was tapped, saveToPayUrl is null and saveToAndroidPay returns.
            if (intent == null) {
                return;
            }
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getData() == null) {
                return;
            }
            if (!intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                return;
            }
            if (!intent.getData().equals(Uri.parse("package:com.google.android.apps.nbu.paisa.user"))) {
                return;
            }

            saveToAndroidPay(eventTicket, saveToPayUrl);
        }
    };

    void displayErrorBanner(
            ErrorBannerHelper.ErrorType errorType,
            long lastUpdatedLong,
            boolean repeated,
            TmxSnackbar.TmxSnackbarCallback errorBannerCallback) {
        // Any earlier error banner and the add-to-phone banner are dismissed first, so only the
        // new banner remains.
        if (errorBanner != null) {
            errorBanner.dismiss();
        }
        mAddToPhoneBanner.dismiss();
        // Fallback of 48 raw pixels, used only when the theme has no actionBarSize. Otherwise the
        // attribute is converted to pixels; for example, 56dp at density 3.0 gives 168.
        int actionBarHeight = 48;
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        errorBanner = ErrorBannerHelper.makeErrorBanner(
                (ViewGroup) mView, errorType, lastUpdatedLong, repeated, errorBannerCallback, actionBarHeight);
        // makeErrorBanner may return null, in which case nothing is shown and the field stays
        // null.
        if (errorBanner == null) {
            return;
        }

        errorBanner.show((ViewGroup) mView);
    }

    void hideErrorBanner() {
        // The field is kept after dismiss; displayAddToPhoneBanner relies on isShown, not on null,
        // to tell whether it is visible.
        if (errorBanner == null) {
            return;
        }
        errorBanner.dismiss();
    }

    public void displayAddToPhoneBanner(String text, boolean hasIcon) {
        // The add-to-phone banner is suppressed while an error banner is visible.
        if (errorBanner != null && errorBanner.isShown()) {
            return;
        }
        mAddToPhoneBanner.display(text, hasIcon);
    }

    @Override
    public boolean isAddToPhoneBannerDisplayed() {
        return mAddToPhoneBanner.isDisplayed();
    }

    public View getView() {
        return mView;
    }

    @Override
    public int calcSoftKeyboardSize() {
        // Height lost to the keyboard equals the root height minus the visible window frame minus
        // the status bar. For example, root 2000, frame 1200 and status bar 60 give 740.
        Rect r = new Rect();
        View rootview = this.getWindow().getDecorView();
        rootview.getWindowVisibleDisplayFrame(r);
        int activeAreaHeight = ( r.bottom - r.top );

        int screenHeight = mView.getHeight();
        int statusBarHeight = 0;

        Resources resources = getResources();
        // The status bar height is looked up by resource name; if it is not found, 0 is used.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return ( screenHeight - activeAreaHeight - statusBarHeight );
    }

}
