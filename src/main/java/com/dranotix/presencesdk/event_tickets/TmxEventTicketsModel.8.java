package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.text.TextUtils;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.common.TmxNotificationInfoView;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.eventanalytic.AnalyticsConstants;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody;
import com.dranotix.presencesdk.util.DateUtil;
import com.dranotix.presencesdk.util.Log;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("WeakerAccess")
public class TmxEventTicketsModel implements TmxNetworkRequestQueue.TicketInfoRequestsListener {

    private static final String TAG;

    Context mContext;

    private boolean mTicketsLoaded;
    private boolean mPostingsLoaded;
    private boolean mTransfersLoaded;

    private TmxEventTicketsPresenter mPresenter;

    private TmxFakeTicketHelper mTmxFakeTicketHelper;

    private AtomicBoolean mCompletedAllEndpointCalls;

    private TmxEventTicketsData mData;
    private TmxEventTicketsData mLoadingTempData;

    private TmxEventListModel.EventInfo mEventInfo;

    private boolean bannerAlreadyShown;
    private int ticketListStatus;

    AnalyticsConstants.EventDetails getEventDetails() {
        // Third-party resale takes precedence over host, and host over Archtics.
        final AnalyticsConstants.EventDetails eventDetails = new AnalyticsConstants.EventDetails(mEventInfo.mEventId);
        if (mEventInfo.mThirdPartyResale) {
            eventDetails.type = AnalyticsConstants.Type.THIRDPARTY;
        } else if (mEventInfo.mIsHostEvent) {
            eventDetails.type = AnalyticsConstants.Type.HOST;
        } else {
            eventDetails.type = AnalyticsConstants.Type.ARCHTICS;
        }
        // milliseconds in one day
        eventDetails.daysToEvent = (int) DateUtil.getMillisToEventStart(mEventInfo.mEventDate) / 86400000;
        eventDetails.ticketCount = mEventInfo.mTicketCount;
        eventDetails.postedTicketCount = mEventInfo.mResaleCount;
        eventDetails.soldTicketCount = mEventInfo.mResaleSoldCount;
        eventDetails.claimedTicketCount = mEventInfo.mTransferCompleteCount;
        // Pending transfers: 5 transfers with 2 claimed gives 3.
        eventDetails.transferredTicketCount = mEventInfo.mTransferCount - mEventInfo.mTransferCompleteCount;

        for (TmxEventTicketsResponseBody.EventTicket eventTicket : mData.mShowableTicketsList) {
            if (eventTicket.isVoidedOrder) {
                // Adds one per voided order id, not one per ticket.
                eventDetails.voidedOrderCount += eventTicket.voidedOrderIds.size();
            }

            if ("VIP".equalsIgnoreCase(eventTicket.mTicketType)) {
                eventDetails.vipTicketCount++;
            }

            // A delivery date that is still in the future marks the ticket as delayed entry.
            boolean newCartStatus = false;
            if (eventTicket.mDelivery != null
                    && !TextUtils.isEmpty(eventTicket.mDelivery.mDeliveryDate)
                    && eventTicket.getDurationToDeliveryDate() > 0) {
                newCartStatus = true;
            }

            // The entry categories are checked in priority order, so each ticket adds to at most
            // one of them. The VIP and voided counts are independent of this.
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

    @Override
    public void onTicketInfoRequestsFinished(boolean finishedDueToCancelRequest) {
        // Without a pending container there is nothing to promote.
        if (mLoadingTempData == null) {
            return;
        }

        // The load is accepted when tickets, postings and transfers have all loaded, or only
        // tickets in the UK host environment, or at any stage for the es-MX locale, and at least
        // one of the four lists is non-empty.
        if (((mTicketsLoaded && mPostingsLoaded && mTransfersLoaded)
                || (mTicketsLoaded && ConfigManager.getInstance(mContext).getHostEnvironment() == PresenceSDK.HostEnvironment.UK)
                || ConfigManager.getInstance(mContext).getLocale().equalsIgnoreCase("es-MX"))
                && (mLoadingTempData.mShowableTicketsList.size() > 0
                || mLoadingTempData.mTransferrableTickets.size() > 0
                || mLoadingTempData.mShowableTransferStateTickets.size() > 0
                || mLoadingTempData.mResellableTickets.size() > 0)) {
            // Stays false when the round ended through cancellation, even though the partial data
            // is still shown.
            mCompletedAllEndpointCalls.set(!finishedDueToCancelRequest);
            // mData and mLoadingTempData now refer to the same object, so the fallback list read
            // from mLoadingTempData below is the promoted data.
            mData = mLoadingTempData;

            // Cache file name, for example event id "123" gives "123_host_transferdetails.ser" or
            // "123_archtics_transferdetails.ser".
            String transferDetailsfileName = mEventInfo.mIsHostEvent ?
                    String.format("%s_%s%s", mEventInfo.mEventId,
                            "host_transferdetails", ".ser")
                    : String.format("%s_%s%s", mEventInfo.mEventId,
                    "archtics_transferdetails", ".ser");

            TmxListDataStorage<TmxTransferDetailsResponseBody.TmxTransferDetailItem> storage =
                    new TmxListDataStorage<>(mContext, TmxTransferDetailsResponseBody.TmxTransferDetailItem.class);
            List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> dataList = storage.getLatestKnownDataFromLocalFile(transferDetailsfileName);

            // If there is no cached transfer details file, the error path runs instead.
            if (dataList != null) {
                processTransferDetails(dataList);
            } else {
                processTransferDetailsError();
            }
            Collections.sort(mData.mShowableTicketsList, new EventTicketComparator());
            // If there are no transferrable tickets, the tickets in a transfer state are passed in
            // their place.
            List<TmxEventTicketsResponseBody.EventTicket> transferTickets = mData.mTransferrableTickets.isEmpty()
                    ? mLoadingTempData.mShowableTransferStateTickets : mData.mTransferrableTickets;

            mPresenter.showTickets(mData.mShowableTicketsList, mData.mResellableTickets, transferTickets, null, false, true);

            mPresenter.allRequestsCompleted();
        } else if ((mData == null || mData.mShowableTicketsList == null || mData.mShowableTicketsList.isEmpty())
                && mLoadingTempData.mAllTicketsList.size() == 0) {
            // Host orders exist but no tickets came back, so one placeholder ticket is built from
            // the orders to stand for them.
            if (mEventInfo.mHostOrders != null && mEventInfo.mHostOrders.size() > 0) {
                // for fake ticket for order with default ticket without infos
                TmxEventTicketsResponseBody.EventTicket fticket = mTmxFakeTicketHelper.createFakeTicketForNonEmptyOrder(mEventInfo.mHostOrders);
                mData.mShowableTicketsList.add(fticket);

                mPresenter.showTickets(mData.mShowableTicketsList, mData.mResellableTickets, mData.mTransferrableTickets, null, false, false);
            } else {
                // A banner shown earlier is hidden before the full error state replaces the list.
                if (bannerAlreadyShown) {
                    if (mPresenter.mView != null) {
                        mPresenter.mView.hideErrorBanner();
                    }
                }

                // A status of 0 shows the voided-order error, and any other value shows the
                // generic one.
                if (ticketListStatus == 0) {
                    mPresenter.showError(TmxNotificationInfoView.NotificationInfoState.VOIDED_ORDER_ERROR);
                } else {
                    mPresenter.showError(TmxNotificationInfoView.NotificationInfoState.GENERIC_ERROR);
                }
            }
        } else if (!mPresenter.hasLoaded()) {
            // Reached when this round yielded nothing usable. The error is shown only if no
            // tickets were displayed before, so earlier tickets stay on screen.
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

        // A new container is needed rather than clearing the old one, because mData still refers
        // to the previous object.
        mLoadingTempData = new TmxEventTicketsData();
    }

    /**
     * The timestamp is set in memory first, so it holds for this session even if the cached list
     * is absent.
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
            // Entries are matched by Archtics event id only.
            if (!event.getArchticsEventId().equals(mEventInfo.mEventId))  {
                continue;
            }
            event.setLastUpdate(mEventInfo.lastUpdate);
        }
        // A failed write is only logged, and the in-memory value is kept.
        if (!storage.storeLatestDataToLocalFile(dataList, "TmxEventList.ser")) {
            Log.e(TAG, "Failed to update ticket count in a local file.");
        }
    }

    TmxEventListResponseBody.EventDate getEventDate() {
        return mEventInfo.mEventDate;
    }

    /**
     * True if any ticket in the full list is renderable with no delivery service (or "NONE"),
     * transfer and posting status "AVAILABLE" or "NOT AVAILABLE", a barcode or NFC segment and a
     * non-empty wallet JWT. These string checks are case-sensitive. An empty list gives false.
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
     * The flag is set in memory before the file write, so it holds even when the cache is missing
     * or the write fails.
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
            // Host events are matched by host event id, and all others by Archtics id.
            String eventId = event.isHostEvent() ? event.mHostEventId : event.getArchticsEventId();
            // The memberIdFilter must also be non-null and equal, so only entries for the same
            // member filter are updated.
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
}
