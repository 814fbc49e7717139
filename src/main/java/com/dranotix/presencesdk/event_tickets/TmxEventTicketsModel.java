package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import com.dranotix.presencesdk.common.TmxNotificationInfoView;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives ticket-info callbacks from the shared request queue. Loaded data is collected in
 * mLoadingTempData and handed over to mData only once a load finishes without error.
 */
public class TmxEventTicketsModel implements TmxNetworkRequestQueue.TicketInfoRequestsListener{
    private static transient boolean[] $jacocoData;
    private static final String FAILED_TO_UPDATE_TICKETS_CACHE = "failed to update the cached tickets in order serialized file";
    private static final String NO_MAPPED_ORDER_ID_CACHED_FILE = "No mapped order id found to update order cached file";
    /**
     * Builds cache file names from event id, suffix and extension, e.g. "E1",
     * "archtics_postingdetails", ".ser" gives "E1_archtics_postingdetails.ser".
     */
    private static final String FILE_FORMAT_STRING = "%s_%s%s";
    private static final String TAG = TmxEventTicketsModel.class.getSimpleName();

    Context mContext;
    private TmxEventTicketsPresenter mPresenter;
    private TmxNetworkRequestQueue mRequestQueue;

    private TmxEventTicketsData mData = new TmxEventTicketsData();

    // all received data is collected here first, then sorted and copied to mData
    private TmxEventTicketsData mLoadingTempData = new TmxEventTicketsData();

    private List<String> mLegacyOrderids;
    private int mNumOfVoidedOrders = 0;
    private int mNumOfResponse = 0;
    private boolean bannerAlreadyShown = false;
    private boolean retryRepeated = false;
    private AtomicBoolean mCompletedAllEndpointCalls = new AtomicBoolean(false);
    private boolean mTransfersLoaded = false;
    private boolean mPostingsLoaded = false;
    private boolean mTicketsLoaded = false;
    private int ticketListStatus = 0;
    private TmxNetworkRequest mPostingArchticsRequest;
    private TmxEventListModel.EventInfo mEventInfo;
    private TmxFakeTicketHelper mTmxFakeTicketHelper;
    private Handler mHandler;
    private List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> transferDetailsItemList;

