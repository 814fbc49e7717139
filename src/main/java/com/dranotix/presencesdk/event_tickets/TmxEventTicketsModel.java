/*
 * Loads, sorts and shows the ticket cards of one selected event, from the network when it can and
 * from serialized local files when it must. getData queues ticket requests (per host order, per
 * host event or per event) on the shared TmxNetworkRequestQueue. Ticket responses then trigger
 * posting and transfer-detail requests, and every result is merged into mLoadingTempData. When the
 * queue calls onTicketInfoRequestsFinished, the temp data becomes mData and goes to the presenter.
 * Each server result is also written to per-event or per-order files that feed showOfflineData,
 * the error fallbacks, and the local updates made after a transfer or resale posting starts.
 * Completion is tracked by mTicketsLoaded, mPostingsLoaded and mTransfersLoaded plus
 * mCompletedAllEndpointCalls, which decides whether onExit broadcasts the updated event.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.common.ErrorResponse;
import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;
import com.dranotix.presencesdk.common.TmxNotificationInfoView;
import com.dranotix.presencesdk.customui.ErrorBannerHelper;
import com.dranotix.presencesdk.customui.TmxSnackbar;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.entry.PresenceEntry;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.eventanalytic.AnalyticsConstants;
import com.dranotix.presencesdk.eventlist.GetTicketsUrlBuilder;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody.HostOrder;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.network.NetworkCodes;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsListener;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsRepo;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsRepoImpl;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody.TmxTransferDetailItem.Ticket;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody.TmxTransferDetailItem;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.DateUtil;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import com.dranotix.presencesdk.util.TmxTransactionUtilsKt;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Acts as the queue's ticket-info listener: the constructor registers it with
 * setTicketInfoListener and onDestroy removes it, so onTicketInfoRequestsFinished only fires
 * between those two calls.
 */
public class TmxEventTicketsModel implements TmxNetworkRequestQueue.TicketInfoRequestsListener{
    /**
     * Coverage probe array for this class; $jacocoInit fills it lazily on first use and methods
     * set entries to true as branches run.
     */
    private static transient boolean[] $jacocoData;
    /**
     * Log text used when rewriting a cached tickets file fails; the same wording also appears
     * inline in the local-update methods.
     */
    private static final String FAILED_TO_UPDATE_TICKETS_CACHE = "failed to update the cached tickets in order serialized file";
    private static final String NO_MAPPED_ORDER_ID_CACHED_FILE = "No mapped order id found to update order cached file";
    /**
     * Pattern for cache file names made of event id, data kind and extension; for event id "E1"
     * and kind "archtics_postingdetails" it yields "E1_archtics_postingdetails.ser".
     */
    private static final String FILE_FORMAT_STRING = "%s_%s%s";
    private static final String TAG = TmxEventTicketsModel.class.getSimpleName();

    /**
     * Used for every local storage, token, config and broadcast lookup; set only in the
     * constructor.
     */
    Context mContext;
    /**
     * Receives showTickets, showError, alert messages and completion calls; its mView is also used
     * directly to show and hide error banners.
     */
    private TmxEventTicketsPresenter mPresenter;
    private TmxNetworkRequestQueue mRequestQueue;

    /**
     * Data currently shown. It is not copied from the temp data: completion simply points it at
     * the mLoadingTempData object, and the local transfer and posting updates mutate it in place.
     */
    private TmxEventTicketsData mData = new TmxEventTicketsData();

    // all received data is collected here first, then sorted and copied to mData
    private TmxEventTicketsData mLoadingTempData = new TmxEventTicketsData();

    /**
     * For host events, holds the legacy order id of each host order, or its order id when there is
     * no legacy id. Voided orders are removed from it, and a non-empty list makes
     * updateTransferDetails process the items instead of clearing the host transfer cache.
     */
    private List<String> mLegacyOrderids;
    /**
     * Counts ticket responses that carried voided orders; reset to zero by getData.
     */
    private int mNumOfVoidedOrders = 0;
    /**
     * Counts ticket responses that brought tickets or voided orders.
     * cacheStreamingEventTransferDetails waits until it equals the number of host order ids before
     * flushing the collected transfer details.
     */
    private int mNumOfResponse = 0;
    /**
     * Keeps at most one error banner up at a time. It is set when a banner is shown and reset only
     * by that banner's retry action.
     */
    private boolean bannerAlreadyShown = false;
    /**
     * Passed to every displayErrorBanner call; becomes true after the user first taps retry and is
     * never reset here.
     */
    private boolean retryRepeated = false;
    /**
     * Holds true only after a completion that was not caused by cancelling requests; onExit
     * broadcasts the event only in that case.
     */
    private AtomicBoolean mCompletedAllEndpointCalls = new AtomicBoolean(false);
    private boolean mTransfersLoaded = false;
    private boolean mPostingsLoaded = false;
    private boolean mTicketsLoaded = false;
    /**
     * Outcome of the latest ticket request: 0 after a success, 1 after an error without a network
     * response, otherwise the HTTP status. The completion handler uses it to choose between the
     * voided-order error and the generic error.
     */
    private int ticketListStatus = 0;
    /**
     * Posting request for non-host events. It is built in getData, but queued only later by
     * makeTransferRequests once a ticket response arrived, and queued again by the posting error
     * banner's retry.
     */
    private TmxNetworkRequest mPostingArchticsRequest;
    /**
     * Event being shown, read from the "selected_event" bundle entry. recomputeCount writes its
     * counters, and the local-file helpers persist lastUpdate and the add-to-phone flag from it.
     */
    private TmxEventListModel.EventInfo mEventInfo;
    /**
     * Builds the synthetic cards for voided orders, transfers, postings and empty orders, and
     * formats the event date description.
     */
    private TmxFakeTicketHelper mTmxFakeTicketHelper;
    /**
     * Delays polling requests that the server asks for; created in the constructor, so the
     * runnables run on the constructor thread's looper.
     */
    private Handler mHandler;
    /**
     * Transfer detail items derived from ticket responses of TMTT events, collected across host
     * orders until every order has answered.
     */
    private List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> transferDetailsItemList;

    /**
     * Refreshed at the start of each network load; createPostingInfoRequest enables the host side
     * of the posting request only when this token is non-empty.
     */
    String mHostAccessToken;
    /**
     * Refreshed with the host token; a non-empty value enables the Archtics side of the posting
     * request.
     */
    String mArchticsAccessToken;

    //***********************************************************************************************
    //********************************  Constructor    **********************************************
    //***********************************************************************************************
    TmxEventTicketsModel(Context context, Bundle bundle, TmxEventTicketsPresenter presenter) {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
        this.mContext = context;
        this.mPresenter = presenter;
        $jacocoInit[3] = true;
        // Starts as not completed, so onExit does not broadcast before a full load has finished.
        mCompletedAllEndpointCalls.set(false);
        if (mPresenter != null) {
            if (mPresenter.mView != null) {
                // The host token is read through the view's application context, while the
                // Archtics token below uses mContext.
                mHostAccessToken = TokenManager.getInstance(mPresenter.mView.getApplicationContext()).getAccessToken(TMLoginApi.BackendName.HOST);
                $jacocoInit[7] = true;
                mArchticsAccessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
                $jacocoInit[8] = true;
                // Same key that updateEventGlobally uses for the event it broadcasts.
                mEventInfo = bundle.getParcelable("selected_event");
                $jacocoInit[9] = true;
                // The helper keeps the event info so the fake cards it creates carry this event's
                // details.
                mTmxFakeTicketHelper = new TmxFakeTicketHelper(mContext,mEventInfo);
                $jacocoInit[10] = true;
                mRequestQueue = TmxNetworkRequestQueue.getInstance(mContext);
                $jacocoInit[11] = true;
                // Registers for the queue's completion callback; onDestroy undoes this.
                mRequestQueue.setTicketInfoListener(this);
                $jacocoInit[12] = true;
                // Handler() binds to the current thread's Looper, so the constructor must run on a
                // thread that has one.
                mHandler = new Handler();
                $jacocoInit[13] = true;
                transferDetailsItemList = new ArrayList<>();
                $jacocoInit[14] = true;
                return;
            }
            $jacocoInit[5] = true;
        } else {
            $jacocoInit[4] = true;
        }
        // Reached only when the presenter or its view is null; nothing else is initialised on this
        // path.
        Log.e(TAG, "Presenter or view object is null.");
        $jacocoInit[6] = true;
    }

    /**
     * Detaches this model from the shared queue and cancels its pending ticket requests. The null
     * check covers models whose constructor skipped setup.
     */
    public void onDestroy() {
        boolean[] $jacocoInit = $jacocoInit();
        if (mRequestQueue == null) {
            $jacocoInit[15] = true;
        } else {
            $jacocoInit[16] = true;
            // The listener is removed before cancelling, so this model stops listening before its
            // requests are cancelled.
            mRequestQueue.removeTicketsInfoListener();
            $jacocoInit[17] = true;
            mRequestQueue.cancelTicketInfoRequests();
            $jacocoInit[18] = true;
        }
        $jacocoInit[19] = true;
    }

    /**
     * Broadcasts the event with its recomputed counters only if the last load finished without
     * being cancelled; otherwise leaving the screen changes nothing globally.
     */
    void onExit() {
        boolean[] $jacocoInit = $jacocoInit();
        if (!mCompletedAllEndpointCalls.get()) {
            $jacocoInit[20] = true;
        } else {
            $jacocoInit[21] = true;
            updateEventGlobally();
            $jacocoInit[22] = true;
        }
        $jacocoInit[23] = true;
    }

    /**
     * Reads the host token fresh from TokenManager on every call rather than returning the cached
     * mHostAccessToken field.
     */
    String getHostAccessToken() {
        boolean[] $jacocoInit = $jacocoInit();
        String accessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
        $jacocoInit[24] = true;
        return accessToken;
    }

    /**
     * Reads the Archtics token fresh on every call, independent of the mArchticsAccessToken field
     * set during getData.
     */
    String getArchticsAccessToken() {
        boolean[] $jacocoInit = $jacocoInit();
        String accessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
        $jacocoInit[25] = true;
        return accessToken;
    }

    //***********************************************************************************************
    //********************************  Offline   **********************************************
    //***********************************************************************************************

    /**
     * Loads the tickets, posting details and transfer details of the selected event from the
     * serialized files stored on the device and shows them.
     * Tickets are read either for the host event id (UK, Mexico, New Zealand and Australia),
     * for each hosted order id of a host event, or for the whole event. Hosted orders without
     * stored tickets that are found in the voided orders file become fake voided tickets, which
     * are then merged into a single ticket holding all voided order ids.
     * Posting details are read only for non host events; transfer details are read for all events.
     * @param isNetworkConnected whether the device is online; the offline error is shown only when it is not
     */
    private void showOfflineData(boolean isNetworkConnected) {
        boolean[] $jacocoInit = $jacocoInit();
        boolean isError = false;
        $jacocoInit[26] = true;
        ConfigManager configManager = ConfigManager.getInstance(mContext);
        $jacocoInit[27] = true;
        String orderId;
        if (mEventInfo != null && (configManager.isUKEnvironment() || configManager.isMx() || configManager.isNewZealand() || configManager.isAustralia())) {
            $jacocoInit[33] = true;
            //Either event id or orderid is used as the first part of the individual file name
            TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> eventTicketsDataStorage =
                    new TmxListDataStorage<>(mContext, TmxEventTicketsResponseBody.EventTicket.class);
            // creating the proper file name
            // fetching the required data accoding to the order level or event level fetch
            String orderLevelDataFileName = PresenceSdkFileUtils.buildTicketsFilename(mEventInfo
                    , mEventInfo.mHostEventId
                    , UserInfoManager.getInstance(mContext).getMemberId());
            $jacocoInit[34] = true;
            final List<TmxEventTicketsResponseBody.EventTicket> dataList =
                    eventTicketsDataStorage.getLatestKnownDataFromLocalFile(orderLevelDataFileName);
            // A null list means the file is missing or could not be read, which marks the offline
            // load as failed.
            if (dataList == null) {
                isError = true;
                $jacocoInit[35] = true;
            } else {
                // All tickets are kept in mAllTicketsList before the cards are sorted out, because
                // the fake-card helpers later match transfer and posting details against this
                // list.
                mLoadingTempData.mAllTicketsList.addAll(dataList);
                $jacocoInit[36] = true;
                // The true flag marks this as a reload from the cache rather than from a fresh
                // server response.
                populateEventTicketList(dataList, true);
                $jacocoInit[37] = true;
            }
            $jacocoInit[38] = true;
        } else if (mEventInfo != null && mEventInfo.mIsHostEvent && mEventInfo.mHostOrderIds != null) {
            $jacocoInit[42] = true;
            Iterator<String> ids = mEventInfo.mHostOrderIds.iterator();
            $jacocoInit[43] = true;
            while (ids.hasNext()) {
                //each hosted order id of the event has its own tickets file
                orderId = ids.next();
                $jacocoInit[44] = true;
                TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> eventTicketsDataStorage =
                        new TmxListDataStorage<>(mContext, TmxEventTicketsResponseBody.EventTicket.class);
                // creating the proper file name
                // fetching the required data accoding to the order level or event level fetch
                String ticketFiledataName = PresenceSdkFileUtils.buildTicketsFilename(mEventInfo, orderId, UserInfoManager.getInstance(mContext).getMemberId());
                $jacocoInit[45] = true;
                List<TmxEventTicketsResponseBody.EventTicket> dataList =
                        eventTicketsDataStorage.getLatestKnownDataFromLocalFile(ticketFiledataName);
                if (dataList == null) {
                    boolean isVoidedOrder = false;
                    $jacocoInit[46] = true;
                    TmxListDataStorage<TmxEventTicketsResponseBody.HostVoidedOrder> voidedOrderDataStorage =
                            new TmxListDataStorage<>(mContext, TmxEventTicketsResponseBody.HostVoidedOrder.class);
                    $jacocoInit[47] = true;
                    // All voided host orders share one "VOIDED_ORDERS.ser" file; it is read again
                    // for each order that has no tickets file.
                    List<TmxEventTicketsResponseBody.HostVoidedOrder> voidedOrderList = voidedOrderDataStorage.getLatestKnownDataFromLocalFile("VOIDED_ORDERS.ser");
                    if (voidedOrderList == null) {
                        $jacocoInit[48] = true;
                    } else {
                        $jacocoInit[49] = true;
                        $jacocoInit[50] = true;
                        for (TmxEventTicketsResponseBody.HostVoidedOrder voidedOrder:voidedOrderList) {
                            $jacocoInit[52] = true;
                            // Entries without an order id can never match and are skipped.
                            if (TextUtils.isEmpty(voidedOrder.mOrderId)) {
                                $jacocoInit[53] = true;
                            } else if (voidedOrder.mOrderId.equalsIgnoreCase(orderId)) {
                                // Only the first matching voided entry is used; it becomes a
                                // one-order fake card that the merge step below folds into a
                                // single card.
                                isVoidedOrder = true;
                                $jacocoInit[55] = true;
                                List<TmxEventTicketsResponseBody.HostVoidedOrder> singleVoidedOrderList = new ArrayList<>();
                                $jacocoInit[56] = true;
                                singleVoidedOrderList.add(voidedOrder);
                                $jacocoInit[57] = true;
                                TmxEventTicketsResponseBody.EventTicket eventTicket = mTmxFakeTicketHelper.createFakeTicketForVoidedOrder(singleVoidedOrderList);
                                $jacocoInit[58] = true;
                                mLoadingTempData.mShowableTicketsList.add(eventTicket);
                                $jacocoInit[59] = true;
                                break;
                            } else {
                                $jacocoInit[54] = true;
                            }
                            $jacocoInit[60] = true;
                        }
                    }
                    // Accumulates across orders: an order with neither a tickets file nor a voided
                    // entry marks the load as failed. For orders A (file), B (voided) and C
                    // (neither), isError ends up true because of C.
                    isError = isError || !isVoidedOrder;
                    $jacocoInit[61] = true;
                } else {
                    mLoadingTempData.mAllTicketsList.addAll(dataList);
                    $jacocoInit[62] = true;
                    populateEventTicketList(dataList, true);
                    $jacocoInit[63] = true;
                }
                $jacocoInit[64] = true;
            }
            // merge all voided order tickets into the first one
            TmxEventTicketsResponseBody.EventTicket mainVoidedOrder = null;
            $jacocoInit[65] = true;
            Iterator<TmxEventTicketsResponseBody.EventTicket> mainIterator = mLoadingTempData.mShowableTicketsList.iterator();
            $jacocoInit[66] = true;
            while (mainIterator.hasNext()) {
                $jacocoInit[67] = true;
                TmxEventTicketsResponseBody.EventTicket eventTicket = mainIterator.next();
                // The first voided card becomes the main one and is kept; each later voided card
                // adds its order ids to it and is removed through the iterator, which avoids a
                // concurrent modification.
                if (!eventTicket.isVoidedOrder) {
                    $jacocoInit[68] = true;
                } else if (mainVoidedOrder != null) {
                    $jacocoInit[69] = true;
                } else {
                    mainVoidedOrder = eventTicket;
                    $jacocoInit[70] = true;
                    $jacocoInit[75] = true;
                    continue;
                }
                if (!eventTicket.isVoidedOrder) {
                    $jacocoInit[71] = true;
                } else {
                    $jacocoInit[72] = true;
                    // For fake cards with ids [B], [D] and [C], the main card ends with [B, D, C],
                    // which the sort below turns into [B, C, D].
                    mainVoidedOrder.voidedOrderIds.addAll(eventTicket.voidedOrderIds);
                    $jacocoInit[73] = true;
                    mainIterator.remove();
                    $jacocoInit[74] = true;
                }
                $jacocoInit[75] = true;
            }
            if (mainVoidedOrder == null) {
                $jacocoInit[76] = true;
            } else {
                $jacocoInit[77] = true;
                Collections.sort(mainVoidedOrder.voidedOrderIds);
                $jacocoInit[78] = true;
            }
            $jacocoInit[79] = true;
        } else {
            TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> eventTicketsDataStorage =
                    new TmxListDataStorage<>(mContext, TmxEventTicketsResponseBody.EventTicket.class);
            String eventLevelDataFileName = PresenceSdkFileUtils.buildTicketsFilename(mEventInfo, "", UserInfoManager.getInstance(mContext).getMemberId());
            $jacocoInit[80] = true;
            List<TmxEventTicketsResponseBody.EventTicket> dataList =
                    eventTicketsDataStorage.getLatestKnownDataFromLocalFile(eventLevelDataFileName);
            if (dataList == null) {
                isError = true;
                $jacocoInit[81] = true;
            } else {
                mLoadingTempData.mAllTicketsList.addAll(dataList);
                populateEventTicketList(dataList, true);
                $jacocoInit[82] = true;
            }
        }
        // From here mEventInfo is dereferenced without a check, so this method needs a non-null
        // event even though the branches above test for it.
        if (mEventInfo.mIsHostEvent) {
            $jacocoInit[83] = true;
        } else {
            // Posting details are cached only for non-host events; for event id "E1" the file is
            // "E1_archtics_postingdetails.ser".
            Object[] postingObjectArray = new Object[] { mEventInfo.mEventId , "archtics_postingdetails" , ".ser"};
            $jacocoInit[84] = true;
            String postingFileName = String.format(FILE_FORMAT_STRING, postingObjectArray);
            $jacocoInit[85] = true;
            TmxListDataStorage<TmxPostingDetailsResponseBody.TmxPostingItem> postingItemTmxListDataStorage =
                    new TmxListDataStorage<>(mContext, TmxPostingDetailsResponseBody.TmxPostingItem.class);
            $jacocoInit[86] = true;
            List<TmxPostingDetailsResponseBody.TmxPostingItem> data = postingItemTmxListDataStorage.getLatestKnownDataFromLocalFile(postingFileName);
            if (data == null) {
                $jacocoInit[87] = true;
            } else {
                mLoadingTempData.mPostingDetails = data;
                $jacocoInit[88] = true;
                // Adds a fake posting card for each item whose tickets are not AVAILABLE, then
                // recomputes the event counters.
                processPostingDetails();
                $jacocoInit[89] = true;
            }
        }
        String fileName;
        // Host and Archtics transfer details live in separate files, so the backend decides which
        // file is read.
        if (mEventInfo.mIsHostEvent) {
            Object[] objectArray = new Object[] { mEventInfo.mEventId , "host_transferdetails" , ".ser"};
            $jacocoInit[90] = true;
            fileName = String.format(FILE_FORMAT_STRING, objectArray);
            $jacocoInit[91] = true;
        } else {
            Object[] objectArray = new Object[] { mEventInfo.mEventId , "archtics_transferdetails" , ".ser"};
            $jacocoInit[92] = true;
            fileName = String.format(FILE_FORMAT_STRING, objectArray);
            $jacocoInit[93] = true;
        }
        TmxListDataStorage<TmxTransferDetailsResponseBody.TmxTransferDetailItem> eventTicketsDataStorage =
                new TmxListDataStorage<>(mContext, TmxTransferDetailsResponseBody.TmxTransferDetailItem.class);
        $jacocoInit[94] = true;
        List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> recievedTransferDetails =
                eventTicketsDataStorage.getLatestKnownDataFromLocalFile(fileName);
        // Cached transfer details become transfer cards. Without the file, the fallback builds
        // transfer cards from the tickets' own transfer statuses.
        if (recievedTransferDetails != null) {
            $jacocoInit[95] = true;
            processTransferDetails(recievedTransferDetails);
            $jacocoInit[96] = true;
        } else {
            processTransferDetailsError();
            $jacocoInit[97] = true;
        }
        // The offline banner state is shown only when the device is really offline; when online,
        // the network load that follows handles any failure.
        if (!isError) {
            $jacocoInit[98] = true;
        } else if (isNetworkConnected) {
            $jacocoInit[99] = true;
        } else {
            $jacocoInit[100] = true;
            mPresenter.showError(TmxNotificationInfoView.NotificationInfoState.OFFLINE_ERROR);
            $jacocoInit[101] = true;
        }
        // On failure, mData is left as it was and nothing is shown.
        if (isError) {
            $jacocoInit[102] = true;
        } else {
            // mData now refers to the same object as the temp data; replacing mLoadingTempData at
            // the end keeps later loads from writing into the shown data.
            mData = mLoadingTempData;
            $jacocoInit[103] = true;
            // With no cards nothing is shown, but mData has still been switched to the loaded
            // data.
            if (mData.mShowableTicketsList.isEmpty()) {
                $jacocoInit[104] = true;
            } else {
                $jacocoInit[105] = true;
                Collections.sort(mData.mShowableTicketsList, new EventTicketComparator());
                $jacocoInit[106] = true;
                // No card is preselected; the connectivity flag is passed through, and the last
                // argument is false because this is not the end of a network load.
                mPresenter.showTickets(mData.mShowableTicketsList,
                        mData.mResellableTickets, mData.mTransferrableTickets,
                        null, isNetworkConnected, false);
                $jacocoInit[107] = true;
            }
        }
        mLoadingTempData = new TmxEventTicketsData();
        $jacocoInit[108] = true;

    }

