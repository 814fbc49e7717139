/*
 * Drives a ticket screen: it works out which event to show, creates the model that fetches its
 * tickets, and passes results and errors to the view. On construction it reads the selected event
 * from the launching intent, or resolves a deep link (an https link with an order id after '#', or
 * a VIEW_EVENT action with a search string and id type) against the cached event list. On a cache
 * miss it requests a fresh event list, acts as that request's listener, and retries with a delay
 * before giving up and finishing the view. Once tickets arrive, showTickets decides between a full
 * first load and an in-place reload, and transfer or posting updates force the next load to be a
 * full one.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;
import com.dranotix.presencesdk.common.TmxNotificationInfoView;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.eventanalytic.AnalyticsConstants;
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics;
import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics;
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.eventlist.TmxEventListRepoImpl;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.DateUtil;
import com.dranotix.presencesdk.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

class TmxEventTicketsPresenter implements TmxNetworkRequestListener {
    /**
     * Cleared in onDestroy; most methods return early when it is null, so calls that arrive after
     * destruction do nothing.
     */
    TmxEventTicketsView mView;
    /**
     * Null until an event is known: set in the constructor when the intent carries one, or in
     * onResponse after a deep link is resolved.
     */
    private TmxEventTicketsModel mModel;
    private String mJTOrderId;
    private String mJTEventId;
    private PresenceSDK.EventIdType mEventIdType;
    private Bundle mEventDetailsInfoBundle;
    /**
     * False until the first showTickets call, and reset to false by cancel-transfer and
     * cancel-posting updates; it picks full load versus reload in showTickets.
     */
    private boolean mHasLoaded = false;
    private static final String TAG = TmxEventTicketsPresenter.class.getSimpleName();
    /**
     * Lets processTmxAlertMessage act on alerts only once per presenter.
     */
    private AtomicBoolean hasProcessAlertMessageBefore = new AtomicBoolean();
    private TmxEventListModel.EventInfo eventInfo = null;
    /**
     * Ticket id that the next full load should select, set from a cancelled transfer or posting.
     */
    private String ticketIdToSelect;
    /**
     * Counts event list requests made for a deep link; it drives both the retry limit and the
     * retry delay.
     */
    private int mNumOfEventListInquiry = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so
     * delayed retries run on that thread.
     */
    private final Handler handler = new Handler();
    private static final int MAX_NUMBER_OF_SUCCESS_RETRYS = 3;
    private static final int MAX_NUMBER_OF_RETRYS = 3;
    /**
     * The last ticket list passed to showTickets; transfer and posting ids are searched here.
     */
    private List<EventTicket> data = new ArrayList<>();

    TmxEventTicketsPresenter(TmxEventTicketsView mView) {
        hasProcessAlertMessageBefore.set(false);
        this.mView = mView;
        // A null bundle means the intent gave no usable event or link, so no model is made and the
        // loading view is not shown.
        this.mEventDetailsInfoBundle = getEventInfoInBundle();
        if (this.mEventDetailsInfoBundle == null) {
            return;
        }
        // Only a bundle that already holds the event gets a model now; for a deep-link cache miss
        // the bundle is empty and the model is built in onResponse.
        if (mEventDetailsInfoBundle.getParcelable("selected_event") != null) {
            eventInfo = mEventDetailsInfoBundle.getParcelable("selected_event");
            mModel = new TmxEventTicketsModel(mView, mEventDetailsInfoBundle, this);
        }
        mView.showLoadingView();
    }

    /**
     * @return Host access token
     */

    String getHostAccessToken() {
        if (mModel != null) {
            return mModel.getHostAccessToken();
        }

        // Returns an empty string rather than null while no model exists.
        return "";
    }

    String getArchticsAccessToken() {
        if (mModel != null) {
            return mModel.getArchticsAccessToken();
        }

        return "";
    }

    void getData() {
        if (mModel == null) {
            return;
        }
        // Passes true here, while the refresh and update paths below pass false.
        mModel.getData(true);
    }

    void onDestroy() {
        //We don't need view anymore so just destroying the references pointing towards view
        mView = null;
        if (mModel != null) {
            mModel.onDestroy();
            // Dropping the model makes the later null checks skip all model work after
            // destruction.
            mModel = null; // NOSONAR
        }
        if (handler != null) {
            // Removes pending retry runnables; they call mView.getApplicationContext(), which
            // would fail once mView is null.
            handler.removeCallbacksAndMessages(null);
        }
    }

    void onPause() {
        if (mModel == null) {
            return;
        }
        mModel.onExit();
    }

    void showError(TmxNotificationInfoView.NotificationInfoState notificationInfoState) {
        if (mView == null) {
            return;
        }
        mView.loadError(notificationInfoState);
    }

    void linkAccount() {
        if (mView == null) {
            return;
        }
        mView.showVerificationCodeActivity();
    }

    synchronized boolean hasLoaded() {
        return mHasLoaded;
    }

    synchronized void showTickets(List<EventTicket> data,
                                  List<EventTicket> resales,
                                  List<EventTicket> transfers,
                                  EventTicket ticketToSelect,
                                  boolean hasError,
                                  boolean reloadTickets) {
        // Stored before the view check so later transfer and posting lookups search the latest
        // list even if the view is gone.
        this.data = data;
        if (mView == null) {
            return;
        }
        // A full load happens on the first call or when reloadTickets is set; any other call only
        // refreshes the view's existing data.
        if (!mHasLoaded || reloadTickets) {
            mHasLoaded = true;
            // Find ticket that to select.
            if (!TextUtils.isEmpty(ticketIdToSelect)) {
                for (EventTicket ticket : data) {
                    if (ticket.mTicketId == null) {
                        continue;
                    }
                    if (ticket.mTicketId.equalsIgnoreCase(ticketIdToSelect)) {
                        ticketToSelect = ticket;
                        break;
                    }
                }

            }

            mView.loadTicketDetails(eventInfo, data, resales, transfers, ticketToSelect, hasError);
            // The screen-shown analytics fire only on a full load, not on a reload.
            sendEventTicketShownAnalytics();
        } else {
            mView.reloadData(data, resales, transfers, ticketToSelect, hasError);
        }
    }

    void setTicketsLoading(boolean isLoading) {
        if (mView == null) {
            return;
        }
        mView.setTicketsLoading(isLoading);
    }

    void updateLocalTicketsCancelTransferStarted(String transferId) {
        // Remembers which ticket had this transfer so the next full load selects it again; a null
        // id or no match leaves the previous choice.
        if (transferId != null) {
            for (EventTicket ticket : data) {
                if (ticket.mTransferId == null) {
                    continue;
                }
                if (ticket.mTransferId.equalsIgnoreCase(transferId)) {
                    ticketIdToSelect = ticket.mTicketId;
                    break;
                }
            }
        }

        // Clearing the flag makes the refetch below go through loadTicketDetails rather than
        // reloadData.
        mHasLoaded = false;
        if (mModel != null) {
            // The fetch is started even when the view is already gone; only the loading view
            // depends on the view.
            mModel.getData(false);
        }
        if (mView == null) {
            return;
        }
        mView.showLoadingView();
    }

    /**
     * Unlike the update methods, this keeps mHasLoaded, so the fetched tickets arrive as a reload.
     */
    void refreshTicketsView() {
        if (mView != null) {
            mView.showLoadingView();
        }
        if (mModel == null) {
            return;
        }
        mModel.getData(false);
    }

    void updateLocalTicketsInitiateTransfer(List<EventTicket> mSeatTransferIds) {
        if (mModel == null) {
            return;
        }
        // Only hands the transferred tickets to the model; no refetch or loading view is started
        // here.
        mModel.updateLocalTicketsInitiateTransfer(mSeatTransferIds);

    }

    void updateLocalTicketsCancelPosting(String postingId) {
        // Same flow as the cancel-transfer case, but matches on posting id; the matched ticket is
        // selected after the full reload.
        if (postingId != null) {
            for (EventTicket ticket : data) {
                if (ticket.mPostingId == null) {
                    continue;
                }
                if (ticket.mPostingId.equalsIgnoreCase(postingId)) {
                    ticketIdToSelect = ticket.mTicketId;
                    break;
                }
            }
        }

        mHasLoaded = false;
        Log.d("Ticket", "Fetching ticket list.");
        if (mModel != null) {
            mModel.getData(false);
        }
        if (mView == null) {
            return;
        }
        mView.showLoadingView();
    }

    void updateLocalTicketsInitiatePosting(List<EventTicket> tickets, String payoutPrice) {
        if (mModel == null) {
            return;
        }
        // Hands the tickets and payout price to the model without showing a loading view.
        mModel.updateLocalTicketsCreatePosting(tickets, payoutPrice);
    }

    private Bundle getEventInfoInBundle() {
        Bundle bundle = null;
        // An intent whose extras already hold the selected event is used as is, and no link
        // parsing follows.
        if (mView != null && mView.getIntent().getExtras() != null
                && mView.getIntent().getExtras().getParcelable("selected_event") != null) {
            return mView.getIntent().getExtras();
        }

        if (Intent.ACTION_VIEW.equals(mView.getIntent().getAction())) {
            final Uri uri = mView.getIntent().getData();
            if (uri == null) {
                Log.d(TAG, "Incorrect scheme or authority in uri for jump to order.");
                return null;
            }
            // The link is accepted only with the https scheme and the expected host; anything else
            // yields no bundle.
            if (!"https".equals(uri.getScheme())) {
                Log.d(TAG, "Incorrect scheme or authority in uri for jump to order.");
                return null;
            }
            if (!"www.dranotix.com".equals(uri.getAuthority())) {
                Log.d(TAG, "Incorrect scheme or authority in uri for jump to order.");
                return null;
            }

            String uriString = uri.toString();
            // Everything after the first '#' is the order id, so a link ending in "#A1B2" gives
            // "A1B2"; without '#', indexOf returns -1 and the whole link string is used.
            int indexOfJTOrderId = uriString.indexOf('#');
            mJTOrderId = uriString.substring(indexOfJTOrderId + 1);
            Log.d(TAG, "JTO url path: " + uriString);
            // An empty id is only logged; the lookup below still runs with it.
            if (TextUtils.isEmpty(mJTOrderId)) {
                Log.d(TAG, String.format("order id not found for jumping to order: %s", mJTOrderId));
            }

            // The bundle is returned even when the event is not found, so the presenter stays
            // alive and waits for the event list response.
            bundle = new Bundle();
            TmxEventListModel.EventInfo event = findEventInfoFromCacheFile(mJTOrderId);
            if (event == null) {
                TmxEventListRepoImpl tmxEventListRepo = new TmxEventListRepoImpl(mView.getApplicationContext(),
                        TmxNetworkRequestQueue.getInstance(mView.getApplicationContext()));
                tmxEventListRepo.getEventList(this);
                // This first request makes the count 1, which later sets the first retry delay.
                mNumOfEventListInquiry++;

                Log.d(TAG, String.format("JTO orde number: %s Number of times refreshing eventlist : %s",
                        mJTOrderId, mNumOfEventListInquiry));
            } else {
                bundle.putParcelable("selected_event", event);
            }
        }

        if ("android.intent.action.VIEW_EVENT".equals(mView.getIntent().getAction())) {
            mJTEventId= mView.getIntent().getStringExtra("JUMPTOEVENT_search_string");
            final String eventIdTypeString = mView.getIntent().getStringExtra("JUMPTOEVENT_id_type");
            // Enum valueOf needs the extra to match a constant name exactly; a null or unknown
            // value throws instead of returning.
            mEventIdType = PresenceSDK.EventIdType.valueOf(eventIdTypeString);
            Log.d(TAG, "JTEvent id: " + mJTEventId);
            if (TextUtils.isEmpty(mJTEventId)) {
                Log.d(TAG, String.format("order id not found for jumping to order: %s", mJTEventId));
                return null;
            }

            bundle = new Bundle();
            // The id type chooses which fields are compared; see findEventInfoFromCacheFileCustom.
            TmxEventListModel.EventInfo event = findEventInfoFromCacheFileCustom(mJTEventId, mEventIdType);
            if (event == null) {
                TmxEventListRepoImpl tmxEventListRepo = new TmxEventListRepoImpl(mView.getApplicationContext(),
                        TmxNetworkRequestQueue.getInstance(mView.getApplicationContext()));
                tmxEventListRepo.getEventList(this);
                mNumOfEventListInquiry++;

                Log.d(TAG, String.format("JTO orde number: %s Number of times refreshing eventlist : %s",
                        mJTOrderId, mNumOfEventListInquiry));
            } else {
                bundle.putParcelable("selected_event", event);
            }
        }


        // Null when the action is neither deep-link kind; an empty bundle when a deep link is
        // waiting on the event list.
        return bundle;
    }

    @Deprecated
    private TmxEventListModel.EventInfo findEventInfoFromCacheFile(String orderId) {
        // Reads the event list saved in local storage under a fixed file name; a null list means
        // no match.
        final TmxListDataStorage<TmxEventListResponseBody.TmEvent> eventDataStore = new TmxListDataStorage<>(mView, TmxEventListResponseBody.TmEvent.class);
        final List<TmxEventListResponseBody.TmEvent> cachedEventList = eventDataStore.getLatestKnownDataFromLocalFile("TmxEventList.ser");
        TmxEventListResponseBody.TmEvent foundEvent = null;
        if (cachedEventList != null) {
            for (TmxEventListResponseBody.TmEvent event: cachedEventList) {
                boolean found = false;
                if (event.mHostOrders != null) {
                    for (TmxEventListResponseBody.HostOrder eventOrder: event.mHostOrders) {
                        // A match on a legacy order id swaps in that order's current id, also
                        // updating mJTOrderId, so the check below matches on the same order.
                        // Comparisons here are case-sensitive.
                        if (orderId != null && orderId.equals(eventOrder.mLegacyOrderId)) {
                            orderId = eventOrder.mOrderId;
                            mJTOrderId = eventOrder.mOrderId;
                        }
                        if (orderId != null && orderId.equals(eventOrder.mOrderId)) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found) {
                    foundEvent = event;
                    break;
                }
            }
        }
        // Wraps the first matching event in cache order, or returns null.
        return (foundEvent == null) ? null : new TmxEventListModel.EventInfo(foundEvent);
    }

    private TmxEventListModel.EventInfo findEventInfoFromCacheFileCustom(String searthString, PresenceSDK.EventIdType idType) {
        final TmxListDataStorage<TmxEventListResponseBody.TmEvent> eventDataStore = new TmxListDataStorage<>(mView, TmxEventListResponseBody.TmEvent.class);
        final List<TmxEventListResponseBody.TmEvent> cachedEventList = eventDataStore.getLatestKnownDataFromLocalFile("TmxEventList.ser");
        TmxEventListResponseBody.TmEvent foundEvent = null;
        if (cachedEventList != null) {
            for (TmxEventListResponseBody.TmEvent event: cachedEventList) {
                boolean found = false;
                // order and any search the event's orders; event and any check the event's own
                // ids, so any matches on either.
                if (idType == PresenceSDK.EventIdType.order || idType == PresenceSDK.EventIdType.any) {
                    if (eventHasInOrders(event, searthString)) {
                        found = true;
                    }
                }
                if (idType == PresenceSDK.EventIdType.event || idType == PresenceSDK.EventIdType.any) {
                    // equalsIgnoreCase returns false for a null field, so events missing an id
                    // simply don't match on it.
                    if (searthString.equalsIgnoreCase(event.mHostEventId)) {
                        found = true;
                    } else if (searthString.equalsIgnoreCase(event.mArchticsEventId)) {
                        found = true;
                    } else if (searthString.equalsIgnoreCase(event.tapEventId)) {
                        found = true;
                    } else if (searthString.equalsIgnoreCase(event.mArchticsEventCode)) {
                        found = true;
                    }
                }
                if (found) {
                    foundEvent = event;
                    break;
                }
            }
        }

        // The first cached event that matches wins, even if a later one would also match.
        return (foundEvent == null) ? null : new TmxEventListModel.EventInfo(foundEvent);
    }

    private boolean eventHasInOrders(TmxEventListResponseBody.TmEvent event, String searthString) {
        if (event.mHostOrders == null) {
            return false;
        }
        for (TmxEventListResponseBody.HostOrder eventOrder: event.mHostOrders) {
            // Legacy, current and display order ids are all compared case-insensitively.
            if (searthString.equalsIgnoreCase(eventOrder.mLegacyOrderId)) {
                return true;
            } else if (searthString.equalsIgnoreCase(eventOrder.mOrderId)) {
                return true;
            } else if (searthString.equalsIgnoreCase(eventOrder.mDisplayOrderId)) {
                return true;
            }
        }
        return false;
    }

    private void sendEventTicketShownAnalytics() {
        if (mView == null) {
            return;
        }
        final Intent eventTicketActivityShown = new Intent("com.dranotix.presencesdk.eventanalytic.action.MANAGETICKETSCREENSHOWED");
        final Bundle analyticsData = new Bundle();

        // With no bundle, the event is still sent with empty data; with a bundle but no event
        // info, nothing is sent at all.
        if (mEventDetailsInfoBundle != null) {
            if (eventInfo == null) {
                return ;
            }

            analyticsData.putString("event_id", eventInfo.mEventId);
            analyticsData.putString("event_name", eventInfo.mEventName);
            // The cast needs the host order id list to be an ArrayList at runtime.
            analyticsData.putStringArrayList("event_order_id", (ArrayList<String>) eventInfo.mHostOrderIds);
            analyticsData.putString("event_image_url", eventInfo.mEventImageLink);
            String dateStr;
            if (mView == null) {
                dateStr = DateUtil.getFormattedDate(eventInfo.mEventDate);
            } else {
                // The context overload is used when a base context exists; otherwise the
                // context-free overload formats the date.
                if (mView.getBaseContext() != null) {
                    dateStr = (DateUtil.getFormattedDate(mView.getBaseContext(), eventInfo.mEventDate));
                } else {
                    dateStr = DateUtil.getFormattedDate(eventInfo.mEventDate);
                }
            }
            // The date key is omitted when formatting yields null.
            if (dateStr != null) {
                analyticsData.putString("event_date", dateStr);
            }
        }
        eventTicketActivityShown.putExtras(analyticsData);
        final PresenceEventAnalytics analytics = new PresenceEventAnalytics(mView);
        // The same action name and data go out through two channels: the broadcast-style analytics
        // and the shared analytics handler.
        analytics.sendAnalyticEvent(eventTicketActivityShown);

        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(
                new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.MANAGETICKETSCREENSHOWED", analyticsData)
        );

        // The proxy tracking needs the model's event details, so it is skipped while no model
        // exists.
        if (mModel == null) {
            return;
        }
        AnalyticsConstants.EventDetails mEventDetails = mModel.getEventDetails();
        TmxProxyAnalyticsApi.getInstance(mView.getApplicationContext()).trackEventDetails(mEventDetails);
    }

    @Override
    public void onResponse(String response) {
        if (mView == null) {
            return;
        }
        // Resets any earlier event before the cached list is searched again for the pending deep
        // link.
        eventInfo = null;
        if (mJTEventId != null) {
            Log.d(TAG, "JumpToEvent - got response from Server");
            eventInfo = findEventInfoFromCacheFileCustom(mJTEventId, mEventIdType);
        }
        // Checked second, so an order-link match replaces any result from the event-id search.
        if (mJTOrderId != null) {
            eventInfo = findEventInfoFromCacheFile(mJTOrderId);
        }

        if (eventInfo != null) {
            // The bundle exists here because requests are only made from the deep-link branches,
            // which create it.
            mEventDetailsInfoBundle.putParcelable("selected_event", eventInfo);
            mModel = new TmxEventTicketsModel(mView, mEventDetailsInfoBundle, this);
            mModel.getData(true);
            // Clearing both ids stops later responses from starting this lookup again.
            mJTEventId = null;
            mJTOrderId = null;
        } else if (mNumOfEventListInquiry <= MAX_NUMBER_OF_SUCCESS_RETRYS) {
            retryLoadEventList();
        } else {
            mJTEventId = null;
            mJTOrderId = null;
            Log.e(TAG, "Failed to get event info to show order in JTO scenario.");
            mView.finish();
        }
    }

    @Override
    public void onError(int statusCode, String errorMessage) {
        if (mView == null) {
            return;
        }
        // Errors share the same limit as misses but do not clear the pending ids.
        if (mNumOfEventListInquiry <= MAX_NUMBER_OF_RETRYS) {
            retryLoadEventList();
        } else {
            Log.e(TAG, "There is a failure due to an error response from the server in event info inquiry for JTO scenario.");
            mView.finish();
        }
    }

    private void retryLoadEventList() {
        // The delay is computed when posting, before the count is increased: count 1 gives (3-1) s
        // * 5 = 10000 ms, count 2 gives 5000 ms, count 3 gives 0 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TmxEventListRepoImpl tmxEventListRepo = new TmxEventListRepoImpl(mView.getApplicationContext(),
                        TmxNetworkRequestQueue.getInstance(mView.getApplicationContext()));
                tmxEventListRepo.getEventList(TmxEventTicketsPresenter.this);
                Log.w(TAG,
                        String.format("JTO orde number: %s Number of times refreshing eventlist : %s",
                        mJTOrderId, mNumOfEventListInquiry));
                // Incremented after the request is sent, so the next onResponse or onError
                // compares against the new count.
                mNumOfEventListInquiry++;
            }
        }, TimeUnit.SECONDS.toMillis(MAX_NUMBER_OF_SUCCESS_RETRYS - mNumOfEventListInquiry) * 5);
    }

    void processTmxAlertMessage(List<TmxAlertMessageResponseObject> alertMessages) {
        // Only the first caller flips the flag and goes on; every later call returns at once.
        if (!hasProcessAlertMessageBefore.compareAndSet(false, true)) {
            return;
        }
        // An empty event id is passed when no event has been resolved yet.
        String eventId = eventInfo != null ? eventInfo.mEventId : "";
        CommonUtils.processTmxAlertMessages(mView, alertMessages, eventId);
    }

    void allRequestsCompleted() {
        if (mView == null) {
            return;
        }

        if (mModel == null) {
            return;
        }
        // The banner needs a wallet, no earlier display, and a date that is not game day; any
        // failed check leaves it hidden.
        if (!mModel.hasWallet()) {
            return;
        }
        if (mModel.hasAddToPhoneBannerShownBefore()) {
            return;
        }
        if (DateUtil.isGameDay(mModel.getEventDate(), true)) { // check for game date.
            return;
        }
        // Saving the displayed flag before showing it means the banner appears only once, even if
        // this runs again.
        mModel.saveAddToPhoneBannerDisplayed();
        mView.displayAddToPhoneBanner(mView.getApplicationContext().getResources().getString(R.string.presence_sdk_save_to_phone_banner_message), true);
    }

}
