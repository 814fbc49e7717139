/*
 * Fetches every ticket for a list of events with one GET request, keeps the results in local files
 * per order and per event, and announces completion with a local broadcast. prefetchTickets builds
 * static lookup maps from the events and queues the request. onResponse stores the raw body in a
 * file and enqueues TicketsCacheService, whose background work reads that file back and calls
 * processTicketsFromServer. That method merges tickets, transfers and postings into files, removes
 * voided orders, and re-requests only the failed items up to a limit. It then sets the shared
 * status, stores the ticket list, broadcasts and sends analytics. Most state is static and shared
 * by the singleton and the nested service, so prefetchTickets must run before any lookup or
 * processing.
 */
package com.dranotix.presencesdk.eventlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.customui.ErrorBannerHelper;
import com.dranotix.presencesdk.customui.TmxSnackbar;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.datastore.TmxObjectDataStorage;
import com.dranotix.presencesdk.entry.PresenceEntry;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.HostVoidedOrder;
import com.dranotix.presencesdk.eventanalytic.AnalyticsConstants;
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody.HostOrder;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody.TmEvent;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody.TmxPostingItem;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody.TmxTransferDetailItem;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide singleton that acts as the success and error listener for its own requests; both
 * Volley callbacks and the nested service route back into the one instance.
 */
public class TmxTicketsPrefetcher implements TmxNetworkRequestListener {
    /**
     * Intent extra key whose value is the file name of the stored raw response, not the response
     * text; the service reads the file by this name.
     */
    private static final String BODY_EXTRA = "body_extra";
    public static final String TAG = TmxTicketsPrefetcher.class.getSimpleName();
    /**
     * Checked with <= against retryCount, which starts at 0, so a run can send up to five retry
     * requests after the first one (retryCount 0→1 … 4→5); at 5 the retry branch is skipped.
     */
    private static final int MAX_NUMBER_OF_RETRYS = 4;

    /**
     * Static application context set by the constructor; the nested service reads it, so it stays
     * null in a process where getInstance has not yet run.
     */
    static Context mContext;
    /**
     * Read again at the start of each prefetch; sent as the Member-Id header and used in per-order
     * ticket file names.
     */
    static String mStoredMemberId;

    /**
     * Refreshed by each createAllTicketsRequest and read by getHeaders when the request is sent,
     * so headers carry whatever the latest creation stored.
     */
    static String mHostAccessToken = "";
    static String mArchticsAccessToken = "";
    private static TmxTicketsPrefetcher prefetcher;
    /**
     * Created on the first queued request and reused by later prefetches, relaunches and retries.
     */
    private RequestQueue mRequestQueue;

    /**
     * Tickets gathered over the first response and every retry response of one run; replaced by a
     * new list in prefetchTickets and relaunchPrefetch. As a CopyOnWriteArrayList, iterating it
     * while other code changes it does not throw ConcurrentModificationException.
     */
    private static List<EventTicket> cachedTickets;

    /**
     * Host order id to event, rebuilt by makeOrdersHash; resolves host tickets, transfers,
     * postings and voided orders to their event.
     */
    private static HashMap<String, ShortEvent> eventForOrderId = new HashMap<>();

    /**
     * URL of the last initial request, kept so relaunchPrefetch can resend it; retry URLs built
     * from failed items are not stored here.
     */
    private String requestUrl = null;
    /**
     * Reset to 0 at every start or relaunch and raised once per retry request.
     */
    private static int retryCount = 0;

    /**
     * False until the user taps the banner's retry action; after that it stays true and is passed
     * to every later error banner.
     */
    private boolean retryRepeated = false;

    /**
     * Set when a response is handed to TicketsCacheService and cleared only in the service's
     * onDestroy; while it is true, onResponse returns without storing or processing.
     */
    private static boolean isServiceStarted = false;

    /**
     * Moves NONE → PROGRESS at each start, then to FAILED on a network error, PARTLY when retries
     * run out with failed items left, or SUCCESS otherwise.
     */
    private static int status = TmxTicketsPrefetcher.STATUS_NONE;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PROGRESS = 1;
    public static final int STATUS_PARTLY = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_SUCCESS = 4;