    /**
     * Starts a full load and first resets every load flag, counter and both data sets. When
     * showCachedData is true it shows the cached files first and stops there if offline. It then
     * queues the ticket requests and prepares the legacy order list (host) or the posting request
     * (non-host) that the ticket responses will use.
     */
    public void getData(final boolean showCachedData) {
        // Earlier ticket requests are cancelled before the state is reset, so the reload starts
        // from empty temp data.
        mRequestQueue.cancelTicketInfoRequests();
        Boolean includeArchticsHeaders = false;
        mNumOfVoidedOrders = 0;
        mTicketsLoaded = false;
        mPostingsLoaded = false;
        mTransfersLoaded = false;
        mData.clear();
        mLoadingTempData = new TmxEventTicketsData();
        mNumOfResponse = 0;

        boolean isNetworkConnected = TmxNetworkUtil.isDeviceConnected(mContext);
        // The offline banner appears once per load; lastUpdate 0 means the event has never been
        // refreshed, so the stored "prefetch_last_updated" time is shown instead.
        if (!isNetworkConnected && !bannerAlreadyShown && mPresenter.mView != null) {
            bannerAlreadyShown = true;
            long lastUpdated = mEventInfo.lastUpdate;
            if (lastUpdated == 0L) {
                lastUpdated = ErrorBannerHelper.getLastUpdate(mContext, "prefetch_last_updated");
            }
            mPresenter.mView.displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_NO_CONNECTION, lastUpdated,
                    retryRepeated, new TmxSnackbar.TmxSnackbarCallback() {
                        @Override
                        public void onAction() {
                            bannerAlreadyShown = false;
                            retryRepeated = true;
                            // Retry repeats the whole load with the same cache choice after
                            // clearing the banner flag.
                            TmxEventTicketsModel.this.getData(showCachedData);
                        }
                    });
        }

        if (!showCachedData) {
            // Drop the cached transfer details so they are fetched again
            String serializedFileName;
            if (mEventInfo.mIsHostEvent) {
                serializedFileName = String.format("%s_%s%s", mEventInfo.mEventId, "host_transferdetails", ".ser");
            } else {
                serializedFileName = String.format("%s_%s%s", mEventInfo.mEventId, "archtics_transferdetails", ".ser");
            }
            TmxListDataStorage<TmxTransferDetailsResponseBody.TmxTransferDetailItem> dataStorage = new TmxListDataStorage<>(mContext,
                    TmxTransferDetailsResponseBody.TmxTransferDetailItem.class);
            dataStorage.deleteFile(serializedFileName);
        }

        // With the cache shown and the device online, the method continues so that network results
        // replace the cached view once they complete.
        if (mEventInfo != null && showCachedData) {
            showOfflineData(isNetworkConnected);
            if (!isNetworkConnected) {
                return;
            }
        }

        // Tokens are refreshed here because createPostingInfoRequest reads these fields to decide
        // which backends the posting request uses.
        mHostAccessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
        mArchticsAccessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
        // Guards against a null list before clearing, since the offline path may have replaced
        // mData with data that had no posting list.
        if (mData.mPostingDetails == null) {
            mData.mPostingDetails = new ArrayList<>();
        }
        mData.mPostingDetails.clear();

        if (mEventInfo.mIsHostEvent) {
            ConfigManager configManager = ConfigManager.getInstance(mContext);
            // The US and Canada take the per-order path when orders exist. Every other case sends
            // a single request keyed by the host event id.
            if (mEventInfo.mHostOrders != null && !mEventInfo.mHostOrders.isEmpty()
                    && (configManager.isUS() || configManager.isCanada())) {
                // One request per host order
                for (TmxEventListResponseBody.HostOrder hostOrder : mEventInfo.mHostOrders) {
                    // Each host order id is both the request's order parameter and the key of the
                    // tickets file that processTicketsFromServer writes.
                    mRequestQueue.addNewRequest(createEventTicketInfoRequests(hostOrder.mOrderId, null, includeArchticsHeaders));
                }
            } else {
                // Keying this request by the host event id makes its tickets file the one that the
                // region branch of showOfflineData reads.
                mRequestQueue.addNewRequest(createEventTicketInfoRequests(mEventInfo.mHostEventId, null, includeArchticsHeaders));
            }
        } else {
            // Non-host events use one event-level request with an empty order id, which also gives
            // the event-level file name, and always include Archtics headers.
            mRequestQueue.addNewRequest(createEventTicketInfoRequests("", null, true));
        }

