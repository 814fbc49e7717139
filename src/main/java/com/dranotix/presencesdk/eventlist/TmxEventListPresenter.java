/*
 * Drives the event list screen between the view and TmxEventListModel. start() checks the stored
 * tokens and then asks the view to load events, and loadEvents() either reads the model's cache
 * when offline or starts a request answered by mEventsListener. On success the listener lets the
 * model parse the response, stamps the "events_last_updated" time, forwards the events to the
 * order delegate and finishes loading. On error it shows a banner, processes any alert messages
 * and falls back to the cached event file. refreshEventList() throttles repeated refreshes using
 * the model's refresh count and that same timestamp.
 */
package com.dranotix.presencesdk.eventlist;

import android.content.Context;
import android.text.TextUtils;

import com.dranotix.presencesdk.MainView;
import com.dranotix.presencesdk.PresenceEvent;
import com.dranotix.presencesdk.PresenceOrderDelegate;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;
import com.dranotix.presencesdk.customui.ErrorBannerHelper;
import com.dranotix.presencesdk.customui.TmxSnackbar;
import com.dranotix.presencesdk.customui.TmxWebURLHelper;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.DateUtil;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.TmEventPresenceKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class TmxEventListPresenter extends BasePresenter<TmxEventListContract.View>
        implements TmxEventListContract.Presenter {
    private final static String TAG = TmxEventListPresenter.class.getSimpleName();
    private Context mContext;
    private TmxEventListModel mModel;

    /**
     * One listener serves both the first request and the retry started from the error banner, so
     * both paths end in onFinishedLoading.
     */
    private final TmxNetworkRequestListener mEventsListener = new TmxNetworkRequestListener() {

        @Override
        public void onResponse(String response) {
            Log.d(TAG, "onResponse() called with: response = [" + response + "]");
            // The model parses first so that getEventInfoList() below reflects this response.
            mModel.handleResponse(response);
            // This timestamp is what the refresh throttle and the error banner read back later.
            ErrorBannerHelper.logLastUpdate(mContext, "events_last_updated");

            // on event loading
            sendEventsToPresenceOrderDelegate(getEventsByResponse(response));

            // on loading finished
            onFinishedLoading(mModel.getEventInfoList());
        }

        @Override
        public void onError(int statusCode, String error) {
            Log.d(TAG, "onError() called with: statusCode = [" + statusCode + "], error = [" + error + "]");
            // The banner is shown before the early return below, so every error path shows it.
            displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_GET_EVENTS_FAILED);
            // statusCode == -1 is a local Volley issue
            if (statusCode == -1 && TextUtils.isEmpty(error)) {
                // A -1 status with empty error text skips alert parsing and the cache fallback,
                // and onFinishedLoading is not called on this path.
                Log.d(TAG, "Volley reports an empty error");
                if (getView() == null) {
                    // view not ready
                } else {
                    getView().reportError(false);
                }
                return;
            }

            // A null body only skips the alert messages; the cache fallback below still runs.
            TmxEventListErrorResponseBody body = TmxEventListErrorResponseBody.fromJson(error);

            if (body == null) {

            } else {
                List<TmxAlertMessageResponseObject> messages = body.getAlertMessages();

                CommonUtils.processTmxAlertMessages(mContext, messages, "");
            }

            // load data from last cache
            TmxListDataStorage<TmxEventListResponseBody.TmEvent> eventStorage
                    = new TmxListDataStorage<>(mContext, TmxEventListResponseBody.TmEvent.class);
            // When nothing is cached, the model's list is left as it was and that list is still
            // passed to onFinishedLoading.
            List<TmxEventListResponseBody.TmEvent> eventList = eventStorage.getLatestKnownDataFromLocalFile("TmxEventList.ser");
            // on event loading
            if (eventList == null) {
                // nothing cached
            } else {
                // The model is filled first so that onFinishedLoading below shows the cached
                // events.
                mModel.populateEventInfoList(eventList);
                sendEventsToPresenceOrderDelegate(eventList);
            }
            // on loading finished
            onFinishedLoading(mModel.getEventInfoList());
        }
    };

    TmxEventListPresenter(Context context, TmxEventListModel model) {
        mContext = context;
        mModel = model;
    }

    @Override
    public void start() {
        // Equal host and Archtics tokens mark an obsolete account; events are loaded only
        // otherwise.
        if (checkForOldModernAccounts()) {
            getView().showObsoleteModernAccountLoginError();
        } else {
            getView().loadEvents();
        }
    }

    @Override
    public void updateEvent(TmxEventListModel.EventInfo eventInfo) {
        // Changes one entry in the model and then redraws the whole list.
        mModel.updateEvent(eventInfo);
        ((TmxEventListContract.View) getView()).displayData(mModel.getEventInfoList());
    }

    @Override
    public void updateAllEvents(List<? extends TmxEventTicketsResponseBody.EventTicket> ticketList) {
        // The current member id goes to the model together with the tickets.
        String memberId = UserInfoManager.getInstance(mContext).getMemberId();
        mModel.updateAllEvents(memberId, ticketList);
        ((TmxEventListContract.View) getView()).displayData(mModel.getEventInfoList());
    }

    @Override
    public void loadEvents(boolean isOnline) {
        // Progress is cleared by onFinishedLoading: straight away on the offline path, or later
        // through mEventsListener on the online path.
        getView().displayProgress(true);
        if (!isOnline) {
            displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_NO_CONNECTION);
            List<TmxEventListModel.EventInfo> eventInfo = mModel.loadDataFromCache();
            onFinishedLoading(eventInfo);
        } else {
            mModel.startLoadingList(mEventsListener);
        }

        // The web URL check runs whether or not the device is online.
        TmxWebURLHelper.checkIfShowWebURL(mContext);
    }

    @Override
    public void onFinishedLoading(List<TmxEventListModel.EventInfo> eventInfos) {
        // Results arriving after the view is gone are dropped.
        if (getView() == null) {
            return;
        }
        getView().displayProgress(false);

        // An empty result leaves the view's current data in place, and loadInvites receives true
        // only in that case.
        if (!eventInfos.isEmpty()) {
            getView().displayData(eventInfos);
        }

        getView().loadInvites(eventInfos.isEmpty());
    }

    @Override
    public void displayErrorBanner(ErrorBannerHelper.ErrorType errorType) {
        // Retrying marks the model as already retried, which is passed to the banner the next time
        // one is shown.
        TmxSnackbar.TmxSnackbarCallback callback = new TmxSnackbar.TmxSnackbarCallback() {
            @Override
            public void onAction() {
                Log.d(TAG, "Retry the eventList request");
                mModel.setAlreadyRetried(true);
                getView().displayProgress(true);
                mModel.startLoadingList(mEventsListener);
            }
        };

        // Without a context or a main view the banner is skipped silently.
        if (mContext == null) {
            return;
        }
        PresenceSDK sdk = PresenceSDK.getPresenceSDK(mContext);
        if (sdk == null || sdk.getMainView() == null) {
            return;
        }
        MainView mainView = sdk.getMainView();
        long lastUpdatedTime = ErrorBannerHelper.getLastUpdate(mContext, "events_last_updated");
        boolean alreadyRetried = mModel.getAlreadyRetried();

        mainView.displayErrorBanner(errorType, lastUpdatedTime, alreadyRetried, callback);
    }

    /**
     * Refreshes the event list when online, throttling repeated refreshes
     */
    @Override
    public void refreshEventList(boolean isOnline) {
        if (isOnline) {
            // While member info is fetched again the refresh is abandoned and progress hidden.
            if (UserInfoManager.getInstance(mContext).regetMemberInfoIfDirty()) {
                // member info is being fetched again
                getView().displayProgress(false);
                return;
            }
            MainView mainView = PresenceSDK.getPresenceSDK(mContext).getMainView();
            // lets throttle the event update
            if (mModel.getRefreshCount() > 0) {
                // The first refresh (count 0) is never throttled; the second needs one minute
                // since the last successful update and later ones five. Example: count 2 and last
                // update 90 s ago gives 90000 < 300000, so the refresh is refused.
                final long EVENTS_REFRESH_LIMIT_LONG = 5 * 60 * 1000; // 5 minutes

                final long EVENTS_REFRESH_LIMIT_SHORT = 1 * 60 * 1000; // 1 minutes

                long now = System.currentTimeMillis();
                long lastUpdated = ErrorBannerHelper.getLastUpdate(mContext, "events_last_updated");

                long refreshTimeLimit = EVENTS_REFRESH_LIMIT_SHORT;
                if (mModel.getRefreshCount() > 1) {
                    refreshTimeLimit = EVENTS_REFRESH_LIMIT_LONG;
                }

                // Elapsed milliseconds since the last successful response; a refresh is allowed
                // once this reaches refreshTimeLimit.
                long refreshTooSoon = now - lastUpdated;
                Log.d(TAG, "Refresh limit: " + (refreshTimeLimit / 1000) + " seconds. Time since last update: " + (refreshTooSoon / 1000.0) + " seconds");

                if (refreshTooSoon < refreshTimeLimit) {
                    // The quota banner is shown once per refused streak; the flag is cleared only
                    // when a refresh gets through at the reset below.
                    if (!mModel.isErrorBannerShown()) {
                        String intervalText = DateUtil.makeIntervalTimeText(mContext, refreshTooSoon);
                        String line1Msg = mContext.getString(R.string.presence_sdk_refresh_quota_line_1, intervalText);
                        String line2Msg = mContext.getString(R.string.presence_sdk_refresh_quota_line_2);
                        mainView.displayErrorBanner(line1Msg,
                                line2Msg, TmxSnackbar.ButtonType.BUTTON_OK, 0);
                        mModel.setErrorBannerShown(true);
                    }

                    getView().displayProgress(false);
                    return;
                }
            }

            // A refresh that gets through resets the banner flag, counts itself towards the
            // throttle and hides any banner before loading.
            mModel.setErrorBannerShown(false);
            mModel.incrementRefreshCount();
            mainView.hideErrorBanner();

            loadEvents(true);
            // also force refresh the Apigee config
            ConfigManager.getInstance(mContext).forceRefreshApigeeConfig();
        } else {
            // Offline refreshes load nothing and only show the no-connection banner.
            getView().displayProgress(false);
            displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_NO_CONNECTION);
        }
    }

    @Override
    public List<TmxEventListResponseBody.TmEvent> getAllTmEvents() {
        // Never returns null, so callers can iterate the result directly.
        if (mModel.getTmEvents() != null) {
            return mModel.getTmEvents();
        } else {
            return Collections.emptyList();
        }
    }

    private boolean checkForOldModernAccounts() {
        String amAccessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
        String archticsAccessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);

        // Two null tokens do not count as equal, so accounts without a host token are never
        // flagged.
        return amAccessToken != null && amAccessToken.equals(archticsAccessToken);
    }

    /**
     * Force refresh event list
     *
     * @param isOnline : is online
     */
    public void forceEventsRefresh(Boolean isOnline) {
        // Resetting the count to zero makes the next refresh bypass the throttle.
        mModel.resetRefreshCount();
        refreshEventList(isOnline);
    }

    private void sendEventsToPresenceOrderDelegate(List<TmxEventListResponseBody.TmEvent> eventList) {
        // Without a registered delegate no events are converted.
        PresenceOrderDelegate delegate = PresenceSDK.getPresenceSDK(mContext).getPresenceOrderDelegate();
        if (delegate == null) {
            return;
        }
        List<PresenceEvent> presenceEventList = new ArrayList<>();
        // The delegate is still called for null or empty input, receiving an empty list.
        if (eventList == null) {
            // do nothing
        } else if (eventList.isEmpty()) {
            // do nothing
        } else {
            for (TmxEventListResponseBody.TmEvent tmEvent : eventList) {
                presenceEventList.add(TmEventPresenceKt.toPresenceEvent(tmEvent));
            }
        }
        delegate.didUpdateEvents(presenceEventList);
    }

    private List<TmxEventListResponseBody.TmEvent> getEventsByResponse(String response) {
        // A response that cannot be parsed yields an empty list instead of null.
        TmxEventListResponseBody body = TmxEventListResponseBody.fromJson(response);
        if (body == null) {
            return Collections.emptyList();
        } else {
            return body.getEvents();
        }
    }
}