    /**
     * Keeps only the application context, so the static field never references an Activity.
     */
    private TmxTicketsPrefetcher(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the context passed to later
     * calls is ignored.
     */
    public static synchronized TmxTicketsPrefetcher getInstance(Context context) {
        if (prefetcher == null) {
            prefetcher = new TmxTicketsPrefetcher(context);
        }
        return prefetcher;
    }

    /**
     * Order matters: member id, fresh ticket list and lookup maps are set before the request is
     * queued, because the response path uses all three. If createAllTicketsRequest returns null,
     * nothing is queued and status stays PROGRESS.
     */
    void prefetchTickets(List<TmEvent> events) {
        mStoredMemberId = UserInfoManager.getInstance(mContext).getMemberId();

        // A new list per run keeps tickets from an earlier run out of this run's broadcast and
        // analytics.
        cachedTickets = new CopyOnWriteArrayList<>();

        // Must complete before any response is processed, since addTicketToCache and
        // subVoidedTicketsFromCache resolve events only through these maps.
        makeOrdersHash(events);

        boolean bV2Enabled = ConfigManager.getInstance(mContext).mBarcodeV2Enabled;
        // One URL covers all events; the barcode v2 flag comes from remote config and the NFC flag
        // from the device.
        requestUrl = GetTicketsUrlBuilder.buildGetAllTicketsUrl(events, bV2Enabled, PresenceEntry.shared.isNfcSupported(mContext));

        Log.d(TAG, "PrefetchTickets Request:" + requestUrl);
        retryCount = 0;
        status = STATUS_PROGRESS;
        TmxNetworkRequest request = createAllTicketsRequest(requestUrl);
        if (request == null) {
            return;
        }
        if (mRequestQueue == null) {
            mRequestQueue = TmxNetworkUtil.initializeRequestQueue(mContext);
        }
        mRequestQueue.add(request);

    }

    /**
     * Called from the error banner's retry action; resends the stored URL with a fresh ticket
     * list, but reuses the maps and member id from the last prefetchTickets instead of rebuilding
     * them.
     */
    private void relaunchPrefetch() {
        if (requestUrl == null) {
            Log.e(TAG, "Relaunch Prefetch requested but no cached request");
            return;
        }

        cachedTickets = new CopyOnWriteArrayList<>();

        Log.d(TAG, "PrefetchTickets Relaunch Request:" + requestUrl);
        retryCount = 0;
        status = STATUS_PROGRESS;
        TmxNetworkRequest request = createAllTicketsRequest(requestUrl);
        if (request == null) {
            return;
        }
        if (mRequestQueue == null) {
            mRequestQueue = TmxNetworkUtil.initializeRequestQueue(mContext);
        }
        mRequestQueue.add(request);
    }

    /**
     * Reads both tokens into the static fields, then builds a GET with an empty body whose headers
     * are assembled at send time. Returns null only when TMLoginApi gives no instance.
     */
    private TmxNetworkRequest createAllTicketsRequest(String fullUrl) {
        Log.d(TAG, "createAllTicketsRequest() called with: fullUrl = [" + fullUrl + "]");

        TMLoginApi loginApi = TMLoginApi.getInstance(mContext);
        if (loginApi == null) {
            Log.e(TAG, "Failed to get oAuth tokens.");
            return null;
        }

        mHostAccessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
        mArchticsAccessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);

        TmxNetworkRequest allTicketsRequest = new TmxNetworkRequest(mContext, Request.Method.GET, fullUrl,
                "", new TmxNetworkResponseListener(this),
                new TmxNetworkResponseErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Starts from the base class headers so they are kept, using a new map when the
                // base returns null.
                Map<String, String> headers = super.getHeaders();

                if (headers == null) {
                    headers = new HashMap<>();
                }

                if (mContext == null) {
                    Log.e(TAG, "context is null.");
                    return null;
                }

                // With a host token, Access-Token-Host is always sent, while the Bearer
                // Authorization header is added only outside the TEST environment.
                if (!TextUtils.isEmpty(mHostAccessToken)) {
                    if (!TmxGlobalConstants.getEnvironment().equals(PresenceSDK.SDKEnvironment.TEST)) {
                        String authTokenString = String.format("Bearer %s", mHostAccessToken);
                        headers.put("Authorization", authTokenString);
                    }

                    headers.put("Access-Token-Host", mHostAccessToken);
                }

                // The branding colour header goes out only together with an Archtics token.
                if (!TextUtils.isEmpty(mArchticsAccessToken)) {
                    headers.put("Access-Token-Archtics", mArchticsAccessToken);
                    headers.put("x-tmx-branding-color", PresenceSdkBrandingColor.getHexBrandingColor(mContext));
                }

                // The stored member id replaces any Member-Id the base headers already held.
                if (mStoredMemberId != null) {
                    if (headers.containsKey("Member-Id"))
                        headers.remove("Member-Id");
                    headers.put("Member-Id", mStoredMemberId);
                }
                String globalId = UserInfoManager.getInstance(mContext).getGlobalId();
                if (globalId != null) {
                    headers.put("X-Tmx-Global-User-Id", globalId);
                }
                return headers;
            }
        };
        // Marks which backends the request covers from which tokens are non-empty; with no tokens
        // both flags are false.
        allTicketsRequest.enableHostRequest(!TextUtils.isEmpty(mHostAccessToken));
        allTicketsRequest.enableArchticsRequest(!TextUtils.isEmpty(mArchticsAccessToken));
        // The tag lets the Volley queue find or cancel these requests as a group.
        allTicketsRequest.setTag(RequestTag.GET_ALL_TICKETS);