        // For host orders {O1, legacy L1} and {O2, no legacy}, mLegacyOrderids becomes [L1, O2].
        if (mEventInfo.mIsHostEvent) {
            mLegacyOrderids = new ArrayList<>();
            if (mEventInfo.mHostOrders != null && !mEventInfo.mHostOrders.isEmpty()) {
                for (TmxEventListResponseBody.HostOrder hostOrder : mEventInfo.mHostOrders) {
                    if (!TextUtils.isEmpty(hostOrder.mLegacyOrderId)) {
                        mLegacyOrderids.add(hostOrder.mLegacyOrderId);
                    } else {
                        mLegacyOrderids.add(hostOrder.mOrderId);
                    }
                }
            }
        } else {
            // Built now but queued only by makeTransferRequests, after a ticket response has
            // arrived.
            mPostingArchticsRequest = createPostingInfoRequest(
                    GetTicketsUrlBuilder.buildGetPostingsUrlArchtics(mEventInfo.mEventId),
                    TMLoginApi.BackendName.ARCHTICS);
        }
    }

    /**
     * Sorts each ticket into the temp lists: voided cards, transfer-state tickets, posting-state
     * tickets, bundled resale cards keyed by posting id, plain showable cards, and the
     * transferable and resellable selections. Tickets missing a transfer or posting status are
     * only logged. Bundled cards are added to the showable list once, after the loop, by
     * modifySeatForBundledTickets.
     */
    void populateEventTicketList(List<TmxEventTicketsResponseBody.EventTicket> tickets, boolean isRecoveringAfterRecreate) {
        Map<String, TmxEventTicketsResponseBody.EventTicket> bundledMapTicketCards = new HashMap<>();
        for (TmxEventTicketsResponseBody.EventTicket ticket : tickets) {
            // Event fields are copied onto every ticket first, so every card built from it can
            // render without the event object.
            assignEventInfo(ticket);
            // Voided tickets are listed directly; depending on their statuses, the checks below
            // may add them again.
            if (ticket.isVoidedOrder) {
                mLoadingTempData.mShowableTicketsList.add(ticket);
            }
            // Every rule below needs both statuses, because they compare the strings without a
            // null check.
            if (!TextUtils.isEmpty(ticket.mTransferStatus) && !TextUtils.isEmpty(ticket.mPostingStatus)) {
                //tmtt
                if(ticket.mUseTmtt){

                }else {
                    if ("TRANSFER COMPLETE".equalsIgnoreCase(ticket.mTransferStatus)) {
                        // A count of 1 per ticket lets recomputeCount add each transferred ticket
                        // exactly once.
                        ticket.mTransferClaimedCount = 1;
                        mLoadingTempData.mShowableTransferStateTickets.add(ticket);
                    } else if ("TRANSFER PENDING".equalsIgnoreCase(ticket.mTransferStatus)) {
                        ticket.mTransferSentCount = 1;
                        mLoadingTempData.mShowableTransferStateTickets.add(ticket);
                    }
                }
                //tmtt end

                if ("POSTED".equalsIgnoreCase(ticket.mPostingStatus)) {
                    // Posting-state tickets are the fallback shown when posting details are empty
                    // or cannot be fetched or read.
                    mLoadingTempData.mShowablePostingStateTickets.add(ticket);
                } else if ("SOLD".equalsIgnoreCase(ticket.mPostingStatus)) {
                    mLoadingTempData.mShowablePostingStateTickets.add(ticket);
                }


                // Tickets that share a posting id collapse into one card, the first ticket seen.
                // For seats 5, 3 and 4 posted under P1, the card is the seat-5 ticket with listed
                // count 3 and labels [5, 3, 4].
                if (!TextUtils.isEmpty(ticket.mPostingId) && ("POSTED".equalsIgnoreCase(ticket.mPostingStatus) || "PENDING POSTED".equalsIgnoreCase(ticket.mPostingStatus) || "SOLD".equalsIgnoreCase(ticket.mPostingStatus))) {
                    if (bundledMapTicketCards.containsKey(ticket.mPostingId)) {
                        TmxEventTicketsResponseBody.EventTicket tempBundledTicketCard =
                                bundledMapTicketCards.get(ticket.mPostingId);
                        // Skips the ticket when the map holds no card for this posting id.
                        if(tempBundledTicketCard == null) continue;
                        computeResaleTicketCounts(ticket, tempBundledTicketCard);
                        addBundledTicketToList(ticket, tempBundledTicketCard);

                    } else {
                        // The first ticket of a bundle is its own card, so it counts itself and
                        // adds its own seat and posting policy.
                        computeResaleTicketCounts(ticket, ticket);
                        addBundledTicketToList(ticket, ticket);
                        bundledMapTicketCards.put(ticket.mPostingId, ticket);
                    }
                    // Bundled tickets skip the transferable and resellable checks, so a posted or
                    // sold ticket with a posting id is never offered for transfer or resale.
                    continue;
                }else if(mEventInfo.mIsHostEvent &&
                        (ticket.mTransferStatus.equalsIgnoreCase("AVAILABLE")
                        || ticket.mTransferStatus.equalsIgnoreCase("NOT AVAILABLE"))){
                    if (!TextUtils.isEmpty(ticket.mPostingStatus)) {
                        // Host cards carry their own resale counts, so a POSTED or SOLD host
                        // ticket without a posting id still shows in the totals.
                        computeResaleTicketCounts(ticket, ticket);
                    }
                    mLoadingTempData.mShowableTicketsList.add(ticket);
                }else if(!mEventInfo.mIsHostEvent &&
                        (ticket.mTransferStatus.equalsIgnoreCase("AVAILABLE")
                        || ticket.mTransferStatus.equalsIgnoreCase("NOT AVAILABLE"))){
                        //No bundling all tickets by default
                        if(ticket.mPostingStatus.equalsIgnoreCase("POSTED") || ticket.mPostingStatus.equalsIgnoreCase("SOLD")
                                || ticket.mPostingStatus.equalsIgnoreCase("PENDING POSTED") || ticket.mPostingStatus.equalsIgnoreCase("PENDING CANCELED")){

                        } else{
                            mLoadingTempData.mShowableTicketsList.add(ticket);
                        }
                }else if(ticket.mPostingStatus.equalsIgnoreCase("AVAILABLE") || ticket.mPostingStatus.equalsIgnoreCase("NOT AVAILABLE")){
                    if((ticket.mTransferStatus.equalsIgnoreCase("TRANSFER COMPLETE")
                            || ticket.mTransferStatus.equalsIgnoreCase("TRANSFER PENDING"))){
                        //show everything as their own card
                    }else {
                        mLoadingTempData.mShowableTicketsList.add(ticket);
                    }
                }

                //Tickets deemed transferable and resellable
                if (!TextUtils.isEmpty(ticket.mTransferStatus) && ticket.mTransferStatus.equals("AVAILABLE")) {
                    if (TextUtils.isEmpty(ticket.mPostingStatus) || ticket.mPostingStatus.equalsIgnoreCase("PENDING POSTED")) {
                        //Do nothing
                    } else {
                        mLoadingTempData.mTransferrableTickets.add(ticket);
                    }
                }

                // Exact-case match: a ticket whose posting is AVAILABLE is resellable unless its
                // transfer has already completed.
                if (!TextUtils.isEmpty(ticket.mPostingStatus) && ticket.mPostingStatus.equals("AVAILABLE")) {
                    if (TextUtils.isEmpty(ticket.mTransferStatus) || ticket.mTransferStatus.equalsIgnoreCase("TRANSFER COMPLETE")) {
                        //Don't add as resaleable
                    } else {
                        mLoadingTempData.mResellableTickets.add(ticket);
                    }
                }
            } else {
                // Logs only whether each status is empty, not the status values.
                Log.d(TAG, String.format("Transfer Status: %s Posting Status: %s",
                        TextUtils.isEmpty(ticket.mTransferStatus),
                        TextUtils.isEmpty(ticket.mPostingStatus)));
            }
        }
        // Runs after the loop so that each posting id adds exactly one card.
        modifySeatForBundledTickets(bundledMapTicketCards);
    }

    /**
     * POSTED and PENDING POSTED add one listed ticket to the card, SOLD adds one sold ticket, and
     * any other status changes nothing. Case is ignored.
     */
    void computeResaleTicketCounts(TmxEventTicketsResponseBody.EventTicket originalTicket,
                                          TmxEventTicketsResponseBody.EventTicket bundledTicket) {
        if ("POSTED".equalsIgnoreCase(originalTicket.mPostingStatus)) {
            bundledTicket.mResaleListedCount++;
        } else if ("PENDING POSTED".equalsIgnoreCase(originalTicket.mPostingStatus)){
            bundledTicket.mResaleListedCount++;
        } else if ("SOLD".equalsIgnoreCase(originalTicket.mPostingStatus)){
            bundledTicket.mResaleSoldCount++;
        }
    }

    /**
     * The card collects the seat labels of every ticket in its bundle for the seat range, plus the
     * posting-policy body of each ticket.
     */
    void addBundledTicketToList(TmxEventTicketsResponseBody.EventTicket originalTicket,
                                       TmxEventTicketsResponseBody.EventTicket bundledTicket) {
        bundledTicket.mBundledSeatLabelList.add(originalTicket.mSeatLabel);
        bundledTicket.getPostingPolicyTickets().add(originalTicket.toPostingPolicyBody());
    }

    /**
     * Copies the event's display fields onto the card; only the event name is kept when the ticket
     * already has one.
     */
    void assignEventInfo(TmxEventTicketsResponseBody.EventTicket eventTicketCard){
        setEventName(eventTicketCard);
        eventTicketCard.mEventImageLink = mEventInfo.mEventImageLink;
        eventTicketCard.mIsPastEvent = mEventInfo.mIsPastEvent;
        eventTicketCard.mArtistId = mEventInfo.mArtistId;
        eventTicketCard.mArtistName = mEventInfo.mArtistName;
        eventTicketCard.mEventDate = mEventInfo.mEventDate;
        eventTicketCard.mVenue = mEventInfo.mEventVenue;
        eventTicketCard.mVenueDetails = mEventInfo.mEventVenueDetails;
        eventTicketCard.mIsF2FExchangeEnabled = mEventInfo.mF2FExchangeEnabled;
        eventTicketCard.mStreamingEvent = mEventInfo.mStreamingEvent;
        eventTicketCard.mPromoterBranding = mEventInfo.mPromoterBranding;
        eventTicketCard.mUseTmtt = mEventInfo.mUseTmtt;
        setEventDescription(eventTicketCard);
    }

    /**
     * Every card gets the same date and time text that the fake-ticket helper formats for this
     * event.
     */
    private void setEventDescription(TmxEventTicketsResponseBody.EventTicket eventTicketCard) {
            eventTicketCard.mEventDescription = mTmxFakeTicketHelper.prepareEventDateTimeDescription();
    }

    private void setEventName(TmxEventTicketsResponseBody.EventTicket eventTicketCard) {
        if(!TextUtils.isEmpty(eventTicketCard.mEventName)){
            return;
        }
        eventTicketCard.mEventName = mEventInfo.mEventName;
    }

    /**
     * Turns each bundle with more than one seat into a range label and adds every card to the
     * showable list. Labels sort as strings, so ["12", "14", "13"] sorts to ["12", "13", "14"] and
     * the card shows "12-14"; one-seat bundles keep their label.
     */
    void modifySeatForBundledTickets(Map<String, EventTicket> bundledMapTicketCards) {
        boolean[] jacocoInit = $jacocoInit();
        Iterator<String> postingIdIterator = bundledMapTicketCards.keySet().iterator();
        jacocoInit[268] = true;
        while (postingIdIterator.hasNext()) {
            String bundledTicketsKey = postingIdIterator.next();
            jacocoInit[269] = true;
            EventTicket ticketToModify = bundledMapTicketCards.get(bundledTicketsKey);
            jacocoInit[270] = true;
            if (ticketToModify.mBundledSeatLabelList.size() <= 1) {
                jacocoInit[271] = true;
            } else {
                jacocoInit[272] = true;
                Collections.sort(ticketToModify.mBundledSeatLabelList);
                jacocoInit[273] = true;
                String oldSeatLabel = ticketToModify.mBundledSeatLabelList.get(0);
                List<String> bundledSeatLabels = ticketToModify.mBundledSeatLabelList;
                List<String> bundledSeatLabelsForSize = ticketToModify.mBundledSeatLabelList;
                jacocoInit[274] = true;
                ticketToModify.mSeatLabel = oldSeatLabel + "-" + bundledSeatLabels.get(bundledSeatLabelsForSize.size() - 1);
                jacocoInit[275] = true;
            }
            this.mLoadingTempData.mShowableTicketsList.add(ticketToModify);
            jacocoInit[276] = true;
        }
        jacocoInit[277] = true;
    }

    /**
     * Shows one card per transfer detail item, built by the helper against all loaded tickets, and
     * keeps transfer-state tickets that no detail covers. The counters are recomputed at the end.
     */
    private void processTransferDetails(List<TmxTransferDetailItem> tmxTransferDetailItems) {
        boolean[] jacocoInit = $jacocoInit();
        // The raw items are kept with the data, and the local transfer update later appends to the
        // same list.
        this.mLoadingTempData.mTransferDetails.addAll(tmxTransferDetailItems);
        jacocoInit[278] = true;
        Iterator<TmxTransferDetailItem> detailItemIterator = tmxTransferDetailItems.iterator();
        jacocoInit[279] = true;
        while (detailItemIterator.hasNext()) {
            TmxTransferDetailItem transferDetailItem = detailItemIterator.next();
            jacocoInit[280] = true;
            // The fake card takes the event's streaming and TMTT flags and the item's reference
            // order id, which the helper does not set here.
            EventTicket tmxTicket = this.mTmxFakeTicketHelper.createFakeTicket(transferDetailItem, this.mLoadingTempData.mAllTicketsList);
            tmxTicket.mStreamingEvent = this.mEventInfo.mStreamingEvent;
            tmxTicket.mUseTmtt = this.mEventInfo.mUseTmtt;
            jacocoInit[281] = true;
            tmxTicket.mRefOrderId = transferDetailItem.getRefOrderId();
            jacocoInit[282] = true;
            // Duplicate checks rely on EventTicket equality, so an item seen again in a repeated
            // pass adds no second card.
            if (this.mLoadingTempData.mShowableTicketsList.contains(tmxTicket)) {
                jacocoInit[283] = true;
            } else {
                jacocoInit[284] = true;
                this.mLoadingTempData.mShowableTicketsList.add(tmxTicket);
                jacocoInit[285] = true;
            }
            jacocoInit[286] = true;
        }
        // Keep transfer-state tickets that no transfer detail entry matches by section, row and seat.
        Iterator<EventTicket> transferStateTicketIterator = this.mLoadingTempData.mShowableTransferStateTickets.iterator();
        jacocoInit[287] = true;
        while (transferStateTicketIterator.hasNext()) {
            EventTicket transferTicketFromGetTicketsCall = transferStateTicketIterator.next();
            jacocoInit[288] = true;
            boolean foundMatchedTransferId = false;
            Iterator<TmxTransferDetailItem> transferDetailIterator = tmxTransferDetailItems.iterator();
            jacocoInit[289] = true;
            while (true) {
                if (!transferDetailIterator.hasNext()) {
                    break;
                }
                TmxTransferDetailItem transferDataFromTransferDetails = transferDetailIterator.next();
                jacocoInit[290] = true;
                // Matching needs a non-empty section, row and seat on the ticket; a ticket missing
                // any of them never matches and is kept as its own card.
                if (TextUtils.isEmpty(transferTicketFromGetTicketsCall.mSectionLabel)) {
                    jacocoInit[291] = true;
                } else {
                    String rowLabel = transferTicketFromGetTicketsCall.mRowLabel;
                    jacocoInit[292] = true;
                    if (TextUtils.isEmpty(rowLabel)) {
                        jacocoInit[293] = true;
                    } else {
                        String seatLabel = transferTicketFromGetTicketsCall.mSeatLabel;
                        jacocoInit[294] = true;
                        if (TextUtils.isEmpty(seatLabel)) {
                            jacocoInit[295] = true;
                        } else {
                            jacocoInit[296] = true;
                            List<Ticket> transferDetailsTickets = transferDataFromTransferDetails.getTickets();
                            jacocoInit[297] = true;
                            if (transferDetailsTickets == null) {
                                jacocoInit[298] = true;
                            } else if (transferDetailsTickets.isEmpty()) {
                                jacocoInit[299] = true;
                            } else {
                                jacocoInit[300] = true;
                                Iterator<Ticket> transferDetailsTicketIterator = transferDetailsTickets.iterator();
                                jacocoInit[301] = true;
                                while (true) {
                                    if (!transferDetailsTicketIterator.hasNext()) {
                                        jacocoInit[302] = true;
                                        break;
                                    }
                                    Ticket currentTransferDetailsTicket = transferDetailsTicketIterator.next();
                                    jacocoInit[303] = true;
                                    // Section, row and seat are compared ignoring case; the first
                                    // ticket inside a detail item that matches all three ends the
                                    // search for that ticket.
                                    if (!transferTicketFromGetTicketsCall.mSectionLabel.equalsIgnoreCase(currentTransferDetailsTicket.getSectionLabel())) {
                                        jacocoInit[304] = true;
                                    } else {
                                        String rowLabelToMatch = transferTicketFromGetTicketsCall.mRowLabel;
                                        jacocoInit[305] = true;
                                        if (!rowLabelToMatch.equalsIgnoreCase(currentTransferDetailsTicket.getRowLabel())) {
                                            jacocoInit[306] = true;
                                        } else {
                                            String seatLabelToMatch = transferTicketFromGetTicketsCall.mSeatLabel;
                                            jacocoInit[307] = true;
                                            if (seatLabelToMatch.equalsIgnoreCase(currentTransferDetailsTicket.getSeatLabel())) {
                                                foundMatchedTransferId = true;
                                                jacocoInit[309] = true;
                                                break;
                                            }
                                            jacocoInit[308] = true;
                                        }
                                    }
                                    jacocoInit[310] = true;
                                }
                            }
                        }
                    }
                }
                jacocoInit[311] = true;
            }
            // An unmatched ticket takes the recipient from its own mTransfer when it has one, then
            // is added unless an equal card is already listed.
            if (foundMatchedTransferId) {
                jacocoInit[312] = true;
            } else {
                if (transferTicketFromGetTicketsCall.mTransfer == null) {
                    jacocoInit[313] = true;
                } else {
                    TmxTransferDetailItem tmxTransferDetailItem = transferTicketFromGetTicketsCall.mTransfer;
                    jacocoInit[314] = true;
                    if (tmxTransferDetailItem.getRecipient() == null) {
                        jacocoInit[315] = true;
                    } else {
                        jacocoInit[316] = true;
                        transferTicketFromGetTicketsCall.setRecipient(transferTicketFromGetTicketsCall.mTransfer.getRecipient());
                        jacocoInit[317] = true;
                    }
                }
                if (this.mLoadingTempData.mShowableTicketsList.contains(transferTicketFromGetTicketsCall)) {
                    jacocoInit[318] = true;
                } else {
                    jacocoInit[319] = true;
                    this.mLoadingTempData.mShowableTicketsList.add(transferTicketFromGetTicketsCall);
                    jacocoInit[320] = true;
                }
            }
            jacocoInit[321] = true;
        }
        // Counters are rebuilt from the final showable list.
        recomputeCount();
        jacocoInit[322] = true;
    }

    /**
     * Fallback when no transfer details are available: builds transfer cards straight from the
     * loaded tickets. A ticket qualifies when its transfer is TRANSFER COMPLETE or TRANSFER
     * PENDING and its posting is AVAILABLE or NOT AVAILABLE.
     */
    private void processTransferDetailsError() {
        boolean[] jacocoInit = $jacocoInit();
        Iterator<EventTicket> ticketIterator = this.mLoadingTempData.mAllTicketsList.iterator();
        jacocoInit[323] = true;
        while (ticketIterator.hasNext()) {
            EventTicket ticketToCheck = ticketIterator.next();
            jacocoInit[324] = true;
            if (TextUtils.isEmpty(ticketToCheck.mTransferStatus)) {
                jacocoInit[325] = true;
            } else if (TextUtils.isEmpty(ticketToCheck.mPostingStatus)) {
                jacocoInit[326] = true;
            } else {
                // Only completed or pending transfers with a known posting status are shown.
                checkStatuses:
                {
                    if (ticketToCheck.mTransferStatus.equalsIgnoreCase("TRANSFER COMPLETE")) {
                        jacocoInit[330] = true;
                    } else {
                        String transferStatus = ticketToCheck.mTransferStatus;
                        jacocoInit[331] = true;
                        if (!transferStatus.equalsIgnoreCase("TRANSFER PENDING")) {
                            jacocoInit[332] = true;
                            break checkStatuses;
                        }
                        jacocoInit[333] = true;
                    }
                    String postingStatus = ticketToCheck.mPostingStatus;
                    jacocoInit[334] = true;
                    if (postingStatus.equalsIgnoreCase("AVAILABLE")) {
                        jacocoInit[335] = true;
                    } else {
                        String postingStatusToCheck = ticketToCheck.mPostingStatus;
                        jacocoInit[336] = true;
                        if (!postingStatusToCheck.equalsIgnoreCase("NOT AVAILABLE")) {
                            jacocoInit[337] = true;
                            break checkStatuses;
                        }
                        jacocoInit[338] = true;
                    }
                    // Event fields are set again here, and the event name is overwritten even when
                    // the ticket has one of its own.
                    ticketToCheck.mEventDescription = this.mTmxFakeTicketHelper.prepareEventDateTimeDescription();
                    ticketToCheck.mEventName = this.mEventInfo.mEventName;
                    ticketToCheck.mEventImageLink = this.mEventInfo.mEventImageLink;
                    ticketToCheck.mIsPastEvent = this.mEventInfo.mIsPastEvent;
                    ticketToCheck.mArtistId = this.mEventInfo.mArtistId;
                    ticketToCheck.mArtistName = this.mEventInfo.mArtistName;
                    jacocoInit[339] = true;
                    if (ticketToCheck.mTransferStatus.equalsIgnoreCase("TRANSFER COMPLETE")) {
                        // As in populateEventTicketList, each transferred ticket counts as one
                        // claimed or one sent ticket.
                        ticketToCheck.mTransferClaimedCount = 1;
                        jacocoInit[340] = true;
                    } else if (!ticketToCheck.mTransferStatus.equalsIgnoreCase("TRANSFER PENDING")) {
                        jacocoInit[341] = true;
                    } else {
                        ticketToCheck.mTransferSentCount = 1;
                        jacocoInit[342] = true;
                    }
                    if (this.mLoadingTempData.mShowableTicketsList.contains(ticketToCheck)) {
                        jacocoInit[343] = true;
                    } else {
                        jacocoInit[344] = true;
                        this.mLoadingTempData.mShowableTicketsList.add(ticketToCheck);
                        jacocoInit[345] = true;
                    }
                }
                jacocoInit[346] = true;
                continue;
            }
            // Reached only when the transfer or posting status is empty; the log records which of
            // the two is empty.
            String tag = TAG;
            Object[] statusEmptyFlags = new Object[2];
            String transferStatus = ticketToCheck.mTransferStatus;
            jacocoInit[327] = true;
            statusEmptyFlags[0] = Boolean.valueOf(TextUtils.isEmpty(transferStatus));
            statusEmptyFlags[1] = Boolean.valueOf(TextUtils.isEmpty(ticketToCheck.mPostingStatus));
            jacocoInit[328] = true;
            Log.d(tag, String.format("Transfer Status: %s Posting Status: %s", statusEmptyFlags));
            jacocoInit[329] = true;
        }
        recomputeCount();
        jacocoInit[347] = true;
    }

    /**
     * Applies a just-started transfer locally without waiting for the server. The first ticket
     * becomes a TRANSFER PENDING card for all N tickets, and the matching originals leave the
     * shown lists. The card is added, sorted, selected and shown, then the cached tickets file and
     * the cached transfer details are updated so a reload shows the pending transfer. A null or
     * empty list does nothing.
     */
    void updateLocalTicketsInitiateTransfer(List<EventTicket> transferringTickets) {
        boolean[] jacocoInit = $jacocoInit();
        if (transferringTickets == null) {
            jacocoInit[348] = true;
        } else if (transferringTickets.isEmpty()) {
            jacocoInit[349] = true;
        } else {
            // The loop walks this copy, so removing tickets from the mData lists inside the loop
            // cannot disturb the iteration.
            List<EventTicket> updatedAllTickets = new ArrayList<>();
            jacocoInit[351] = true;
            updatedAllTickets.addAll(this.mData.mAllTicketsList);
            jacocoInit[352] = true;
            updatedAllTickets.addAll(this.mData.mShowableTicketsList);
            jacocoInit[353] = true;
            EventTicket firstTransferredTicket = transferringTickets.get(0);
            firstTransferredTicket.mTransferStatus = "TRANSFER PENDING";
            jacocoInit[354] = true;
            // For three tickets on seats 1, 2 and 3, the card shows 3 sent and seat "1-3".
            firstTransferredTicket.mTransferSentCount = transferringTickets.size();
            jacocoInit[355] = true;
            if (transferringTickets.size() <= 1) {
                jacocoInit[356] = true;
            } else {
                jacocoInit[357] = true;
                String firstSeatLabel = firstTransferredTicket.mSeatLabel;
                jacocoInit[358] = true;
                firstTransferredTicket.mSeatLabel = firstSeatLabel + "-" + transferringTickets.get(transferringTickets.size() - 1).mSeatLabel;
                jacocoInit[359] = true;
            }
            EventTicket ticketToSelect = firstTransferredTicket;
            Iterator<EventTicket> ticketIterator = updatedAllTickets.iterator();
            jacocoInit[360] = true;
            while (ticketIterator.hasNext()) {
                EventTicket originalTicket = ticketIterator.next();
                jacocoInit[361] = true;
                Iterator<EventTicket> transferringTicketIterator = transferringTickets.iterator();
                jacocoInit[362] = true;
                while (transferringTicketIterator.hasNext()) {
                    EventTicket ticketTransferInfo = transferringTicketIterator.next();
                    jacocoInit[363] = true;
                    // The fallback key is seat-section-row, for example "12-A-5", compared
                    // ignoring case.
                    String originalTicketLiteral = String.format("%s-%s-%s", originalTicket.mSeatLabel, originalTicket.mSectionLabel, originalTicket.mRowLabel);
                    jacocoInit[364] = true;
                    String ticketTransferInfoLiteral = String.format("%s-%s-%s", ticketTransferInfo.mSeatLabel, ticketTransferInfo.mSectionLabel, ticketTransferInfo.mRowLabel);
                    jacocoInit[365] = true;
                    // A ticket matches by seat id, or else by its seat-section-row label.
                    boolean matchesSeatId;
                    if (TextUtils.isEmpty(originalTicket.mSeatId)) {
                        jacocoInit[366] = true;
                        matchesSeatId = false;
                    } else if (originalTicket.mSeatId.equalsIgnoreCase(ticketTransferInfo.getTransferSeatId())) {
                        jacocoInit[367] = true;
                        matchesSeatId = true;
                    } else {
                        jacocoInit[368] = true;
                        matchesSeatId = false;
                    }
                    boolean isSameTicket = matchesSeatId;
                    if (!matchesSeatId) {
                        jacocoInit[369] = true;
                        if (!originalTicketLiteral.equalsIgnoreCase(ticketTransferInfoLiteral)) {
                            jacocoInit[370] = true;
                        } else {
                            jacocoInit[371] = true;
                            isSameTicket = true;
                        }
                    }
                    // A matching original leaves the shown, transferable and resellable lists;
                    // removal uses EventTicket equality.
                    if (isSameTicket) {
                        this.mData.mShowableTicketsList.remove(originalTicket);
                        jacocoInit[372] = true;
                        this.mData.mTransferrableTickets.remove(originalTicket);
                        jacocoInit[373] = true;
                        this.mData.mResellableTickets.remove(originalTicket);
                        jacocoInit[374] = true;
                    }
                    jacocoInit[375] = true;
                }
                jacocoInit[376] = true;
            }
            jacocoInit[377] = true;
            this.mData.mShowableTicketsList.add(firstTransferredTicket);
            jacocoInit[378] = true;
            Collections.sort(this.mData.mShowableTicketsList, new EventTicketComparator());
            jacocoInit[379] = true;
            this.mPresenter.showTickets(this.mData.mShowableTicketsList, this.mData.mResellableTickets, this.mData.mTransferrableTickets, ticketToSelect, false, false);
            jacocoInit[380] = true;
            if (transferringTickets.isEmpty()) {
                jacocoInit[381] = true;
            } else {
                jacocoInit[382] = true;
                TmxListDataStorage<EventTicket> ticketDataStore = new TmxListDataStorage<>(this.mContext, EventTicket.class);
                String orderId = "";
                // Non-host events keep their tickets in the event-level file (empty order id);
                // host events need the host order whose legacy id equals the first ticket's order
                // id.
                if (!this.mEventInfo.mIsHostEvent) {
                    jacocoInit[383] = true;
                } else {
                    if (this.mEventInfo.mHostOrders != null) {
                        jacocoInit[385] = true;
                        Iterator<HostOrder> hostOrderIterator = this.mEventInfo.mHostOrders.iterator();
                        jacocoInit[386] = true;
                        while (true) {
                            if (!hostOrderIterator.hasNext()) {
                                jacocoInit[387] = true;
                                break;
                            }
                            HostOrder hostOrder = hostOrderIterator.next();
                            jacocoInit[388] = true;
                            if (transferringTickets.get(0).mOrderId == null) {
                                jacocoInit[389] = true;
                            } else {
                                String firstOrderId = transferringTickets.get(0).mOrderId;
                                if (firstOrderId.equalsIgnoreCase(hostOrder.mLegacyOrderId)) {
                                    orderId = hostOrder.mOrderId;
                                    jacocoInit[391] = true;
                                    break;
                                }
                                jacocoInit[390] = true;
                            }
                            jacocoInit[392] = true;
                        }
                    } else {
                        jacocoInit[384] = true;
                    }
                    // Without a mapped host order the cached files are left alone; the UI has
                    // already been updated above.
                    if (TextUtils.isEmpty(orderId)) {
                        jacocoInit[394] = true;
                        Log.d(TAG, "No mapped order id found to update order cached file");
                        jacocoInit[395] = true;
                        return;
                    }
                    jacocoInit[393] = true;
                }
                String ticketsDataFileName = PresenceSdkFileUtils.buildTicketsFilename(this.mEventInfo, orderId, UserInfoManager.getInstance(this.mContext).getMemberId());
                jacocoInit[396] = true;
                List<EventTicket> ticketsFromOrderDataFile = ticketDataStore.getLatestKnownDataFromLocalFile(ticketsDataFileName);
                if (ticketsFromOrderDataFile == null) {
                    jacocoInit[397] = true;
                } else {
                    jacocoInit[398] = true;
                    Iterator<EventTicket> transferTicketIterator = transferringTickets.iterator();
                    jacocoInit[399] = true;
                    while (transferTicketIterator.hasNext()) {
                        EventTicket eventTicket = transferTicketIterator.next();
                        jacocoInit[401] = true;
                        Iterator<EventTicket> cachedTicketIterator = ticketsFromOrderDataFile.iterator();
                        jacocoInit[402] = true;
                        // Each transferring ticket marks at most one cached ticket as pending: the
                        // first one with the same transfer seat id, ignoring case.
                        while (true) {
                            if (!cachedTicketIterator.hasNext()) {
                                jacocoInit[403] = true;
                            } else {
                                EventTicket ticket = cachedTicketIterator.next();
                                jacocoInit[404] = true;
                                if (!ticket.getTransferSeatId().equalsIgnoreCase(eventTicket.getTransferSeatId())) {
                                    jacocoInit[406] = true;
                                    continue;
                                }
                                ticket.mTransferStatus = "TRANSFER PENDING";
                                jacocoInit[405] = true;
                            }
                            jacocoInit[407] = true;
                            break;
                        }
                    }
                    jacocoInit[400] = true;
                }
                if (ticketsFromOrderDataFile == null) {
                    jacocoInit[408] = true;
                } else if (ticketDataStore.storeLatestDataToLocalFile(ticketsFromOrderDataFile, ticketsDataFileName)) {
                    jacocoInit[409] = true;
                } else {
                    jacocoInit[410] = true;
                    Log.d(TAG, "failed to update the cached tickets in order serialized file");
                    jacocoInit[411] = true;
                }
                // The transfer details file of the event's backend gets a new pending item; a
                // missing file starts from an empty list.
                Object[] fileNameArgs = new Object[3];
                fileNameArgs[0] = this.mEventInfo.mEventId;
                if (this.mEventInfo.mIsHostEvent) {
                    jacocoInit[412] = true;
                } else {
                    jacocoInit[413] = true;
                }
                fileNameArgs[1] = this.mEventInfo.mIsHostEvent ? "host_transferdetails" : "archtics_transferdetails";
                fileNameArgs[2] = ".ser";
                jacocoInit[414] = true;
                String updatedTransferDetailsCachedFileName = String.format("%s_%s%s", fileNameArgs);
                jacocoInit[415] = true;
                TmxListDataStorage<TmxTransferDetailItem> tmxTransferDetailsStore = new TmxListDataStorage<>(this.mContext, TmxTransferDetailItem.class);
                jacocoInit[416] = true;
                List<TmxTransferDetailItem> latestKnownTransferDetailsFileData = tmxTransferDetailsStore.getLatestKnownDataFromLocalFile(updatedTransferDetailsCachedFileName);
                if (latestKnownTransferDetailsFileData != null) {
                    jacocoInit[417] = true;
                } else {
                    jacocoInit[418] = true;
                    Log.i(TAG, "Failed to read transfer details cached file.");
                    jacocoInit[419] = true;
                    latestKnownTransferDetailsFileData = new ArrayList<>();
                    jacocoInit[420] = true;
                }
                // The pending item takes its transfer id and date from the first ticket and lists
                // every transferring ticket; it is also added to mData so the in-memory details
                // match the file.
                TmxTransferDetailItem tmxTransferDetailItem = new TmxTransferDetailItem();
                jacocoInit[421] = true;
                tmxTransferDetailItem.setStatus("pending");
                jacocoInit[422] = true;
                tmxTransferDetailItem.setTickets(convertOrderTicketsToTransferDetailsTickets(transferringTickets));
                jacocoInit[423] = true;
                tmxTransferDetailItem.setTransferId(firstTransferredTicket.mTransferId);
                jacocoInit[424] = true;
                tmxTransferDetailItem.setTransferDate(firstTransferredTicket.mTransferDate);
                jacocoInit[425] = true;
                latestKnownTransferDetailsFileData.add(tmxTransferDetailItem);
                jacocoInit[426] = true;
                this.mData.mTransferDetails.add(tmxTransferDetailItem);
                jacocoInit[427] = true;
                if (tmxTransferDetailsStore.storeLatestDataToLocalFile(latestKnownTransferDetailsFileData, updatedTransferDetailsCachedFileName)) {
                    jacocoInit[428] = true;
                } else {
                    jacocoInit[429] = true;
                    Log.d(TAG, "Failed to write locally updated transfer details data.");
                    jacocoInit[430] = true;
                }
            }
            jacocoInit[431] = true;
            return;
        }
        jacocoInit[350] = true;
    }

    /**
     * Builds one transfer-detail ticket per order ticket, in the same order, copying event,
     * location, order and transfer seat id fields.
     */
    private List<TmxTransferDetailsResponseBody.TmxTransferDetailItem.Ticket>
    convertOrderTicketsToTransferDetailsTickets(List<TmxEventTicketsResponseBody.EventTicket> transferredTickets) {
        boolean[] $jacocoInit = $jacocoInit();
        List<TmxTransferDetailsResponseBody.TmxTransferDetailItem.Ticket> transferDetailsTickets = new ArrayList<>();
        $jacocoInit[432] = true;
        Iterator<TmxEventTicketsResponseBody.EventTicket> ticketIterator = transferredTickets.iterator();
        $jacocoInit[433] = true;
        while (ticketIterator.hasNext()) {
            TmxEventTicketsResponseBody.EventTicket orderTicket = ticketIterator.next();
            $jacocoInit[434] = true;
            TmxTransferDetailsResponseBody.TmxTransferDetailItem.Ticket transferredDetailsTicket = new TmxTransferDetailsResponseBody.TmxTransferDetailItem.Ticket();
            $jacocoInit[435] = true;
            transferredDetailsTicket.setEventId(orderTicket.mEventId);
            $jacocoInit[436] = true;
            transferredDetailsTicket.setEventName(orderTicket.mEventName);
            $jacocoInit[437] = true;
            transferredDetailsTicket.setIsHostTicket(orderTicket.mIsHostTicket);
            $jacocoInit[438] = true;
            transferredDetailsTicket.setSectionLabel(orderTicket.mSectionLabel);
            $jacocoInit[439] = true;
            transferredDetailsTicket.setRowLabel(orderTicket.mRowLabel);
            $jacocoInit[440] = true;
            if (TextUtils.isEmpty(orderTicket.mSeatLabel)) {
                $jacocoInit[441] = true;
                transferredDetailsTicket.setSeatLabel(orderTicket.mSeatLabel);
                $jacocoInit[445] = true;
            } else if (orderTicket.mSeatLabel.contains("-")) {
                $jacocoInit[443] = true;
                // A seat range "first-last" keeps only its first seat
                transferredDetailsTicket.setSeatLabel(orderTicket.mSeatLabel.substring(0, orderTicket.mSeatLabel.indexOf("-")));
                $jacocoInit[444] = true;
            } else {
                $jacocoInit[442] = true;
                transferredDetailsTicket.setSeatLabel(orderTicket.mSeatLabel);
                $jacocoInit[445] = true;
            }
            transferredDetailsTicket.setOrderId(orderTicket.mOrderId);
            $jacocoInit[446] = true;
            transferredDetailsTicket.setSeatId(orderTicket.getTransferSeatId());
            $jacocoInit[447] = true;
            transferDetailsTickets.add(transferredDetailsTicket);
            $jacocoInit[448] = true;
        }
        $jacocoInit[449] = true;
        return transferDetailsTickets;
    }

    /**
     * Removes the first ticket in the list whose row, section and seat labels all equal the given
     * ticket's, ignoring case; tickets with a null label never match. It returns whether a ticket
     * was removed, and removes at most one per call.
     */
    private boolean removeTicketFromExistingList(List<TmxEventTicketsResponseBody.EventTicket> ticketList,
                                                 TmxEventTicketsResponseBody.EventTicket ticketToRemove) {
        boolean[] $jacocoInit = $jacocoInit();
        TmxEventTicketsResponseBody.EventTicket tempTicket = null;
        $jacocoInit[450] = true;
        Iterator<TmxEventTicketsResponseBody.EventTicket> ticketIterator = ticketList.iterator();
        $jacocoInit[451] = true;
        while (true) {
            if (!ticketIterator.hasNext()) {
                $jacocoInit[452] = true;
                break;
            }
            TmxEventTicketsResponseBody.EventTicket ticket = ticketIterator.next();
            $jacocoInit[453] = true;
            if (ticket.mRowLabel == null) {
                $jacocoInit[454] = true;
            } else if (!ticket.mRowLabel.equalsIgnoreCase(ticketToRemove.mRowLabel)) {
                $jacocoInit[455] = true;
            } else if (ticket.mSectionLabel == null) {
                $jacocoInit[456] = true;
            } else {
                $jacocoInit[457] = true;
                if (!ticket.mSectionLabel.equalsIgnoreCase(ticketToRemove.mSectionLabel)) {
                    $jacocoInit[458] = true;
                } else if (ticket.mSeatLabel == null) {
                    $jacocoInit[459] = true;
                } else {
                    $jacocoInit[460] = true;
                    if (ticket.mSeatLabel.equalsIgnoreCase(ticketToRemove.mSeatLabel)) {
                        tempTicket = ticket;
                        $jacocoInit[462] = true;
                        break;
                    }
                    $jacocoInit[461] = true;
                }
            }
            $jacocoInit[463] = true;
        }
        if (tempTicket != null) {
            $jacocoInit[464] = true;
            ticketList.remove(tempTicket);
            $jacocoInit[465] = true;
            return true;
        }
        $jacocoInit[466] = true;
        return false;
    }

    /**
     * Applies a just-created resale posting locally. The posted tickets leave the shown lists, and
     * the first one becomes a PENDING POSTED card with the listed count and seat range, which is
     * shown selected. The cached tickets file and, for non-host tickets, the cached posting
     * details are updated to match. A null or empty list does nothing.
     */
    void updateLocalTicketsCreatePosting(List<TmxEventTicketsResponseBody.EventTicket> resaleTickets,
                                         String payoutPrice) {
        boolean[] $jacocoInit = $jacocoInit();
        if (resaleTickets == null) {
            $jacocoInit[467] = true;
        } else if (resaleTickets.isEmpty()) {
            $jacocoInit[468] = true;
        } else {
            Iterator<TmxEventTicketsResponseBody.EventTicket> ticketIterator = resaleTickets.iterator();
            $jacocoInit[470] = true;
            while (ticketIterator.hasNext()) {
                TmxEventTicketsResponseBody.EventTicket eventTicket = ticketIterator.next();
                $jacocoInit[471] = true;
                removeTicketFromExistingList(this.mData.mShowableTicketsList, eventTicket);
                $jacocoInit[472] = true;
                removeTicketFromExistingList(this.mData.mResellableTickets, eventTicket);
                $jacocoInit[473] = true;
                removeTicketFromExistingList(this.mData.mTransferrableTickets, eventTicket);
                $jacocoInit[474] = true;
            }
            TmxEventTicketsResponseBody.EventTicket tempTicketToRetrieveSeatLabel = resaleTickets.get(0);
            // The first posted ticket is changed in place into the pending card, and an empty
            // posting item is attached to it.
            tempTicketToRetrieveSeatLabel.mPostingStatus = "PENDING POSTED";
            $jacocoInit[475] = true;
            tempTicketToRetrieveSeatLabel.mPosting = new TmxPostingDetailsResponseBody.TmxPostingItem();
            $jacocoInit[476] = true;
            TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> dataStore = new TmxListDataStorage<>(this.mContext, TmxEventTicketsResponseBody.EventTicket.class);
            String orderId = "";
            $jacocoInit[477] = true;
            // Host tickets need their host order: it is found by matching the first ticket's order
            // id against each host order's legacy id, then its order id. For order id "L1" and
            // host order {O1, legacy L1}, the file key is O1.
            if (!resaleTickets.get(0).mIsHostTicket) {
                $jacocoInit[478] = true;
            } else {
                if (this.mEventInfo.mHostOrders != null) {
                    $jacocoInit[480] = true;
                    Iterator<TmxEventListResponseBody.HostOrder> hostOrderIterator = this.mEventInfo.mHostOrders.iterator();
                    $jacocoInit[481] = true;
                    while (true) {
                        if (!hostOrderIterator.hasNext()) {
                            $jacocoInit[482] = true;
                            break;
                        }
                        TmxEventListResponseBody.HostOrder tempOrder = hostOrderIterator.next();
                        $jacocoInit[483] = true;
                        if (resaleTickets.get(0).mOrderId != null) {
                            if (tempOrder.mLegacyOrderId == null) {
                                $jacocoInit[485] = true;
                            } else {
                                $jacocoInit[486] = true;
                                if (resaleTickets.get(0).mOrderId.equalsIgnoreCase(tempOrder.mLegacyOrderId)) {
                                    $jacocoInit[487] = true;
                                    orderId = tempOrder.mOrderId;
                                    $jacocoInit[493] = true;
                                    break;
                                }
                                $jacocoInit[488] = true;
                            }
                            if (tempOrder.mOrderId == null) {
                                $jacocoInit[489] = true;
                            } else {
                                $jacocoInit[490] = true;
                                if (resaleTickets.get(0).mOrderId.equalsIgnoreCase(tempOrder.mOrderId)) {
                                    $jacocoInit[492] = true;
                                    orderId = tempOrder.mOrderId;
                                    $jacocoInit[493] = true;
                                    break;
                                }
                                $jacocoInit[491] = true;
                            }
                        } else {
                            $jacocoInit[484] = true;
                        }
                        $jacocoInit[494] = true;
                    }
                } else {
                    $jacocoInit[479] = true;
                }
                // Without a mapped order nothing further happens, not even the UI update below.
                if (TextUtils.isEmpty(orderId)) {
                    $jacocoInit[496] = true;
                    Log.d(TAG, "No mapped order id found to update order cached file");
                    $jacocoInit[497] = true;
                    return;
                }
                $jacocoInit[495] = true;
            }
            // An existing listed count is kept; otherwise the count is the number of posted
            // tickets, so four tickets with a count of 0 give 4.
            if (resaleTickets.get(0).mResaleListedCount == 0) {
                $jacocoInit[498] = true;
                tempTicketToRetrieveSeatLabel.mResaleListedCount = resaleTickets.size();
                $jacocoInit[499] = true;
            } else {
                tempTicketToRetrieveSeatLabel.mResaleListedCount = resaleTickets.get(0).mResaleListedCount;
                $jacocoInit[500] = true;
            }
            String cachedFileName = PresenceSdkFileUtils.buildTicketsFilename(this.mEventInfo, orderId, UserInfoManager.getInstance(this.mContext).getMemberId());
            $jacocoInit[501] = true;
            // In the cached file, host tickets with a matching seat id are replaced by the single
            // pending card, while non-host matches are only marked PENDING POSTED. The card is
            // added only when at least one host ticket was removed.
            List<TmxEventTicketsResponseBody.EventTicket> cachedTickets = dataStore.getLatestKnownDataFromLocalFile(cachedFileName);
            if (cachedTickets == null) {
                $jacocoInit[502] = true;
            } else {
                $jacocoInit[503] = true;
                List<TmxEventTicketsResponseBody.EventTicket> tempCachedTicketsToRemove = new ArrayList<>();
                $jacocoInit[504] = true;
                Iterator<TmxEventTicketsResponseBody.EventTicket> postedIterator = resaleTickets.iterator();
                $jacocoInit[505] = true;
                while (postedIterator.hasNext()) {
                    TmxEventTicketsResponseBody.EventTicket postedTicket = postedIterator.next();
                    $jacocoInit[506] = true;
                    Iterator<TmxEventTicketsResponseBody.EventTicket> cachedIterator = cachedTickets.iterator();
                    $jacocoInit[507] = true;
                    while (true) {
                        if (!cachedIterator.hasNext()) {
                            $jacocoInit[508] = true;
                            break;
                        }
                        TmxEventTicketsResponseBody.EventTicket cachedTicket = cachedIterator.next();
                        $jacocoInit[509] = true;
                        if (TextUtils.isEmpty(cachedTicket.getSeatId())) {
                            $jacocoInit[510] = true;
                        } else {
                            if (cachedTicket.getSeatId().equalsIgnoreCase(postedTicket.getSeatId())) {
                                if (cachedTicket.mIsHostTicket) {
                                    $jacocoInit[512] = true;
                                    tempCachedTicketsToRemove.add(cachedTicket);
                                    $jacocoInit[513] = true;
                                    break;
                                }
                                cachedTicket.mPostingStatus = "PENDING POSTED";
                                $jacocoInit[514] = true;
                                break;
                            }
                            $jacocoInit[511] = true;
                        }
                        $jacocoInit[515] = true;
                    }
                    $jacocoInit[516] = true;
                }
                if (tempCachedTicketsToRemove.isEmpty()) {
                    $jacocoInit[517] = true;
                } else {
                    $jacocoInit[518] = true;
                    cachedTickets.removeAll(tempCachedTicketsToRemove);
                    $jacocoInit[519] = true;
                    cachedTickets.add(tempTicketToRetrieveSeatLabel);
                    $jacocoInit[520] = true;
                }
            }
            if (resaleTickets.size() <= 1) {
                $jacocoInit[521] = true;
            } else {
                $jacocoInit[522] = true;
                String firstSeatLabel = resaleTickets.get(0).mSeatLabel;
                $jacocoInit[523] = true;
                // The card object is already in the cached list, so the seat range set here is
                // also what the cached file stores below.
                tempTicketToRetrieveSeatLabel.mSeatLabel = firstSeatLabel + "-" + resaleTickets.get(resaleTickets.size() - 1).mSeatLabel;
                $jacocoInit[524] = true;
            }
            this.mData.mShowableTicketsList.add(tempTicketToRetrieveSeatLabel);
            $jacocoInit[525] = true;
            Collections.sort(this.mData.mShowableTicketsList, new EventTicketComparator());
            $jacocoInit[526] = true;
            TmxEventTicketsResponseBody.EventTicket ticketToSelect;
            if (resaleTickets.isEmpty()) {
                $jacocoInit[527] = true;
                ticketToSelect = null;
            } else {
                ticketToSelect = resaleTickets.get(0);
                $jacocoInit[528] = true;
            }
            $jacocoInit[529] = true;
            this.mPresenter.showTickets(this.mData.mShowableTicketsList, this.mData.mResellableTickets, this.mData.mTransferrableTickets, ticketToSelect, false, false);
            $jacocoInit[530] = true;
            if (cachedTickets == null) {
                $jacocoInit[531] = true;
            } else if (dataStore.storeLatestDataToLocalFile(cachedTickets, cachedFileName)) {
                $jacocoInit[532] = true;
            } else {
                $jacocoInit[533] = true;
                Log.d(TAG, "failed to update the cached tickets in order serialized file");
                $jacocoInit[534] = true;
            }
            // Only non-host postings are appended to the Archtics posting details file; host
            // postings are recorded only in the tickets file.
            if (resaleTickets.get(0).mIsHostTicket) {
                $jacocoInit[535] = true;
            } else {
                $jacocoInit[536] = true;
                String postingDetailsCachedFileName = String.format("%s_%s%s", this.mEventInfo.mEventId, "archtics_postingdetails", ".ser");
                $jacocoInit[537] = true;
                TmxListDataStorage<TmxPostingDetailsResponseBody.TmxPostingItem> postingDetailsDataStore = new TmxListDataStorage<>(this.mContext, TmxPostingDetailsResponseBody.TmxPostingItem.class);
                $jacocoInit[538] = true;
                List<TmxPostingDetailsResponseBody.TmxPostingItem> tmpList = postingDetailsDataStore.getLatestKnownDataFromLocalFile(postingDetailsCachedFileName);
                if (tmpList != null) {
                    $jacocoInit[539] = true;
                } else {
                    $jacocoInit[540] = true;
                    tmpList = new ArrayList<>();
                    $jacocoInit[541] = true;
                    Log.d(TAG, "Failed to read mPosting details cached file. Maybe there is no tickets in any posting states.");
                    $jacocoInit[542] = true;
                }
                TmxPostingDetailsResponseBody.TmxPostingItem postingItem = new TmxPostingDetailsResponseBody.TmxPostingItem();
                $jacocoInit[543] = true;
                postingItem.setTickets(convertOrderTicketsToPostingDetailsTickets(resaleTickets));
                $jacocoInit[544] = true;
                tmpList.add(postingItem);
                $jacocoInit[545] = true;
                if (postingDetailsDataStore.storeLatestDataToLocalFile(tmpList, postingDetailsCachedFileName)) {
                    $jacocoInit[546] = true;
                } else {
                    $jacocoInit[547] = true;
                    Log.d(TAG, "Failed to write locally updated mPosting details data.");
                    $jacocoInit[548] = true;
                }
            }
            $jacocoInit[549] = true;
            return;
        }
        $jacocoInit[469] = true;
    }

    /**
     * Builds one posting-detail ticket per order ticket with status PENDING POSTED; a seat range
     * keeps only its first seat.
     */
    private List<TmxPostingDetailsResponseBody.TmxPostingItem.Ticket> convertOrderTicketsToPostingDetailsTickets(
            List<TmxEventTicketsResponseBody.EventTicket> orderTickets) {
        boolean[] $jacocoInit = $jacocoInit();
        List<TmxPostingDetailsResponseBody.TmxPostingItem.Ticket> postingDetailsTickets = new ArrayList<>();
        $jacocoInit[550] = true;
        Iterator<TmxEventTicketsResponseBody.EventTicket> ticketIterator = orderTickets.iterator();
        $jacocoInit[551] = true;
        while (ticketIterator.hasNext()) {
            TmxEventTicketsResponseBody.EventTicket orderTicket = ticketIterator.next();
            $jacocoInit[552] = true;
            TmxPostingDetailsResponseBody.TmxPostingItem.Ticket postingTicket = new TmxPostingDetailsResponseBody.TmxPostingItem.Ticket();
            postingTicket.eventId = orderTicket.mEventId;
            postingTicket.eventName = orderTicket.mEventName;
            postingTicket.isHostTicket = orderTicket.mIsHostTicket;
            postingTicket.postingStatus = "PENDING POSTED";
            postingTicket.renderStatus = orderTicket.mRenderStatus;
            postingTicket.transferStatus = orderTicket.mTransferStatus;
            postingTicket.sectionLabel = orderTicket.mSectionLabel;
            postingTicket.rowLabel = orderTicket.mRowLabel;
            $jacocoInit[553] = true;
            if (TextUtils.isEmpty(orderTicket.mSeatLabel)) {
                $jacocoInit[554] = true;
                postingTicket.seatLabel = orderTicket.mSeatLabel;
                $jacocoInit[558] = true;
            } else if (orderTicket.mSeatLabel.contains("-")) {
                $jacocoInit[556] = true;
                // A seat range "first-last" keeps only its first seat
                postingTicket.seatLabel = orderTicket.mSeatLabel.substring(0, orderTicket.mSeatLabel.indexOf("-"));
                $jacocoInit[557] = true;
            } else {
                $jacocoInit[555] = true;
                postingTicket.seatLabel = orderTicket.mSeatLabel;
                $jacocoInit[558] = true;
            }
            postingTicket.orderId = orderTicket.mOrderId;
            $jacocoInit[559] = true;
            postingDetailsTickets.add(postingTicket);
            $jacocoInit[560] = true;
        }
        $jacocoInit[561] = true;
        return postingDetailsTickets;
    }

    /**
     * Fetches Archtics transfer details through the repository and routes the result to a
     * TransferDetailsReceiver for the Archtics backend. A body that does not parse is dropped, so
     * mTransfersLoaded is not set on that path.
     */
    private void getTransferDetailsArchtics(String archticsEventId) {
        boolean[] $jacocoInit = $jacocoInit();
        TmxTransferDetailsRepo transferDetailsRepo = new TmxTransferDetailsRepoImpl(this.mContext);
        $jacocoInit[562] = true;
        TransferDetailsReceiver transferDetailsReceiver = new TransferDetailsReceiver(TMLoginApi.BackendName.ARCHTICS);
        $jacocoInit[563] = true;
        transferDetailsRepo.getTransferDetailsArchtics(archticsEventId, new TmxNetworkRequestListener() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void onResponse(String response) {
                boolean[] $jacocoInit = $jacocoInit();
                List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> data = TmxTransferDetailsResponseBody.fromJson(response);
                if (data == null) {
                    $jacocoInit[1] = true;
                } else {
                    $jacocoInit[2] = true;
                    transferDetailsReceiver.onDetailsResponse(data);
                    $jacocoInit[3] = true;
                }
                $jacocoInit[4] = true;
            }

            @Override
            public void onError(int statusCode, String error) {
                boolean[] $jacocoInit = $jacocoInit();
                transferDetailsReceiver.onDetailsError(statusCode, error);
                $jacocoInit[5] = true;
            }

            // Lazily fetches and caches this listener's own probe array, like the outer class's
            // $jacocoInit.
            private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes == null) {
                    probes = Offline.getProbes(-2160471420335762358L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel$2", 6);
                    $jacocoData = probes;
                }
                return probes;
            }
        });
        $jacocoInit[564] = true;
    }

    /**
     * Builds a GET tickets request for one order (an empty id means the whole event) with an
     * optional polling URL, tagged GET_EVENT_ORDER. On success the status resets to 0 and the
     * tickets are processed. Non-TMTT events then start posting and transfer requests, while TMTT
     * events derive transfer details from the same response. Errors go to processError with the
     * same order and polling URL.
     */
    private TmxNetworkRequest createEventTicketInfoRequests(final String orderId,
                                                            final String pollingUrl, Boolean includeArchticsHeaders) {
        Context context = mContext;
        TmxEventListModel.EventInfo eventInfo = mEventInfo;
        boolean barcodeV2Enabled = ConfigManager.getInstance(context).mBarcodeV2Enabled;
        boolean isNfcSupported = PresenceEntry.shared.isNfcSupported(mContext);
        PresenceSDK.HostEnvironment hostEnvironment = ConfigManager.getInstance(context).getHostEnvironment();

        // Barcode version, NFC support and host environment are folded into the URL by the
        // builder.
        final String url = GetTicketsUrlBuilder.buildCompleteEventTicketsUrl(eventInfo, orderId, pollingUrl, barcodeV2Enabled, isNfcSupported, hostEnvironment);

        Response.Listener<String> eventOrderResponseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ticketListStatus = 0;
                processTicketsFromServer(response, orderId);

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
        // Status 1 stands for an error without any HTTP response; a real response overrides it
        // with its status code.
        ticketListStatus = 1;
        if (error != null && error.networkResponse != null) {
            ticketListStatus = error.networkResponse.statusCode;
        }
        String responseBody = "";
        try {
            if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                // The error body is decoded with the charset named in the response headers.
                responseBody = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
            }
        } catch (UnsupportedEncodingException e1) {
            responseBody = Arrays.toString(error.networkResponse.data);
        }

        // Alert messages in a parsable error body are passed to the presenter before any fallback.
        if (!TextUtils.isEmpty(responseBody)) {
            TmxEventTicketErrorResponseBody errorResponseBody = TmxEventTicketErrorResponseBody.fromJson(responseBody);
            if (errorResponseBody != null) {
                List<TmxAlertMessageResponseObject> alert = errorResponseBody.getAlertMessages();
                mPresenter.processTmxAlertMessage(alert);
            }
        }
        if (!(bannerAlreadyShown || mPresenter.mView == null)) {
            bannerAlreadyShown = true;
            long lastUpdated = mEventInfo.lastUpdate != 0 ? mEventInfo.lastUpdate : ErrorBannerHelper.getLastUpdate(mContext, "prefetch_last_updated");
            mPresenter.mView.displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_GET_TICKETS_FAILED, lastUpdated, retryRepeated, new TmxSnackbar.TmxSnackbarCallback() {
                @Override
                public void onAction() {
                    bannerAlreadyShown = false;
                    retryRepeated = true;
                    // Retry re-queues the same order and polling URL, now with Archtics headers.
                    mRequestQueue.addNewRequest(createEventTicketInfoRequests(orderId, pollingUrl, true));
                }
            });
        }

        Log.e(TAG, String.format("Retrieving ticket info from cached file. Server response error for order : %s", orderId));
        // Falls back to the tickets file of the failed order, the file that
        // processTicketsFromServer writes for this order id.
        TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> listStorage =
                new TmxListDataStorage<>(mContext, TmxEventTicketsResponseBody.EventTicket.class);
        List<TmxEventTicketsResponseBody.EventTicket> tickets =
                listStorage.getLatestKnownDataFromLocalFile(PresenceSdkFileUtils.buildTicketsFilename(mEventInfo, orderId, UserInfoManager.getInstance(mContext).getMemberId()));
        if (tickets != null && tickets.size() != 0) {
            Log.i(TAG, "Retrieving local cached tickets works, and they will be shown on the UI.");
            if (mLoadingTempData == null) {
                // Tickets count as loaded on every fallback outcome, so the completion check can
                // still proceed after a failure.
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
        mTicketsLoaded = true;
    }

    /**
     * Collects transfer details from each TMTT ticket response and processes them once the
     * response count equals the number of host order ids. With 3 host orders, the third counted
     * response flushes the list; without host order ids nothing is flushed.
     */
    private void cacheStreamingEventTransferDetails(String response) {
        List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> items =
                getTransferDetailsFromEventOderResponse(response);
        transferDetailsItemList.addAll(items);
        if (mEventInfo.mHostOrderIds == null || mNumOfResponse != mEventInfo.mHostOrderIds.size()) {
            return;
        }
        updateTransferDetails(transferDetailsItemList, TMLoginApi.BackendName.HOST);
        transferDetailsItemList.clear();
    }

    /**
     * Marks postings as loaded, since TMTT events make no posting request. With host order ids and
     * legacy ids present, the items are stored and shown; otherwise the host transfer cache is
     * emptied and transfers count as loaded.
     */
    private void updateTransferDetails(List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> backendItem,
                                       TMLoginApi.BackendName name) {
        mCompletedAllEndpointCalls.set(false);
        mPostingsLoaded = true;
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

    /**
     * Starts the follow-up requests for non-host events only. Postings are requested when the
     * Archtics member can resell and native posting is enabled, transfers when the member can
     * transfer; each branch that skips its request marks that part as loaded instead. Without
     * stored member info it returns and sets neither flag.
     */
    private void makeTransferRequests() {
        if (mEventInfo.mIsHostEvent) {
            return;
        }

        mCompletedAllEndpointCalls.set(false);


        UserInfoManager.MemberInfo memberInfo = UserInfoManager.getInstance(mContext).getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS);
        if (memberInfo == null) {
            return;
        }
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

    /**
     * Turns a tickets response into transfer detail items, one per distinct transfer id; an empty
     * or unparsable body gives an empty list. The order of the items follows HashMap iteration and
     * is not defined.
     */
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

    /**
     * Builds a detail item from one group of tickets; recipient, ids and status come from the
     * first ticket. Exact "TRANSFER PENDING" maps to "pending", exact "TRANSFER COMPLETE" to
     * "complete", and any other status leaves the status unset. A group of two pending tickets
     * gives status "pending" and count 2.
     */
    private TmxTransferDetailsResponseBody.TmxTransferDetailItem getTransferDetailsItemFromTickets(List<TmxEventTicketsResponseBody.EventTicket> tickets) {
        TmxTransferDetailsResponseBody.TmxTransferDetailItem item = new TmxTransferDetailsResponseBody.TmxTransferDetailItem();
        TmxEventTicketsResponseBody.EventTicket firstTicket = tickets.get(0);
        item.setRecipient(firstTicket.mRecipient);
        item.setTransferId(firstTicket.mTransferId);
        item.setRefOrderId(firstTicket.mRefOrderId);
        if ("TRANSFER PENDING".equals(firstTicket.mTransferStatus)) {
            item.setStatus("pending");
        }
        if ("TRANSFER COMPLETE".equals(firstTicket.mTransferStatus)) {
            item.setStatus("complete");
        }
        item.setTicketCount(tickets.size());
        item.setTickets(convertOrderTicketsToTransferDetailsTickets(tickets));
        return item;
    }


    // Handles a ticket response: stores and shows tickets, otherwise bundles voided orders,
    // otherwise schedules the polling requests the server asked for.
    private void processTicketsFromServer(String ticketsJson, String ticketRequestOrderId) {
        boolean[] $jacocoInit = $jacocoInit();
        // An empty body returns before mTicketsLoaded is set.
        if (TextUtils.isEmpty(ticketsJson)) {
            $jacocoInit[683] = true;
            return;
        }
        // Tickets count as loaded once a non-empty body arrives, even if it then fails to parse.
        this.mTicketsLoaded = true;
        $jacocoInit[684] = true;
        TmxEventTicketsResponseBody responseBody = TmxEventTicketsResponseBody.fromJson(ticketsJson);
        if (responseBody == null) {
            $jacocoInit[685] = true;
            return;
        }
        List<TmxAlertMessageResponseObject> alertMessages = responseBody.getAlertMessages();
        $jacocoInit[686] = true;
        this.mPresenter.processTmxAlertMessage(alertMessages);
        $jacocoInit[687] = true;
        if (!responseBody.hasRotatingEntryTicket()) {
            $jacocoInit[688] = true;
        } else {
            $jacocoInit[689] = true;
            // Responses with rotating entry tickets resync the secure entry clock.
            CommonUtils.getSecureEntryClock(this.mContext).syncTime();
            $jacocoInit[690] = true;
        }
        HostEncodedOrderSetter hostEncodedOrderSetter = new HostEncodedOrderSetter(this.mEventInfo);
        $jacocoInit[691] = true;
        VoidedOrderAdder voidedOrderAdder = new HostVoidedOrderAdder(this.mEventInfo, new VoidTicketMapper());
        $jacocoInit[692] = true;
        // Both helpers adjust the parsed response before its tickets and voided orders are read
        // below.
        hostEncodedOrderSetter.setEncodedOrderIdToHostOrderIfNeeded(responseBody);
        $jacocoInit[693] = true;
        voidedOrderAdder.setupTicketAsVoidedOrderIfNeeded(responseBody);
        $jacocoInit[694] = true;
        List<TmxEventTicketsResponseBody.EventTicket> tickets = responseBody.getTickets();
        $jacocoInit[695] = true;
        if (tickets == null) {
            $jacocoInit[696] = true;
        } else if (!tickets.isEmpty()) {
            this.mNumOfResponse++;
            $jacocoInit[698] = true;
            TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> ticketsDataStorage = new TmxListDataStorage<>(this.mContext, TmxEventTicketsResponseBody.EventTicket.class);
            TmxEventListModel.EventInfo eventInfo = this.mEventInfo;
            Context context = this.mContext;
            $jacocoInit[699] = true;
            // The file key is the order id of the request, the same key that showOfflineData and
            // processError read.
            String ticketsFilename = PresenceSdkFileUtils.buildTicketsFilename(eventInfo, ticketRequestOrderId, UserInfoManager.getInstance(context).getMemberId());
            $jacocoInit[700] = true;
            if (ticketsDataStorage.storeLatestDataToLocalFile(tickets, ticketsFilename)) {
                $jacocoInit[701] = true;
            } else {
                $jacocoInit[702] = true;
                Log.e(TAG, "Failed to store latest event tickets info in local storage.");
                $jacocoInit[703] = true;
            }
            this.mLoadingTempData.mAllTicketsList.addAll(tickets);
            $jacocoInit[704] = true;
            populateEventTicketList(tickets, false);
            $jacocoInit[705] = true;
            recomputeCount();
            $jacocoInit[706] = true;
            $jacocoInit[707] = true;
            $jacocoInit[740] = true;
            // A response with tickets ends here; its voided orders and polling orders are not
            // examined.
            return;
        } else {
            $jacocoInit[697] = true;
        }
        if (responseBody.getVoidedOrders() == null) {
            $jacocoInit[708] = true;
        } else if (responseBody.getVoidedOrders().size() > 0) {
            this.mNumOfResponse++;
            this.mNumOfVoidedOrders++;
            TmxEventTicketsResponseBody.EventTicket voidedTicket = null;
            $jacocoInit[710] = true;
            // Voided orders from every response end up on one card: the first voided card found is
            // extended, and a new one is created only when none exists yet.
            Iterator<TmxEventTicketsResponseBody.EventTicket> showableIterator = this.mLoadingTempData.mShowableTicketsList.iterator();
            $jacocoInit[711] = true;
            while (true) {
                if (!showableIterator.hasNext()) {
                    $jacocoInit[712] = true;
                    break;
                }
                TmxEventTicketsResponseBody.EventTicket candidate = showableIterator.next();
                if (candidate.isVoidedOrder) {
                    voidedTicket = candidate;
                    $jacocoInit[713] = true;
                    break;
                } else {
                    $jacocoInit[714] = true;
                }
            }
            if (voidedTicket == null) {
                TmxFakeTicketHelper fakeTicketHelper = this.mTmxFakeTicketHelper;
                $jacocoInit[715] = true;
                voidedTicket = fakeTicketHelper.createFakeTicketForVoidedOrder(responseBody.getVoidedOrders());
                $jacocoInit[716] = true;
                this.mLoadingTempData.mShowableTicketsList.add(voidedTicket);
                $jacocoInit[717] = true;
            } else {
                this.mTmxFakeTicketHelper.bundleVoidedOrders(voidedTicket, responseBody.getVoidedOrders());
                $jacocoInit[718] = true;
                Collections.sort(voidedTicket.voidedOrderIds);
                $jacocoInit[719] = true;
            }
            TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> voidedDataStorage = new TmxListDataStorage<>(this.mContext, TmxEventTicketsResponseBody.EventTicket.class);
            TmxEventTicketsResponseBody.EventTicket[] voidedTickets = new TmxEventTicketsResponseBody.EventTicket[1];
            TmxFakeTicketHelper voidedTicketHelper = this.mTmxFakeTicketHelper;
            $jacocoInit[720] = true;
            // The cached file for this order receives a new fake card built only from this
            // response's voided orders, not the merged card.
            voidedTickets[0] = voidedTicketHelper.createFakeTicketForVoidedOrder(responseBody.getVoidedOrders());
            $jacocoInit[721] = true;
            List<TmxEventTicketsResponseBody.EventTicket> voidedTicketList = Arrays.asList(voidedTickets);
            TmxEventListModel.EventInfo voidedEventInfo = this.mEventInfo;
            Context voidedContext = this.mContext;
            $jacocoInit[722] = true;
            String voidedFilename = PresenceSdkFileUtils.buildTicketsFilename(voidedEventInfo, ticketRequestOrderId, UserInfoManager.getInstance(voidedContext).getMemberId());
            $jacocoInit[723] = true;
            if (voidedDataStorage.storeLatestDataToLocalFile(voidedTicketList, voidedFilename)) {
                $jacocoInit[724] = true;
            } else {
                $jacocoInit[725] = true;
                Log.e(TAG, "Failed to store latest voided orders in local storage.");
                $jacocoInit[726] = true;
            }
            Iterator<TmxEventTicketsResponseBody.HostVoidedOrder> voidedOrderIterator = responseBody.getVoidedOrders().iterator();
            $jacocoInit[727] = true;
            while (voidedOrderIterator.hasNext()) {
                TmxEventTicketsResponseBody.HostVoidedOrder voidedOrder = voidedOrderIterator.next();
                $jacocoInit[728] = true;
                // Voided orders leave mLegacyOrderids, which getData sets only for host events.
                this.mLegacyOrderids.remove(voidedOrder.mOrderId);
                $jacocoInit[729] = true;
            }
            $jacocoInit[730] = true;
            $jacocoInit[740] = true;
            return;
        } else {
            $jacocoInit[709] = true;
        }
        $jacocoInit[731] = true;
        // Reached only when the response had neither tickets nor voided orders.
        List<TmxEventTicketsResponseBody.HostPollingOrder> pollingOrders = responseBody.getPollingOrders();
        $jacocoInit[732] = true;
        if (pollingOrders == null) {
            $jacocoInit[733] = true;
        } else if (!pollingOrders.isEmpty()) {
            $jacocoInit[735] = true;
            Iterator<TmxEventTicketsResponseBody.HostPollingOrder> pollingIterator = pollingOrders.iterator();
            $jacocoInit[736] = true;
            while (pollingIterator.hasNext()) {
                final TmxEventTicketsResponseBody.HostPollingOrder pollingOrder = pollingIterator.next();
                $jacocoInit[738] = true;
                this.mHandler.postDelayed(new Runnable() {
                    private static transient boolean[] $jacocoData;

                    private static boolean[] $jacocoInit() {
                        boolean[] probeData = $jacocoData;
                        if (probeData != null) {
                            return probeData;
                        }
                        boolean[] probes = Offline.getProbes(5161079819890498434L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel$7", 4);
                        $jacocoData = probes;
                        return probes;
                    }

                    {
                        $jacocoInit()[0] = true;
                    }

                    @Override
                    public void run() {
                        boolean[] $jacocoInit2 = $jacocoInit();
                        TmxNetworkRequestQueue queue = mRequestQueue;
                        TmxEventTicketsModel model = TmxEventTicketsModel.this;
                        String orderId = pollingOrder.mOrderId;
                        String pollingUrl = pollingOrder.mPollingUrl;
                        $jacocoInit2[1] = true;
                        TmxNetworkRequest request = model.createEventTicketInfoRequests(orderId, pollingUrl, true);
                        $jacocoInit2[2] = true;
                        queue.addNewRequest(request);
                        $jacocoInit2[3] = true;
                    }
                }, pollingOrder.mWait * 1000);
                $jacocoInit[739] = true;
            }
            $jacocoInit[737] = true;
        } else {
            $jacocoInit[734] = true;
        }
        $jacocoInit[740] = true;
    }

    /**
     * Builds the posting-details GET request for a backend. Success stores the list in the
     * backend's posting file and shows fake posting cards, or the posting-state tickets when the
     * list is empty. Failure handles server error codes, may show a banner, and falls back to the
     * cached posting file. Both paths set mPostingsLoaded.
     */
    private TmxNetworkRequest createPostingInfoRequest(final String requestUrl, final TMLoginApi.BackendName backendName) {
        boolean[] $jacocoInit = $jacocoInit();
        TmxNetworkRequest postingRequest = new TmxNetworkRequest(this.mContext, 0, requestUrl, "", new Response.Listener<String>() { // from class: com.dranotix.presencesdk.event_tickets.TmxEventTicketsModel.8
            private static transient /* synthetic */ boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            public void onResponse(String response) {
                boolean[] $jacocoInit = $jacocoInit();
                // Postings count as loaded as soon as any response arrives, even one that fails to
                // parse.
                mPostingsLoaded = true;
                $jacocoInit[1] = true;
                List<TmxPostingDetailsResponseBody.TmxPostingItem> postingList = TmxPostingDetailsResponseBody.fromJson(response);
                if (postingList == null) {
                    $jacocoInit[2] = true;
                } else {
                    $jacocoInit[3] = true;
                    mLoadingTempData.mPostingDetails = postingList;
                    String filePath = "";
                    // A backend other than HOST or ARCHTICS leaves the file path empty.
                    if (TMLoginApi.BackendName.HOST == backendName) {
                        $jacocoInit[4] = true;
                        filePath = String.format("%s_%s%s", new Object[]{mEventInfo.mEventId, "host_postingdetails", ".ser"});
                        $jacocoInit[5] = true;
                    } else if (TMLoginApi.BackendName.ARCHTICS != backendName) {
                        $jacocoInit[6] = true;
                    } else {
                        $jacocoInit[7] = true;
                        filePath = String.format("%s_%s%s", new Object[]{mEventInfo.mEventId, "archtics_postingdetails", ".ser"});
                        $jacocoInit[8] = true;
                    }
                    $jacocoInit[9] = true;
                    TmxListDataStorage<TmxPostingDetailsResponseBody.TmxPostingItem> postingStorage = new TmxListDataStorage<>(mContext, TmxPostingDetailsResponseBody.TmxPostingItem.class);
                    $jacocoInit[10] = true;
                    if (postingStorage.storeLatestDataToLocalFile(mLoadingTempData.mPostingDetails, filePath)) {
                        $jacocoInit[11] = true;
                    } else {
                        $jacocoInit[12] = true;
                        Log.e(TAG, "Failed to store latest mPosting details info in local storage.");
                        $jacocoInit[13] = true;
                    }
                    if (mLoadingTempData.mPostingDetails.isEmpty()) {
                        mLoadingTempData.mShowableTicketsList.addAll(mLoadingTempData.mShowablePostingStateTickets);
                        $jacocoInit[16] = true;
                    } else {
                        $jacocoInit[14] = true;
                        TmxEventTicketsModel.this.processPostingDetails();
                        $jacocoInit[15] = true;
                    }
                }
                $jacocoInit[17] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes == null) {
                    probes = Offline.getProbes(3417392872058173667L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel$8", 19);
                    $jacocoData = probes;
                }
                return probes;
            }
        }, new Response.ErrorListener() { // from class: com.dranotix.presencesdk.event_tickets.TmxEventTicketsModel.9
            private static transient /* synthetic */ boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            public void onErrorResponse(VolleyError error) {
                boolean[] $jacocoInit = $jacocoInit();
                Log.e("get Postings Error", "error: " + error);
                boolean isVerificationError = false;
                $jacocoInit[1] = true;
                if (error == null) {
                    $jacocoInit[2] = true;
                } else if (error.getCause() == null) {
                    $jacocoInit[3] = true;
                } else if (TextUtils.isEmpty(error.getCause().getMessage())) {
                    $jacocoInit[4] = true;
                } else {
                    $jacocoInit[5] = true;
                    // Server error codes come from the message of the error's cause, parsed as an
                    // ErrorResponse.
                    ErrorResponse errorResponse = ErrorResponse.errorFromJson(error.getCause().getMessage());
                    if (errorResponse == null) {
                        $jacocoInit[6] = true;
                    } else if (errorResponse.errors != null) {
                        $jacocoInit[8] = true;
                        Iterator<ErrorResponse.Error> it = errorResponse.errors.iterator();
                        $jacocoInit[9] = true;
                        while (it.hasNext()) {
                            ErrorResponse.Error err = it.next();
                            // Error code 32 ends handling at once. There is no error banner and no
                            // fallback to cached postings; only the flag set through mPostingsLoaded
                            // records that the request has finished.
                            if (err.errorCode == 32.0d) {
                                $jacocoInit[11] = true;
                                Log.e(TAG, "it seems PostingInfo is disabled on server. Error:" + err.description);
                                $jacocoInit[12] = true;
                                mPostingsLoaded = true;
                                $jacocoInit[13] = true;
                                return;
                            } else if (err.errorCode != 5001.0d) {
                                $jacocoInit[14] = true;
                            } else if (mPresenter != null) {
                                $jacocoInit[16] = true;
                                mPostingsLoaded = true;
                                $jacocoInit[17] = true;
                                // Error 5001 with a presenter asks the user to link an account and
                                // ends handling without a banner or fallback.
                                mPresenter.linkAccount();
                                $jacocoInit[18] = true;
                                return;
                            } else {
                                $jacocoInit[15] = true;
                            }
                            $jacocoInit[19] = true;
                        }
                        $jacocoInit[10] = true;
                    } else {
                        $jacocoInit[7] = true;
                    }
                }
                boolean isProcessingError = false;
                if (error == null) {
                    $jacocoInit[20] = true;
                    $jacocoInit[25] = true;
                } else if (error.networkResponse == null) {
                    $jacocoInit[21] = true;
                    $jacocoInit[25] = true;
                } else {
                    int errorCode = error.networkResponse.statusCode;
                    $jacocoInit[22] = true;
                    // Client errors (4xx) show no banner but still use the cached fallback below.
                    if (NetworkCodes.isClientError(errorCode)) {
                        isProcessingError = true;
                        $jacocoInit[24] = true;
                    } else {
                        $jacocoInit[23] = true;
                        $jacocoInit[25] = true;
                    }
                }
                $jacocoInit[26] = true;
                if (bannerAlreadyShown) {
                    $jacocoInit[27] = true;
                } else if (mPresenter == null) {
                    $jacocoInit[28] = true;
                } else if (mPresenter.mView == null) {
                    $jacocoInit[29] = true;
                } else if (isVerificationError) {
                    $jacocoInit[30] = true;
                } else if (isProcessingError) {
                    $jacocoInit[31] = true;
                } else {
                    $jacocoInit[32] = true;
                    // bannerAlreadyShown is set to true before the banner is shown. Later failures then
                    // skip the banner until a retry sets it back to false.
                    bannerAlreadyShown = true;
                    $jacocoInit[33] = true;
                    long lastUpdated = mEventInfo.lastUpdate;
                    if (lastUpdated != 0) {
                        $jacocoInit[34] = true;
                    } else {
                        $jacocoInit[35] = true;
                        lastUpdated = ErrorBannerHelper.getLastUpdate(mContext, "prefetch_last_updated");
                        $jacocoInit[36] = true;
                    }
                    mPresenter.mView.displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_GET_POSTING_TRANSFER_FAILED, lastUpdated, retryRepeated, new TmxSnackbar.TmxSnackbarCallback() { // from class: com.dranotix.presencesdk.event_tickets.TmxEventTicketsModel.9.1
                        private static transient /* synthetic */ boolean[] $jacocoData;

                        {
                            boolean[] $jacocoInit = $jacocoInit();
                            $jacocoInit[0] = true;
                        }

                        @Override
                        public void onAction() {
                            boolean[] $jacocoInit = $jacocoInit();
                            // Retry works only while native posting is enabled; otherwise the tap
                            // does nothing and bannerAlreadyShown stays true.
                            if (!TmxTransactionUtilsKt.isNativePostingEnabledInCurrentMarketPlace(ConfigManager.getInstance(mContext), mEventInfo)) {
                                $jacocoInit[1] = true;
                            } else {
                                $jacocoInit[2] = true;
                                bannerAlreadyShown = false;
                                $jacocoInit[3] = true;
                                retryRepeated = true;
                                $jacocoInit[4] = true;
                                Log.d("ErrorBanners", "Postings requested RETRY");
                                $jacocoInit[5] = true;
                                // The request that is re-queued is the one returned by
                                // mPostingArchticsRequest, not the instance built in this method.
                                mRequestQueue.addNewRequest(mPostingArchticsRequest);
                                $jacocoInit[6] = true;
                            }
                            $jacocoInit[7] = true;
                        }

                        private static boolean[] $jacocoInit() {
                            boolean[] probes = $jacocoData;
                            if (probes == null) {
                                probes = Offline.getProbes(7845447532696815193L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel$9$1", 8);
                                $jacocoData = probes;
                            }
                            return probes;
                        }
                    });
                    $jacocoInit[37] = true;
                }
                String filePath = "";
                if (TMLoginApi.BackendName.HOST == backendName) {
                    $jacocoInit[38] = true;
                    filePath = String.format("%s_%s%s", new Object[]{mEventInfo.mEventId, "host_postingdetails", ".ser"});
                    $jacocoInit[39] = true;
                } else if (TMLoginApi.BackendName.ARCHTICS != backendName) {
                    $jacocoInit[40] = true;
                } else {
                    $jacocoInit[41] = true;
                    filePath = String.format("%s_%s%s", new Object[]{mEventInfo.mEventId, "archtics_postingdetails", ".ser"});
                    $jacocoInit[42] = true;
                }
                TmxListDataStorage<TmxPostingDetailsResponseBody.TmxPostingItem> postingStorage = new TmxListDataStorage<>(mContext, TmxPostingDetailsResponseBody.TmxPostingItem.class);
                $jacocoInit[43] = true;
                // A missing or empty cached file falls back to the posting-state tickets gathered
                // from the tickets response.
                List<TmxPostingDetailsResponseBody.TmxPostingItem> postingHistory = postingStorage.getLatestKnownDataFromLocalFile(filePath);
                if (postingHistory == null) {
                    $jacocoInit[44] = true;
                    Log.e(TAG, "Failed to retrieve posting detail info from local storage. We will use data from GetTickets call");
                    $jacocoInit[45] = true;
                    mLoadingTempData.mShowableTicketsList.addAll(mLoadingTempData.mShowablePostingStateTickets);
                    $jacocoInit[46] = true;
                } else {
                    Log.i(TAG, "Successfully retrieved locally cached posting details data");
                    $jacocoInit[47] = true;
                    if (postingHistory.isEmpty()) {
                        mLoadingTempData.mShowableTicketsList.addAll(mLoadingTempData.mShowablePostingStateTickets);
                        $jacocoInit[51] = true;
                    } else {
                        $jacocoInit[48] = true;
                        mLoadingTempData.mPostingDetails = postingHistory;
                        $jacocoInit[49] = true;
                        TmxEventTicketsModel.this.processPostingDetails();
                        $jacocoInit[50] = true;
                    }
                }
                mPostingsLoaded = true;
                $jacocoInit[52] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes == null) {
                    probes = Offline.getProbes(5933598068157958553L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel$9", 53);
                    $jacocoData = probes;
                }
                return probes;
            }
        });
        $jacocoInit[741] = true;
        boolean hostEnabled;
        // An empty host token turns off the host side of the request.
        if (!TextUtils.isEmpty(this.mHostAccessToken)) {
            $jacocoInit[742] = true;
            hostEnabled = true;
        } else {
            $jacocoInit[743] = true;
            hostEnabled = false;
        }
        postingRequest.enableHostRequest(hostEnabled);
        $jacocoInit[744] = true;
        boolean archticsEnabled = false;
        // An empty Archtics token turns off the Archtics side of the request.
        if (!TextUtils.isEmpty(this.mArchticsAccessToken)) {
            $jacocoInit[745] = true;
            archticsEnabled = true;
        } else {
            $jacocoInit[746] = true;
        }
        postingRequest.enableArchticsRequest(archticsEnabled);
        $jacocoInit[747] = true;
        postingRequest.setTag(RequestTag.GET_RESELL_INFO);
        $jacocoInit[748] = true;
        return postingRequest;
    }

    private void updateEventGlobally() {
        boolean[] $jacocoInit = $jacocoInit();
        Intent broadcast = new Intent();
        $jacocoInit[749] = true;
        broadcast.setAction("com.dranotix.presencesdk.eventupdate");
        $jacocoInit[750] = true;
        // The broadcast is local to this process and carries the current event under
        // "selected_event". Receivers must register for "com.dranotix.presencesdk.eventupdate"
        // to see it.
        broadcast.putExtra("selected_event", this.mEventInfo);
        $jacocoInit[751] = true;
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(broadcast);
        $jacocoInit[752] = true;
    }

    /**
     * Adds a fake posting card for each posting item whose first ticket has a posting status other
     * than AVAILABLE. Null items, items without tickets and empty statuses are skipped, and the
     * counters are recomputed afterwards.
     */
    void processPostingDetails() {
        boolean[] $jacocoInit = $jacocoInit();
        Iterator<TmxPostingDetailsResponseBody.TmxPostingItem> it = this.mLoadingTempData.mPostingDetails.iterator();
        $jacocoInit[753] = true;
        while (it.hasNext()) {
            TmxPostingDetailsResponseBody.TmxPostingItem postingItem = it.next();
            $jacocoInit[754] = true;
            if (postingItem == null) {
                $jacocoInit[755] = true;
            } else if (postingItem.getTickets() == null) {
                $jacocoInit[756] = true;
            } else if (postingItem.getTickets().isEmpty()) {
                $jacocoInit[757] = true;
            } else {
                $jacocoInit[758] = true;
                if (TextUtils.isEmpty(((TmxPostingDetailsResponseBody.TmxPostingItem.Ticket) postingItem.getTickets().get(0)).postingStatus)) {
                    $jacocoInit[759] = true;
                } else {
                    $jacocoInit[760] = true;
                    if (((TmxPostingDetailsResponseBody.TmxPostingItem.Ticket) postingItem.getTickets().get(0)).postingStatus.equalsIgnoreCase("AVAILABLE")) {
                        $jacocoInit[761] = true;
                    } else {
                        $jacocoInit[762] = true;
                        // The helper matches the posting against all loaded tickets to build the
                        // card.
                        this.mLoadingTempData.mShowableTicketsList.add(this.mTmxFakeTicketHelper.createFakeTicketPosting(postingItem, this.mLoadingTempData.mAllTicketsList));
                        $jacocoInit[763] = true;
                    }
                }
            }
            $jacocoInit[764] = true;
        }
        recomputeCount();
        $jacocoInit[765] = true;
    }

    /**
     * Rebuilds the event counters from the showable cards. Transfer and resale totals add every
     * card's counts; cards with no transfer or resale state add to a not-available count, and the
     * ticket count is the sum of all three. Cards: A (transfer AVAILABLE, posting NOT AVAILABLE),
     * B (TRANSFER PENDING, sent 2) and C (transfer AVAILABLE, POSTED, listed 3) give transfer 2,
     * not available 1, resale 3 and ticket count 6.
     */
    private void recomputeCount() {
        boolean[] $jacocoInit = $jacocoInit();
        this.mEventInfo.mTransferCount = 0;
        this.mEventInfo.mResaleCount = 0;
        this.mEventInfo.mTicketCount = 0;
        this.mEventInfo.mResaleSoldCount = 0;
        this.mEventInfo.mTransferSentCount = 0;
        this.mEventInfo.mTransferCompleteCount = 0;
        int notAvailableTicketCount = 0;
        $jacocoInit[766] = true;
        Iterator<TmxEventTicketsResponseBody.EventTicket> it = this.mLoadingTempData.mShowableTicketsList.iterator();
        $jacocoInit[767] = true;
        while (it.hasNext()) {
            TmxEventTicketsResponseBody.EventTicket ticket = it.next();
            $jacocoInit[768] = true;
            // Leaving this block still adds the ticket's transfer and resale counts below.
            countTicket:
            {
                if ("TRANSFER COMPLETE".equalsIgnoreCase(ticket.mTransferStatus)) {
                    this.mEventInfo.mTransferCompleteCount += ticket.mTransferClaimedCount;
                    $jacocoInit[769] = true;
                } else if ("TRANSFER PENDING".equalsIgnoreCase(ticket.mTransferStatus)) {
                    this.mEventInfo.mTransferSentCount += ticket.mTransferSentCount;
                    $jacocoInit[770] = true;
                } else if ("SOLD".equalsIgnoreCase(ticket.mPostingStatus)) {
                    this.mEventInfo.mResaleSoldCount += ticket.mResaleSoldCount;
                    $jacocoInit[771] = true;
                } else {
                    if ("AVAILABLE".equalsIgnoreCase(ticket.mTransferStatus)) {
                        $jacocoInit[772] = true;
                    } else {
                        $jacocoInit[773] = true;
                        if (!"NOT AVAILABLE".equalsIgnoreCase(ticket.mTransferStatus)) {
                            // A card whose transfer status is neither AVAILABLE nor NOT AVAILABLE
                            // counts as not available when its posting is AVAILABLE or NOT
                            // AVAILABLE, and is logged as skipped otherwise.
                            if ("AVAILABLE".equalsIgnoreCase(ticket.mPostingStatus)) {
                                $jacocoInit[783] = true;
                            } else {
                                $jacocoInit[784] = true;
                                if (!"NOT AVAILABLE".equalsIgnoreCase(ticket.mPostingStatus)) {
                                    Log.d("Skipped", "ticket was skipped " + ticket.getBarcode());
                                    $jacocoInit[790] = true;
                                    break countTicket;
                                }
                                $jacocoInit[785] = true;
                            }
                            if ("TRANSFER COMPLETE".equalsIgnoreCase(ticket.mTransferStatus)) {
                                $jacocoInit[786] = true;
                                break countTicket;
                            }
                            $jacocoInit[787] = true;
                            if ("TRANSFER PENDING".equalsIgnoreCase(ticket.mTransferStatus)) {
                                $jacocoInit[788] = true;
                                break countTicket;
                            }
                            notAvailableTicketCount++;
                            $jacocoInit[789] = true;
                            break countTicket;
                        }
                        $jacocoInit[774] = true;
                    }
                    // Cards whose transfer is AVAILABLE or NOT AVAILABLE count as not available
                    // unless their posting is in one of the four resale states.
                    if ("POSTED".equalsIgnoreCase(ticket.mPostingStatus)) {
                        $jacocoInit[775] = true;
                    } else {
                        $jacocoInit[776] = true;
                        if ("SOLD".equalsIgnoreCase(ticket.mPostingStatus)) {
                            $jacocoInit[777] = true;
                        } else {
                            $jacocoInit[778] = true;
                            if ("PENDING POSTED".equalsIgnoreCase(ticket.mPostingStatus)) {
                                $jacocoInit[779] = true;
                            } else {
                                $jacocoInit[780] = true;
                                if ("PENDING CANCELED".equalsIgnoreCase(ticket.mPostingStatus)) {
                                    $jacocoInit[781] = true;
                                } else {
                                    notAvailableTicketCount++;
                                    $jacocoInit[782] = true;
                                }
                            }
                        }
                    }
                }
            }
            // Runs for every card, including skipped ones, so bundled resale counts and transfer
            // counts always reach the totals.
            this.mEventInfo.mTransferCount += ticket.mTransferClaimedCount + ticket.mTransferSentCount;
            this.mEventInfo.mResaleCount += ticket.mResaleSoldCount + ticket.mResaleListedCount;
            $jacocoInit[791] = true;
        }
        this.mEventInfo.mTicketCount = this.mEventInfo.mTransferCount + notAvailableTicketCount + this.mEventInfo.mResaleCount;
        $jacocoInit[792] = true;
    }

    /**
     * Summarises the shown event for analytics. The type is third party first, then host, then
     * Archtics. Counters come from the recomputed event totals, and per-card tallies cover voided
     * orders, VIP tickets and how each ticket enters the venue.
     */
    AnalyticsConstants.EventDetails getEventDetails() {
        final AnalyticsConstants.EventDetails eventDetails = new AnalyticsConstants.EventDetails(mEventInfo.mEventId);
        if (mEventInfo.mThirdPartyResale) {
            eventDetails.type = AnalyticsConstants.Type.THIRDPARTY;
        } else if (mEventInfo.mIsHostEvent) {
            eventDetails.type = AnalyticsConstants.Type.HOST;
        } else {
            eventDetails.type = AnalyticsConstants.Type.ARCHTICS;
        }
        // milliseconds in one day
        eventDetails.daysToEvent = (int) (DateUtil.getMillisToEventStart(mEventInfo.mEventDate) / 86400000);
        eventDetails.ticketCount = mEventInfo.mTicketCount;
        eventDetails.postedTicketCount = mEventInfo.mResaleCount;
        eventDetails.soldTicketCount = mEventInfo.mResaleSoldCount;
        eventDetails.claimedTicketCount = mEventInfo.mTransferCompleteCount;
        // Transfers still pending or unclaimed are all transfers minus completed ones; 5 transfers
        // with 2 complete give 3.
        eventDetails.transferredTicketCount = mEventInfo.mTransferCount - mEventInfo.mTransferCompleteCount;

        for (TmxEventTicketsResponseBody.EventTicket eventTicket : mData.mShowableTicketsList) {
            if (eventTicket.isVoidedOrder) {
                eventDetails.voidedOrderCount += eventTicket.voidedOrderIds.size();
            }

            if ("VIP".equalsIgnoreCase(eventTicket.mTicketType)) {
                eventDetails.vipTicketCount++;
            }

            boolean newCartStatus = false;
            if (eventTicket.mDelivery != null
                    && !TextUtils.isEmpty(eventTicket.mDelivery.mDeliveryDate)
                    && eventTicket.getDurationToDeliveryDate() > 0) {
                newCartStatus = true;
            }

            // A card counts in only one entry group: barcode with AVAILABLE render first, then
            // delayed delivery with plain statuses, then the delivery service type.
            if ("AVAILABLE".equalsIgnoreCase(eventTicket.mRenderStatus)
                    && eventTicket.mDelivery != null
                    && eventTicket.mDelivery.segmentType != null
                    && eventTicket.mDelivery.segmentType.equalsIgnoreCase(
                    TmxTicketBarcodeModel.SegmentType.BARCODE.name())) {
                eventDetails.barcodeEntryTicketCount++;
            } else if (newCartStatus
                    && ("AVAILABLE".equalsIgnoreCase(eventTicket.mTransferStatus)
                    || "NOT AVAILABLE".equalsIgnoreCase(eventTicket.mTransferStatus))
                    && ("AVAILABLE".equalsIgnoreCase(eventTicket.mPostingStatus)
                    || "NOT AVAILABLE".equalsIgnoreCase(eventTicket.mPostingStatus))) {
                eventDetails.delayedEntryTicketCount++;
            } else if (!TextUtils.isEmpty(eventTicket.mDeliveryServiceType)) {
                if ("CREDITCARD".equalsIgnoreCase(eventTicket.mDeliveryServiceType)) {
                    eventDetails.creditCardEntryCount++;
                } else if ("PRINTER".equalsIgnoreCase(eventTicket.mDeliveryServiceType)) {
                    eventDetails.printAtHomeCount++;
                } else if ("BOXOFFICE".equalsIgnoreCase(eventTicket.mDeliveryServiceType)) {
                    eventDetails.willCallCount++;
                } else if ("MAIL".equalsIgnoreCase(eventTicket.mDeliveryServiceType)) {
                    eventDetails.sentByMailCount++;
                }
            }
        }

        return eventDetails;
    }

    /**
     * Called by the queue when its ticket requests finish. Data is shown once the loads are
     * complete (or tickets are loaded in the UK, or the locale is es-MX) and at least one card or
     * selection exists. When nothing at all was loaded, a fake order card or an error is shown;
     * otherwise a generic error appears if nothing has loaded yet. It then saves the update time
     * when all three loads are done and resets the temp data.
     */
    @Override
    public void onTicketInfoRequestsFinished(boolean finishedDueToCancelRequest) {
        if (mLoadingTempData == null) {
            return;
        }

        if (((mTicketsLoaded && mPostingsLoaded && mTransfersLoaded)
                || (mTicketsLoaded && ConfigManager.getInstance(mContext).getHostEnvironment() == PresenceSDK.HostEnvironment.UK)
                || ConfigManager.getInstance(mContext).getLocale().equalsIgnoreCase("es-MX"))
                && (mLoadingTempData.mShowableTicketsList.size() > 0
                || mLoadingTempData.mTransferrableTickets.size() > 0
                || mLoadingTempData.mShowableTransferStateTickets.size() > 0
                || mLoadingTempData.mResellableTickets.size() > 0)) {
            // Only a completion that was not caused by cancellation allows onExit to broadcast.
            mCompletedAllEndpointCalls.set(!finishedDueToCancelRequest);
            mData = mLoadingTempData;

            String transferDetailsfileName = mEventInfo.mIsHostEvent ?
                    String.format("%s_%s%s", mEventInfo.mEventId,
                            "host_transferdetails", ".ser")
                    : String.format("%s_%s%s", mEventInfo.mEventId,
                    "archtics_transferdetails", ".ser");

            TmxListDataStorage<TmxTransferDetailsResponseBody.TmxTransferDetailItem> storage =
                    new TmxListDataStorage<>(mContext, TmxTransferDetailsResponseBody.TmxTransferDetailItem.class);
            // The cached transfer details are applied again here. Because mData and
            // mLoadingTempData are the same object at this point, the transfer cards added land in
            // the shown data.
            List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> dataList = storage.getLatestKnownDataFromLocalFile(transferDetailsfileName);

            if (dataList != null) {
                processTransferDetails(dataList);
            } else {
                processTransferDetailsError();
            }
            Collections.sort(mData.mShowableTicketsList, new EventTicketComparator());
            // When no ticket is transferable, the transfer-state tickets are passed in their
            // place.
            List<TmxEventTicketsResponseBody.EventTicket> transferTickets = mData.mTransferrableTickets.isEmpty()
                    ? mLoadingTempData.mShowableTransferStateTickets : mData.mTransferrableTickets;

            mPresenter.showTickets(mData.mShowableTicketsList, mData.mResellableTickets, transferTickets, null, false, true);

            mPresenter.allRequestsCompleted();
        } else if ((mData == null || mData.mShowableTicketsList == null || mData.mShowableTicketsList.isEmpty())
                && mLoadingTempData.mAllTicketsList.size() == 0) {
            // Orders without any ticket data still get one fake card, so the user sees the orders
            // exist.
            if (mEventInfo.mHostOrders != null && mEventInfo.mHostOrders.size() > 0) {
                // for fake ticket for order with default ticket without infos
                TmxEventTicketsResponseBody.EventTicket fticket = mTmxFakeTicketHelper.createFakeTicketForNonEmptyOrder(mEventInfo.mHostOrders);
                mData.mShowableTicketsList.add(fticket);

                mPresenter.showTickets(mData.mShowableTicketsList, mData.mResellableTickets, mData.mTransferrableTickets, null, false, false);
            } else {
                if (bannerAlreadyShown) {
                    if (mPresenter.mView != null) {
                        mPresenter.mView.hideErrorBanner();
                    }
                }

                // A status of 0 means the last ticket call succeeded yet brought no tickets, which
                // is reported as a voided-order error.
                if (ticketListStatus == 0) {
                    mPresenter.showError(TmxNotificationInfoView.NotificationInfoState.VOIDED_ORDER_ERROR);
                } else {
                    mPresenter.showError(TmxNotificationInfoView.NotificationInfoState.GENERIC_ERROR);
                }
            }
        } else if (!mPresenter.hasLoaded()) {
            mPresenter.showError(TmxNotificationInfoView.NotificationInfoState.GENERIC_ERROR);
            if (bannerAlreadyShown) {
                if (mPresenter.mView != null) {
                    mPresenter.mView.hideErrorBanner();
                }
            }
        }

        // Store the last update timestamp once tickets, postings and transfers are all loaded
        if (mTicketsLoaded && mPostingsLoaded && mTransfersLoaded) {
            logLastUpdateTickets();
            // Final UI enabled state step
            mPresenter.setTicketsLoading(false);
        }

        // A fresh temp object per completion keeps the next load from writing into the data just
        // shown.
        mLoadingTempData = new TmxEventTicketsData();
    }

    /**
     * Stamps the event with the current time and copies it into the cached event list entries
     * whose Archtics event id matches, so the error banners can show when tickets were last
     * refreshed.
     */
    private void logLastUpdateTickets(){
        Log.d("ErrorBanners", "Save last update(one tickets)");
        mEventInfo.lastUpdate = System.currentTimeMillis();
        TmxListDataStorage<TmxEventListResponseBody.TmEvent> storage =
                new TmxListDataStorage<>(mContext, TmxEventListResponseBody.TmEvent.class);
        List<TmxEventListResponseBody.TmEvent> dataList = storage.getLatestKnownDataFromLocalFile("TmxEventList.ser");

        if (dataList == null) {
            return;
        }

        for (TmxEventListResponseBody.TmEvent event : dataList) {
            if (!event.getArchticsEventId().equals(mEventInfo.mEventId))  {
                continue;
            }
            event.setLastUpdate(mEventInfo.lastUpdate);
        }
        if (!storage.storeLatestDataToLocalFile(dataList, "TmxEventList.ser")) {
            Log.e(TAG, "Failed to update ticket count in a local file.");
        }
    }

    TmxEventListResponseBody.EventDate getEventDate() {
        return mEventInfo.mEventDate;
    }

    /**
     * Reports whether any loaded ticket can be added to the phone's wallet. The ticket must render
     * AVAILABLE, have no delivery service type or "NONE", and have AVAILABLE or NOT AVAILABLE
     * transfer and posting statuses. It also needs a barcode or NFC delivery segment and a wallet
     * JWT. All comparisons are exact-case.
     */
    boolean hasWallet() {
        for (TmxEventTicketsResponseBody.EventTicket ticketInfo : mData.mAllTicketsList) {
            if ("AVAILABLE".equals(ticketInfo.mRenderStatus)) {

                if ((TextUtils.isEmpty(ticketInfo.mDeliveryServiceType)
                        || "NONE".equals(ticketInfo.mDeliveryServiceType))
                        && ("AVAILABLE".equals(ticketInfo.mTransferStatus)
                        || "NOT AVAILABLE".equals(ticketInfo.mTransferStatus))
                        && ("AVAILABLE".equals(ticketInfo.mPostingStatus)
                        || "NOT AVAILABLE".equals(ticketInfo.mPostingStatus))
                        && ticketInfo.getDelivery() != null
                        && (TmxTicketBarcodeModel.SegmentType.BARCODE.name().equals(ticketInfo.getDelivery().segmentType)
                        || (TmxTicketBarcodeModel.SegmentType.NFC.name().equals(ticketInfo.getDelivery().segmentType))
                        || (TmxTicketBarcodeModel.SegmentType.NFC_ROTATING_SYMBOLOGY.name().equals(ticketInfo.getDelivery().segmentType)))
                        && !TextUtils.isEmpty(ticketInfo.getDelivery().getAndroidWalletJwt())) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean hasAddToPhoneBannerShownBefore() {
        return mEventInfo.hasAddToPhoneBannerShown;
    }

    /**
     * Records that the add-to-phone banner was shown, in memory and in the cached event list. The
     * matching entry needs the same event id (the host event id for host events) and the same
     * member filter.
     */
    void saveAddToPhoneBannerDisplayed() {
        mEventInfo.hasAddToPhoneBannerShown = true;
        TmxListDataStorage<TmxEventListResponseBody.TmEvent> storage =
                new TmxListDataStorage<>(mContext, TmxEventListResponseBody.TmEvent.class);
        List<TmxEventListResponseBody.TmEvent> dataList = storage.getLatestKnownDataFromLocalFile("TmxEventList.ser");

        if (dataList == null) {
            return;
        }

        for (TmxEventListResponseBody.TmEvent event : dataList) {
            String eventId = event.isHostEvent() ? event.mHostEventId : event.getArchticsEventId();
            if (mEventInfo.mEventId == null
                    || TextUtils.isEmpty(mEventInfo.mEventId)
                    || TextUtils.isEmpty(eventId)
                    || !mEventInfo.mEventId.equals(eventId)
                    || event.memberIdFilter == null
                    || !event.memberIdFilter.equals(mEventInfo.memberIdFilter)) {
                continue;
            }

            event.hasAddToPhoneBannerShown = mEventInfo.hasAddToPhoneBannerShown;
        }

        if (!storage.storeLatestDataToLocalFile(dataList, "TmxEventList.ser")) {
            Log.e(TAG, "Failed to update ticket count in a local file.");
        }
    }

    /*
     * Model for one event's tickets. It caches transfer details per backend in local files so a failed
     * fetch can still show the last known transfer state.
     */
    // Receives transfer details for one backend and falls back to the locally cached details on error.
    private class TransferDetailsReceiver implements TmxTransferDetailsListener {
        private static transient boolean[] $jacocoData;
        /**
         * Chooses which transfer details cache file this receiver reads on error.
         */
        TMLoginApi.BackendName mBackendName;

        TransferDetailsReceiver(TMLoginApi.BackendName backendName) {
            boolean[] zArr = $jacocoInit();
            this.mBackendName = backendName;
            zArr[0] = true;
        }

        @Override // com.dranotix.presencesdk.transfer.TmxTransferDetailsListener
        public void onDetailsError(int statusCode, String errorMsg) {
            boolean[] zArr = $jacocoInit();
            Log.e("DETAILS", "Transfer details error ->  statusCode" + statusCode + " erorr " + errorMsg);
            zArr[1] = true;
            mTransfersLoaded = true;
            zArr[2] = true;
            ErrorResponse errorResponse = ErrorResponse.errorFromJson(errorMsg);
            if (errorResponse == null) {
                zArr[3] = true;
            } else if (errorResponse.errors == null) {
                zArr[4] = true;
            } else {
                zArr[5] = true;
                zArr[6] = true;
                for (ErrorResponse.Error error : errorResponse.errors) {
                    // Error code 33 means transfer info is disabled on the server
                    if (error.errorCode == 33.0d) {
                        zArr[8] = true;
                        Log.e(TAG, "it seems TransferInfo is disabled on server. Error:" + error.description);
                        zArr[9] = true;
                        return;
                    }
                    zArr[10] = true;
                }
                zArr[7] = true;
            }
            String sFileName = "";
            if (TMLoginApi.BackendName.HOST == this.mBackendName) {
                zArr[11] = true;
                sFileName = String.format("%s_%s%s", mEventInfo.mEventId, "host_transferdetails", ".ser");
                zArr[12] = true;
            } else if (TMLoginApi.BackendName.ARCHTICS != this.mBackendName) {
                zArr[13] = true;
            } else {
                zArr[14] = true;
                sFileName = String.format("%s_%s%s", mEventInfo.mEventId, "archtics_transferdetails", ".ser");
                zArr[15] = true;
            }
            zArr[16] = true;
            Context context = mContext;
            TmxListDataStorage<TmxTransferDetailsResponseBody.TmxTransferDetailItem> tmxListDataStorage = new TmxListDataStorage<>(context, TmxTransferDetailsResponseBody.TmxTransferDetailItem.class);
            zArr[17] = true;
            List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> latestKnownTransferInfo = tmxListDataStorage.getLatestKnownDataFromLocalFile(sFileName);
            if (latestKnownTransferInfo == null) {
                zArr[18] = true;
                Log.e(TAG, "Failed to retrieve latest transfer details info from local storage. But we will rely on GetEventTickets result to show the transfer ticket cards on UI.");
                zArr[19] = true;
                processTransferDetailsError();
                zArr[20] = true;
            } else if (latestKnownTransferInfo.isEmpty()) {
                mLoadingTempData.mShowableTicketsList.addAll(mLoadingTempData.mShowableTransferStateTickets);
                zArr[23] = true;
            } else {
                zArr[21] = true;
                processTransferDetails(latestKnownTransferInfo);
                zArr[22] = true;
            }
            boolean isClientError = NetworkCodes.isClientError(statusCode);
            if (isClientError) {
                zArr[24] = true;
                return;
            } else if (mPresenter.mView == null) {
                zArr[25] = true;
            } else {
                zArr[26] = true;
                long lastUpdatedTime = mEventInfo.lastUpdate;
                if (lastUpdatedTime != 0) {
                    zArr[27] = true;
                } else {
                    zArr[28] = true;
                    lastUpdatedTime = ErrorBannerHelper.getLastUpdate(mContext, "prefetch_last_updated");
                    zArr[29] = true;
                }
                mPresenter.mView.displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_GET_POSTING_TRANSFER_FAILED, lastUpdatedTime, retryRepeated, new TmxSnackbar.TmxSnackbarCallback() {
                    private static transient boolean[] $jacocoData;

                    {
                        boolean[] zArr2 = $jacocoInit();
                        zArr2[0] = true;
                    }

                    @Override // com.dranotix.presencesdk.customui.TmxSnackbar.TmxSnackbarCallback
                    public void onAction() {
                        boolean[] zArr2 = $jacocoInit();
                        bannerAlreadyShown = false;
                        zArr2[1] = true;
                        retryRepeated = true;
                        zArr2[2] = true;
                        // Retry reruns makeTransferRequests, which for an allowed member may also
                        // queue the posting request again.
                        makeTransferRequests();
                        zArr2[3] = true;
                    }

                    private static boolean[] $jacocoInit() {
                        boolean[] zArr2 = $jacocoData;
                        if (zArr2 == null) {
                            zArr2 = Offline.getProbes(-9152295101512643789L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel$TransferDetailsReceiver$1", 4);
                            $jacocoData = zArr2;
                        }
                        return zArr2;
                    }
                });
                zArr[30] = true;
            }
            zArr[31] = true;
        }

        @Override // com.dranotix.presencesdk.transfer.TmxTransferDetailsListener
        public void onDetailsResponse(List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> detailsList) {
            boolean[] zArr = $jacocoInit();
            handleTransferDetailsResponse(detailsList, this.mBackendName);
            zArr[32] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr == null) {
                zArr = Offline.getProbes(-6747315167038235572L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel$TransferDetailsReceiver", 33);
                $jacocoData = zArr;
            }
            return zArr;
        }
    }


    /**
     * Marks transfers as loaded. A null or empty list leaves both the cache file and the cards as
     * they are; otherwise the list is stored in the backend's file and shown as transfer cards.
     */
    private void handleTransferDetailsResponse(List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> detailsList, TMLoginApi.BackendName backendName) {
        boolean[] zArr = $jacocoInit();
        this.mTransfersLoaded = true;
        zArr[973] = true;
        if (detailsList == null) {
            zArr[974] = true;
        } else if (detailsList.isEmpty()) {
            zArr[975] = true;
        } else {
            String sFileName = "";
            if (TMLoginApi.BackendName.HOST == backendName) {
                zArr[976] = true;
                sFileName = String.format("%s_%s%s", this.mEventInfo.mEventId, "host_transferdetails", ".ser");
                zArr[977] = true;
            } else if (TMLoginApi.BackendName.ARCHTICS != backendName) {
                zArr[978] = true;
            } else {
                zArr[979] = true;
                sFileName = String.format("%s_%s%s", this.mEventInfo.mEventId, "archtics_transferdetails", ".ser");
                zArr[980] = true;
            }
            TmxListDataStorage<TmxTransferDetailsResponseBody.TmxTransferDetailItem> dataStorage = new TmxListDataStorage<>(this.mContext, TmxTransferDetailsResponseBody.TmxTransferDetailItem.class);
            zArr[981] = true;
            if (dataStorage.storeLatestDataToLocalFile(detailsList, sFileName)) {
                zArr[982] = true;
            } else {
                zArr[983] = true;
                Log.e(TAG, "Failed to store latest mPosting details info in local storage.");
                zArr[984] = true;
            }
            if (!detailsList.isEmpty()) {
                zArr[985] = true;
                processTransferDetails(detailsList);
                zArr[986] = true;
            } else {
                this.mLoadingTempData.mShowableTicketsList.addAll(this.mLoadingTempData.mShowableTransferStateTickets);
                zArr[987] = true;
            }
        }
        zArr[988] = true;
    }

    /**
     * Writes an empty list rather than deleting the file, so later reads see an empty list and
     * take the empty-details path instead of the missing-file fallback.
     */
    private void clearHostTransferCache() {
        boolean[] zArr = $jacocoInit();
        zArr[989] = true;
        String sFileName = String.format("%s_%s%s", this.mEventInfo.mEventId, "host_transferdetails", ".ser");
        zArr[990] = true;
        TmxListDataStorage<TmxTransferDetailsResponseBody.TmxTransferDetailItem> dataStorage = new TmxListDataStorage<>(this.mContext, TmxTransferDetailsResponseBody.TmxTransferDetailItem.class);
        zArr[991] = true;
        if (dataStorage.storeLatestDataToLocalFile(new ArrayList<>(), sFileName)) {
            zArr[992] = true;
        } else {
            zArr[993] = true;
            Log.e(TAG, "Failed to clear transfer details.");
            zArr[994] = true;
        }
        zArr[995] = true;
    }

    /**
     * Returns the live data object, not a copy; callers see later in-place updates.
     */
    TmxEventTicketsData getData() {
        boolean[] zArr = $jacocoInit();
        TmxEventTicketsData tmxEventTicketsData = this.mData;
        zArr[996] = true;
        return tmxEventTicketsData;
    }

    /**
     * Returns the live temp object; completion and getData replace it, so a held reference can go
     * stale.
     */
    TmxEventTicketsData getLoadingTempData() {
        boolean[] zArr = $jacocoInit();
        TmxEventTicketsData tmxEventTicketsData = this.mLoadingTempData;
        zArr[997] = true;
        return tmxEventTicketsData;
    }

    /**
     * Replaces the helper used for every later fake card and date description.
     */
    void setTmxFakeTicketHelper(TmxFakeTicketHelper tmxFakeTicketHelper) {
        boolean[] zArr = $jacocoInit();
        this.mTmxFakeTicketHelper = tmxFakeTicketHelper;
        zArr[998] = true;
    }

    /**
     * Replaces the event used by every later load, count and file name.
     */
    void setEventInfo(TmxEventListModel.EventInfo eventInfo) {
        boolean[] zArr = $jacocoInit();
        this.mEventInfo = eventInfo;
        zArr[999] = true;
    }

    /**
     * Looks up the class's probe array once through Offline.getProbes and caches it in
     * $jacocoData.
     */
    static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr == null) {
            zArr = Offline.getProbes(6550689527938654694L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel", 1025);
            $jacocoData = zArr;
        }
        return zArr;
    }
}