    String mHostAccessToken;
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
        // Loading starts as unfinished, so onExit does not push partial data until every endpoint
        // call has completed.
        mCompletedAllEndpointCalls.set(false);
        // When the presenter or its view is null, only an error is logged and every other field
        // stays null. Later methods that use them must run only after a successful construction.
        if (mPresenter != null) {
            if (mPresenter.mView != null) {
                // The tokens are captured once here. The getters below read the current token
                // again on each call.
                mHostAccessToken = TokenManager.getInstance(mPresenter.mView.getApplicationContext()).getAccessToken(TMLoginApi.BackendName.HOST);
                $jacocoInit[7] = true;
                mArchticsAccessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
                $jacocoInit[8] = true;
                mEventInfo = bundle.getParcelable("selected_event");
                $jacocoInit[9] = true;
                mTmxFakeTicketHelper = new TmxFakeTicketHelper(mContext,mEventInfo);
                $jacocoInit[10] = true;
                mRequestQueue = TmxNetworkRequestQueue.getInstance(mContext);
                $jacocoInit[11] = true;
                // The queue is a shared instance, so this model stays registered as its listener
                // until onDestroy removes it.
                mRequestQueue.setTicketInfoListener(this);
                $jacocoInit[12] = true;
                // A no-argument Handler binds to the looper of the constructing thread, so the
                // constructor must run on a thread that has one.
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
        Log.e(TAG, "Presenter or view object is null.");
        $jacocoInit[6] = true;
    }

    public void onDestroy() {
        boolean[] $jacocoInit = $jacocoInit();
        // The queue is null when the constructor returned early, so there is nothing to detach or
        // cancel.
        if (mRequestQueue == null) {
            $jacocoInit[15] = true;
        } else {
            $jacocoInit[16] = true;
            mRequestQueue.removeTicketsInfoListener();
            $jacocoInit[17] = true;
            mRequestQueue.cancelTicketInfoRequests();
            $jacocoInit[18] = true;
        }
        $jacocoInit[19] = true;
    }

    void onExit() {
        boolean[] $jacocoInit = $jacocoInit();
        // The event is updated globally only after all endpoint calls have finished, so incomplete
        // ticket data is never published.
        if (!mCompletedAllEndpointCalls.get()) {
            $jacocoInit[20] = true;
        } else {
            $jacocoInit[21] = true;
            updateEventGlobally();
            $jacocoInit[22] = true;
        }
        $jacocoInit[23] = true;
    }

    String getHostAccessToken() {
        boolean[] $jacocoInit = $jacocoInit();
        String accessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
        $jacocoInit[24] = true;
        return accessToken;
    }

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
        // Outside the Mexico, UK, New Zealand and Australia branch, mEventInfo must be non-null
        // before the host and posting checks further down.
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
            // A null list means no cached file could be read, which counts as an error for the
            // offline notice.
            if (dataList == null) {
                isError = true;
                $jacocoInit[35] = true;
            } else {
                mLoadingTempData.mAllTicketsList.addAll(dataList);
                $jacocoInit[36] = true;
                populateEventTicketList(dataList, true);
                $jacocoInit[37] = true;
            }
            $jacocoInit[38] = true;
        } else if (mEventInfo != null && mEventInfo.mIsHostEvent && mEventInfo.mHostOrderIds != null) {
            $jacocoInit[42] = true;
            Iterator<String> ids = mEventInfo.mHostOrderIds.iterator();
            $jacocoInit[43] = true;
            // Tickets found under each order id are appended in turn, so the showable list holds
            // the tickets of all hosted orders.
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
                    // The shared voided orders file is read once for each order id that has no
                    // cached tickets.
                    List<TmxEventTicketsResponseBody.HostVoidedOrder> voidedOrderList = voidedOrderDataStorage.getLatestKnownDataFromLocalFile("VOIDED_ORDERS.ser");
                    if (voidedOrderList == null) {
                        $jacocoInit[48] = true;
                    } else {
                        $jacocoInit[49] = true;
                        $jacocoInit[50] = true;
                        for (TmxEventTicketsResponseBody.HostVoidedOrder voidedOrder:voidedOrderList) {
                            $jacocoInit[52] = true;
                            // Entries with an empty order id are skipped. Matching ignores case
                            // and stops at the first voided entry for this order.
                            if (TextUtils.isEmpty(voidedOrder.mOrderId)) {
                                $jacocoInit[53] = true;
                            } else if (voidedOrder.mOrderId.equalsIgnoreCase(orderId)) {
                                isVoidedOrder = true;
                                $jacocoInit[55] = true;
                                List<TmxEventTicketsResponseBody.HostVoidedOrder> singleVoidedOrderList = new ArrayList<>();
                                $jacocoInit[56] = true;
                                singleVoidedOrderList.add(voidedOrder);
                                $jacocoInit[57] = true;
                                // Each voided order becomes its own placeholder ticket here. The
                                // loop below then folds these into one ticket.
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
                    isError = isVoidedOrder;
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
            // Iterator.remove is used so tickets can be dropped while walking the list without a
            // concurrent modification error.
            Iterator<TmxEventTicketsResponseBody.EventTicket> mainIterator = mLoadingTempData.mShowableTicketsList.iterator();
            $jacocoInit[66] = true;
            while (mainIterator.hasNext()) {
                $jacocoInit[67] = true;
                TmxEventTicketsResponseBody.EventTicket eventTicket = mainIterator.next();
                if (!eventTicket.isVoidedOrder) {
                    $jacocoInit[68] = true;
                } else if (mainVoidedOrder != null) {
                    $jacocoInit[69] = true;
                } else {
                    // The first voided ticket in list order is kept as the one that collects every
                    // voided order id.
                    mainVoidedOrder = eventTicket;
                    $jacocoInit[70] = true;
                    $jacocoInit[75] = true;
                    continue;
                }
                if (!eventTicket.isVoidedOrder) {
                    $jacocoInit[71] = true;
                } else {
                    $jacocoInit[72] = true;
                    // For example, voided tickets holding [B], [A] and [C] end up as one ticket
                    // holding [B, A, C], which is sorted to [A, B, C] below.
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
                // Order ids are strings, so they sort lexically, e.g. "10" comes before "9".
                Collections.sort(mainVoidedOrder.voidedOrderIds);
                $jacocoInit[78] = true;
            }
            $jacocoInit[79] = true;
        } else {
            TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> eventTicketsDataStorage =
                    new TmxListDataStorage<>(mContext, TmxEventTicketsResponseBody.EventTicket.class);
            // An empty order part selects the event-level tickets file.
            String eventLevelDataFileName = PresenceSdkFileUtils.buildTicketsFilename(mEventInfo, "", UserInfoManager.getInstance(mContext).getMemberId());
            $jacocoInit[80] = true;
            List<TmxEventTicketsResponseBody.EventTicket> dataList =
                    eventTicketsDataStorage.getLatestKnownDataFromLocalFile(eventLevelDataFileName);
            if (dataList == null) {
                isError = true;
                $jacocoInit[81] = true;
            } else {
                populateEventTicketList(dataList, true);
                $jacocoInit[82] = true;
            }
        }
        // Posting details are cached only for non-host events, so host events skip reading them.
        if (mEventInfo.mIsHostEvent) {
            $jacocoInit[83] = true;
        } else {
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
                // Posting details must be in mLoadingTempData before processing, because the
                // result is copied to mData only at the end.
                processPostingDetails();
                $jacocoInit[89] = true;
            }
        }
        String fileName;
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
        // A missing transfer file goes to the transfer error handling and does not change isError.
        if (recievedTransferDetails != null) {
            $jacocoInit[95] = true;
            processTransferDetails(recievedTransferDetails);
            $jacocoInit[96] = true;
        } else {
            processTransferDetailsError();
            $jacocoInit[97] = true;
        }
        // The offline notice appears only when cached tickets are missing and the device is
        // offline. When online, the caller can still fetch the tickets.
        if (!isError) {
            $jacocoInit[98] = true;
        } else if (isNetworkConnected) {
            $jacocoInit[99] = true;
        } else {
            $jacocoInit[100] = true;
            mPresenter.showError(TmxNotificationInfoView.NotificationInfoState.OFFLINE_ERROR);
            $jacocoInit[101] = true;
        }
        if (isError) {
            $jacocoInit[102] = true;
        } else {
            // mData takes over the temp object itself. The temp field is replaced below, so later
            // loads do not write into the data being shown.
            mData = mLoadingTempData;
            $jacocoInit[103] = true;
            // With no showable tickets, the presenter is not called at all.
            if (mData.mShowableTicketsList.isEmpty()) {
                $jacocoInit[104] = true;
            } else {
                $jacocoInit[105] = true;
                // Tickets are sorted with EventTicketComparator before they are shown, since they
                // were gathered file by file.
                Collections.sort(mData.mShowableTicketsList, new EventTicketComparator());
                $jacocoInit[106] = true;
                mPresenter.showTickets(mData.mShowableTicketsList,
                        mData.mResellableTickets, mData.mTransferrableTickets,
                        null, isNetworkConnected, false);
                $jacocoInit[107] = true;
            }
        }
        // The temp data is reset even on error, so partial results from a failed offline read
        // never carry over into the next load.
        mLoadingTempData = new TmxEventTicketsData();
        $jacocoInit[108] = true;

    }
}
