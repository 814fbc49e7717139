package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.text.TextUtils;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsRepo;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsRepoImpl;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Holds the ticket lists for one event and, after a resale posting, mirrors it into the shown
 * lists, the on-disk order cache and the posting-details cache without refetching.
 */
public class TmxEventTicketsModel implements TmxNetworkRequestQueue.TicketInfoRequestsListener {
    private static transient boolean[] $jacocoData;
    private static final String TAG;
    Context mContext;
    private TmxEventTicketsPresenter mPresenter;
    private TmxEventTicketsData mData;
    private TmxEventListModel.EventInfo mEventInfo;

    /**
     * Builds one transfer-detail ticket per input ticket, in the same order. The input list must
     * not be null; an empty list gives an empty result.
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
            // A null or empty label is copied unchanged because there is nothing to split. A range
            // label such as "5-8" becomes "5".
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
            // The seat id comes from getTransferSeatId() rather than a plain seat id field.
            transferredDetailsTicket.setSeatId(orderTicket.getTransferSeatId());
            $jacocoInit[447] = true;
            transferDetailsTickets.add(transferredDetailsTicket);
            $jacocoInit[448] = true;
        }
        $jacocoInit[449] = true;
        return transferDetailsTickets;
    }

    /**
     * Removes the first ticket whose row, section and seat labels all equal those of
     * ticketToRemove, ignoring case, and returns true only if one was removed. Entries with a null
     * row, section or seat never match, and a null label on ticketToRemove matches nothing. If
     * duplicates exist, only one copy goes.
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
            // Removal happens after the loop has ended, so the iterator never sees the list change
            // under it.
            ticketList.remove(tempTicket);
            $jacocoInit[465] = true;
            return true;
        }
        $jacocoInit[466] = true;
        return false;
    }

    /**
     * Reflects a resale posting locally. It takes each posted ticket out of the three lists, puts
     * the first posted ticket back as one group entry marked "PENDING POSTED", updates the cached
     * order file, and refreshes the presenter. For non-host tickets it also appends a posting item
     * to the posting-details cache. A null or empty list does nothing. The first ticket of
     * resaleTickets is changed in place and stands for the whole group.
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
                // Each posted ticket is matched by row, section and seat, so it does not show
                // twice once the group entry is added back.
                removeTicketFromExistingList(this.mData.mShowableTicketsList, eventTicket);
                $jacocoInit[472] = true;
                removeTicketFromExistingList(this.mData.mResellableTickets, eventTicket);
                $jacocoInit[473] = true;
                removeTicketFromExistingList(this.mData.mTransferrableTickets, eventTicket);
                $jacocoInit[474] = true;
            }
            // Status and posting are overwritten here. The seat label is widened further down,
            // after the cache lookup.
            TmxEventTicketsResponseBody.EventTicket tempTicketToRetrieveSeatLabel = resaleTickets.get(0);
            tempTicketToRetrieveSeatLabel.mPostingStatus = "PENDING POSTED";
            $jacocoInit[475] = true;
            tempTicketToRetrieveSeatLabel.mPosting = new TmxPostingDetailsResponseBody.TmxPostingItem();
            $jacocoInit[476] = true;
            TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> dataStore = new TmxListDataStorage<>(this.mContext, TmxEventTicketsResponseBody.EventTicket.class);
            String orderId = "";
            $jacocoInit[477] = true;
            // The cache file for host tickets is keyed by the host order id. The ticket's order id
            // is therefore mapped through mHostOrders, matching either the legacy id or the order
            // id, ignoring case. The first match wins.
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
                        // A ticket with no order id matches no host order, so orderId stays empty
                        // and the method returns below.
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
                // Returning here leaves both cache files and the presenter untouched. The removals
                // from the three lists above stay in effect.
                if (TextUtils.isEmpty(orderId)) {
                    $jacocoInit[496] = true;
                    Log.d(TAG, "No mapped order id found to update order cached file");
                    $jacocoInit[497] = true;
                    return;
                }
                $jacocoInit[495] = true;
            }
            // A count of 0 falls back to the number of posted tickets. For example, posting 3
            // tickets with count 0 stores 3.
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
            // A null result means the cache could not be read. The edits below and the write
            // further down are then both skipped.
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
                        // Cached tickets are matched to posted ones by seat id, ignoring case, and
                        // only the first match per posted ticket is used. A matching host ticket
                        // is dropped and later replaced by the single group entry. A matching
                        // non-host ticket is only marked pending in place.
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
                    // The group entry is added only when at least one host ticket was dropped. It
                    // is the same object widened just below, and the file is written only after
                    // that, so the stored entry carries the range label.
                    cachedTickets.removeAll(tempCachedTicketsToRemove);
                    $jacocoInit[519] = true;
                    cachedTickets.add(tempTicketToRetrieveSeatLabel);
                    $jacocoInit[520] = true;
                }
            }
            // With two or more tickets, the label becomes "first-last" in list order, not seat
            // order. For example, seats "5", "6", "8" give "5-8". Both converters cut such a label
            // back to "5".
            if (resaleTickets.size() <= 1) {
                $jacocoInit[521] = true;
            } else {
                $jacocoInit[522] = true;
                String firstSeatLabel = resaleTickets.get(0).mSeatLabel;
                $jacocoInit[523] = true;
                tempTicketToRetrieveSeatLabel.mSeatLabel = firstSeatLabel + "-" + resaleTickets.get(resaleTickets.size() - 1).mSeatLabel;
                $jacocoInit[524] = true;
            }
            this.mData.mShowableTicketsList.add(tempTicketToRetrieveSeatLabel);
            $jacocoInit[525] = true;
            // Sorting after the add puts the group entry where EventTicketComparator ranks it, not
            // at the end.
            Collections.sort(this.mData.mShowableTicketsList, new EventTicketComparator());
            $jacocoInit[526] = true;
            TmxEventTicketsResponseBody.EventTicket ticketToSelect;
            if (resaleTickets.isEmpty()) {
                $jacocoInit[527] = true;
                ticketToSelect = null;
            } else {
                // The group entry itself is passed as the ticket to select.
                ticketToSelect = resaleTickets.get(0);
                $jacocoInit[528] = true;
            }
            $jacocoInit[529] = true;
            this.mPresenter.showTickets(this.mData.mShowableTicketsList, this.mData.mResellableTickets, this.mData.mTransferrableTickets, ticketToSelect, false, false);
            $jacocoInit[530] = true;
            // Writing back only happens when the cached list was read, so a missing file is never
            // created here.
            if (cachedTickets == null) {
                $jacocoInit[531] = true;
            } else if (dataStore.storeLatestDataToLocalFile(cachedTickets, cachedFileName)) {
                $jacocoInit[532] = true;
            } else {
                $jacocoInit[533] = true;
                Log.d(TAG, "failed to update the cached tickets in order serialized file");
                $jacocoInit[534] = true;
            }
            // Host tickets have no posting-details cache to update.
            if (resaleTickets.get(0).mIsHostTicket) {
                $jacocoInit[535] = true;
            } else {
                $jacocoInit[536] = true;
                // For example, event id "E1" gives "E1_archtics_postingdetails.ser".
                String postingDetailsCachedFileName = String.format("%s_%s%s", this.mEventInfo.mEventId, "archtics_postingdetails", ".ser");
                $jacocoInit[537] = true;
                TmxListDataStorage<TmxPostingDetailsResponseBody.TmxPostingItem> postingDetailsDataStore = new TmxListDataStorage<>(this.mContext, TmxPostingDetailsResponseBody.TmxPostingItem.class);
                $jacocoInit[538] = true;
                List<TmxPostingDetailsResponseBody.TmxPostingItem> tmpList = postingDetailsDataStore.getLatestKnownDataFromLocalFile(postingDetailsCachedFileName);
                // A missing or unreadable file is treated as empty, so the first posting creates
                // it.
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
                // Each call appends a new item and never merges, so repeated postings add separate
                // items.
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
     * Builds one posting ticket per input, in order, each with status "PENDING POSTED". The first
     * input may already carry a widened label such as "5-8", which is cut back to its first seat.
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
     * Fetches transfer details asynchronously and hands results to a receiver tagged ARCHTICS. The
     * call returns before any response arrives.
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
                // A response that fromJson cannot turn into a list is dropped, and the receiver is
                // never called for it.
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
                // Errors reach the receiver with the status code unchanged.
                transferDetailsReceiver.onDetailsError(statusCode, error);
                $jacocoInit[5] = true;
            }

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
}
