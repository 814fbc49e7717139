/*
 * Shows the signed-in user's events and ticket invites in a pull-to-refresh list inside a parent
 * fragment, and keeps that list current. onCreate builds the repo, cached list storage, model and
 * presenter and links the presenter back to this view. onCreateView builds the invites factory,
 * adapter and account-switch header. onActivityCreated then starts the presenter. The presenter
 * pushes results back through the contract methods, and local broadcasts received while the
 * fragment lives patch single events or all events. Errors are forwarded to the parent, which must
 * implement TmxErrorCallback.
 */
package com.dranotix.presencesdk.eventlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.common.TmxErrorCallback;
import com.dranotix.presencesdk.common.TmxNotificationInfoView;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics;
import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.transfer.inapp.invites.di.InvitesDIFactory;
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteItem;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.GameDayHelper;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to show a list view of events.
 */
public final class TmxEventListView extends Fragment implements TmxEventListContract.View {

    static final String TAG = TmxEventListView.class.getSimpleName();

    /**
     * Local broadcast action for a one-event update; the receiver reads a parcelable
     * "selected_event" extra and hands it to mPresenter.updateEvent.
     */
    public static final String UPDATE_EVENT_BROADCAST = "com.dranotix.presencesdk.eventupdate";

    /**
     * Local broadcast action for a bulk update; its "event_tickets" extra is a file name, and the
     * ticket list is read from that file.
     */
    public static final String UPDATE_ALLEVENTS_BROADCAST = "com.dranotix.presencesdk.alleventsupdate";

    /**
     * Argument keys written by newInstance; onCreate only checks that an arguments bundle exists
     * and never reads these values back in this class.
     */
    private static final String HOST_ACCESS_TOKEN_KEY = "Host_Access_Token_Key";

    private static final String ARCHTICS_ACCESS_TOKEN_KEY = "Archtics_Access_Token_Key";

    /**
     * Created in onCreate only when arguments are present, so a fragment built without newInstance
     * leaves this null.
     */
    TmxEventListPresenter mPresenter;

    public TmxEventListAdapter mAdapter;

    private OnListFragmentInteractionListener mListener;

    private TmxErrorCallback mErrorCallback;

    private SwipeRefreshLayout mSwEventList;

    private RecyclerView mRvEventList;