        return allTicketsRequest;
    }

    /**
     * Records FAILED and shows the prefetch-all banner only when a main view exists; without one
     * the failure is just recorded in status. Tapping the banner action marks retryRepeated and
     * relaunches with the stored URL.
     */
    private void displayError() {
        Log.d(TAG, "displayError() called");
        status = STATUS_FAILED;
        if (PresenceSDK.getPresenceSDK(mContext).getMainView() != null) {
            long lastUpdated = ErrorBannerHelper.getLastUpdate(mContext, "prefetch_last_updated");
            PresenceSDK.getPresenceSDK(mContext).getMainView().displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_PREFETCH_ALL, lastUpdated, retryRepeated,
                    new TmxSnackbar.TmxSnackbarCallback() {
                        @Override
                        public void onAction() {
                            retryRepeated = true;
                            relaunchPrefetch();
                        }
                    });
        }
    }

    /**
     * Writes the raw body under a fixed file name that the service later reads back by the same
     * name; a failed write is only logged.
     */
    private void serializeAndWriteToFileWithResponseObject(String response) {
        Log.d(TAG, "serializeAndWriteToFileWithResponseObject() called with: response = [" + response + "]");

        TmxObjectDataStorage<String> responseDS = new TmxObjectDataStorage<>(mContext);
        if (!responseDS.storeLatestDataToLocalFile(response, "prefetch_tickets.ser")) {
            Log.e(TAG, "Failed to cache prefetch response data to file storage.");
        }
    }

    /**
     * Runs the hand-off under the instance lock so only one response at a time can set
     * isServiceStarted and enqueue work. The body is parsed here only to check for rotating entry
     * tickets, so the secure-entry clock is synced before caching begins; full parsing happens
     * again in the service.
     */
    @Override
    public void onResponse(String response) {
        Log.d(TAG, "onResponse() called with: response = [" + response + "]");

        synchronized (this) {
            if (isServiceStarted) {
                Log.d(TAG, "TicketsCacheService is already running");
                return;
            }

            isServiceStarted = true;
            serializeAndWriteToFileWithResponseObject(response);
            TmxEventTicketsResponseBody mBody = TmxEventTicketsResponseBody.fromJson(response);

            if (mBody != null && mBody.hasRotatingEntryTicket()) {
                CommonUtils.getSecureEntryClock(mContext).syncTime();
            }

            Intent sendIntent = new Intent(mContext, TicketsCacheService.class);
            sendIntent.putExtra(BODY_EXTRA, "prefetch_tickets.ser");
            TicketsCacheService.enqueueWork(mContext, sendIntent);
        }
    }

    /**
     * Initial, relaunch and retry requests all end here on any network error, so each shows the
     * prefetch-all banner and sets FAILED.
     */
    @Override
    public void onError(int statusCode, String error) {
        Log.d(TAG, "onError() called with: statusCode = [" + statusCode + "], error = [" + error + "]");
        displayError();
    }

    /**
     * Returns early with no status change, broadcast or analytics when the text is empty (for
     * example when the service found no stored file) or cannot be parsed.
     */
    private void processTicketsFromServer(String response) {
        Log.d(TAG, "processTicketsFromServer() called with: response = [" + response + "]");

        if (TextUtils.isEmpty(response)) {
            return;
        }

        TmxEventTicketsResponseBody body = TmxEventTicketsResponseBody.fromJson(response);
        if (body == null) {
            return;
        }

        // Each ticket goes into the run list and its per-order file; transfer and posting details
        // are merged into per-event files only when the ticket carries them.
        List<EventTicket> tickets = body.getTickets();
        if (tickets != null && !tickets.isEmpty()) {
            for (EventTicket ticket : tickets) {
                addTicketToCache(ticket);
                if (ticket.mTransfer != null) {
                    addTicketTransferToCache(ticket);
                }
                if (ticket.mPosting != null) {
                    addTicketPostingToCache(ticket);
                }
            }
        }

        // Runs after the additions, so tickets from this same response that belong to a voided
        // order are also taken out of cachedTickets.
        List<HostVoidedOrder> voidedOrders = body.getVoidedOrders();
        if (voidedOrders != null && voidedOrders.size() > 0) {
            subVoidedTicketsFromCache(voidedOrders);
        }



        // Only a nonzero countRepeatEntry result leads to a retry. Trace: retries move retryCount
        // 0→1 up to 4→5; a response that still has failed items after that skips this block and
        // falls to the PARTLY branch.
        List<TmxEventTicketsResponseBody.FailedTicket> failedThin = body.getFailed();
        if (failedThin != null && GetTicketsUrlBuilder.countRepeatEntry(failedThin) != 0) {
            // failed thin items in response
            if (retryCount <= MAX_NUMBER_OF_RETRYS) {
                retryCount++;

                // The retry URL holds only the failed items, so retry responses add to the
                // cachedTickets already filled. An empty URL or a null request returns with status
                // still PROGRESS and no broadcast.
                String retryUrl = GetTicketsUrlBuilder.buildGetAllTicketsUrlFromFailedThin(failedThin);
                if (TextUtils.isEmpty(retryUrl)) {
                    return;
                }

                Log.d(TAG, "RETRY PrefetchTickets Request:" + retryUrl);
                TmxNetworkRequest request = createAllTicketsRequest(retryUrl);
                if (request == null) {
                    return;
                }
                if (mRequestQueue == null) {
                    mRequestQueue = TmxNetworkUtil.initializeRequestQueue(mContext);
                }
                mRequestQueue.add(request);

                // Returning here defers status, the timestamp, the broadcast and analytics until a
                // response that needs no further retry.
                return;
            }
        }

        // Once retryCount has reached 5, this branch runs when the last response still held failed
        // items. The run then ends as STATUS_PARTLY with the partial banner, not as success.
        if (retryCount > MAX_NUMBER_OF_RETRYS && failedThin != null && GetTicketsUrlBuilder.countRepeatEntry(failedThin) != 0) {
            Log.e(TAG, "Prefetch number of Retry attempts exceeded!");
            status = STATUS_PARTLY;
            long lastUpdated = ErrorBannerHelper.getLastUpdate(mContext, "prefetch_last_updated");
            if (PresenceSDK.getPresenceSDK(mContext).getMainView() == null) {
                Log.e(TAG, "ERROR_BANNER_PREFETCH_PARTIAL but cannot evoke ErrorBanner, view is null");
            } else {
                PresenceSDK.getPresenceSDK(mContext).getMainView().displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_PREFETCH_PARTIAL, lastUpdated, false, null);
            }
        } else {
            // Also reached when failedThin is null or counts zero; only this branch stamps the
            // stored event list with a last-update time.
            status = STATUS_SUCCESS;
            Log.d(TAG, "Prefetch completed tickets cached:"  + (cachedTickets == null ? "None" : cachedTickets.size() ));
            logLastUpdateTickets();
        }

        // Logged in both the partial and success branches; it is the time error banners later read
        // back as the last update.
        ErrorBannerHelper.logLastUpdate(mContext, "prefetch_last_updated");
        Intent intent = new Intent();
        intent.setAction("com.dranotix.presencesdk.alleventsupdate");
        Bundle bundle = new Bundle();

        // The whole run list is written to a file and the broadcast carries only that file name
        // under the event_tickets key.
        PresenceSdkFileUtils.storeTicketList(mContext, cachedTickets, "presence_sdk_tickets_for_barcode_view.ser");
        bundle.putString("event_tickets", "presence_sdk_tickets_for_barcode_view.ser");
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        // Counts come from the accumulated list, so tickets from every retry response are
        // included.
        sendAnalytics(cachedTickets);
    }

    /**
     * Gives every event in the stored event list the same current time and rewrites the file; when
     * no event file exists nothing is written.
     */
    private void logLastUpdateTickets() {
        Log.d("ErrorBanners", "Save last update(Prefetch)");
        long lastUpdated = System.currentTimeMillis();

        TmxListDataStorage<TmEvent> eventDataStorage = new TmxListDataStorage<>(mContext, TmEvent.class);

        List<TmEvent> cachedEvents = eventDataStorage.getLatestKnownDataFromLocalFile("TmxEventList.ser");

        if (cachedEvents == null) {
            return;
        }

        for (TmEvent curEvent : cachedEvents) {
            curEvent.setLastUpdate(lastUpdated);
        }

        if (!eventDataStorage.storeLatestDataToLocalFile(cachedEvents, "TmxEventList.ser")) {
            Log.e(TAG, "Failed to update ticket count in a local file.");
        }
    }

    /**
     * Host tickets are keyed by their ref order id and resolved through eventForOrderId; other
     * tickets use an empty order id and resolve through eventForEventId by their event id. The
     * ticket gets refEventId and memberIdFilter before storing, so both copies carry them; a
     * ticket whose event cannot be found is not cached anywhere.
     */
    private void addTicketToCache(EventTicket ticket) {
        Log.d(TAG, "addTicketToCache() called with: ticket = [" + ticket + "]");

        String refOrderId = null;

        ShortEvent e = null;
        String refEventId;

        if (ticket.mIsHostTicket) {
            refOrderId = ticket.mRefOrderId;
        } else {
            refOrderId = "";
        }
        // Only a host ticket can reach this with null, since other tickets were given "".
        if (refOrderId == null) {
            Log.e(TAG, "storing ticket cache. ref order ID is null, this ticket won't be cached");
            return;
        }

        String orderMappedFileName;

        if (ticket.mIsHostTicket) {
            e = findEventByOrder(refOrderId);
            if (e == null) {
                Log.e(TAG, "storing ticket cache. ref event ID is null, this ticket won't be cached");
                return;
            }
            orderMappedFileName = PresenceSdkFileUtils.buildTicketsFilename(e, refOrderId, mStoredMemberId);
            ticket.refEventId = e.getEventId();
            ticket.memberIdFilter = null;
        } else {
            refEventId = ticket.mEventId;
            e = findEventByEventId(refEventId);
            if (e == null) {
                Log.e(TAG, "storing ticket cache. ref event ID is null, this ticket won't be cached");
                return;
            }
            orderMappedFileName = PresenceSdkFileUtils.buildTicketsFilename(refEventId, refOrderId, mStoredMemberId);
            ticket.refEventId = refEventId;
            ticket.memberIdFilter = e.getMemberIdFilter();
        }

        boolean isFound = false;
        // De-duplicates the run list by ticket id only; a ticket with a null id never matches and
        // is always appended.
        for (EventTicket mBufferedTicket : cachedTickets) {
            // check if tickets already cached
            if (mBufferedTicket.mTicketId != null && ticket.mTicketId != null && mBufferedTicket.mTicketId.equals(ticket.mTicketId)) {
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            cachedTickets.add(ticket);
        }

        TmxListDataStorage<EventTicket> ticketsDataStorage = new TmxListDataStorage<>(mContext, EventTicket.class);
        List<EventTicket> orderSpecificCachedTickets = null;
        boolean needAdd = true;
        // Merges into the per-order file: an entry equal by EventTicket.equals (not by ticket id)
        // is replaced in place with the new data, otherwise the ticket is appended, and the list
        // is rewritten.
        orderSpecificCachedTickets = ticketsDataStorage.getLatestKnownDataFromLocalFile(orderMappedFileName); // get each orderId associated cached file
        if (orderSpecificCachedTickets == null) {
            orderSpecificCachedTickets = new CopyOnWriteArrayList<>();
        } else {
            for (EventTicket etTicket : orderSpecificCachedTickets) {
                if (etTicket.equals(ticket)) {
                    needAdd = false;
                    // set keeps the entry's position and the loop breaks right after, so the
                    // replaced list is not iterated further.
                    int replaceIndex = orderSpecificCachedTickets.indexOf(etTicket);
                    if (replaceIndex > -1) {
                        orderSpecificCachedTickets.set(replaceIndex, ticket);
                    }
                    break;
                }
            }
        }
        if (needAdd) {
            orderSpecificCachedTickets.add(ticket);
        }

        if (!ticketsDataStorage.storeLatestDataToLocalFile(orderSpecificCachedTickets, orderMappedFileName)) {
            Log.d(TAG, "failed to update the cached tickets in order serialized file");
        }
    }

    /**
     * Stores this response's voided list, overwriting the previous one, then for each voided order
     * deletes its per-order file and drops its host tickets from the run list. Orders with an
     * empty id or no known event are skipped, so their tickets stay cached.
     */
    private void subVoidedTicketsFromCache(List<HostVoidedOrder> voidedOrders) {
        Log.d(TAG, "subVoidedTicketsFromCache() called with: voided = [" + voidedOrders + "]");

        TmxListDataStorage<HostVoidedOrder> voidedOrdersStorage = new TmxListDataStorage<>(
                mContext, HostVoidedOrder.class);

        if (!voidedOrdersStorage.storeLatestDataToLocalFile(voidedOrders, "VOIDED_ORDERS.ser"))
            Log.d(TAG, "failed to store voided orders in serialized file");

        TmxListDataStorage<EventTicket> ticketsDataStorage = new TmxListDataStorage<>(mContext, EventTicket.class);

        for (HostVoidedOrder hostVoidedOrder : voidedOrders) {
            String currentVoidOrderId = hostVoidedOrder.refOrderId;
            if (TextUtils.isEmpty(currentVoidOrderId))
                continue;

            ShortEvent mEvent = findEventByOrder(currentVoidOrderId);
            if (mEvent == null)
                continue;

            String mappedOrderFileName = PresenceSdkFileUtils.buildTicketsFilename(mEvent, currentVoidOrderId,
                    mStoredMemberId);

            ticketsDataStorage.deleteFile(mappedOrderFileName);

            // Matches are gathered first and removed in one removeAll call after the scan.
            List<EventTicket> toRemoveTicketList = new ArrayList<>();
            for (EventTicket ticket : cachedTickets) {
                if (ticket.mIsHostTicket && ticket.mRefOrderId != null && ticket.mRefOrderId.equals(currentVoidOrderId)) {
                    toRemoveTicketList.add(ticket);
                }
            }

            cachedTickets.removeAll(toRemoveTicketList);
        }
    }

    /**
     * Transfers are kept in one file per event and backend, found by event id. When the file
     * already holds the same transfer id, the ticket's seat is added to it if missing, or the
     * transfer's status is updated if the seat is present. An unknown transfer id gets this seat
     * attached (when it has a seat list) and is appended.
     */
    private void addTicketTransferToCache(EventTicket ticket) {
        Log.d(TAG, "addTicketTransferToCache() called with: ticket = [" + ticket + "]");

        String refOrderId = null;
        String eventId = null;
        if (ticket.mIsHostTicket) {
            refOrderId = ticket.mRefOrderId;
        } else {
            refOrderId = "";
        }

        if (refOrderId == null) {
            Log.e(TAG, "storing ticket cache. ref order ID is null, this ticket won't be cached");
            return;
        }

        if (ticket.mIsHostTicket) {
            eventId = findEventByOrder(refOrderId) != null ? findEventByOrder(refOrderId).getEventId() : null;
        } else {
            eventId = ticket.mEventId;
        }

        if (eventId == null) {
            return;
        }

        // Example: event "123" with a host ticket gives "123_host_transferdetails.ser"; an
        // Archtics ticket for it gives "123_archtics_transferdetails.ser".
        String cachedFileName = String.format("%s_%s%s", eventId, ticket.mIsHostTicket ? "host_transferdetails" : "archtics_transferdetails" , ".ser");

        TmxListDataStorage<TmxTransferDetailItem> ticketsDataStorage = new TmxListDataStorage<>(mContext, TmxTransferDetailItem.class);
        List<TmxTransferDetailItem> orderSpecificCachedTickets = ticketsDataStorage.getLatestKnownDataFromLocalFile(cachedFileName);
        if (orderSpecificCachedTickets == null) {
            orderSpecificCachedTickets = new CopyOnWriteArrayList<>();
        }

        TmxTransferDetailItem transfer = ticket.mTransfer;
        if (transfer == null) {
            Log.e(TAG, "transfer item from ticket in GET_ALL_TICKETS response is null.");
            return;
        }

        boolean skipAdding = false;
        for (TmxTransferDetailItem oneItem : orderSpecificCachedTickets) {
            // A transfer with a null id never matches a cached one, so it is always appended as
            // new.
            if (transfer.getTransferId() != null && transfer.getTransferId().equals(oneItem.getTransferId())) {
                skipAdding = true;
                if (oneItem.getTickets() == null) {
                    break;
                }

                boolean alreadyExistsInCachedTransferItem = false;
                for (TmxTransferDetailItem.Ticket transferDetailItemTicket : oneItem.getTickets()) {
                    // A cached seat matches only when its section, row and seat labels are all
                    // non-empty and equal to the ticket's, ignoring case.
                    if (TextUtils.isEmpty(transferDetailItemTicket.getSectionLabel())) {
                        continue;
                    }
                    if (!transferDetailItemTicket.getSectionLabel().equalsIgnoreCase(ticket.mSectionLabel)) {
                        continue;
                    }

                    if (TextUtils.isEmpty(transferDetailItemTicket.getRowLabel())) {
                        continue;
                    }
                    if (!transferDetailItemTicket.getRowLabel().equalsIgnoreCase(ticket.mRowLabel)) {
                        continue;
                    }

                    if (TextUtils.isEmpty(transferDetailItemTicket.getSeatLabel())) {
                        continue;
                    }
                    if (!transferDetailItemTicket.getSeatLabel().equalsIgnoreCase(ticket.mSeatLabel)) {
                        continue;
                    }

                    alreadyExistsInCachedTransferItem = true;

                    // update transfer detail item status
                    if ("TRANSFER COMPLETE".equalsIgnoreCase(ticket.mTransferStatus)) {
                        oneItem.setStatus("complete");
                    } else if ("TRANSFER PENDING".equalsIgnoreCase(ticket.mTransferStatus)){
                        oneItem.setStatus("pending");
                    }

                    break;
                }

                // The new seat copies labels, host flag and seat type from the ticket.
                if (!alreadyExistsInCachedTransferItem) {
                    TmxTransferDetailItem.Ticket transferDetailItemTicket = new TmxTransferDetailItem.Ticket();
                    transferDetailItemTicket.setSectionLabel(ticket.mSectionLabel);
                    transferDetailItemTicket.setRowLabel(ticket.mRowLabel);
                    transferDetailItemTicket.setSeatLabel(ticket.mSeatLabel);
                    transferDetailItemTicket.setIsHostTicket(ticket.mIsHostTicket);
                    transferDetailItemTicket.setSeatType(ticket.mSeatType);
                    oneItem.getTickets().add(transferDetailItemTicket);
                }

                break;
            }
        }

        if (!skipAdding) {
            if (transfer.getTickets() != null) {
                TmxTransferDetailItem.Ticket transferDetailItemTicket = new TmxTransferDetailItem.Ticket();
                transferDetailItemTicket.setSectionLabel(ticket.mSectionLabel);
                transferDetailItemTicket.setRowLabel(ticket.mRowLabel);
                transferDetailItemTicket.setSeatLabel(ticket.mSeatLabel);
                transferDetailItemTicket.setIsHostTicket(ticket.mIsHostTicket);
                transferDetailItemTicket.setSeatType(ticket.mSeatType);
                transfer.getTickets().add(transferDetailItemTicket);
            }
            orderSpecificCachedTickets.add(transfer);
        }

        if (!ticketsDataStorage.storeLatestDataToLocalFile(orderSpecificCachedTickets, cachedFileName)) {
            Log.d(TAG, "Failed to write locally updated transfer details data.");
        }
    }

    /**
     * Same per-event file scheme as transfers, but posting ids are compared ignoring case. A
     * matching seat is left as it is; a missing seat is added with status POSTED. An unmatched
     * posting, including one with a null id, gets the seat (when it has a seat list) and is
     * appended.
     */
    private void addTicketPostingToCache(EventTicket ticket) {
        Log.d(TAG, "addTicketPostingToCache() called with: ticket = [" + ticket + "]");

        String refOrderId = null;
        String eventId = null;
        if (ticket.mIsHostTicket) {
            refOrderId = ticket.mRefOrderId;
        } else {
            refOrderId = "";
        }

        if (refOrderId == null) {
            Log.e(TAG, "storing ticket cache. ref order ID is null, this ticket won't be cached");
            return;
        }

        if (ticket.mIsHostTicket) {
            eventId = findEventByOrder(refOrderId) != null ? findEventByOrder(refOrderId).getEventId() : null;
        } else {
            eventId = ticket.mEventId;
        }

        if (eventId == null) {
            return;
        }

        String cachedFileName = String.format("%s_%s%s", eventId, ticket.mIsHostTicket ? "host_postingdetails" : "archtics_postingdetails" , ".ser");

        TmxListDataStorage<TmxPostingItem> ticketsDataStorage = new TmxListDataStorage<>(mContext, TmxPostingItem.class);
        List<TmxPostingItem> orderSpecificCachedTickets = ticketsDataStorage.getLatestKnownDataFromLocalFile(cachedFileName); // get each orderId associated cached file
        if (orderSpecificCachedTickets == null) {
            orderSpecificCachedTickets = new CopyOnWriteArrayList<>();
        }

        boolean alreadyExistsInCachedPosting = false;

        TmxPostingItem posting = ticket.mPosting;
        for (TmxPostingItem onePosting : orderSpecificCachedTickets) {
            if (posting != null && posting.getPostingId() != null && posting.getPostingId().equalsIgnoreCase(onePosting.getPostingId())) {
                alreadyExistsInCachedPosting = true;
                if (onePosting.getTickets() == null) {
                    break;
                }

                List<TmxPostingItem.Ticket> postingTicketList = onePosting.getTickets();

                boolean alreadyExistsInCachedTickets = false;

                if (postingTicketList != null) {
                    for (TmxPostingItem.Ticket oneTicket : postingTicketList) {
                        if (oneTicket == null) {
                            continue;
                        }

                        if (TextUtils.isEmpty(oneTicket.sectionLabel)) {
                            continue;
                        }
                        if (!oneTicket.sectionLabel.equalsIgnoreCase(ticket.mSectionLabel)) {
                            continue;
                        }

                        if (TextUtils.isEmpty(oneTicket.rowLabel)) {
                            continue;
                        }
                        if (!oneTicket.rowLabel.equalsIgnoreCase(ticket.mRowLabel)) {
                            continue;
                        }

                        if (TextUtils.isEmpty(oneTicket.seatLabel)) {
                            continue;
                        }
                        if (!oneTicket.seatLabel.equalsIgnoreCase(ticket.mSeatLabel)) {
                            continue;
                        }

                        alreadyExistsInCachedTickets = true;
                        break;
                    }
                }

                if (!alreadyExistsInCachedTickets) {
                    TmxPostingItem.Ticket postingTicket = new TmxPostingItem.Ticket();
                    postingTicket.sectionLabel = ticket.mSectionLabel;
                    postingTicket.rowLabel = ticket.mRowLabel;
                    postingTicket.seatLabel = ticket.mSeatLabel;
                    postingTicket.postingStatus = "POSTED";
                    onePosting.getTickets().add(postingTicket);
                }

                break;
            }
        }

        if (!alreadyExistsInCachedPosting) {
            if (posting != null && posting.getTickets() != null) {
                TmxPostingItem.Ticket postingTicket = new TmxPostingItem.Ticket();
                postingTicket.sectionLabel = ticket.mSectionLabel;
                postingTicket.rowLabel = ticket.mRowLabel;
                postingTicket.seatLabel = ticket.mSeatLabel;
                postingTicket.postingStatus = "POSTED";
                posting.getTickets().add(postingTicket);
            }

            orderSpecificCachedTickets.add(posting);
        }

        if (!ticketsDataStorage.storeLatestDataToLocalFile(orderSpecificCachedTickets, cachedFileName)) {
            Log.d(TAG, "Failed to write the mPosting details cached file during update.");
        }
    }

    /**
     * Clears every lookup map and allEvents, then rebuilds them from the given events. Each order
     * of a host event fills four maps (order id and legacy id both ways and to the event); other
     * events are keyed by their Archtics event id. Duplicate keys keep the last event put.
     */
    private void makeOrdersHash(List<TmEvent> events) {
        Log.d(TAG, "makeOrdersHash() called with: events = [" + events + "]");

        if (!eventForOrderId.isEmpty()) {
            eventForOrderId.clear();
        }
        if (!eventForTapId.isEmpty()) {
            eventForTapId.clear();
        }
        if (!eventForEventId.isEmpty()) {
            eventForEventId.clear();
        }
        if (!orderIdForTapOrderId.isEmpty()) {
            orderIdForTapOrderId.clear();
        }
        if (!tapOrderIdForOrderId.isEmpty()) {
            tapOrderIdForOrderId.clear();
        }
        if (!allEvents.isEmpty()) {
            allEvents.clear();
        }
        for (TmEvent ev : events) {
            ShortEvent e = new ShortEvent(ev);
            allEvents.add(e);
            if (ev.isHostEvent()) {
                List<HostOrder> orders = ev.getHostOrders();
                // A host event with no orders is still listed in allEvents but has no map entries.
                if (orders == null) continue;
                for (HostOrder ord : orders) {
                    eventForOrderId.put(ord.mOrderId, e);
                    eventForTapId.put(ord.mLegacyOrderId, e);
                    orderIdForTapOrderId.put(ord.mLegacyOrderId, ord.mOrderId);
                    tapOrderIdForOrderId.put(ord.mOrderId, ord.mLegacyOrderId);
                }
            }
            else {
                eventForEventId.put(ev.mArchticsEventId, e);
            }
        }
    }

    /**
     * Legacy order id to event, plus the two order-id maps that translate between legacy and
     * current order ids; all are rebuilt together by makeOrdersHash.
     */
    private static HashMap<String, ShortEvent> eventForTapId = new HashMap<>();
    private static HashMap<String, ShortEvent> eventForEventId = new HashMap<>();
    private static HashMap<String, String> orderIdForTapOrderId = new HashMap<>();
    private static HashMap<String, String> tapOrderIdForOrderId = new HashMap<>();

    /**
     * Null for a null or unknown id; a miss is logged, not thrown.
     */
    public static ShortEvent findEventByOrder(String orderId) {
        if (orderId == null) return null;
        ShortEvent res = eventForOrderId.get(orderId);
        if (res == null) Log.e(TAG, "findEventByOrder(" + orderId + ") - not found");
        return res;
    }

    /**
     * Finds all events that have a host order with the given order ID.
     * @param orderId host order ID
     * @return List<ShortEvent> matching events, or null if orderId is null
     */
    public static List<ShortEvent> findEventsByOrder(String orderId) {
        // Walks allEvents instead of the map, so every event holding the order is returned, while
        // eventForOrderId keeps only the last one. An event with two orders of the same id appears
        // twice; no match gives an empty list.
        if (orderId == null) return null;
        List<ShortEvent> res = new ArrayList<>();
        for (ShortEvent e : allEvents) {
            if (e.getHostOrders() == null) continue;
            for (HostOrder ord : e.getHostOrders()) {
                if (ord.mOrderId.equals(orderId)) {
                    res.add(e);
                }
            }
        }
        return res;
    }

    /**
     * Returns "" rather than null for empty input or an unknown legacy id.
     */
    public static String findOrderIdByOrderTapId(String legacyId) {
        if (TextUtils.isEmpty(legacyId)) return "";
        String res = orderIdForTapOrderId.get(legacyId);
        if (res == null) {
            Log.e(TAG, "findOrderIdByOrderTapId(" + legacyId + ") - not found");
            return "";
        }
        return res;
    }

    /**
     * Looks up non-host events only, because makeOrdersHash fills this map only for them.
     */
    public static ShortEvent findEventByEventId(String eventId) {
        if (eventId == null) return null;
        ShortEvent res = eventForEventId.get(eventId);
        if (res == null) Log.e(TAG, "findEventByEventId(" + eventId + ") - not found");
        return res;
    }

    /**
     * Inverse of findOrderIdByOrderTapId, with the same "" result for empty input or a miss.
     */
    public static String findTapOrderIdByOrderId(String refNewId) {
        if (TextUtils.isEmpty(refNewId)) {
            Log.e(TAG, "refNewId is null or empty.");
            return "";
        }
        String res = tapOrderIdForOrderId.get(refNewId);
        if (res == null) {
            Log.e(TAG, "findTapOrderIdByOrderId(" + refNewId + ") - not found");
            return "";
        }
        return res;
    }

    /**
     * Reads the static status, so every caller sees the state of the latest run.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Every event from the last makeOrdersHash, in input order, host events without orders
     * included.
     */
    private static ArrayList<ShortEvent> allEvents = new ArrayList<>();

    /**
     * Background JobIntentService worker: onHandleWork reads the stored response by the file name
     * in the intent and passes it to the outer singleton. It relies on the outer static mContext;
     * when that is null the work ends without processing.
     */
    public static class TicketsCacheService extends JobIntentService {
        private static final String TAG = TicketsCacheService.class.getSimpleName();
        private boolean isServiceProcessing = false;
        /**
         * JobIntentService requires the same job id for every enqueueWork call for one service
         * class.
         */
        static final int JOB_ID = 428482;

        /**
         * Convenience method for enqueuing work in to this service.
         */
        static void enqueueWork(Context context, Intent work) {
            Log.d(TAG, "enqueueWork() called with: context = [" + context + "], work = [" + work + "]");
            enqueueWork(context, TicketsCacheService.class, JOB_ID, work);
        }

        /**
         * Returns "" when nothing is stored, which processTicketsFromServer treats as an empty
         * response.
         */
        private String retrieveResponseDataWith(String fileIdentifier) {
            Log.d(TAG, "retrieveResponseDataWith() called with: fileName = [" + fileIdentifier + "]");

            TmxObjectDataStorage<String> responseDS = new TmxObjectDataStorage<>(mContext);
            String response = responseDS.getLatestKnownDataFromLocalFile(fileIdentifier);
            if (response == null) {
                Log.e(TAG, "Failed to retreive prefetched cached data from file storage.");
                return "";
            }

            return response;
        }

        /**
         * Both start overrides only log and delegate to JobIntentService.
         */
        @Override
        public void onStart(Intent intent, int startId) {
            super.onStart(intent, startId);
            Log.d(TAG, "onStart() called with: intent = [" + intent + "], startId = [" + startId + "]");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Log.d(TAG, "onStartCommand() called with: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");
            return super.onStartCommand(intent, flags, startId);
        }

        /**
         * The lock covers only the intent check and the busy flag; processing runs outside it and
         * the flag is cleared afterwards. An intent without the file-name extra is ignored.
         */
        @Override
        protected void onHandleWork(Intent intent) {
            Log.d(TAG, "onHandleWork() called with: intent = [" + intent + "]");

            // We have received work to do.  The system or framework is already
            // holding a wake lock for us at this point, so we can just go.
            synchronized (this) {
                if (intent == null || !intent.hasExtra(BODY_EXTRA)) {
                    // should not happened
                    return;
                }

                if (isServiceProcessing) {
                    return;
                }

                isServiceProcessing = true;
            }

            if (mContext != null) {
                String mResponse = retrieveResponseDataWith(intent.getStringExtra(BODY_EXTRA));
                TmxTicketsPrefetcher.getInstance(mContext).processTicketsFromServer(mResponse);
            }

            isServiceProcessing = false;
        }

        /**
         * Clearing the outer flag here lets the next onResponse hand a body to the service again.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.d(TAG, "onDestroy() called");
            isServiceStarted = false;
        }
    }

    /**
     * Each ticket falls into one class, checked in order: third-party resale, then host, else
     * Archtics. The event count adds the distinct ids of each class, so an id in two classes
     * counts twice. Example: two host tickets for event E1, order O1, plus one Archtics ticket for
     * E2 give hostEventCount 1, archticsEventCount 1, eventCount 2, ticketCount 3 and orderCount 2
     * (O1 and E2, since Archtics tickets add their event id).
     */
    private static void sendAnalytics(List<EventTicket> tickets) {
        Log.d(TAG, "sendAnalytics() called with: tickets = [" + tickets + "]");
        if(tickets == null){
            return;
        }

        AnalyticsConstants.AccountDetails accountDetails = new AnalyticsConstants.AccountDetails();
        Set<String> archticsEventIds = new HashSet<>();
        Set<String> hostEventIds = new HashSet<>();
        Set<String> thirdPartEventIds = new HashSet<>();
        Set<String> orderIds = new HashSet<>();

        for (EventTicket eventTicket : tickets) {
            if (eventTicket.mThirdPartyResale) {
                thirdPartEventIds.add(eventTicket.mEventId);
                orderIds.add(eventTicket.mOrderId);
            } else if (eventTicket.mIsHostTicket) {
                hostEventIds.add(eventTicket.mEventId);
                orderIds.add(eventTicket.mOrderId);
            } else {
                archticsEventIds.add(eventTicket.mEventId);
                orderIds.add(eventTicket.mEventId);
            }

            if ("VIP".equalsIgnoreCase(eventTicket.mTicketType)) {
                accountDetails.vipTicketCount++;
            }

            // SOLD counts as both sold and posted; POSTED and PENDING POSTED count as posted only.
            if (eventTicket.mPostingStatus != null) {
                if (eventTicket.mPostingStatus.equalsIgnoreCase("SOLD")) {
                    accountDetails.soldTicketCount++;
                    accountDetails.postedTicketCount++;
                } else if (eventTicket.mPostingStatus.equalsIgnoreCase("POSTED")) {
                    accountDetails.postedTicketCount++;
                } else if (eventTicket.mPostingStatus.equalsIgnoreCase("PENDING POSTED")) {
                    accountDetails.postedTicketCount++;
                }
            }

            // TRANSFER COMPLETE counts as claimed and TRANSFER PENDING as transferred; other
            // values count in neither.
            if (eventTicket.mTransferStatus != null) {
                if (eventTicket.mTransferStatus.equalsIgnoreCase("TRANSFER COMPLETE")) {
                    accountDetails.claimedTicketCount++;
                } else if (eventTicket.mTransferStatus.equalsIgnoreCase("TRANSFER PENDING")) {
                    accountDetails.transferredTicketCount++;
                }
            }
        }
        accountDetails.eventCount = archticsEventIds.size() + hostEventIds.size() + thirdPartEventIds.size();
        accountDetails.thirdPartyEventCount = thirdPartEventIds.size();
        accountDetails.archticsEventCount = archticsEventIds.size();
        accountDetails.hostEventCount = hostEventIds.size();
        accountDetails.ticketCount = tickets.size();
        accountDetails.orderCount = orderIds.size();
        TmxProxyAnalyticsApi.getInstance(mContext).trackAccountDetails(accountDetails);
    }
}
