package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;
import com.dranotix.presencesdk.customui.ErrorBannerHelper;
import com.dranotix.presencesdk.customui.TmxSnackbar;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.entry.PresenceEntry;
import com.dranotix.presencesdk.eventlist.GetTicketsUrlBuilder;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import com.dranotix.presencesdk.util.TmxTransactionUtilsKt;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads tickets, postings and transfer details for one event. The m*Loaded flags record which
 * parts have finished, including parts that end in error or are skipped.
 */
public class TmxEventTicketsModel implements
        TmxNetworkRequestQueue.TicketInfoRequestsListener {
    private static final String TAG;

    Context mContext;
    private TmxEventListModel.EventInfo mEventInfo;
    private TmxEventTicketsPresenter mPresenter;

    private TmxNetworkRequest mPostingArchticsRequest;
    private TmxEventTicketsData mLoadingTempData;
    private TmxNetworkRequestQueue mRequestQueue;

    private boolean mTicketsLoaded;
    private boolean mPostingsLoaded;
    private boolean mTransfersLoaded;

    private int mNumOfResponse;

    private List<String> mLegacyOrderids;
    private List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> transferDetailsItemList;
    private AtomicBoolean mCompletedAllEndpointCalls;

    private boolean bannerAlreadyShown;
    private boolean retryRepeated;

    private int ticketListStatus;

    /**
     * Builds the GET request for one order's tickets without queuing it. The banner's retry action
     * queues a new one built with Archtics headers forced on, whatever the original call used.
     */
    private TmxNetworkRequest createEventTicketInfoRequests(final String orderId,
                                                            final String pollingUrl, Boolean includeArchticsHeaders) {
        Context context = mContext;
        TmxEventListModel.EventInfo eventInfo = mEventInfo;
        boolean barcodeV2Enabled = ConfigManager.getInstance(context).mBarcodeV2Enabled;
        boolean isNfcSupported = PresenceEntry.shared.isNfcSupported(mContext);
        PresenceSDK.HostEnvironment hostEnvironment = ConfigManager.getInstance(context).getHostEnvironment();

        final String url = GetTicketsUrlBuilder.buildCompleteEventTicketsUrl(eventInfo, orderId, pollingUrl, barcodeV2Enabled, isNfcSupported, hostEnvironment);

        Response.Listener<String> eventOrderResponseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 0 marks a successful load. processError sets 1 when there was no HTTP response,
                // otherwise the HTTP status code.
                ticketListStatus = 0;
                storeTicketsResponse(response, orderId);

                // For TMTT events, transfer details come from the ticket response itself instead
                // of separate Archtics transfer calls.
                if (!mEventInfo.mUseTmtt) {
                    makeTransferRequests();
                } else {
                    cacheStreamingEventTransferDetails(response);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                processError(error, orderId, pollingUrl);
            }
        };

        TmxNetworkRequest eventOrderRequest = new TmxNetworkRequest
                (mContext, Request.Method.GET, url, "", true, includeArchticsHeaders, eventOrderResponseListener,
                        errorListener) {
                };
        eventOrderRequest.setTag(RequestTag.GET_EVENT_ORDER);

        return eventOrderRequest;
    }

    private void processError(VolleyError error, String orderId, String pollingUrl) {
        // Stays 1 when Volley gives no network response, for example on a timeout. Otherwise it is
        // replaced by the status code, such as 404.
        ticketListStatus = 1;
        if (error != null && error.networkResponse != null) {
            ticketListStatus = error.networkResponse.statusCode;
        }
        String responseBody = "";
        try {
            if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                responseBody = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
            }
        } catch (UnsupportedEncodingException e1) {
            // Only reached when networkResponse and its data exist. The fallback yields a text
            // like "[123, 34]", which is not empty, so it is still passed to fromJson.
            responseBody = Arrays.toString(error.networkResponse.data);
        }

        if (!TextUtils.isEmpty(responseBody)) {
            TmxEventTicketErrorResponseBody errorResponseBody = TmxEventTicketErrorResponseBody.fromJson(responseBody);
            if (errorResponseBody != null) {
                List<TmxAlertMessageResponseObject> alert = errorResponseBody.getAlertMessages();
                mPresenter.processTmxAlertMessage(alert);
            }
        }
        // The banner shows at most once until the user taps retry, which clears the flag and marks
        // later banners as repeats.
        if (!(bannerAlreadyShown || mPresenter.mView == null)) {
            bannerAlreadyShown = true;
            // A lastUpdate of 0 means unknown, so the stored prefetch time is used instead.
            long lastUpdated = mEventInfo.lastUpdate != 0 ? mEventInfo.lastUpdate : ErrorBannerHelper.getLastUpdate(mContext, "prefetch_last_updated");
            mPresenter.mView.displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_GET_TICKETS_FAILED, lastUpdated, retryRepeated, new TmxSnackbar.TmxSnackbarCallback() {
                @Override
                public void onAction() {
                    bannerAlreadyShown = false;
                    retryRepeated = true;
                    mRequestQueue.addNewRequest(createEventTicketInfoRequests(orderId, pollingUrl, true));
                }
            });
        }

        Log.e(TAG, String.format("Retrieving ticket info from cached file. Server response error for order : %s", orderId));
        TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> listStorage =
                new TmxListDataStorage<>(mContext, TmxEventTicketsResponseBody.EventTicket.class);
        List<TmxEventTicketsResponseBody.EventTicket> tickets =
                listStorage.getLatestKnownDataFromLocalFile(PresenceSdkFileUtils.buildTicketsFilename(mEventInfo, orderId, UserInfoManager.getInstance(mContext).getMemberId()));
        if (tickets != null && tickets.size() != 0) {
            Log.i(TAG, "Retrieving local cached tickets works, and they will be shown on the UI.");
            // Without a loading buffer, the cached tickets are not shown, but tickets still count
            // as loaded.
            if (mLoadingTempData == null) {
                mTicketsLoaded = true;
                return;
            }
            mLoadingTempData.mAllTicketsList.addAll(tickets);

            populateEventTicketList(tickets, true);
            recomputeCount();
            mTicketsLoaded = true;
            return;
        }

        Log.e(TAG, "Failed to retrieve latest event tickets info in local storage. Maybe cached file does not exist:" + PresenceSdkFileUtils.buildTicketsFilename(mEventInfo, orderId, UserInfoManager.getInstance(mContext).getMemberId()));
        // Set even when nothing could be shown, so that the ticket part is treated as finished.
        mTicketsLoaded = true;
    }

    private void cacheStreamingEventTransferDetails(String response) {
        List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> items =
                getTransferDetailsFromEventOderResponse(response);
        transferDetailsItemList.addAll(items);
        // Host transfer items build up across order responses and are only passed on once
        // mNumOfResponse equals the number of host order IDs. With 3 host orders, the first two
        // responses only add items. With null host order IDs they are never passed on.
        if (mEventInfo.mHostOrderIds == null || mNumOfResponse != mEventInfo.mHostOrderIds.size()) {
            return;
        }
        updateTransferDetails(transferDetailsItemList, TMLoginApi.BackendName.HOST);
        // Cleared after hand-off, so the next round does not resend these items.
        transferDetailsItemList.clear();
    }

    private void updateTransferDetails(List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> backendItem,
                                       TMLoginApi.BackendName name) {
        mCompletedAllEndpointCalls.set(false);
        mPostingsLoaded = true;
        // Only waits when both host and legacy order IDs are present. Otherwise the host transfer
        // cache is dropped and transfers count as done.
        boolean waitForMoreTransfers = mEventInfo != null &&
                mEventInfo.mHostOrderIds != null &&
                mEventInfo.mHostOrderIds.size() > 0 &&
                mLegacyOrderids != null &&
                !mLegacyOrderids.isEmpty();

        if (waitForMoreTransfers) {
            handleTransferDetailsResponse(backendItem, name);
        } else {
            clearHostTransferCache();
            mTransfersLoaded = true;
        }
    }

    private void makeTransferRequests() {
        // Host events make no Archtics posting or transfer calls, and this method leaves their
        // loaded flags unchanged.
        if (mEventInfo.mIsHostEvent) {
            return;
        }

        mCompletedAllEndpointCalls.set(false);


        UserInfoManager.MemberInfo memberInfo = UserInfoManager.getInstance(mContext).getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS);
        // Without stored Archtics member info, neither mPostingsLoaded nor mTransfersLoaded is set
        // here.
        if (memberInfo == null) {
            return;
        }
        // The postings request is only sent when the member can resell and native posting is
        // enabled. In every other case, postings are marked loaded straight away.
        if (memberInfo.canResell()) {
            boolean isNativeCheckoutEnabled = TmxTransactionUtilsKt.isNativePostingEnabledInCurrentMarketPlace(
                    ConfigManager.getInstance(mContext),
                    mEventInfo
            );
            if (isNativeCheckoutEnabled) {
                mRequestQueue.addNewRequest(mPostingArchticsRequest);
            } else {
                mPostingsLoaded = true;
            }
        } else {
            mPostingsLoaded = true;
        }

        if (memberInfo.canTransfer()) {
            getTransferDetailsArchtics(mEventInfo.mEventId);
        } else {
            mTransfersLoaded = true;
        }
    }

    private List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> getTransferDetailsFromEventOderResponse(String response) {
        List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(response)) {
            return items;
        }
        TmxEventTicketsResponseBody responseBody = TmxEventTicketsResponseBody.fromJson(response);
        if (responseBody == null) {
            return items;
        }
        List<TmxEventTicketsResponseBody.EventTicket> tickets = responseBody.getTickets();
        if (tickets != null && !tickets.isEmpty()) {
            // one transfer detail item per transfer id
            Map<String, List<TmxEventTicketsResponseBody.EventTicket>> transferTickets = getTransferTicketsMap(tickets);
            // HashMap order is unspecified, so items do not follow the ticket order.
            Iterator<String> iterator = transferTickets.keySet().iterator();
            while (iterator.hasNext()) {
                String transferId = iterator.next();
                items.add(getTransferDetailsItemFromTickets(transferTickets.get(transferId)));
            }
        }
        return items;
    }

    private Map<String, List<TmxEventTicketsResponseBody.EventTicket>> getTransferTicketsMap(List<TmxEventTicketsResponseBody.EventTicket> tickets) {
        // groups the tickets by transfer id, tickets without one are skipped
        Map<String, List<TmxEventTicketsResponseBody.EventTicket>> transferTickets = new HashMap<>();
        Iterator<TmxEventTicketsResponseBody.EventTicket> iterator = tickets.iterator();
        while (iterator.hasNext()) {
            TmxEventTicketsResponseBody.EventTicket ticket = iterator.next();
            // Tickets without a transfer ID belong to no transfer and produce no item.
            if (TextUtils.isEmpty(ticket.mTransferId)) {
                continue;
            }
            if (transferTickets.containsKey(ticket.mTransferId)) {
                transferTickets.get(ticket.mTransferId).add(ticket);
            } else {
                List<TmxEventTicketsResponseBody.EventTicket> ticketList = new ArrayList<>();
                ticketList.add(ticket);
                transferTickets.put(ticket.mTransferId, ticketList);
            }
        }
        return transferTickets;
    }

    private TmxTransferDetailsResponseBody.TmxTransferDetailItem getTransferDetailsItemFromTickets(List<TmxEventTicketsResponseBody.EventTicket> tickets) {
        TmxTransferDetailsResponseBody.TmxTransferDetailItem item = new TmxTransferDetailsResponseBody.TmxTransferDetailItem();
        // Each group holds at least one ticket, so index 0 exists. The first ticket stands for the
        // whole transfer.
        TmxEventTicketsResponseBody.EventTicket firstTicket = tickets.get(0);
        item.setRecipient(firstTicket.mRecipient);
        item.setTransferId(firstTicket.mTransferId);
        item.setRefOrderId(firstTicket.mRefOrderId);
        // Only these two exact status strings are mapped. Any other status leaves the item's
        // status unset.
        if ("TRANSFER PENDING".equals(firstTicket.mTransferStatus)) {
            item.setStatus("pending");
        }
        if ("TRANSFER COMPLETE".equals(firstTicket.mTransferStatus)) {
            item.setStatus("complete");
        }
        // The count is the number of tickets sharing this transfer ID, for example 4 seats in one
        // transfer gives 4.
        item.setTicketCount(tickets.size());
        item.setTickets(convertOrderTicketsToTransferDetailsTickets(tickets));
        return item;
    }

}
