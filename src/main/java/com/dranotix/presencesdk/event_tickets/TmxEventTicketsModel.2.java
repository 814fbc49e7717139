package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.text.TextUtils;
import com.dranotix.presencesdk.customui.ErrorBannerHelper;
import com.dranotix.presencesdk.customui.TmxSnackbar;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.eventlist.GetTicketsUrlBuilder;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody;
import com.dranotix.presencesdk.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TmxEventTicketsModel implements TmxNetworkRequestQueue.TicketInfoRequestsListener {

    private static final String TAG = TmxEventTicketsModel.class.getSimpleName();
    Context mContext;

    private TmxNetworkRequestQueue mRequestQueue;

    private int mNumOfResponse;

    private int mNumOfVoidedOrders;
    private boolean mTicketsLoaded;
    private boolean mPostingsLoaded;
    private boolean mTransfersLoaded;

    private TmxEventTicketsData mData;
    private TmxEventTicketsData mLoadingTempData;

    private boolean bannerAlreadyShown;
    private boolean retryRepeated = false;

    private TmxFakeTicketHelper mTmxFakeTicketHelper;

    private TmxEventTicketsPresenter mPresenter;

    String mHostAccessToken;
    String mArchticsAccessToken;
    private List<String> mLegacyOrderids;

    private TmxNetworkRequest mPostingArchticsRequest;

    private TmxEventListModel.EventInfo mEventInfo;

    public void getData(final boolean showCachedData) {
        // Cancel first so responses from an earlier call are not counted against the counters and
        // temp data reset below.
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
        // The offline banner is shown once. Only its retry action clears the flag, and the retry
        // re-runs with the same showCachedData value.
        if (!isNetworkConnected && !bannerAlreadyShown && mPresenter.mView != null) {
            bannerAlreadyShown = true;
            long lastUpdated = mEventInfo.lastUpdate;
            // Zero means the event carries no timestamp, so the stored prefetch time is shown
            // instead.
            if (lastUpdated == 0L) {
                lastUpdated = ErrorBannerHelper.getLastUpdate(mContext, "prefetch_last_updated");
            }
            mPresenter.mView.displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_NO_CONNECTION, lastUpdated,
                    retryRepeated, new TmxSnackbar.TmxSnackbarCallback() {
                        @Override
                        public void onAction() {
                            bannerAlreadyShown = false;
                            retryRepeated = true;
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

        // When offline with cached data, only the cached view is shown and no request is queued.
        // When online, the cached view shows first and the refresh still runs.
        if (mEventInfo != null && showCachedData) {
            showOfflineData(isNetworkConnected);
            if (!isNetworkConnected) {
                return;
            }
        }

        mHostAccessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
        mArchticsAccessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
        if (mData.mPostingDetails == null) {
            mData.mPostingDetails = new ArrayList<>();
        }
        mData.mPostingDetails.clear();

        if (mEventInfo.mIsHostEvent) {
            ConfigManager configManager = ConfigManager.getInstance(mContext);
            // Because of operator precedence, Canada always takes the per-order path, while the US
            // takes it only when orders exist. Every other case sends a single request keyed by
            // the host event id.
            if ((mEventInfo.mHostOrders != null && !mEventInfo.mHostOrders.isEmpty() && configManager.isUS())
                    || configManager.isCanada()) {
                // One request per host order
                for (TmxEventListResponseBody.HostOrder hostOrder : mEventInfo.mHostOrders) {
                    mRequestQueue.addNewRequest(createEventTicketInfoRequests(hostOrder.mOrderId, null, includeArchticsHeaders));
                }
            } else {
                mRequestQueue.addNewRequest(createEventTicketInfoRequests(mEventInfo.mHostEventId, null, includeArchticsHeaders));
            }
        } else {
            // Non-host events send one request with an empty id and Archtics headers.
            mRequestQueue.addNewRequest(createEventTicketInfoRequests("", null, true));
        }

        if (mEventInfo.mIsHostEvent) {
            // Each order contributes its legacy id if present, otherwise its order id. With no
            // orders the list stays empty.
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
            // This request is only built and stored here; this method does not add it to the
            // queue.
            mPostingArchticsRequest = createPostingInfoRequest(
                    GetTicketsUrlBuilder.buildGetPostingsUrlArchtics(mEventInfo.mEventId),
                    TMLoginApi.BackendName.ARCHTICS);
        }
    }

    void populateEventTicketList(List<TmxEventTicketsResponseBody.EventTicket> tickets, boolean isRecoveringAfterRecreate) {
        Map<String, TmxEventTicketsResponseBody.EventTicket> bundledMapTicketCards = new HashMap<>();
        for (TmxEventTicketsResponseBody.EventTicket ticket : tickets) {
            assignEventInfo(ticket);
            // Voided orders are added as cards before any status check, so they appear even when a
            // status is empty.
            if (ticket.isVoidedOrder) {
                mLoadingTempData.mShowableTicketsList.add(ticket);
            }
            // A ticket needs both statuses to be classified; otherwise it is only logged.
            if (!TextUtils.isEmpty(ticket.mTransferStatus) && !TextUtils.isEmpty(ticket.mPostingStatus)) {
                //tmtt
                if(ticket.mUseTmtt){

                }else {
                    if ("TRANSFER COMPLETE".equalsIgnoreCase(ticket.mTransferStatus)) {
                        ticket.mTransferClaimedCount = 1;
                        mLoadingTempData.mShowableTransferStateTickets.add(ticket);
                    } else if ("TRANSFER PENDING".equalsIgnoreCase(ticket.mTransferStatus)) {
                        ticket.mTransferSentCount = 1;
                        mLoadingTempData.mShowableTransferStateTickets.add(ticket);
                    }
                }
                //tmtt end

                if ("POSTED".equalsIgnoreCase(ticket.mPostingStatus)) {
                    mLoadingTempData.mShowablePostingStateTickets.add(ticket);
                } else if ("SOLD".equalsIgnoreCase(ticket.mPostingStatus)) {
                    mLoadingTempData.mShowablePostingStateTickets.add(ticket);
                }


                // Tickets sharing a posting id collapse into one card: the first one seen becomes
                // the card, and later ones only add counts, seat labels and posting-policy entries
                // to it. Example: three tickets with posting id P1, two POSTED and one SOLD, give
                // one card with listed 2, sold 1 and three seat labels. The continue skips all
                // later classification, so bundled tickets never reach the transferable or
                // resellable lists.
                if (!TextUtils.isEmpty(ticket.mPostingId) && ("POSTED".equalsIgnoreCase(ticket.mPostingStatus) || "PENDING POSTED".equalsIgnoreCase(ticket.mPostingStatus) || "SOLD".equalsIgnoreCase(ticket.mPostingStatus))) {
                    if (bundledMapTicketCards.containsKey(ticket.mPostingId)) {
                        TmxEventTicketsResponseBody.EventTicket tempBundledTicketCard =
                                bundledMapTicketCards.get(ticket.mPostingId);
                        if(tempBundledTicketCard == null) continue;
                        computeResaleTicketCounts(ticket, tempBundledTicketCard);
                        addBundledTicketToList(ticket, tempBundledTicketCard);

                    } else {
                        computeResaleTicketCounts(ticket, ticket);
                        addBundledTicketToList(ticket, ticket);
                        bundledMapTicketCards.put(ticket.mPostingId, ticket);
                    }
                    continue;
                }else if(mEventInfo.mIsHostEvent &&
                        (ticket.mTransferStatus.equalsIgnoreCase("AVAILABLE")
                        || ticket.mTransferStatus.equalsIgnoreCase("NOT AVAILABLE"))){
                    if (!TextUtils.isEmpty(ticket.mPostingStatus)) {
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

                if (!TextUtils.isEmpty(ticket.mPostingStatus) && ticket.mPostingStatus.equals("AVAILABLE")) {
                    // A completed transfer excludes the ticket from resale.
                    if (TextUtils.isEmpty(ticket.mTransferStatus) || ticket.mTransferStatus.equalsIgnoreCase("TRANSFER COMPLETE")) {
                        //Don't add as resaleable
                    } else {
                        mLoadingTempData.mResellableTickets.add(ticket);
                    }
                }
            } else {
                Log.d(TAG, String.format("Transfer Status: %s Posting Status: %s",
                        TextUtils.isEmpty(ticket.mTransferStatus),
                        TextUtils.isEmpty(ticket.mPostingStatus)));
            }
        }
        // Runs once after all tickets are grouped, so each bundled card holds its full seat list.
        modifySeatForBundledTickets(bundledMapTicketCards);
    }

    /**
     * POSTED and PENDING POSTED count as listed, SOLD counts as sold, and any other status leaves
     * both counts unchanged.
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
     * For the first ticket of a bundle, original and bundled are the same object, so the card
     * lists its own seat.
     */
    void addBundledTicketToList(TmxEventTicketsResponseBody.EventTicket originalTicket,
                                       TmxEventTicketsResponseBody.EventTicket bundledTicket) {
        bundledTicket.mBundledSeatLabelList.add(originalTicket.mSeatLabel);
        bundledTicket.getPostingPolicyTickets().add(originalTicket.toPostingPolicyBody());
    }

    /**
     * Overwrites the card's event fields with the current event info. The name is the one
     * exception and is kept if the ticket already has one.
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

    private void setEventDescription(TmxEventTicketsResponseBody.EventTicket eventTicketCard) {
            // The description comes from the helper, not from the event info.
            eventTicketCard.mEventDescription = mTmxFakeTicketHelper.prepareEventDateTimeDescription();
    }

    private void setEventName(TmxEventTicketsResponseBody.EventTicket eventTicketCard) {
        if(!TextUtils.isEmpty(eventTicketCard.mEventName)){
            return;
        }
        eventTicketCard.mEventName = mEventInfo.mEventName;
    }
}