    /**
     * Pull-to-refresh does not call the presenter directly; it goes through the invites screen
     * controller, so it relies on invitesDIFactory set in onCreateView.
     */
    private final SwipeRefreshLayout.OnRefreshListener mEventListRefreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    invitesDIFactory.getScreenController().loadEvents();
                }
            };

    private AccountSwitchPresenter mAccountSwitchPresenter;
    /**
     * Built in onCreateView, not onCreate, so refresh, listenEvents and loadInvites are only
     * usable once the view exists.
     */
    private InvitesDIFactory invitesDIFactory;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TmxEventListView() {
    }

    /**
     * Always attaches an arguments bundle, which is what lets onCreate build the presenter.
     */
    public static TmxEventListView newInstance(String hostAccessToken,
                                               String archticsAccessToken) {
        final TmxEventListView fragment = new TmxEventListView();
        Bundle args = new Bundle();
        args.putString(HOST_ACCESS_TOKEN_KEY, hostAccessToken);
        args.putString(ARCHTICS_ACCESS_TOKEN_KEY, archticsAccessToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            try {
                // A parent that does not implement TmxErrorCallback fails here with a clearer
                // ClassCastException message.
                mErrorCallback = (TmxErrorCallback) getParentFragment();
            } catch (ClassCastException cce) {
                throw new ClassCastException("Parent must implement TmxErrorCallback");
            }

            Fragment parent = getParentFragment();
            // The interaction listener is optional; if the parent lacks it, mListener stays null
            // and null is passed to the adapter.
            if (parent instanceof OnListFragmentInteractionListener) {
                mListener = (OnListFragmentInteractionListener) parent;
            }

            TmxEventListRepo repo = new TmxEventListRepoImpl(
                    getContext(),
                    TmxNetworkRequestQueue.getInstance(getContext()));

            // The prefetch setting from ConfigManager is what the model receives as its
            // mobile-web-events flag.
            final boolean sEnableMobileWebEvents = ConfigManager.getInstance(getContext()).mPrefetchEnabled;

            TmxListDataStorage<TmxEventListResponseBody.TmEvent> listData = new TmxListDataStorage<>(
                    getContext(),
                    TmxEventListResponseBody.TmEvent.class
            );

            TmxEventListModel model = new TmxEventListModel(
                    getContext(),
                    repo, sEnableMobileWebEvents,
                    listData);

            mPresenter = new TmxEventListPresenter(getContext(), model);
            // The presenter must get its view before onActivityCreated calls start, so results
            // have a target.
            mPresenter.setView(this);
            mAccountSwitchPresenter = new AccountSwitchPresenter(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.presence_sdk_fragment_events_list, container, false);
        invitesDIFactory = getInvitesDIFactory();

        mSwEventList = view.findViewById(R.id.presence_sdk_sw_event_list);
        mSwEventList.setColorSchemeResources(R.color.presence_sdk_tm_brand_blue);
        mSwEventList.setOnRefreshListener(mEventListRefreshListener);

        mRvEventList = view.findViewById(R.id.presence_sdk_rv_event_list);
        mRvEventList.setLayoutManager(new LinearLayoutManager(mRvEventList.getContext()));
        // With no item animator, swapping in new event or invite lists redraws without change
        // animations.
        mRvEventList.setItemAnimator(null);

        // Starts with an empty list; displayData and swapInvitesList fill it later.
        mAdapter = new TmxEventListAdapter(
                getContext(),
                new ArrayList<>(),
                mListener,
                invitesDIFactory);

        mRvEventList.setAdapter(mAdapter);

        // The account-switch header is hidden when checkIfTmApp is true, for the UK host
        // environment, or for the es-MX locale; only otherwise is it shown.
        if (CommonUtils.checkIfTmApp(getContext())) {
            mAccountSwitchPresenter.hideView(view);
        } else {
            if (ConfigManager.getInstance(getActivity()).getHostEnvironment() == PresenceSDK.HostEnvironment.UK) {
                mAccountSwitchPresenter.hideView(view);
            } else if (ConfigManager.getInstance(requireContext()).getLocale()
                    .equalsIgnoreCase("es-MX")) {
                mAccountSwitchPresenter.hideView(view);
            } else {
                mAccountSwitchPresenter.takeView(view);
                mRvEventList.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mAccountSwitchPresenter.collapse();
                        // Returning false leaves the touch unconsumed, so the list still scrolls
                        // while the header collapses.
                        return false;
                    }
                });
            }
        }

        // Needs invitesDIFactory, so it stays after the factory is created above.
        invitesDIFactory.getScreenController().listenEvents();

        return view;
    }

    private InvitesDIFactory getInvitesDIFactory() {
        // Builds a fresh factory on each call; onCreateView calls this once per view creation.
        return new InvitesDIFactory(this, TmxNetworkRequestQueue.getInstance(getActivity()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreate has created mPresenter and called setView.
        mPresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_EVENT_BROADCAST);
        intentFilter.addAction(UPDATE_ALLEVENTS_BROADCAST);

        if (getActivity() != null) {
            // Unregistering first keeps repeated onResume calls from registering the same receiver
            // twice; the only other unregister is in onDestroy.
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(
                    mUpdateReceiver);
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(
                    mUpdateReceiver,
                    intentFilter);
        }

        // Each resume reports the screen-shown event twice, once through PresenceEventAnalytics
        // and once through the PresenceAnalytics handler.
        PresenceEventAnalytics presenceEventAnalytics = new PresenceEventAnalytics(getContext());
        presenceEventAnalytics.sendAnalyticEvent("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSCREENSHOWED");
        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(
                new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSCREENSHOWED"));

        // Coming back to this screen marks a foreground game-day flow as dismissed.
        if (GameDayHelper.isGameDayFlowInForeground()) {
            GameDayHelper.gameDayFlowIsDismissed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Without an activity there is no application context to reach the LocalBroadcastManager.
        if (getActivity() == null) {
            return;
        }

        LocalBroadcastManager.getInstance(
                getActivity().getApplicationContext()).unregisterReceiver(mUpdateReceiver);
    }

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped before the case-insensitive action match
            // below.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            if (intent.getAction().equalsIgnoreCase(UPDATE_EVENT_BROADCAST)) {
                TmxEventListModel.EventInfo eventInfo = intent.getParcelableExtra("selected_event");
                Log.d(TAG, "Updating event...");
                mPresenter.updateEvent(eventInfo);
            } else if (intent.getAction().equalsIgnoreCase(UPDATE_ALLEVENTS_BROADCAST)) {
                // Bulk updates need extras, and then a non-empty file name; either one missing
                // ends handling without touching the presenter.
                if (intent.getExtras() == null) {
                    return;
                }
                String filename = intent.getExtras().getString("event_tickets");
                if (TextUtils.isEmpty(filename)) {
                    Log.e(TAG, "Error fetching file name where event tickets are stored.");
                    return;
                }
                List<? extends TmxEventTicketsResponseBody.EventTicket> eventlst =
                        PresenceSdkFileUtils.retrieveTicketList(getContext(), filename);
                Log.d(TAG, "Updating ALL events...");
                mPresenter.updateAllEvents(eventlst);
            }
        }
    };

    /**
     * Delegates to the adapter, which finds the invite by its id rather than by a list index.
     */
    public InviteItem getInviteAtPosition(String inviteId) {
        return mAdapter.getInviteAtPosition(inviteId);
    }

    /**
     * Implemented by the parent fragment to be notified of interactions
     * with items in this list.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(TmxEventListModel.EventInfo item);
    }

    @Override
    public void displayData(List<TmxEventListModel.EventInfo> data) {
        // The presenter supplies the full event list, and the adapter replaces its current
        // contents with it.
        mAdapter.swapList(data);
    }

    @Override
    public void displayProgress(boolean active) {
        mSwEventList.setRefreshing(active);
    }

    @Override
    public void reportError(boolean initialLoad) {
        // Only initial-load failures check connectivity; later failures always report
        // GENERIC_ERROR.
        if (initialLoad) {
            // requireActivity below throws when the fragment is detached, so a detached fragment
            // reports nothing.
            if (!isAdded()) {
                return;
            }
            // Resolved asynchronously: if a connection is available the error becomes
            // ZERO_TICKETS_ERROR, otherwise OFFLINE_ERROR.
            Consumer<Boolean> callback = available -> {
                TmxNotificationInfoView.NotificationInfoState reason = available ?
                        TmxNotificationInfoView.NotificationInfoState.ZERO_TICKETS_ERROR
                        : TmxNotificationInfoView.NotificationInfoState.OFFLINE_ERROR;
                mErrorCallback.onError(reason);
            };
            TmxNetworkUtil.hasInternetConnection(requireActivity(), callback);
        } else {
            mErrorCallback.onError(TmxNotificationInfoView.NotificationInfoState.GENERIC_ERROR);
        }
    }

    @Override
    public void loadInvites(boolean isEventsEmpty) {
        invitesDIFactory.getScreenController().loadInvites(isEventsEmpty);
    }

    @Override
    public void loadEvents() {
        // Current connectivity is sampled here and passed in, so the presenter can choose between
        // network and cached data.
        mPresenter.loadEvents(TmxNetworkUtil.isDeviceConnected(getContext()));
    }

    @Override
    public void showObsoleteModernAccountLoginError() {
        mErrorCallback.onError(TmxNotificationInfoView.NotificationInfoState.OBSOLETE_MODERN_ACCOUNTS_LOGIN);
    }

    public void swapInvitesList(List<InviteItem> inviteList) {
        mAdapter.swapInviteList(inviteList);
    }

    /**
     * true forces a refresh through forceEventsRefresh; false takes the regular refreshEventList
     * path, and both pass current connectivity.
     */
    public void refreshEventList(Boolean shouldForceRefresh) {
        if (shouldForceRefresh) {
            mPresenter.forceEventsRefresh(TmxNetworkUtil.isDeviceConnected(getContext()));
        } else {
            mPresenter.refreshEventList(TmxNetworkUtil.isDeviceConnected(getContext()));
        }
    }
}
